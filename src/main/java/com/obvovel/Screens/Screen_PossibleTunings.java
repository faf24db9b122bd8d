/*
 * Screen that asks for the tunings available for the current vehicle: the button builds a request
 * subject and description from MainDataManager's workableModell.model and passes them, with an
 * intro string, to doSendLogFile. The options menu opens Screen_Help.
 */
package com.obvovel.Screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.obvovel.DataClasses.FahrzeugModell;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.et_lib2.R;

public class Screen_PossibleTunings extends Base_Screen {
   
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.screen_possibletunings);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.askForPossibleTunings));
		setSupportActionBar(toolbar);
		
		Button btn_send = (Button) findViewById(R.id.btn_possibleTunings);
		btn_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainDataManager myDataManager = MainDataManager.mainDataManager;
				FahrzeugModell car = myDataManager.workableModell.model;
				
				String checkEDC = "";
				// The EDC version text, followed by a space, is added only when the car and its
				// tsn are both present; otherwise it is an empty string.
				if (car != null && car.tsn != null) checkEDC = car.checkEDCVersionForLog() + " ";
				
				String tuningRequestSubject = "AutoraTuning";
				// e.g. kw 100 and ps 136 appear as "100KW 136PS"; a null tsn becomes an empty TSN
				// value.
				String tuningRequestDescription = "Request Tuning for: " + car.baseModel + " " + car.engine + " " + car.kw + "KW " + car.ps + "PS (" + car.buildYear + ") " + "ID:" + car.id + " TSN:" + (car.tsn != null ? car.tsn.tsn : "") + " " + checkEDC +  "Version";
				
				String intro = getString(R.string.tuningRequestEmailBodyText);
				
				doSendLogFile(tuningRequestSubject, tuningRequestDescription, intro); 
			}
		});
	}
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// The help item starts Screen_Help, and every item is still passed on to the superclass.
    	if( item.getItemId() == R.id.action_help)
    		startActivity(new Intent(this, Screen_Help.class));
    	
        return super.onOptionsItemSelected(item);
    }
}
