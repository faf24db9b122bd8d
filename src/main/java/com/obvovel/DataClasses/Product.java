/*
 * Represents one tuning ticket whose productInfo string encodes a model id and a tuning tag as
 * underscore-separated parts, each prefixed with a letter. Redeemability and the button text both
 * combine the ticket state with the currently selected model and the last map read, all taken from
 * the MainDataManager singleton. Products also convert to and from JSON through Gson and can be
 * looked up by id in the singleton's product list.
 */
package com.obvovel.DataClasses;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.et_lib2.R;

import java.lang.reflect.Type;

public class Product {
	public String id;
	public String productInfo;
	public String userInfo;
	public String basketId;
	public String vin = "";
	public String timestamp;
	public int state;
	public String edc;
	
	public Product(String id,
			String productInfo,
			String userInfo,
			String basketId,
			String vin,
			String timestamp,
			int state,
			String edc){
		this.id = id;
		this.productInfo = productInfo;
		this.userInfo = userInfo;
		this.basketId = basketId;
		this.vin = vin;
		this.timestamp = timestamp;
		this.state	= state;
		this.edc = edc;
	}
	
	/**
	 * Redeemable only when state is 0, a model is selected, the product fits that model, and the
	 * last read map exists in its file and was read from that model. workableModell must be
	 * non-null.
	 */
	public boolean ticketKannEingeloestWerden(){
		// Ticket muss den Status noch nicht eingelöst haben
		// Es muss ein Fahrzeug-Modell ausgewaehlt sein
		
		FahrzeugModell fm = MainDataManager.mainDataManager.workableModell.model;
		
		boolean zustand_1 = (state == 0);
		boolean zustand_2 = (fm != null);
		boolean zustand_4 = (MainDataManager.mainDataManager.getZuletztAusgelesenesKennfeldVonModelExistiertInDatei());
		int zuletztVerwendetesModell = MainDataManager.mainDataManager.getModelDesZuletztAusgelesenenModells();
		boolean zustand_3 = produktPasstZumAusgewaehltenModell();
		// fm.id is evaluated only after zustand_2, so && stops before it when no model is selected
		// or the state is not 0.
		return (zustand_1 && zustand_2 && zustand_3 && zustand_4 && zuletztVerwendetesModell == fm.id);
	}
	
	public TuningButtonAttributes getStringForState(){

		Context ac 	= MainDataManager.mainDataManager.applicationContext;

		String anwendungsText = "NA";

		// State 0 runs four checks in order: no model, product not for that model, no saved map,
		// then whether the saved map came from the selected model. States 1 and 2 have fixed
		// texts, and any other state shows the not-yet-redeemed text.
		switch(state){
			case 0:
				
				FahrzeugModell fm = MainDataManager.mainDataManager.workableModell.model;
				if(fm == null)anwendungsText = ac.getString(R.string.zuerst_modell_auswaehlen);
				else{
					
					if(!produktPasstZumAusgewaehltenModell())anwendungsText = ac.getString(R.string.dieses_produkt_passt_nicht_zum_ausgewaehlten_model);
					else{
						boolean zuletztVerwendetesKennfeldExistiertAufDemTablet = MainDataManager.mainDataManager.getZuletztAusgelesenesKennfeldVonModelExistiertInDatei();
						int zuletztVerwendetesModell = MainDataManager.mainDataManager.getModelDesZuletztAusgelesenenModells();
						int einlosbaresModell = fm.id;
						
						if(!zuletztVerwendetesKennfeldExistiertAufDemTablet)anwendungsText = ac.getString(R.string.zuerst_map_auslesen);
						else{
							if(einlosbaresModell == zuletztVerwendetesModell) anwendungsText = ac.getString(R.string.ticket_state_jetzt_einloesen);
							else anwendungsText = ac.getString(R.string.ticket_state_noch_nicht_eingeloest);
						}
					}
				}
				break;
			case 1:
				anwendungsText = ac.getString(R.string.ticket_state_in_bearbeitung);
				break;
			case 2:
				anwendungsText = ac.getString(R.string.ticket_state_wurde_eingeloest);
				break;
			default:
				anwendungsText = ac.getString(R.string.ticket_state_noch_nicht_eingeloest);
		}

		return new TuningButtonAttributes(anwendungsText);
	}

	public boolean produktPasstZumAusgewaehltenModell(){
		boolean result = false;
		FahrzeugModell fm = MainDataManager.mainDataManager.workableModell.model;
		if(fm == null)return false;
		else{
			String mdlID = Integer.toString(fm.id);
			String prodMdlID = getModelIDStr();
			// A model element of x matches any model, so productInfo mx_tS1 fits every selected
			// model.
			if(prodMdlID.equals("x"))result = true;
			else{
				result = mdlID.equals(prodMdlID);
			}
		}
		return result;
	}
		
	public String getModelIDStr(){
		return getProductInfoElement("m");
	}

	public String getTuningStr(){
		return getProductInfoElement("t");
	}

	/**
	 * Splits on underscores and treats the first character of each part as its key: for m12_tS1,
	 * key m gives 12 and key t gives S1. One-character parts are skipped, the first match wins,
	 * and with no match the fallback string is returned.
	 */
	public String getProductInfoElement(String whichElement){
		String result = "no model found";
		
		String [] komponentenInProductInfo = productInfo.split("_");
		for(String komponente : komponentenInProductInfo){
			
			if(komponente.length()>1){
				String komponentenType = komponente.substring(0, 1);
				String komponenteVal = komponente.substring(1);
				if(whichElement.equals(komponentenType)){
					return komponenteVal;
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns null for an empty string; a null argument throws NullPointerException.
	 */
	public static Product getProductFromString(String productStr){
		Type type = new TypeToken<Product>(){}.getType();
		Gson gson = new Gson();
		Product p = null;
		if(productStr.length() > 0){
			p = gson.fromJson(productStr,type);
		}
		return p;
	}

	public String getStringForObject(){
		Type type = new TypeToken<Product>(){}.getType();
		Gson gson = new Gson();
		String s = gson.toJson(this,type);
		return s;
	}

	/**
	 * Searches the singleton's product list in order and returns the first product with an equal
	 * id, or null.
	 */
	public static Product getProductByID(String productID){
		Product product = null;
		
		for(Product p: MainDataManager.mainDataManager.allProducts){
			if(p.id.equals(productID)){
				product = p;
				break;
			}
		}
		return product;
	}

	/**
	 * Falls back to the raw productInfo when the model element is not an integer, such as x or the
	 * no-match fallback. The loop does not stop at a match, so the last model with a matching id
	 * supplies the name. A literal model id of -1 is treated as no id.
	 */
	public String getProductName(){
		String modelID = getModelIDStr();
		String result = productInfo;
		int modelIDInt = -1;
		try{
			modelIDInt = Integer.parseInt(modelID);
		}
		catch(NumberFormatException nfe){
		}
		if(modelIDInt != -1){
			for(FahrzeugModell fm:MainDataManager.mainDataManager.allFahrzeuge){
				if(fm.id == modelIDInt){
					result = fm.name + ": " + getTuningStr();
				}
			}
		}
		
		return result;
	}
}
