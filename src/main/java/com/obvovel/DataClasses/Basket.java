/*
 * Holds one basket record as public fields, converts it to and from JSON with Gson, and finds its
 * product by productID in MainDataManager's global product list. The VIN check compares that
 * product's vin with the chassis number of the vehicle model currently being worked on.
 * getStringForState turns the check and the product's state into a localized status text wrapped
 * in TuningButtonAttributes. The file path is the app path from UtilsBasic with the basket name
 * appended.
 */
package com.obvovel.DataClasses;

import android.content.Context;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.et_lib2.R;

import java.lang.reflect.Type;
import java.util.List;

public class Basket {

    public String id, name, info, type, productID;
    public Integer cs;
    public String timestamp;

    public Basket(String id, String name, String info, String type, String productID, Integer cs, String timestamp) {
        this.id = id;
        this.name = name;
        this.info = info;
        this.type = type;
        this.productID = productID;
        this.cs = cs;
        this.timestamp = timestamp;
    }

    /**
     * Serializes every field with a plain Gson instance; under Gson's defaults, null fields are
     * left out of the JSON.
     */
    public String getStringForObject(){
        Type type = new TypeToken<Basket>() {}.getType();
        Gson gson = new Gson();
        return gson.toJson(this,type);
    }

    /**
     * An empty string returns null without parsing. Any other string goes to Gson, so malformed
     * JSON raises Gson's exception.
     */
    public static Basket getBasketFromString(String str){
        Type type = new TypeToken<Basket>() {}.getType();
        Gson gson = new Gson();
        Basket b=null;
        if(str.length() > 0)
            b = gson.fromJson(str,type);
        return b;
    }

    /**
     * Linear search that returns the first product whose id equals productID, or null when none
     * matches or the list is empty.
     */
    public Product getProductForBasket() {
        Product selectedProduct = null;
        List<Product> products = MainDataManager.mainDataManager.allProducts;
        for (int i = 0; i < products.size(); i++) {
            Product p = products.get(i);
            if (p.id.equals(productID)) {
                selectedProduct = p;
                break;
            }
        }
        return selectedProduct;
    }

    public boolean isRead(){
        boolean isR=type.equals("Read");
        return isR;
    }

    public boolean basketPasstZumVerbundenenFahrzeug_VINCheck() {
        String basketVIN=Product.getProductByID(productID).vin;
        String model_VIN=null;
        FahrzeugModell model=MainDataManager.mainDataManager.workableModell.model;
        if(model!=null)model_VIN=model.chassisNumber;
        // Passes only when a model is loaded, it has a chassis number, and that number equals the
        // product's VIN exactly.
        boolean passAtAll=model_VIN!=null&&model_VIN.equals(basketVIN);
        boolean isSpecialEasyWiederHerstellungsModus=MainDataManager.mainDataManager.wiederherstellungsModusAktiv&&MainDataManager.mainDataManager.wiederherstellungsModusSpecialAktiv;
        // When both restore-mode flags are set, the check passes whatever the VINs are.
        passAtAll=isSpecialEasyWiederHerstellungsModus?true:passAtAll;
        return passAtAll;
    }

    public TuningButtonAttributes getStringForState(){
        Context context=MainDataManager.mainDataManager.applicationContext;
        String s=null;
        FahrzeugModell model=MainDataManager.mainDataManager.workableModell.model;
        // Checks run in this order: no model, then VIN mismatch, then product state. State 2 gives
        // the fits text, or its restore-mode variant while restore mode is active. Any other state
        // gives the not-finished text.
        if(model==null)s=context.getString(R.string.kein_modell_ausgewaehlt);
        else {
            Boolean isCustomerFile=basketPasstZumVerbundenenFahrzeug_VINCheck();
            if(isCustomerFile) {
                Product p=Product.getProductByID(productID);
                //Kundenfile
                 if(p.state==2){
                    s=context.getString(R.string.basket_passt);
                    if(MainDataManager.mainDataManager.wiederherstellungsModusAktiv)
                        s=context.getString(R.string.basket_passt_wiederherstellung);
                }else s=context.getString(R.string.basket_noch_nicht_ferig);

            }
            else s=context.getString(R.string.basket_passt_nicht);
        }
        return new TuningButtonAttributes(s);
    }

    /**
     * The name is appended directly, with no path separator added between it and the app path.
     */
    public String getBasketFilePath(){
        String basketUniqueName=name;
        String fullPath= UtilsBasic.getAppPathAsString()+basketUniqueName;
        return fullPath;
    }
}
