/*
 * Shows the build years of the model held in the static selectedModel as a list, one row per year,
 * and on a tap applies that model and year to the shared MainDataManager state. The caller must
 * set the model through set_selectedModel before starting this screen; without it the screen
 * closes at once. A tap picks the communication mode from the year, saves the settings, rewrites
 * the home screen info texts and returns to the home screen. The help menu item passes a log file
 * name, subject and body to the inherited doSendLogFile.
 */
package com.obvovel.Screens.Screen_Model_Selection;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.DataClasses.FahrzeugModell;
import com.obvovel.DataClasses.HomeScreenInfoArray;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Base_Screen;
import com.obvovel.Screens.Screen_Home.HomeScreen;
import com.obvovel.et_lib2.R;

public class BuildYearSelection_Screen extends Base_Screen {

	static FahrzeugModell model;
	static FahrzeugModell selectedModel;
	ListView listView;

	public static void set_modelID(int iID) {
	}

	/**
	 * The field is static, so the value outlives this screen and is read by every later instance
	 * until it is replaced.
	 */
	public static void set_selectedModel(FahrzeugModell fModel) {
		selectedModel = fModel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// recreated without its model (the process was ended): back to the model choice
		if (selectedModel == null) {
			finish();
			return;
		}

		setContentView(R.layout.buildyear_screen);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.buildyear_selection));

		String subtitleString = selectedModel.name;
		if (selectedModel != null && !selectedModel.tsn.tsn.equals("---"))
			subtitleString += " (" + selectedModel.tsn.tsn + ")";

		// Example: name N with TSN 123 gives the subtitle (N (123)), and with TSN --- it gives
		// (N).
		subtitleString = "(" + subtitleString + ")";
		toolbar.setSubtitle(subtitleString);

		setSupportActionBar(toolbar);

		listView = (ListView) findViewById(R.id.listView);

		// The list covers every year from firstpossibleBY to lastpossibleBY, both included.
		String buildYears[] = initBuildYearArray(selectedModel.firstpossibleBY, selectedModel.lastpossibleBY);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				android.R.id.text1, buildYears);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

				HomeScreen.changeMenuItemModel("Model: " + selectedModel.baseModel + " "+selectedModel.engine);

				MainDataManager.mainDataManager.workableModell.model = selectedModel;
				MainDataManager.mainDataManager.clearZuletztAusgelesenesKennfeldVonModel();

				// Every row text comes from Integer.toString in initBuildYearArray, so it always
				// parses back to the year.
				int buildYearInt = Integer.parseInt((String) listView.getItemAtPosition(position));

				// Years from 2008 on select CAN, and 2007 and earlier select KWP; e.g. 2008 sets
				// useKWPCommunication false, 2007 sets it true.
				if (buildYearInt > 2007) {
					MainDataManager.mainDataManager.useKWPCommunication = false;
					UtilsBasic.myLogI("BuildYearSelection", "> 2007, so use CAN-communication");

				} else {
					MainDataManager.mainDataManager.useKWPCommunication = true;
					UtilsBasic.myLogI("BuildYearSelection", "<= 2007, so use KWP-communication");
				}

				MainDataManager.mainDataManager.workableModell.model.buildYear = buildYearInt;
				// The year is set on the model before saveSettingsToSharedPreferences runs, so the
				// save sees it.
				MainDataManager.mainDataManager.saveSettingsToSharedPreferences();

				HomeScreenInfoArray homeScreenInfoArray = MainDataManager.mainDataManager.homeScreenInfoTexts;
				String infoString = selectedModel.name;
				String edcInfoStr = selectedModel.getEDCInfoStr();
				// With TSN --- the id and EDC info follow the name as (id,edc); otherwise the TSN
				// comes first as (tsn,id, edc).
				infoString += (selectedModel.tsn.tsn.equals("---")) ? String.format(" (%d,%s)", selectedModel.id, edcInfoStr)
						: String.format(" (%s,%d, %s)", selectedModel.tsn.tsn, selectedModel.id, edcInfoStr);
				// Sets the model entry to the new text and sets the connected entry to false.
				homeScreenInfoArray.setHomeScreenText(HomeScreenInfoArray.modelausgewählt, true, infoString);
				homeScreenInfoArray.setHomeScreenText(HomeScreenInfoArray.verbunden, false);

				MainDataManager.mainDataManager.showTuningDialog = true;
				HomeScreen.updateHomeScreenInfo();

				goBackToHomeScreen();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_help) {
			String logFileName = "Log_ETForBMW.txt";
			String subject = "Email von CarlyTuning App";
			String body = "body";
			
			doSendLogFile(logFileName, subject, body);
		}

		// The superclass still receives every item, help included.
		return super.onOptionsItemSelected(item);
	}

	private String[] initBuildYearArray(int firstpossibleBy, int lastpossibleBy) {
		// Example: 2005 to 2010 gives size 6 and rows 2005 through 2010; a last year one below the
		// first gives an empty array, and any lower value makes the size negative so the array
		// creation throws.
		int arraySize = (lastpossibleBy - firstpossibleBy) + 1;
		String[] buildYears = new String[arraySize];

		for (int i = 0; i < arraySize; i++) {
			buildYears[i] = Integer.toString(firstpossibleBy + i);
		}

		return buildYears;
	}

}
