/*
 * Reads UTF-8 lines of comma-separated pairs and maps each first field to its second, with later
 * duplicate keys replacing earlier ones.
 */
package com.obvovel.ExtractionData;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;

public class ExtractKeys extends ExtractData {
    public ExtractKeys(String setPath) throws IOException {
        this.dataList = FileUtils.readLines(new File(setPath), "UTF-8");
    }

    public HashMap<String, String> getKeyMappings() {
        HashMap<String, String> hashMap = new HashMap<>();
        for (String str : this.dataList) {
            String[] key = str.split(",");
            if (key.length < 2) {
                // A single line with fewer than two fields, including an empty line, discards the
                // whole map.
                return null;
            }
            hashMap.put(key[0], key[1]);
        }
        return hashMap;
    }
}
