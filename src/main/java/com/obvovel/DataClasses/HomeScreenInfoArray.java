package com.obvovel.DataClasses;

import android.content.Context;
import android.graphics.Color;

import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Screen_Home.HomeScreenInfoElement;
import com.obvovel.et_lib2.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Four rows in fixed order; each row's list index equals its constant, 0 to 3.
 */
public class HomeScreenInfoArray {

	public static final int modelausgewählt = 0;
	public static final int angemeldet = 1;
	public static final int verbunden = 2;
	public static final int readOutMap = 3;

	int darkGreen = Color.rgb(0, 150, 0);
	int darkRed = Color.rgb(200, 0, 0);

	/**
	 * Field initializers run before the constructor body, so ctx is already set when the rows are
	 * built. MainDataManager must exist by then.
	 */
	Context ctx = MainDataManager.mainDataManager.applicationContext;

	private ArrayList<HomeScreenInfoElement> allEllements = new ArrayList<HomeScreenInfoElement>();

	public HomeScreenInfoArray() {
		allEllements.add(new HomeScreenInfoElement(
				ctx.getString(R.string.model),
				ctx.getString(R.string.noModelSelected), false, Color.BLACK,
				modelausgewählt));
		allEllements.add(new HomeScreenInfoElement(ctx
				.getString(R.string.anmeldung),
				ctx.getString(R.string.notLoggedIn), false, Color.BLACK,
				angemeldet));
		allEllements.add(new HomeScreenInfoElement(ctx
				.getString(R.string.connection),
				ctx.getString(R.string.notConnected), false, Color.BLACK,
				verbunden));
		allEllements.add(new HomeScreenInfoElement(ctx.getString(R.string.map),
				ctx.getString(R.string.mapNotReadYet), false, Color.BLACK,
				readOutMap));
	}

	/**
	 * Returns the live list, so changes made through this class show up for the caller.
	 */
	public ArrayList<HomeScreenInfoElement> toArray() {
		return allEllements;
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
		// Every row goes black first, so no earlier highlight remains.
		setAllTextsToBlackColor();
		HomeScreenInfoElement hsify = allEllements.get(0);

		// A number outside 0..3 leaves row 0 selected; its text is kept, but its state is
		// overwritten.
		switch (number) {
		case 0:
			hsify = allEllements.get(0);
			if (state)
				hsify.valueText = ctx.getString(R.string.modelSelected);
			else
				hsify.valueText = ctx.getString(R.string.noModelSelected);
			break;
		case 1:
			hsify = allEllements.get(1);
			if (state)
				hsify.valueText = ctx.getString(R.string.loggedIn);
			else
				hsify.valueText = ctx.getString(R.string.notLoggedIn);
			break;
		case 2:
			hsify = allEllements.get(2);
			if (state)
				hsify.valueText = ctx.getString(R.string.connected);
			else
				hsify.valueText = ctx.getString(R.string.notConnected);
			break;
		case 3:
			hsify = allEllements.get(3);
			if (state)
				hsify.valueText = ctx.getString(R.string.mapReadYet);
			else
				hsify.valueText = ctx.getString(R.string.mapNotReadYet);
			break;
		}
		hsify.state = state;
		hsify.color = color;
	}

	private void setAllTextsToBlackColor() {
		for(HomeScreenInfoElement hsi:allEllements){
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
	
	/**
	 * A black color leaves the other rows' colors as they are. Only a highlight color resets them,
	 * so one row stands out.
	 */
	public void setHomeScreenText(int number, boolean state, String s, int color) {
		if(color != Color.BLACK){
			setAllTextsToBlackColor();
		}
		HomeScreenInfoElement hsify = allEllements.get(0);

		// A number outside 0..3 writes to row 0.
		switch (number) {
		case 0:
			hsify = allEllements.get(0);
			break;
		case 1:
			hsify = allEllements.get(1);
			break;
		case 2:
			hsify = allEllements.get(2);
			break;
		case 3:
			hsify = allEllements.get(3);
			break;
		}
		hsify.state = state;
		hsify.valueText = s;
		hsify.color = color;
	}

	/**
	 * A number outside 0..3 returns row 0's state.
	 */
	public boolean getStateForHomeScreenInfo(int zahl) {
		HomeScreenInfoElement hsify = allEllements.get(0);

		switch (zahl) {
		case 0:
			hsify = allEllements.get(0);
			break;
		case 1:
			hsify = allEllements.get(1);
			break;
		case 2:
			hsify = allEllements.get(2);
			break;
		case 3:
			hsify = allEllements.get(3);
			break;
		}
		return hsify.state;
	}

	/**
	 * Every row is set to normal weight and dark gray; setElementToBold then picks one row out in
	 * black.
	 */
	public void resetTheFormat() {
		for (HomeScreenInfoElement hsie : allEllements) {
			hsie.setBold(false);
			hsie.setColor(Color.DKGRAY);
		}
	}

	public void setElementToBold(int i) {
		HomeScreenInfoElement hsify = allEllements.get(0);
		switch (i) {
		case 0:
			hsify = allEllements.get(0);
			break;
		case 1:
			hsify = allEllements.get(1);
			break;
		case 2:
			hsify = allEllements.get(2);
			break;
		case 3:
			hsify = allEllements.get(3);
			break;

		}
		hsify.setBold(true);
		hsify.setColor(Color.BLACK);
		
	}

}
