package com.obvovel.ExtractionData;

import com.obvovel.DataClasses.ECUInfo;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ExtractInfo extends ExtractData {
    /**
     * Loads the file as UTF-8 lines. The superclass constructor used here does nothing.
     */
    public ExtractInfo(String setPath) throws IOException {
        File file = new File(setPath);
        this.dataList = FileUtils.readLines(file, "UTF-8");
    }

    /**
     * Every line is tested against every label, and the labels must match their spacing exactly. A
     * label may appear anywhere in a line. For single-value fields, a later line overwrites an
     * earlier one. Additional Data lines are appended in file order. A label followed only by
     * whitespace leaves its field untouched.
     */
    public ECUInfo extractEcuInfo() {
        ECUInfo ecuInfo = new ECUInfo();
        for (String str : this.dataList) {
            String nullIfNotInLine2 = getMatchesFromRegex(str, "Hardware    : " + ".*", "Hardware    : ");
            if (!nullIfNotInLine2.equals("")) {
                ecuInfo.hwNumber = nullIfNotInLine2;
            }
            String nullIfNotInLine3 = getMatchesFromRegex(str, "Software    : " + ".*", "Software    : ");
            if (!nullIfNotInLine3.equals("")) {
                ecuInfo.swNumber = nullIfNotInLine3;
            }
            String nullIfNotInLine4 = getMatchesFromRegex(str, "ChassisNumber  : " + ".*", "ChassisNumber  : ");
            if (!nullIfNotInLine4.equals("")) {
                ecuInfo.chassisNumber = nullIfNotInLine4;
            }
            String nullIfNotInLine5 = getMatchesFromRegex(str, "UpgradeSW   : " + ".*", "UpgradeSW   : ");
            if (!nullIfNotInLine5.equals("")) {
                ecuInfo.upgradeSoftware = nullIfNotInLine5;
            }
            String nullIfNotInLine6 = getMatchesFromRegex(str, "Info data :" + ".*", "Info data :");
            if (!nullIfNotInLine6.equals("")) {
                ecuInfo.data1A89response = nullIfNotInLine6;
            }
            String nullIfNotInLine7 = getMatchesFromRegex(str, "Additional Data [0-9]+ :" + ".*", "Additional Data [0-9]+ :");
            if (!nullIfNotInLine7.equals("")) {
                ecuInfo.data.add(nullIfNotInLine7);
            }
        }
        return ecuInfo;
    }
}
