/*
 * Holds an initially empty ECU list under a group ID narrowed to its low eight bits.
 */
package com.obvovel.DataClasses;

import java.util.ArrayList;
import java.util.List;

public class ECUGroup {
    public byte groupID;
    public List<ECU> ECUs;

    public ECUGroup(int groupIdL){
        groupID=(byte)groupIdL;
        ECUs=new ArrayList<>();
    }
}
