/*
 * Holds a category index with its ECUs and three separate CAN ID lists, one per make, all created
 * empty so callers can add to them at once.
 */
package com.obvovel.DataClasses;

import java.util.ArrayList;
import java.util.List;

public class ECUKategorie {
    public int nameIndex;
    public List<CAN_ID> canIDsMB;
    public List<CAN_ID> canIDsVW;
    public List<CAN_ID> canIDsPorsche;
    public List<ECU> ecus;

    public ECUKategorie(int nameIndexL){
        nameIndex=nameIndexL;
        ecus=new ArrayList<>();
        canIDsMB=new ArrayList<>();
        canIDsVW=new ArrayList<>();
        canIDsPorsche=new ArrayList<>();
    }
}
