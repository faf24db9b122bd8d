/*
 * Pairs a code string with its array of integer ids.
 */
package com.obvovel.DataClasses;

public class TSN {
    public String tsn;
    public int[] ids;
    public TSN(String tsn, int[] ids) {
        this.tsn = tsn;
        this.ids = ids;
    }
}
