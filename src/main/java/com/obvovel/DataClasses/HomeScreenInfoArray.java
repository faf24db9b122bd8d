/*
 * Keeps the four status rows of the home screen (model, login, connection, map) and updates their
 * text, state, colour and boldness. Each row's position in allElements equals its int constant,
 * and every setter maps the constant to its row through a switch. Colour-setting calls first turn
 * rows black so that only the row just changed keeps a highlight. The application context is read
 * from the MainDataManager singleton when the object is built, so that singleton must already
 * exist.
 */
package com.obvovel.DataClasses;

import android.content.Context;
import android.graphics.Color;

import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Screen_Home.HomeScreenInfoElement;
import com.obvovel.et_lib2.R;

import java.util.ArrayList;
import java.util.Iterator;

public class HomeScreenInfoArray {

	/**
	 * Row keys; each value is also the row's index in allElements, fixed by the order of the adds
	 * in the constructor.
	 */
	public static final int modelausgewählt = 0;
	public static final int angemeldet = 1;
	public static final int verbunden = 2;
	public static final int readOutMap = 3;

	int darkGreen = Color.rgb(0, 150, 0);
	int darkRed = Color.rgb(200, 0, 0);

	Context ctx = MainDataManager.mainDataManager.applicationContext;

	private ArrayList<HomeScreenInfoElement> allElements = new ArrayList<HomeScreenInfoElement>();

	/**
	 * Starts every row in its negative state with black text; the add order defines the row
	 * indexes.
	 */
	public HomeScreenInfoArray() {
		allElements.add(new HomeScreenInfoElement(
				ctx.getString(R.string.model),
				ctx.getString(R.string.noModelSelected), false, Color.BLACK,
				modelausgewählt));
		allElements.add(new HomeScreenInfoElement(ctx
				.getString(R.string.anmeldung),
				ctx.getString(R.string.notLoggedIn), false, Color.BLACK,
				angemeldet));
		allElements.add(new HomeScreenInfoElement(ctx
				.getString(R.string.connection),
				ctx.getString(R.string.notConnected), false, Color.BLACK,
				verbunden));
		allElements.add(new HomeScreenInfoElement(ctx.getString(R.string.map),
				ctx.getString(R.string.mapNotReadYet), false, Color.BLACK,
				readOutMap));
	}

	/**
	 * Returns the backing list itself, so changes made through the setters show up in the caller's
	 * list.
	 */
	public ArrayList<HomeScreenInfoElement> toArray() {
		return allElements;
	}

	public void setHomeScreenText(int number, boolean state) {
		if (state) {
			// Dem Status entsprechend dunkelgrün oder dunkelrot
			setHomeScreenText(number, state, darkGreen);
		} else {
			setHomeScreenText(number, state, darkRed);
		}
	}


	
	
	
	
	/**
	 * Setzt den Text des Eintrags entsprechend der Statusvariable. Alle
	 * anderen Texte werden dabei auf schwarz gesetzt.
	 * 
	 * @param number
	 */
	public void setHomeScreenText(int number, boolean state, int color) {
		// Resets every row to black before recolouring, so at most one row is highlighted
		// afterwards.
		setAllTextsToBlackColor();
		// Any number outside 0..3 skips the switch and updates row 0.
		HomeScreenInfoElement row = allElements.get(0);

		switch (number) {
		case modelausgewählt:
			row = allElements.get(0);
			if (state)
				row.valueText = ctx.getString(R.string.modelSelected);
			else
				row.valueText = ctx.getString(R.string.noModelSelected);
			break;
		case angemeldet:
			row = allElements.get(1);
			if (state)
				row.valueText = ctx.getString(R.string.loggedIn);
			else
				row.valueText = ctx.getString(R.string.notLoggedIn);
			break;
		case verbunden:
			row = allElements.get(2);
			if (state)
				row.valueText = ctx.getString(R.string.connected);
			else
				row.valueText = ctx.getString(R.string.notConnected);
			break;
		case readOutMap:
			row = allElements.get(3);
			if (state)
				row.valueText = ctx.getString(R.string.mapReadYet);
			else
				row.valueText = ctx.getString(R.string.mapNotReadYet);
			break;
		}
		row.state = state;
		row.color = color;
	}

	private void setAllTextsToBlackColor() {
		for(HomeScreenInfoElement hsi:allElements){
			hsi.color = Color.BLACK;		
		}
	}

	public void setHomeScreenText(int number, boolean state, String s) {
		if (state) {
			// Dem Status entsprechend dunkelgrün oder dunkelrot
			setHomeScreenText(number, state, s, darkGreen);
		} else {
			setHomeScreenText(number, state, s, darkRed);
		}
	}
	
	public void setHomeScreenText(int number, boolean state, String s, int color) {
		// Passing Color.BLACK leaves the other rows' colours as they were; any other colour clears
		// them first.
		if(color != Color.BLACK){
			setAllTextsToBlackColor();
		}
		HomeScreenInfoElement row = allElements.get(0);

		switch (number) {
		case modelausgewählt:
			row = allElements.get(0);
			break;
		case angemeldet:
			row = allElements.get(1);
			break;
		case verbunden:
			row = allElements.get(2);
			break;
		case readOutMap:
			row = allElements.get(3);
			break;
		}
		row.state = state;
		row.valueText = s;
		row.color = color;
	}

	/**
	 * An unknown key falls back to row 0's state.
	 */
	public boolean getStateForHomeScreenInfo(int zahl) {
		HomeScreenInfoElement row = allElements.get(0);

		switch (zahl) {
		case modelausgewählt:
			row = allElements.get(0);
			break;
		case angemeldet:
			row = allElements.get(1);
			break;
		case verbunden:
			row = allElements.get(2);
			break;
		case readOutMap:
			row = allElements.get(3);
			break;
		}
		return row.state;
	}

	/**
	 * Puts every row back into the neutral look: regular weight, dark grey.
	 */
	public void resetTheFormat() {
		for (HomeScreenInfoElement hsie : allElements) {
			hsie.setBold(false);
			hsie.setColor(Color.DKGRAY);
		}
	}

	/**
	 * Touches only the chosen row; a key outside 0..3 marks row 0.
	 */
	public void setElementToBold(int i) {
		HomeScreenInfoElement row = allElements.get(0);
		switch (i) {
		case modelausgewählt:
			row = allElements.get(0);
			break;
		case angemeldet:
			row = allElements.get(1);
			break;
		case verbunden:
			row = allElements.get(2);
			break;
		case readOutMap:
			row = allElements.get(3);
			break;

		}
		row.setBold(true);
		row.setColor(Color.BLACK);
		
	}

}
