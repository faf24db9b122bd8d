/*
 * Activity that shows the verbindungsprozedur layout under a toolbar titled with the string of the
 * same name, and logs the method name when paused.
 */
package com.obvovel.Screens.Screen_Verbindungsprozedur;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.Screens.Base_Screen;
import com.obvovel.et_lib2.R;

public class Verbindungsprozedur_Screen extends Base_Screen {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before findViewById, which searches it for the toolbar.
		this.setContentView(R.layout.screen_verbindungsprozedur);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString 	(R.string.verbindungsprozedur));
		setSupportActionBar(toolbar);
	}
	@Override
	public void onPause() {
	  super.onPause();
	  UtilsBasic.myLogI( getClass().getSimpleName()," -> "+Thread.currentThread().getStackTrace()[2].getMethodName());
	}
}
