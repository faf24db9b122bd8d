/*
 * Collects identification values read from a control unit as strings; only the data list is
 * created up front, and the other fields start null.
 */
package com.obvovel.DataClasses;

import java.util.ArrayList;
import java.util.List;

public class ECUInfo {
    public List<String> data;
    public String hwNumber;                  //Hardwareversion
    public String swNumber;                  //Softwareversion
    public String chassisNumber;             //VIN-Nummer
    public String upgradeSoftware;
    public String data1A89response;

    public ECUInfo(){
        data=new ArrayList<String>();
    }
}
