/*
 * Wraps an int ID; the explanation text is the fixed string "OK" whatever the ID.
 */
package com.obvovel.DataClasses;

import android.content.Context;

import com.obvovel.MainDataManager.MainDataManager;

public class ConnectivityInfo {
    int theID;
    public ConnectivityInfo(int CONNECTIVITY_INF_){
        theID=CONNECTIVITY_INF_;
    }

    public String getExplanationText() {
        String answer="";
        Context applicationContext= MainDataManager.mainDataManager.applicationContext;
        answer="OK";
        return answer;
    }
}
