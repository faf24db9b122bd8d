/*
 * Describes one vehicle model with its catalogue data, the identification strings read during a
 * session, and a TSN whose ids classify the control unit. Instances convert to and from JSON
 * through Gson. checkEDCVersionForLog maps the TSN ids onto one of three EDC16 labels for logging.
 * The full constructor gives every model a TSN holding its own id, while the no-arg constructor
 * leaves tsn null.
 */
package com.obvovel.DataClasses;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FahrzeugModell {
	public String name;
	public String series;
	public String baseModel;
	public String engine;
	public int kw;
	public int ps;
	public int buildYear;
	public int id;
	public ArrayList <String> edcVariantList;
	public int firstpossibleBY;
	public int lastpossibleBY;
	
	public String engineBuildDate;

	public String manufacturingDate;
	public String programmingDate;
	
	public String chassisNumber;
	public String hwNumber;
	public String swNumber;
	public String swVersionNumber;
	public String swUpgradeNumber;
	
	public TSN tsn;	// Technischer Schlüssel Nummer
	
	public String identifiedEdcNameWithVariant;
	
	public FahrzeugModell(){
		
	}
	public FahrzeugModell(	String series,
			String model,
			String engine,
			int kw,
			int ps,
			int buildYear,
			int id,
			ArrayList <String> edcVariantList,
			String name,
			int firstpossibleBY,
			int lastpossibleBY){
		this.name = name;
		this.series = series;
		this.baseModel = model;
		this.engine = engine;
		this.kw = kw;
		this.ps = ps;
		this.buildYear = buildYear;
		this.id = id;
		this.edcVariantList = edcVariantList;
		this.firstpossibleBY = firstpossibleBY;
		this.lastpossibleBY = lastpossibleBY;
		engineBuildDate = "";
		
		// The placeholder TSN carries only this model's id, so the EDC16 checks classify by model
		// id until addTSN replaces it.
		int [] ids = {id};
		tsn = new TSN("---", ids);
	}
	
	/**
	 * Joins the last three characters of each variant name with commas, so A123 and B456 give
	 * 123,456. An empty list gives an empty string, and a name shorter than three characters
	 * throws StringIndexOutOfBoundsException.
	 */
	public String getEDCInfoStr(){
		String edcInfoStr = "";
		boolean first = true;
		for(String s : edcVariantList){
			if(first){
				edcInfoStr = s.substring(s.length()-3);
				first = false;
			}
			else{
				String sNeu = s.substring(s.length()-3);
				edcInfoStr = edcInfoStr + "," + sNeu;
			}
		}
		return edcInfoStr;
	}
	
	public void addTSN(TSN tsnInFzMdl){
		tsn = tsnInFzMdl;
	}
	
	public String getStringForObject(){
		Type type = new TypeToken<FahrzeugModell>(){}.getType();
		Gson gson = new Gson();
		String s = gson.toJson(this,type);
		return s;
	}

	/**
	 * Returns null for an empty string; a null argument throws NullPointerException on length().
	 */
	public static FahrzeugModell getFahrzeugModelFromString(String fzMdlStr){
		Type type = new TypeToken<FahrzeugModell>(){}.getType();
		Gson gson = new Gson();
		FahrzeugModell fm = null;
		if(fzMdlStr.length() > 0){
			fm = gson.fromJson(fzMdlStr,type);
		}
		return fm;
	}
	
	/**
	 * Clears only the per-vehicle identification strings; catalogue fields and tsn stay as they
	 * were.
	 */
	public void clearAllSessionData(){
		chassisNumber = null;
		hwNumber = null;
		swNumber = null;
		swVersionNumber = null;
		swUpgradeNumber = null;
	}
	
	
	/**
	 * The checks run in priority order, so ids matching both the C31 set and the C35 set are
	 * reported as C31. With no match the result stays NA. tsn must be non-null.
	 */
	public String checkEDCVersionForLog(){
			String result = "NA";
			
			int [] ids = tsn.ids;
			
			boolean isV31_EDC16 = isC31_EDC16();
			boolean couldBeV31_EDC16 = couldBeC31_EDC16();
			boolean isV35_EDC16 = isC35p_EDC16();
			
			if(isC31_EDC16()){
				result = "(EDC16 C31 Modell)";
			}
			else if(couldBeC31_EDC16()){
				result = "(EDC16 C31 oder C35 Modell)";
			}
			else if(isC35p_EDC16()){
				result = "(EDC16 CP35 Modell)";
			}
			return result;
	}
	
	
	/**
	 * Scans every id without stopping early, and any single match makes the result true; for
	 * example, ids 3 and 22 match through 22.
	 */
	private boolean isC31_EDC16(){
		boolean result = false;
		ArrayList <Integer> listIDEDC16C31 = new ArrayList <Integer>();
		listIDEDC16C31.add(4);
		listIDEDC16C31.add(10);
		listIDEDC16C31.add(22);
		listIDEDC16C31.add(24);
		listIDEDC16C31.add(32);
		listIDEDC16C31.add(40);
		
		for(int i = 0; i < tsn.ids.length; i++){
			if(listIDEDC16C31.contains(tsn.ids[i]))result = true;
		}
		return result;
	}
	private boolean couldBeC31_EDC16(){
		boolean result = false;
		ArrayList <Integer> listIDEDC16C31OrC35 = new ArrayList <Integer>();
		listIDEDC16C31OrC35.add(21);
		listIDEDC16C31OrC35.add(29);
		
		for(int i = 0; i < tsn.ids.length; i++){
			if(listIDEDC16C31OrC35.contains(tsn.ids[i]))result = true;
		}
		return result;
	}
	private boolean isC35p_EDC16(){
		boolean result = false;
		ArrayList <Integer> listIDEDC16C35Plus = new ArrayList <Integer>();
		listIDEDC16C35Plus.add(7);
		listIDEDC16C35Plus.add(13);
		listIDEDC16C35Plus.add(16);
		listIDEDC16C35Plus.add(19);
		listIDEDC16C35Plus.add(25);
		listIDEDC16C35Plus.add(26);
		listIDEDC16C35Plus.add(27);
		listIDEDC16C35Plus.add(28);
		listIDEDC16C35Plus.add(33);
		listIDEDC16C35Plus.add(34);
		listIDEDC16C35Plus.add(35);
		listIDEDC16C35Plus.add(36);
		listIDEDC16C35Plus.add(37);
		listIDEDC16C35Plus.add(38);
		listIDEDC16C35Plus.add(39);
		listIDEDC16C35Plus.add(45);
		listIDEDC16C35Plus.add(46);
		
		for(int i = 0; i < tsn.ids.length; i++){
			if(listIDEDC16C35Plus.contains(tsn.ids[i]))result = true;
		}
		return result;
	}	
}
