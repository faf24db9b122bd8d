/*
 * Pairs a list of data strings with an ECUInfo; it has no behavior.
 */
package com.obvovel.DataClasses;

import java.util.List;

public class BasketFileInfo{

    public List<String> dataList;
    public ECUInfo ecuInfo;

}
