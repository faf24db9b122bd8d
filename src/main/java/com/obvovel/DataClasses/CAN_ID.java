/*
 * Describes one CAN request/answer ID pair and the communication protocols reached through it,
 * ordered by request ID.
 */
package com.obvovel.DataClasses;

import java.util.ArrayList;
import java.util.List;

public class CAN_ID implements Comparable<CAN_ID>{
    public String frageID,antwortID;
    public List<CommProt> commProts;
    public int canAccessID=0;
    public WorkableECU tmpWECU;
    public CAN_ID(String fIDL,String aIDL){
        frageID=fIDL;antwortID=aIDL;
        commProts=new ArrayList<>();
    }
    public CAN_ID(String fIDL,String aIDL,int canAccessID){
        frageID=fIDL;antwortID=aIDL;
        commProts=new ArrayList<>();
        this.canAccessID=canAccessID;
    }
    public void addCommProt(CommProt cP){
        commProts.add(cP);
    }
    /**
     * Input of six characters is returned as is. Input of five characters gets a "0" inserted
     * after its first two characters. Any other length gives an empty string.
     */
    public String convertCANIDStrToECU(String canIDS){
        //example: 0x6F1 becomes 0x06F1
        String finalS="";
        if(canIDS.length()==6)finalS=canIDS;
        if(canIDS.length()==5) {
            String canIDSRest = canIDS.substring(2);
            finalS = "0x0" + canIDSRest;
        }
        return finalS;
    }
    /**
     * The returned ordering is the plain case-sensitive string comparison of frageID.
     */
    @Override
    public int compareTo(CAN_ID another) {
        double thisAID=this.canAccessID;
        double anotherAID=another.canAccessID;
        int canAIDComp= Double.compare(thisAID,anotherAID);
        int frageIDComp=this.frageID.compareTo(another.frageID);
        return frageIDComp;
    }

    /**
     * Takes the first element at each level: first protocol, its first ECU, then that ECU's first
     * variant. An empty list at any level throws IndexOutOfBoundsException.
     */
    public int getEcuVariantIDForCANIDalwaysFirstIndex_MB(){
        int ecuVariantID=this.commProts.get(0).ecus.get(0).ECUVariants.get(0).nameIndex;
        return ecuVariantID;
    }
}
