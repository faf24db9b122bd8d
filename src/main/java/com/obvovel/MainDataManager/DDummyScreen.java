package com.obvovel.MainDataManager;

import java.util.HashMap;

/**
 * The second substitution table of the log encoding (see DummyScreen), keyed by character and
 * variant index. It starts empty.
 */
public class DDummyScreen {

    public HashMap<String, HashMap<Integer, String>> allElements = new HashMap<>();
}
