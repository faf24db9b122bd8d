/*
 * Builds a fixed in-memory table that maps code strings to id arrays, and looks codes up in it.
 * The constructor fills the table through init, and getTSN scans it with a case-insensitive key.
 * When nothing matches, getTSN returns a sentinel entry. Callers receive the stored entries
 * themselves, so altering a returned entry changes the table until init rebuilds it.
 */
package com.obvovel.DataClasses;

import java.util.ArrayList;

public class TSN_to_ID {
    /**
     * Lookup table that getTSN scans linearly; entries keep insertion order, and several codes may
     * share one id.
     */
    private ArrayList<TSN> tsns;
    public TSN_to_ID(){
        init();
    }
    /**
     * Replaces the table with a fresh list, so calling it again discards any entries or changes
     * made since the last call. Each entry added here carries a one-element id array.
     */
    public void init(){
        tsns = new ArrayList<TSN>();
        // Several codes map to the same id: for example "164", "AAG" and "ACT" all resolve to id
        // 1.
        tsns.add(new TSN("164",new int[]{1}));
        tsns.add(new TSN("AAG",new int[]{1}));
        tsns.add(new TSN("ACT",new int[]{1}));
        tsns.add(new TSN("AAL",new int[]{2}));
        tsns.add(new TSN("ACP",new int[]{2}));
        tsns.add(new TSN("ARR",new int[]{2}));
        tsns.add(new TSN("ASI",new int[]{2}));
        tsns.add(new TSN("872",new int[]{3}));
        tsns.add(new TSN("ADG",new int[]{3}));
        tsns.add(new TSN("ACA",new int[]{9}));
        tsns.add(new TSN("830",new int[]{4}));
        tsns.add(new TSN("ADL",new int[]{4}));
        tsns.add(new TSN("854",new int[]{10}));
        tsns.add(new TSN("ADW",new int[]{10}));
        tsns.add(new TSN("821",new int[]{5}));
        tsns.add(new TSN("ADS",new int[]{5}));
        tsns.add(new TSN("AWB",new int[]{5}));
        tsns.add(new TSN("850",new int[]{11}));
        tsns.add(new TSN("ADP",new int[]{11}));
        tsns.add(new TSN("AXE",new int[]{11}));
        tsns.add(new TSN("AFG",new int[]{6}));
        tsns.add(new TSN("AFJ",new int[]{12}));
        tsns.add(new TSN("AJQ",new int[]{15}));
        tsns.add(new TSN("AKX",new int[]{18}));
        tsns.add(new TSN("875",new int[]{7}));
        tsns.add(new TSN("882",new int[]{7}));
        tsns.add(new TSN("ADH",new int[]{7}));
        tsns.add(new TSN("AEC",new int[]{7}));
        tsns.add(new TSN("878",new int[]{13}));
        tsns.add(new TSN("885",new int[]{13}));
        tsns.add(new TSN("ADM",new int[]{13}));
        tsns.add(new TSN("AED",new int[]{13}));
        tsns.add(new TSN("AFN",new int[]{16}));
        tsns.add(new TSN("AFR",new int[]{16}));
        tsns.add(new TSN("AHO",new int[]{19}));
        tsns.add(new TSN("AFH",new int[]{8}));
        tsns.add(new TSN("AWO",new int[]{8}));
        tsns.add(new TSN("AFK",new int[]{14}));
        tsns.add(new TSN("AXR",new int[]{14}));
        tsns.add(new TSN("AFP",new int[]{17}));
        tsns.add(new TSN("AVL",new int[]{17}));
        tsns.add(new TSN("865",new int[]{21}));
        tsns.add(new TSN("ABI",new int[]{21}));
        tsns.add(new TSN("866",new int[]{29}));
        tsns.add(new TSN("ABB",new int[]{29}));
        tsns.add(new TSN("796",new int[]{22}));
        tsns.add(new TSN("ABL",new int[]{22}));
        tsns.add(new TSN("792",new int[]{30}));
        tsns.add(new TSN("ABM",new int[]{30}));
        tsns.add(new TSN("AIC",new int[]{23}));
        tsns.add(new TSN("AJE",new int[]{23}));
        tsns.add(new TSN("AII",new int[]{31}));
        tsns.add(new TSN("AJF",new int[]{31}));
        tsns.add(new TSN("762",new int[]{24}));
        tsns.add(new TSN("794",new int[]{32}));
        tsns.add(new TSN("859",new int[]{25}));
        tsns.add(new TSN("863",new int[]{25}));
        tsns.add(new TSN("ABH",new int[]{25}));
        tsns.add(new TSN("ACE",new int[]{25}));
        tsns.add(new TSN("860",new int[]{33}));
        tsns.add(new TSN("864",new int[]{33}));
        tsns.add(new TSN("ABR",new int[]{33}));
        tsns.add(new TSN("ACF",new int[]{33}));
        tsns.add(new TSN("AID",new int[]{26}));
        tsns.add(new TSN("AIQ",new int[]{26}));
        tsns.add(new TSN("AIJ",new int[]{34}));
        tsns.add(new TSN("AIT",new int[]{34}));
        tsns.add(new TSN("809",new int[]{27}));
        tsns.add(new TSN("ABO",new int[]{27}));
        tsns.add(new TSN("810",new int[]{35}));
        tsns.add(new TSN("ABW",new int[]{35}));
        tsns.add(new TSN("AIE",new int[]{28}));
        tsns.add(new TSN("AIK",new int[]{36}));
        tsns.add(new TSN("AKH",new int[]{37}));
        tsns.add(new TSN("AKI",new int[]{38}));
        tsns.add(new TSN("824",new int[]{39}));
        tsns.add(new TSN("ACK",new int[]{39}));
        tsns.add(new TSN("746",new int[]{40}));
        tsns.add(new TSN("AHG",new int[]{45}));
        tsns.add(new TSN("AJO",new int[]{46}));
    }

    public TSN getTSN(String s){
        // Keys are compared after uppercasing, so "aag" finds the "AAG" entry; the stored codes
        // are already uppercase letters or digits. A null argument throws NullPointerException
        // here.
        String str = s.toUpperCase();
        // Returned unchanged when no code matches, so callers must check for id -1 (or code "---")
        // rather than null.
        TSN tsn = new TSN("---",new int[]{-1});
        // The loop does not stop at the first hit, so if a code were listed twice the last entry
        // would win; every call walks the whole list.
        for(int i = 0; i < tsns.size(); i++){
            if(tsns.get(i).tsn.equals(str)){
                tsn = tsns.get(i);
            }
        }
        return tsn;
    }
}
