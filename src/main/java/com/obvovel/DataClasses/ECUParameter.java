/*
 * Describes one control-unit parameter: its request message, addressing, scaling factors, unit and
 * limits, with the display name chosen by language when the parameter is built. Parameters sort by
 * that name. Helpers classify a parameter by looking at the first character or fixed positions of
 * its message string. A static helper picks parameters out of a list by position.
 */
package com.obvovel.DataClasses;

import android.util.Log;

import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.MainDataManager.MainDataManager;

import java.util.ArrayList;
import java.util.List;

public class ECUParameter implements Comparable<ECUParameter>{
    public byte type;
    public String name;
    public String msg;
    public int indexID;
    public byte adrPos;
    public byte adrLen;
    public int adr;
    public int adrAlt;
    public byte pos;
    public byte dType;
    public float fa;
    public float fb;
    public String einh;
    public String pn;
    public String ln;
    public float min;
    public float max;
    /**
     * Wide sentinel bounds; getDefaultMin returns defaultMin, which is 0.0, not these.
     */
    public static final float noMinDefault=-99999.99f;
    public static final float noMaxDefault=99999.99f;
    public String arg;
    public int messwerteTabid;
    public String rn;
    public String k;
    public byte lh;
    public float fc;

    public static final float defaultMin=0.0f;
    public float getDefaultMin() {
        return defaultMin;
    }

    public void showYourself() {
        Log.i(getClass().getSimpleName()," ->"+Thread.currentThread().getStackTrace()[2].getMethodName());
        Log.i(getClass().getSimpleName(),"   Name: "+name);
    }

    public ECUParameter(int indexID, String spracheDeOrLang, int type, String  nameDe,  String name, String msg,  int  adrPos, int adrLen, int adr, int adrAlt, int  pos, int dType, float fa, float fb, String einh, String pn, String ln, float min, float max, String arg,int  messwerteTabid, String rn, String k,int  lh, float fc){
        this.indexID= indexID;
        this.type=(byte)type;
        // nameDe is used only when spracheDeOrLang equals "Deutsch" exactly; any other value
        // selects name.
        this.name= spracheDeOrLang.equals("Deutsch")?nameDe:name;
        this.msg= msg;
        // Narrowing keeps the low eight bits, so 200 is stored as -56.
        this.adrPos=(byte)adrPos; this.adrLen=(byte)adrLen;
        this.adr=adr;  this.adrAlt=adrAlt;
        this.pos=(byte)pos; this.dType=(byte)dType;
        this.fa=fa; this.fb=fb;
        this.einh=einh;
        this.pn=pn; this.ln=ln;
        this.min=min; this.max=max; this.arg=arg; this.messwerteTabid=messwerteTabid;
        this.rn=rn; this.k=k;
        this.lh=(byte)lh; this.fc=fc;
    }

    /**
     * Orders by the plain case-sensitive string comparison of the chosen display name.
     */
    @Override
    public int compareTo(ECUParameter ecu2) {
        int comp=this.name.compareTo(ecu2.name);
        return comp;
    }

    /**
     * True when msg starts with "B"; an empty msg throws StringIndexOutOfBoundsException.
     */
    public boolean msgIsInDS2FormatWithB() {
        boolean isDS2Format=(this.msg.substring(0,1)).equals("B");
        return isDS2Format;
    }

    /**
     * For make constant 0, a message of exactly six characters counts as multiframe. Make 1 always
     * gives false. Any other value is logged as unimplemented and gives false.
     */
    public boolean isMWBParameterOnlyForMultiframe(){
        boolean isMultiFrame=false;
        int theMB_ECUMode= DiagConstants.getCurrentCarMakeConstant();
        switch (theMB_ECUMode){
            case 0:{
                        isMultiFrame=msg.length()==6;
                        }break;
            case 1:{}break;
            default: {MainDataManager.mainDataManager.markUnimplementedInLog(getClass().getSimpleName(),"isMWBParameterOnlyForMultiframe");};break;
        }
        return isMultiFrame;
    }

    /**
     * Compares characters 4 through 9 with "F12C01", so msg needs at least ten characters or
     * substring throws.
     */
    public boolean isFModelParameter(){
        boolean isFMP=false;
        isFMP=(this.msg.substring(4,10)).equals("F12C01");
        return isFMP;
    }

    /**
     * paramIDsToUse are positions in paramList, not indexID values. The result keeps argument
     * order, repeats included, and an out-of-range position throws IndexOutOfBoundsException.
     */
    public static List<ECUParameter> createParameterListWithIDs(List<ECUParameter> paramList,int... paramIDsToUse){
        List<ECUParameter> paramListResult=new ArrayList<>();
        for(int pID:paramIDsToUse){
            ECUParameter eP=paramList.get(pID);
            paramListResult.add(eP);
        }
        return paramListResult;

    }
}
