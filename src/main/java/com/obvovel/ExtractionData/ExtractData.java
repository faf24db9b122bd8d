/*
 * Reads a binary file and stores it as a list of hex strings, one per fixed-size block, with the
 * trailing partial block as the last entry. Subclasses replace dataList with text lines and use
 * getMatchesFromRegex to pull labelled values out of them.
 */
package com.obvovel.ExtractionData;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.Protocol.ProtocolLogic;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

public class ExtractData {
    public List<String> dataList;

    public ExtractData() {
    }

    public ExtractData(String path, int blockSize) throws IOException {
        byte[] bytes = FileUtils.readFileToByteArray(new File(path));
        UtilsBasic.myLogI(getClass().getSimpleName()," -> IN");
        int length = bytes.length;
        // For a 500-byte file and blockSize 240, mod is 20 and numOfBlocks is 2. That gives two
        // 240-byte entries and one 20-byte entry. A blockSize of 0 throws ArithmeticException.
        int mod = length % blockSize;
        int numOfBlocks = (length - mod) / blockSize;
        int srcPos = 0;
        List<String> asList = new ArrayList<>();
        for (int i = 0; i < numOfBlocks; i++) {
            byte[] block = new byte[blockSize];
            System.arraycopy(bytes, srcPos, block, 0, blockSize);
            asList.add(ProtocolLogic.toHexStringWithoutSpaces(block));
            srcPos += blockSize;
        }
        // The remainder entry is appended even when mod is 0, so the list always ends with an
        // entry built from the leftover bytes, possibly zero of them.
        byte[] rest = new byte[mod];
        System.arraycopy(bytes, srcPos, rest, 0, mod);
        asList.add(ProtocolLogic.toHexStringWithoutSpaces(rest));
        this.dataList = asList;
    }

    public ExtractData(String setPath) throws IOException {
        byte[] bytes = FileUtils.readFileToByteArray(new File(setPath));
        UtilsBasic.myLogI(getClass().getSimpleName()," -> IN");
        int length = bytes.length;
        int mod = length % 240;
        int numOfBlocks = (length - mod) / 240;
        int srcPos = 0;
        List<String> asList = new ArrayList<>();
        for (int i = 0; i < numOfBlocks; i++) {
            byte[] block = new byte[240];
            System.arraycopy(bytes, srcPos, block, 0, 240);
            asList.add(ProtocolLogic.toHexStringWithoutSpaces(block));
            srcPos += 240;
        }
        byte[] rest = new byte[mod];
        System.arraycopy(bytes, srcPos, rest, 0, mod);
        asList.add(ProtocolLogic.toHexStringWithoutSpaces(rest));
        dataList = asList;
    }

    protected String getMatchesFromRegex(String line, String findRegex, String delFromBeginning) {
        String returnLine = "";
        Pattern compile = Pattern.compile(findRegex);
        Matcher matcher = compile.matcher(line);
        if (matcher.find()) {
            // Only the first match is used. delFromBeginning is treated as a regex and removed at
            // its first occurrence, then the result is trimmed. No match returns an empty string.
            returnLine = matcher.group(0).replaceFirst(delFromBeginning, "").trim();
        }
        return returnLine;
    }
}
