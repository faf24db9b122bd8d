/*
 * First onboarding screen, showing swipeable intro pages with dot indicators and links forward to
 * the live demo or, by skipping, to the device screen. When MainDataManager reports onboarding as
 * finished, onCreate still builds the screen but then immediately opens HomeScreen and finishes,
 * so returning users never stay here. Back is intercepted, and leaving needs two presses within
 * two seconds.
 */
package com.obvovel.Screens.Onboarding_Screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Base_Screen;
import com.obvovel.Screens.Screen_Home.HomeScreen;
import com.obvovel.et_lib2.R;

public class Onboarding_IntroScreen extends Base_Screen {

    private Button continueBtn;
    private TextView skipTV;
    private ViewPager viewPager;
    /**
     * Set by the first back press and cleared by a timer 2000 ms later; a second press only counts
     * while it is true.
     */
    private boolean doubleBackToExitPressedOnce;
    private View topView;

    public Onboarding_IntroScreen() {
        this.doubleBackToExitPressedOnce = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screen_overlay_onboarding_intro);

        continueBtn = (Button) findViewById(R.id.overlayOnboardingIntroBtn);
        skipTV = (TextView) findViewById(R.id.overlayOnboardingSkipTV);
        topView = findViewById(R.id.overlayOnboardingIntroLinearLayout);

        viewPager = (ViewPager) findViewById(R.id.overlayOnboardingIntroViewPager);
        // The pager gets its pages from Onboarding_IntroScreen_PagerAdapter through the activity's
        // support FragmentManager.
        Onboarding_IntroScreen_PagerAdapter pagerAdapter = new Onboarding_IntroScreen_PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.overlayOnboardingIntroViewPagerCircles);
        // Links the TabLayout to the pager so one tab is created per page, acting as the page
        // dots; the true argument makes the tabs follow later adapter changes.
        tabLayout.setupWithViewPager(viewPager, true);

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither this handler nor the skip handler finishes the intro, so it stays below
                // the next screen in the back stack.
                Intent intent = new Intent(MainDataManager.mainDataManager.applicationContext, Onboarding_LiveDemoScreen.class);

                //** Required when starting an Activity from the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainDataManager.mainDataManager.applicationContext.startActivity(intent);
            }
        });

        skipTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainDataManager.mainDataManager.applicationContext, Onboarding_DeviceScreen.class);

                //** Required when starting an Activity from the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainDataManager.mainDataManager.applicationContext.startActivity(intent);
            }
        });

        // Runs after the views and listeners are set up. The redirect starts HomeScreen in a new
        // task from the application context and closes this screen so it is not left behind.
        if(MainDataManager.mainDataManager.onboardingIsFinished) {
            Intent intent = new Intent(MainDataManager.mainDataManager.applicationContext, HomeScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainDataManager.mainDataManager.applicationContext.startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        // Example: a press at 0 ms shows the Snackbar and sets the flag. A press at 1500 ms lands
        // here and starts HomeScreen with the boolean extra EXIT set to true. A press at 2500 ms
        // would only show the Snackbar again.
        if (doubleBackToExitPressedOnce) {
            Intent intent = new Intent(this, HomeScreen.class);
            intent.putExtra("EXIT", true);
            startActivity(intent);
        }
        else {
            // super.onBackPressed is never called, so a single back press never closes this
            // activity.
            doubleBackToExitPressedOnce = true;
            Snackbar.make(topView, getString(R.string.doubleBackTabForClosingTheApp), Snackbar.LENGTH_SHORT).show();

            // The Handler is created on the main thread, so the reset also runs there and cannot
            // race with onBackPressed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }
}
