/*
 * Help screen where the user types a description; on tapping send, a "Requested Help" event is
 * tracked and doSendLogFile is called with a fixed log file name, a fixed subject and the typed
 * text.
 */
package com.obvovel.Screens;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obvovel.Util.AppTracking;
import com.obvovel.et_lib2.R;

public class Screen_Help extends Base_Screen {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.screen_help);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.help));
		setSupportActionBar(toolbar);
		
		final EditText editText = (EditText) findViewById(R.id.editText);
		Button btn_send = (Button) findViewById(R.id.btn_emailhelp);
		btn_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AppTracking.getInstance().trackEvent("Requested Help");
				
				String emailSubject = "Autora EDC16 BMW Tuning Version";
				// Read at click time, so the text as it stands when the button is tapped is sent.
				String description = editText.getText().toString();
				
				String threadDataFileName = "Log_ETForBMW.txt";
				
				doSendLogFile(threadDataFileName, emailSubject, description);
			}
		});
	}
}
