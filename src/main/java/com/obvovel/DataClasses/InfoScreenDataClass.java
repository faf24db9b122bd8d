/*
 * Copies application state from the MainDataManager singleton into plain boolean flags for an info
 * screen. The flags are current only after updateData has run.
 */
package com.obvovel.DataClasses;

import android.graphics.Color;

import com.obvovel.MainDataManager.MainDataManager;

public class InfoScreenDataClass {

	public boolean appIsActivated = false;
	public boolean modelIsSelected = false;
	public boolean istAngemeldet = false;
	public boolean istVerbunden = false;
	public boolean infoIstAusgelesen = false;
	public boolean mapIsAusgelesen = false;

	public int verbundenColor = Color.BLACK;
	public int infoColor = Color.BLACK;
	public int mapColor = Color.BLACK;
	
	/**
	 * The reference is read once at construction, so MainDataManager.mainDataManager must already
	 * be set.
	 */
	private MainDataManager mainDataManager = MainDataManager.mainDataManager;
	
	public InfoScreenDataClass(){
		
	}
	
	/**
	 * A model counts as selected only when both workableModell and its model are non-null, and the
	 * user counts as logged in only when both user name and password are set. appIsActivated and
	 * the colour fields are not touched here.
	 */
	public void updateData(){
		if(mainDataManager.workableModell != null && mainDataManager.workableModell.model != null){
			modelIsSelected = true;
		}
		else{
			modelIsSelected = false;
		}
		if(mainDataManager.userName != null && mainDataManager.userPwd != null ){
			istAngemeldet = true;
		}
		else{
			istAngemeldet = false;
		}
		istVerbunden = mainDataManager.isConnected();
		infoIstAusgelesen = mainDataManager.infoWasReadFromCar;
		mapIsAusgelesen = mainDataManager.mapWasReadFromCar;
	}
}
