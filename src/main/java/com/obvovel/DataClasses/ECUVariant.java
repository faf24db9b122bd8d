/*
 * Holds one control-unit variant: its request and response IDs, message indexes, parameter lists,
 * a map from fault code to line number, and a link to its parent ECU. The constructors create
 * different subsets of the collections, so a caller must use one that creates every list or map
 * that later methods touch. addParameter sorts each parameter into one of two lists. Variants sort
 * naturally by name, and an instance used as a Comparator orders them by unsigned fRMsgIndex
 * instead.
 */
package com.obvovel.DataClasses;

import android.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECUVariant implements Comparator<ECUVariant>, Comparable<ECUVariant>{

	public String name;
	public int nameIndex;
	
	public int id;

	public boolean isOld;
	public boolean isNew;

	public byte idMsgIndex;
	public byte fRMsgIndex;
	public byte fRDMsgIndex;
	public byte fCMsgIndex;
	public byte dpfMessageIndex_regen;

	public String frageID;
	public String antwortID;
	public List <DMERef> DMERefList;

	public List <ECUCom> ecuComs;
	public HashMap<Integer, Integer> fehlerEintraege;
	public List <ECUParameter> parameterList;
	public List <ECUParameter> parameterListOnlyForMultiframeCapableConnection;
	public List <ECUParameter> namedParameterList;
	public int ecuVariantType;
	public int fcIsPrefixedTypeMB;

	public ECU ecu;
	
	public int automarke;
	
	private static final boolean DEBUG = true;

	/**
	 * Creates the fault map and parameterList but not the multiframe-only or named lists, so
	 * addParameter with a multiframe-only parameter needs that list assigned first.
	 */
	public ECUVariant(String name, int nameIndex, String frageID, String antwortID){
		this.name = name;
		this.nameIndex = nameIndex;
		this.frageID = frageID;
		this.antwortID = antwortID;
		ecuComs = new ArrayList <ECUCom>();
		fehlerEintraege = new HashMap<Integer, Integer>(); 
		parameterList = new ArrayList <ECUParameter>();
	}
	/**
	 * Leaves fehlerEintraege null, so addFehler and showYourself need it assigned before use.
	 */
	public ECUVariant(String name, int nameIndex, String frageID, String antwortID, int ecuVariantType){
		this.name = name;
		this.nameIndex = nameIndex;
		this.frageID = frageID;
		this.antwortID = antwortID;
		ecuComs = new ArrayList <ECUCom>();		
		this.ecuVariantType = ecuVariantType;
		parameterList = new ArrayList <ECUParameter>();
	}
	/**
	 * The only constructor that sets automarke; it also copies nameIndex into id and creates all
	 * three parameter lists and the fault map.
	 */
	public ECUVariant(String name, int nameIndex, int automarke, String frageID, String antwortID){
		this.name = name;
		this.nameIndex = nameIndex;
		this.frageID = frageID;
		this.antwortID = antwortID;
		ecuComs = new ArrayList <ECUCom>();

		this.automarke = automarke;
		
		fehlerEintraege = new HashMap<Integer, Integer>(); 
		
	    parameterList = new ArrayList <ECUParameter>();
	    parameterListOnlyForMultiframeCapableConnection = new ArrayList <ECUParameter>();
	    namedParameterList = new ArrayList <ECUParameter>();
		
		isNew = false;
		isOld = false;
		id = nameIndex;
		parameterList = new ArrayList <ECUParameter>();
	}
	public ECUVariant(){
	}
	/**
	 * Creates the fault map and all three parameter lists; nameIndex, frageID, antwortID and
	 * ecuComs stay unset.
	 */
	public ECUVariant(String name, int id){
		fehlerEintraege = new HashMap<Integer, Integer>(); 
		
	    parameterList = new ArrayList <ECUParameter>();
	    parameterListOnlyForMultiframeCapableConnection = new ArrayList <ECUParameter>();
	    namedParameterList = new ArrayList <ECUParameter>();
		
		this.id = id;
		this.name = name;
		isNew = false;
		isOld = false;
	}

	
	/**
	 * A repeated faultCode replaces the earlier entry, so the map keeps the last line number given
	 * for each code.
	 */
	public synchronized void addFehler(int faultCode, int lineNoInEDC) {
		fehlerEintraege.put(faultCode, lineNoInEDC);
	}
	
	public synchronized void addFehler_VAG(int faultCode, int lineNoInEDC) {
			fehlerEintraege.put(faultCode, lineNoInEDC);
	}
	
	public synchronized void addFehler_Porsche(int faultCode, int lineNoInEDC) {
			fehlerEintraege.put(faultCode, lineNoInEDC);
	}

	/**
	 * Multiframe-only parameters go to their own list and all others to parameterList, so each
	 * parameter lands in exactly one of the two.
	 */
	public synchronized void addParameter(ECUParameter p){
		 if(p.isMWBParameterOnlyForMultiframe()){
			 parameterListOnlyForMultiframeCapableConnection.add(p);
		 }
		 else{
			 parameterList.add(p);
		 }
	}

	public synchronized void addDMERef(int byte0, int byte1, int bitposition, int value, int timeBase){

	}

	
	/**
	 * Returns -1 while no ECU is attached.
	 */
	public synchronized int getGroupID(){
		if(ecu != null)return ecu.groupID;
		else return -1;
	}

	/**
	 * Masking with 0xFF reads the byte as unsigned 0..255, so a stored byte of -56 becomes 200,
	 * which is not below 100.
	 */
	public boolean isDS2ECUV(){
		return (fRMsgIndex & 0xFF) < 100;
	}
	public boolean isDS2orDS3V2ECUV(){
		return (fRMsgIndex & 0xFF) < 150;
	}

	public boolean isOld_211_ECUV_MB(){
		return ecuVariantType != 4;
	}
	public boolean isNew_212_ECUV_MB(){
		return ecuVariantType >= 4;
	}


	public int compareTo(ECUVariant obj) {
		return name.compareTo(obj.name);
	}

	/**
	 * Unsigned bytes lie in 0..255, so the difference stays within -255..255 and cannot overflow.
	 * The receiving instance's own fields play no part.
	 */
	public int compare(ECUVariant ecv1, ECUVariant ecv2) {
		return (ecv1.fRMsgIndex & 0xFF) - (ecv2.fRMsgIndex & 0xFF);
	}

	
	/**
	 * Writes the variant to the Android log. The first line shows a method name taken from the
	 * current thread's stack trace. fehlerEintraege and parameterList must be non-null here.
	 */
	public void showYourself(){
		if(DEBUG){
			Log.i(getClass().getSimpleName(), " ->" + Thread.currentThread().getStackTrace()[2].getMethodName());
			Log.i(getClass().getSimpleName(), "   Name: " + name);
			Log.i(getClass().getSimpleName(), "     ID: " + id);
			Log.i(getClass().getSimpleName(), "  isOld: " + (isOld ? "yes" : "no") );
			Log.i(getClass().getSimpleName(), "  isNew: " + (isNew ? "yes" : "no") );
			
			String s1 = " idMsgIndex= " + Integer.toString((idMsgIndex & 0xFF) ) 
					+ "  fRMsgIndex= " + Integer.toString((fRMsgIndex & 0xFF) )
					+ "  fCMsgIndex= " + Integer.toString((fCMsgIndex & 0xFF) );
			Log.i(getClass().getSimpleName(), s1);
			for(ECUParameter ecp : parameterList)ecp.showYourself();
			Log.i(getClass().getSimpleName(), "  FehlerCodeEntries: " + fehlerEintraege.size());
			for (Map.Entry<Integer, Integer> entry : fehlerEintraege.entrySet()) {
				Integer faultCode = (Integer) entry.getKey();
				Integer lineNoInEDC = (Integer) entry.getValue();
				Log.i(getClass().getSimpleName(), String.format("fault/lineNo= %d/%d", faultCode,lineNoInEDC) );
			}

		}
	}
}
