/*
 * Reads a text file as UTF-8 lines and fills an ECUInfo from lines carrying fixed labels such as
 * "Hardware    : ".
 */
package com.obvovel.ExtractionData;

import com.obvovel.DataClasses.ECUInfo;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ExtractInfo extends ExtractData {
    public ExtractInfo(String setPath) throws IOException {
        File file = new File(setPath);
        this.dataList = FileUtils.readLines(file, "UTF-8");
    }

    public ECUInfo extractEcuInfo() {
        ECUInfo ecuInfo = new ECUInfo();
        // Each line is tested against every label. For the single-value fields, a later matching
        // line overwrites an earlier one, while additional data entries are appended in file
        // order.
        for (String str : this.dataList) {
            // The labels must match the spacing exactly, but they may appear anywhere in the line
            // because find is used; text before the label is dropped.
            String hardware = getMatchesFromRegex(str, "Hardware    : " + ".*", "Hardware    : ");
            // A label with nothing after it trims to empty and is ignored, just like a missing
            // label.
            if (!hardware.equals("")) {
                ecuInfo.hwNumber = hardware;
            }
            String software = getMatchesFromRegex(str, "Software    : " + ".*", "Software    : ");
            if (!software.equals("")) {
                ecuInfo.swNumber = software;
            }
            String chassisNumber = getMatchesFromRegex(str, "ChassisNumber  : " + ".*", "ChassisNumber  : ");
            if (!chassisNumber.equals("")) {
                ecuInfo.chassisNumber = chassisNumber;
            }
            String upgradeSoftware = getMatchesFromRegex(str, "UpgradeSW   : " + ".*", "UpgradeSW   : ");
            if (!upgradeSoftware.equals("")) {
                ecuInfo.upgradeSoftware = upgradeSoftware;
            }
            String infoData = getMatchesFromRegex(str, "Info data :" + ".*", "Info data :");
            if (!infoData.equals("")) {
                ecuInfo.data1A89response = infoData;
            }
            String additionalData = getMatchesFromRegex(str, "Additional Data [0-9]+ :" + ".*", "Additional Data [0-9]+ :");
            if (!additionalData.equals("")) {
                ecuInfo.data.add(additionalData);
            }
        }
        return ecuInfo;
    }
}
