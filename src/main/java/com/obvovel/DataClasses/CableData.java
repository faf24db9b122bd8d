/*
 * Holds a cable's serial number and description. When built from both, it also records whether the
 * description exactly matches one of two known cable names.
 */
package com.obvovel.DataClasses;

public class CableData {

    String serialNumber, description;
    Boolean isOurCableByName;

    /**
     * The no-argument form leaves both strings null and the flag false.
     */
    public CableData(){
        isOurCableByName = false;
    }

    public CableData(String _serialNumber, String _description){
        serialNumber = _serialNumber;
        description = _description;
        // The flag is computed only here; setDescription does not recompute it.
        isOurCableByName = isOurCableByDescription();
    }

    public void setSerialNumber(String _serialNumber){
        serialNumber = _serialNumber;
    }

    public void setDescription(String _description){
        description = _description;
    }

    public String getSerialNumber(){
        return serialNumber;
    }

    public String getDescription(){
        return description;
    }

    public boolean isOurCable() {
        return isOurCableByName;
    }

    /**
     * check if the cable's description matches one of our cable names
     */
    private boolean isOurCableByDescription() {
        boolean result = false;
        String carlyCable = "Original Carly ET USB cable";
        String carlyETCable = "Original CARLY TUNING Cable";
        // The match is exact and case-sensitive, so extra spaces or different casing give false.
        if( description.equals(carlyCable) || description.equals(carlyETCable)){
            result = true;
        }
        return result;
    }

}
