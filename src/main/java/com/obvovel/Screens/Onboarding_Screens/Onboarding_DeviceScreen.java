/*
 * Final onboarding step with three exits: restarting the intro, opening a web page, or entering
 * the home screen. The buttons and the image get their handlers in onCreate. Each handler starts
 * the next activity through the shared application context from MainDataManager, so every intent
 * carries FLAG_ACTIVITY_NEW_TASK. Only the restart path finishes this activity itself; the home
 * paths use FLAG_ACTIVITY_CLEAR_TASK to remove it along with the rest of the task.
 */
package com.obvovel.Screens.Onboarding_Screens;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Base_Screen;
import com.obvovel.Screens.Screen_Home.HomeScreen;
import com.obvovel.et_lib2.R;

public class Onboarding_DeviceScreen extends Base_Screen {

    private Button restartIntroBtn, webPageBtn, startBtn;
    private ImageView imgView;

    private ProgressDialog validationLoadingDialog;

    public Onboarding_DeviceScreen() {
        this.validationLoadingDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screen_overlay_onboarding_device);

        // The layout IDs are named differently from the fields: startBtn is the view with the
        // BuyDevice ID and webPageBtn the one with the SetupDevice ID.
        restartIntroBtn = (Button) findViewById(R.id.overlayOnboardingDeviceRestartIntroBtn);
        webPageBtn = (Button) findViewById(R.id.overlayOnboardingDeviceSetupDeviceBtn);
        startBtn = (Button) findViewById(R.id.overlayOnboardingDeviceBuyDeviceBtn);
        imgView = (ImageView) findViewById(R.id.overlayOnboardingDeviceImageView);

        restartIntroBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainDataManager.mainDataManager.applicationContext, Onboarding_IntroScreen.class);

                //** Required when starting an Activity from the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainDataManager.mainDataManager.applicationContext.startActivity(intent);

                // Closes this screen so that going back from the restarted intro does not land
                // here again.
                finish();
            }
        });

        webPageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address comes from the TuningHome_URL string resource and is handed to
                // gotoWebPage, inherited from Base_Screen.
                gotoWebPage(getString(R.string.TuningHome_URL));
            }
        });

        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TASK removes every activity in the task before HomeScreen starts,
                // including this screen and the earlier onboarding screens, so back from home does
                // not return into onboarding. It only takes effect together with NEW_TASK.
                Intent intent = new Intent(MainDataManager.mainDataManager.applicationContext, HomeScreen.class);
                // Prevent that more than one Activity will launch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Finally we can launch the Activity and therefore the HomeActivity.
                MainDataManager.mainDataManager.applicationContext.startActivity(intent);
            }
        });

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image does the same as startBtn: it clears the task and opens
                // HomeScreen.
                Intent intent = new Intent(MainDataManager.mainDataManager.applicationContext, HomeScreen.class);
                // Prevent that more than one Activity will launch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Finally we can launch the Activity and therefore the HomeActivity.
                MainDataManager.mainDataManager.applicationContext.startActivity(intent);
            }
        });
    }
}
