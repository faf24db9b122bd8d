/*
 * Splits a CAN answer line into ID, length and payload, parsed both as text and as numbers. When
 * no answer is given, it parses a fixed sample line instead.
 */
package com.obvovel.DataClasses;

import com.obvovel.communication.CommAnswer;

public class CANMsg{
    public String sourceS="";
    public int canIDN=-1;
    public String canIDS="";
    public int len=0;
    public long msgN=0;
    public String msgS="";
    public boolean valid=false;

    public CANMsg(CommAnswer a){
        if(a==null){
            sourceS="497 07 62 F1 00 00 05 0A 01";
        }
        else{
            sourceS=a.getAnswerString_BMW();
        }
        // Expected layout is three hex ID characters, a space, two hex length characters, then
        // spaced hex payload bytes. For example, the fallback gives canIDS "497", canIDN 0x497,
        // len 7 and msgS "62F10000050A01".
        try {
            String canIDSBereich=sourceS.substring(0, 3);
            canIDS=canIDSBereich;
            int canIDNTMP=Integer.parseInt(canIDSBereich,16);
            canIDN=canIDNTMP;
            String lenBereich=sourceS.substring(4,6);
            len=Integer.parseInt(lenBereich,16);
            String msgSTMP=sourceS.substring(6);
            msgS=msgSTMP.replaceAll("\\s", "");
            msgN=Long.parseLong(msgS, 16);
            // valid becomes true only when every parse succeeds. On any exception, the fields
            // parsed so far keep their values and valid stays false. A payload longer than 16 hex
            // digits overflows Long.parseLong and so also leaves valid false.
            valid=true;
        }
        catch (Exception e){
        }
    }
}
