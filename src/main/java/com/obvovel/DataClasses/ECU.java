/*
 * Models a control unit that owns its variants, with checks for whether any variant is of the old
 * or the new kind.
 */
package com.obvovel.DataClasses;

import java.util.ArrayList;
import java.util.List;

public class ECU {
    private static final boolean DEBUG = true;
    public String name;
    public int nameIndex;
    public byte groupID;
    public List<ECUVariant> ECUVariants;
    public ECUKategorie ecuKategorie;

    public ECU(String name, int nameIndexL){
        this.name=name;
        nameIndex=nameIndexL;
        ECUVariants=new ArrayList<>();
    }

    /**
     * This form stores the int in groupID, narrowed to a byte, instead of nameIndex, which stays
     * 0. It also attaches the category.
     */
    public ECU(String name, int nameIndexL,ECUKategorie eK_){
        this.name=name;
        groupID=(byte)nameIndexL;
        ECUVariants=new ArrayList<>();
        ecuKategorie=eK_;
    }

    /**
     * Also sets the variant's back-reference to this ECU, so the two stay linked.
     */
    public void addECUVariant(ECUVariant eV){
        ECUVariants.add(eV);
        eV.ecu=this;
    }

    /**
     * Scans every variant without stopping early; an empty list gives false.
     */
    public boolean containsOldECUVariant() {
        boolean contains=false;
        for (ECUVariant ecv:this.ECUVariants) {
            if(ecv.isOld_211_ECUV_MB()){
                contains=true;
            }
        }
        return contains;
    }

    public boolean containsNewECUVariant() {
        boolean contains=false;
        for (ECUVariant ecv:this.ECUVariants) {
            if(ecv.isNew_212_ECUV_MB()){
                contains=true;
            }
        }
        return contains;
    }
}
