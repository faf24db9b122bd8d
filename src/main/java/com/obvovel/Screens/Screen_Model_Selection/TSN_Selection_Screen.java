/*
 * Lets the user type a three-character TSN and routes to the next step: a wrong length after
 * removing spaces opens the manual model screen, a TSN whose first id is -1 shows a not-supported
 * message, and otherwise each vehicle whose id equals the TSN's first id gets the TSN attached, is
 * handed to BuildYearSelection_Screen through its static setter, and that screen is started.
 * Before each search the info and map files are deleted. The manual selection link opens the model
 * screen directly.
 */
package com.obvovel.Screens.Screen_Model_Selection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.DataClasses.FahrzeugModell;
import com.obvovel.DataClasses.TSN;
import com.obvovel.DataClasses.TSN_to_ID;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Base_Screen;
import com.obvovel.et_lib2.R;

import java.util.List;

public class TSN_Selection_Screen extends Base_Screen {

	private Button searchVehicleBtn;
	private String tsn;
	private EditText tsnEditText;
	String selectedModel = "";
	int modelID = -1;
	private TextView getMoreInformationTV;
	private TextView manualVehicleSelectionTV;
	FahrzeugModell selectedFahrzeugModel;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.screen_tsnselection);

		searchVehicleBtn = (Button) findViewById(R.id.btn_search);
		tsnEditText = (EditText) findViewById(R.id.editTextTSN);
		getMoreInformationTV = (TextView) findViewById(R.id.getMoreInformation);
		manualVehicleSelectionTV = (TextView) findViewById(R.id.manuelleAuswahl);


		manualVehicleSelectionTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Hides the soft keyboard tied to the TSN field before the next screen opens.
				closeKeyboard(getApplicationContext(), tsnEditText.getWindowToken());

				Intent modelIntent = new Intent(getApplicationContext(), Model_Screen.class);
				startActivity(modelIntent);
			}
		});

		searchVehicleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				closeKeyboard(getApplicationContext(), tsnEditText.getWindowToken());

				// The utilities instance may not exist yet, and the deletions run only when it
				// does.
				if(UtilsBasic.utilsBasic != null) {
					UtilsBasic.utilsBasic.deleteInfoFiles();
					UtilsBasic.utilsBasic.deleteMapFile();
				}
				
				tsn = tsnEditText.getText().toString();

				// Replace spaces (if there) with nothing
				tsn = tsn.replace(" ", "");
				// Writes the stripped text back so the field shows what is checked; e.g. 1 2 3
				// becomes 123, which passes the length test.
				tsnEditText.setText(tsn); // set text without spaces

				if (!hasTSNcorrectLen(tsn)) {// If TSN hasn't 3 characters we go
												// to Modell Selection

					closeKeyboard(getApplicationContext(), tsnEditText.getWindowToken());
					Intent modelIntent = new Intent(getApplicationContext(), Model_Screen.class);

					startActivity(modelIntent);
				} else { // If TSN has 3 characters we select all models for
							// this TSN

					TSN_to_ID tsnToID = new TSN_to_ID();
					// The lookup table is filled by init, which must run before getTSN.
					tsnToID.init();

					TSN tsn_t = tsnToID.getTSN(tsn);

					// A first id of -1 is taken as not supported, and the snackbar is shown
					// instead of moving on.
					if (tsn_t.ids != null && tsn_t.ids[0] == -1) {
						String dialogMsg = TSN_Selection_Screen.this.getString(R.string.modelNotSupportedYet);
						showSnackbarWithMsg(dialogMsg);

					} else {

						Intent buildYearIntent = new Intent(getApplicationContext(), BuildYearSelection_Screen.class);

						// Get the modell with the same _id as from the TSN

						List<FahrzeugModell> allModels = MainDataManager.mainDataManager.allFahrzeuge;

						for (FahrzeugModell vehicle : allModels) {

							// Only the first id is compared, and each match sets the static model
							// and starts the build-year screen.
							if (tsn_t != null && tsn_t.ids != null && vehicle.id == tsn_t.ids[0]) {
								selectedFahrzeugModel = vehicle;
								selectedFahrzeugModel.addTSN(tsn_t);
								BuildYearSelection_Screen.set_selectedModel(selectedFahrzeugModel);
								startActivity(buildYearIntent);
							}
						}

					}

				}

			}

		});

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.model_auswaehlen));

		setSupportActionBar(toolbar);

	}

	/**
	 * The snackbar is anchored to the activity's content view and stays for the long duration.
	 */
	private void showSnackbarWithMsg(String msg) {
		int time = Snackbar.LENGTH_LONG;

		Snackbar
				.make(findViewById(android.R.id.content), msg, time)
				.show();

	}

	/**
	 * Static so any screen can hide the keyboard given a context and the window token of one of
	 * its views; flag 0 sets no special hiding conditions.
	 */
	public static void closeKeyboard(Context c, IBinder windowToken) {
		InputMethodManager mgr = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(windowToken, 0);
	}

	/**
	 * True only for exactly three characters; 12 and 1234 both fail and lead to manual selection.
	 */
	public boolean hasTSNcorrectLen(String tsn) {
		boolean correctLen = false;

		int tsn_len = tsn.length();

		if (tsn_len == 3)
			correctLen = true;

		return correctLen;

	}

}
