/*
 * Shows the signed-in account screen: it fills a label with the user name held by the shared
 * MainDataManager, adds a help entry to the toolbar menu, and wires a logout button. Logout
 * (abmelden) wipes the credentials and stored data in MainDataManager, resets the home screen info
 * texts, runs the UtilsBasic file cleanup, refreshes the home screen, saves the now-empty settings
 * and leaves through goBackToHomeScreen.
 */
package com.obvovel.Screens.Screen_Anmelden;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.DataClasses.HomeScreenInfoArray;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Base_Screen;
import com.obvovel.Screens.Screen_Help;
import com.obvovel.Screens.Screen_Home.HomeScreen;
import com.obvovel.et_lib2.R;

public class AngemeldetAls_Screen extends Base_Screen
{

    private TextView    userName;
    private Button      logoutBtn;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_loggedin);


		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle( getString( R.string.mein_konto) );

		setSupportActionBar(toolbar);

        userName        = (TextView)    findViewById(R.id.username);

        // The name is read once at creation, so the label does not follow later changes to it
        // while this screen stays open.
        userName.setText( MainDataManager.mainDataManager.userName );

        logoutBtn       = (Button)      findViewById(R.id.btn_logout);

        logoutBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                abmelden();


            }
        });


	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_help) {
			Intent i = new Intent(this,Screen_Help.class);
			startActivity(i);
		}

		// Help starts Screen_Help but still defers to the base class, so the item is not reported
		// as handled here.
		return super.onOptionsItemSelected(item);
	}


    private void abmelden(){
        MainDataManager.mainDataManager.userName=null;
        MainDataManager.mainDataManager.userPwd=null;

        MainDataManager.mainDataManager.clearAllData();
        // A fresh info array replaces the old texts before HomeScreen.updateHomeScreenInfo runs,
        // so the refresh reads the reset texts rather than the signed-in ones.
        MainDataManager.mainDataManager.homeScreenInfoTexts=new HomeScreenInfoArray();

        UtilsBasic utilsBasic = new UtilsBasic();
        utilsBasic.deleteAllFilesInETFolderExceptTheLogs();

        HomeScreen.updateHomeScreenInfo();

        // Saved only after the name and password were nulled, so the persisted settings hold no
        // user either.
        MainDataManager.mainDataManager.saveSettingsToSharedPreferences();

        goBackToHomeScreen();
    }




}
