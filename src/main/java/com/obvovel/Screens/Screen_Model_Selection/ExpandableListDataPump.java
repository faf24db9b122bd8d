/*
 * Groups the names of all vehicles in MainDataManager.allFahrzeuge under six fixed series headings
 * for an expandable list, returning a map from heading to name list. Each series is matched
 * ignoring case, so 3 SERIES and 3 series both land under 3 Series. The lists keep the order of
 * allFahrzeuge, and vehicles whose series matches none of the six are left out.
 */
package com.obvovel.Screens.Screen_Model_Selection;

import com.obvovel.DataClasses.FahrzeugModell;
import com.obvovel.MainDataManager.MainDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ExpandableListDataPump {
    public static TreeMap<String, List<String>> getData() {

    	List<FahrzeugModell> allVehicles = MainDataManager.mainDataManager.allFahrzeuge;
    	
    	
    	// A TreeMap returns its headings in string order; digits sort before X, so the 1 to 7
    	// Series headings come first and X5/X6 Series last.
    	TreeMap<String, List<String>> expandableListDetail = new TreeMap<>();
        
    	{
	
	    	List<String> modelsSeries1 = new ArrayList<String>();
	    	
	    	// Each series takes its own full pass over the vehicle list, six passes in all.
	    	for(FahrzeugModell vModel : allVehicles) {
	    		if(vModel.series.equalsIgnoreCase("1 series"))
	    			modelsSeries1.add(vModel.name);
	    	}
	    	
	
	    	List<String> modelsSeries3 = new ArrayList<String>();
	
	    	for(FahrzeugModell vModel : allVehicles) {
	    		if(vModel.series.equalsIgnoreCase("3 series"))
	    			modelsSeries3.add(vModel.name);
	    	}
    	
	    	List<String> modelsSeries5 = new ArrayList<String>();
	    	
	    	for(FahrzeugModell vModel : allVehicles) {
	    		if(vModel.series.equalsIgnoreCase("5 series"))
	    			modelsSeries5.add(vModel.name);
	    	}
	    	
	    	List<String> modelsSeries6 = new ArrayList<String>();
	    	
	    	for(FahrzeugModell vModel : allVehicles) {
	    		if(vModel.series.equalsIgnoreCase("6 series"))
	    			modelsSeries6.add(vModel.name);
	    	}
	    	
	    	List<String> modelsSeries7 = new ArrayList<String>();
	    	
	    	for(FahrzeugModell vModel : allVehicles) {
	    		if(vModel.series.equalsIgnoreCase("7 series"))
	    			modelsSeries7.add(vModel.name);
	    	}
	    	
	    	List<String> modelsSeriesX56 = new ArrayList<String>();
	    	
	    	for(FahrzeugModell vModel : allVehicles) {
	    		if(vModel.series.equalsIgnoreCase("X5/X6 series"))
	    			modelsSeriesX56.add(vModel.name);
	    	}
	    	
	
	        // Every heading is put even when its list is empty, so the map always has six keys.
	        expandableListDetail.put("1 Series", modelsSeries1);
	        expandableListDetail.put("3 Series", modelsSeries3);
	        expandableListDetail.put("5 Series", modelsSeries5);
	        expandableListDetail.put("6 Series", modelsSeries6);
	        expandableListDetail.put("7 Series", modelsSeries7);
	        expandableListDetail.put("X5/X6 Series", modelsSeriesX56);
    	}
        
        return expandableListDetail;
    }
}
