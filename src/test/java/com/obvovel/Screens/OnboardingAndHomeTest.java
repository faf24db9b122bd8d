/*
 * Drives the onboarding screens and HomeScreen with clicks under Robolectric and checks where each
 * click leads by reading the intents that the application shadow records for started activities.
 * Every test builds its own activities, but all of them share the static MainDataManager instance,
 * which serves as the Context for shadows and preferences and whose fields are set directly. The
 * dialog tests idle the main looper so that pending fragment transactions run before the fragment
 * manager is searched by tag.
 */
package com.obvovel.Screens;

import static com.obvovel.support.TestSupport.shows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.ListView;

import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Onboarding_Screens.Onboarding_DeviceScreen;
import com.obvovel.Screens.Onboarding_Screens.Onboarding_IntroScreen;
import com.obvovel.Screens.Onboarding_Screens.Onboarding_LiveDemoScreen;
import com.obvovel.Screens.Screen_Anmelden.AngemeldetAls_Screen;
import com.obvovel.Screens.Screen_Anmelden.Anmelden_Screen;
import com.obvovel.Screens.Screen_Home.HomeScreen;
import com.obvovel.Screens.Screen_Model_Selection.TSN_Selection_Screen;
import com.obvovel.et_lib2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OnboardingAndHomeTest {

    private final MainDataManager app = MainDataManager.mainDataManager;

    /**
     * Pops the oldest recorded start, so consecutive calls check the starts in the order they
     * happened; when nothing was started it gives null, and the caller's getComponent call then
     * fails with a NullPointerException.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void onboardingLeadsHomeAndIsRememberedForTheNextStart() {
        Onboarding_IntroScreen intro = Robolectric.buildActivity(Onboarding_IntroScreen.class).setup().get();
        assertEquals(5, ((android.support.v4.view.ViewPager) intro.findViewById(R.id.overlayOnboardingIntroViewPager)).getAdapter().getCount());
        intro.findViewById(R.id.overlayOnboardingIntroBtn).performClick();
        assertEquals(Onboarding_LiveDemoScreen.class.getName(), nextStarted().getComponent().getClassName());
        intro.findViewById(R.id.overlayOnboardingSkipTV).performClick();
        assertEquals(Onboarding_DeviceScreen.class.getName(), nextStarted().getComponent().getClassName());

        Onboarding_DeviceScreen device = Robolectric.buildActivity(Onboarding_DeviceScreen.class).setup().get();
        // The intent this click starts is kept so that HomeScreen is built from exactly what was
        // started.
        device.findViewById(R.id.overlayOnboardingDeviceBuyDeviceBtn).performClick();
        Intent home = nextStarted();
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(HomeScreen.class, home).setup();
        // The flag is read only after HomeScreen has been through setup, so the check holds
        // whichever of the two steps stores it.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("onboardingIsFinished", false));

        // With the flag set, a fresh intro screen forwards to HomeScreen and finishes itself
        // instead of staying open.
        Onboarding_IntroScreen again = Robolectric.buildActivity(Onboarding_IntroScreen.class).setup().get();
        assertEquals(HomeScreen.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void theIntroPageKeepsItsTextWhenTheScreenTurns() {
        ActivityController<Onboarding_IntroScreen> intro = Robolectric.buildActivity(Onboarding_IntroScreen.class).setup();
        // recreate destroys the activity and builds a new one from its saved state, as a rotation
        // would; intro.get() then returns the new instance, which must still show the first page's
        // title.
        intro.recreate();
        assertTrue(shows(intro.get(), app.getString(R.string.Onboarding_title_1)));
    }

    @Test
    public void homeRowsOpenTheCarChoiceAndTheAccountScreens() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ListView rows = (ListView) home.findViewById(R.id.listView);
        assertEquals(4, rows.getAdapter().getCount());
        // getView builds a fresh row because convertView is null, and performClick fires only that
        // row's own click listener, so the rows must carry their listeners themselves rather than
        // rely on the list's item click.
        rows.getAdapter().getView(0, null, rows).performClick();
        assertEquals(TSN_Selection_Screen.class.getName(), nextStarted().getComponent().getClassName());
        rows.getAdapter().getView(1, null, rows).performClick();
        assertEquals(Anmelden_Screen.class.getName(), nextStarted().getComponent().getClassName());
        // The second row's target depends on the shared userName: unset, it opens the login
        // screen; set, it opens the logged-in screen; a new row is built after the change.
        app.userName = "a@b.de";
        rows.getAdapter().getView(1, null, rows).performClick();
        assertEquals(AngemeldetAls_Screen.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void connectingFromTheHomeRowStopsAtTheActivationCheck() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ListView rows = (ListView) home.findViewById(R.id.listView);
        rows.getAdapter().getView(2, null, rows).performClick();
        for (String tag : new String[]{"ignitiondialog", "ignitiondialog2"}) {
            // Idling commits the pending fragment transaction; without it findFragmentByTag would
            // not yet find the dialog.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            IgnitionDialog dialog = (IgnitionDialog) home.getSupportFragmentManager().findFragmentByTag(tag);
            assertEquals(home.getString(R.string.Common_adapterUpdateNeededForFunction),
                    ((android.widget.TextView) dialog.getView().findViewById(R.id.progressBarExtraTextTV)).getText().toString());
            dialog.getView().findViewById(R.id.ok_btn).performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // no progress dialog: the read was not issued
        assertNull(home.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void theIgnitionDialogClosesAfterATurnAndTheScreenMaySleepAgain() {
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
        ListView rows = (ListView) controller.get().findViewById(R.id.listView);
        rows.getAdapter().getView(2, null, rows).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Recreating while the dialog is open checks that the keep-screen-on flag is set again and
        // that the fragment manager restores the dialog under its tag.
        controller.recreate();
        HomeScreen home = controller.get();
        assertNotEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        IgnitionDialog dialog = (IgnitionDialog) home.getSupportFragmentManager().findFragmentByTag("ignitiondialog");
        // No idle follows the cancel click, so both checks expect the dialog's removal and the
        // cleared flag to take effect at once.
        dialog.getView().findViewById(R.id.cancel_btn).performClick();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("ignitiondialog"));
        assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void theExitExtraClosesHome() {
        // An EXIT extra set to true makes HomeScreen finish during its own setup.
        Intent exit = new Intent(app, HomeScreen.class).putExtra("EXIT", true);
        assertTrue(Robolectric.buildActivity(HomeScreen.class, exit).setup().get().isFinishing());
    }
}
