/*
 * Covers screens reached from the menu: the settings key that toggles the restore modes, the help
 * mail with the session log, the possible-tunings request mail and the connection procedure page.
 * The key tests take the day's key from the settings screen's private key list, type it in and
 * check the mode flags on the application after each entry.
 */
package com.obvovel.Screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Screen_Einstellungen.EinstellungenScreen;
import com.obvovel.Screens.Screen_Home.HomeScreen;
import com.obvovel.Screens.Screen_Verbindungsprozedur.Verbindungsprozedur_Screen;
import com.obvovel.et_lib2.R;
import com.syletro.lib_main_utils_basic.UtilsBasic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    private final MainDataManager app = MainDataManager.mainDataManager;

    private EinstellungenScreen enterKey(String key) {
        // A fresh settings screen on each call, so isFinishing reports only this entry's outcome.
        EinstellungenScreen settings = Robolectric.buildActivity(EinstellungenScreen.class).setup().get();
        ((EditText) settings.findViewById(R.id.passkey)).setText(key);
        settings.findViewById(R.id.btn_wiederherstellung_aktivieren_btn).performClick();
        return settings;
    }

    @SuppressWarnings("unchecked")
    private String keyOfTheDay() throws Exception {
        // getAllKeys is private, so it is called by reflection on an activity built without setup;
        // the entry used is the one indexed by today's day of the year.
        Method keys = EinstellungenScreen.class.getDeclaredMethod("getAllKeys");
        keys.setAccessible(true);
        EinstellungenScreen screen = Robolectric.buildActivity(EinstellungenScreen.class).get();
        return ((List<String>) keys.invoke(screen)).get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void theKeyOfTheDaySwitchesTheRestoreModeAndAWrongOneDoesNot() throws Exception {
        String key = keyOfTheDay();
        EinstellungenScreen settings = enterKey(key);
        assertTrue(app.wiederherstellungsModusAktiv);
        assertFalse(app.wiederherstellungsModusSpecialAktiv);
        assertTrue(settings.isFinishing());
        assertEquals(HomeScreen.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The same key again switches the restore mode off.
        enterKey(key);
        assertFalse(app.wiederherstellungsModusAktiv);

        int day = Integer.parseInt(key);
        // The special key appends the product of the key's tens and ones digits: for key 4837 that
        // is 3 * 7 = 21, giving 483721.
        enterKey(key + (day % 100 / 10) * (day % 10));
        assertTrue(app.wiederherstellungsModusSpecialAktiv);

        // An empty key neither closes the screen nor switches a mode on.
        assertFalse(enterKey("").isFinishing());
        assertFalse(app.wiederherstellungsModusAktiv);
    }

    @Test
    public void theHelpMailCarriesTheTextAndTheSessionLog() {
        // A line is logged first so the session log has content to attach.
        UtilsBasic.myLogI("MenuScreensTest", "a line of the session log");
        Screen_Help help = Robolectric.buildActivity(Screen_Help.class).setup().get();
        ((EditText) help.findViewById(R.id.editText)).setText("The car does not connect");
        help.findViewById(R.id.btn_emailhelp).performClick();

        Intent chooser = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("The car does not connect", mail.getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The first attachment must be the session log file.
        assertTrue(files.get(0).getPath().endsWith(UtilsBasic.utilsBasic.mLogFileName));
    }

    @Test
    public void possibleTuningsAsksByMailWithTheCarsData() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_possibleTunings));
        // With no model chosen, the menu item opens nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        app.workableModell.model = app.allFahrzeuge.get(0);
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_possibleTunings));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Screen_PossibleTunings.class.getName(), next.getComponent().getClassName());
        // Built with the started intent so the screen receives its extras.
        Screen_PossibleTunings tunings = Robolectric.buildActivity(Screen_PossibleTunings.class, next).setup().get();
        tunings.findViewById(R.id.btn_possibleTunings).performClick();
        Intent mail = shadowOf(tunings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject starts with the name of the chosen model.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Request Tuning for: E87 118d 90KW 122PS"));
    }

    @Test
    public void theConnectionProcedurePageShows() {
        Verbindungsprozedur_Screen page = Robolectric.buildActivity(Verbindungsprozedur_Screen.class).setup().get();
        // The page shows the cable and ignition hint.
        assertEquals(page.getString(R.string.noConnectionCheckCableConnectionAndIgnition), ((TextView) page.findViewById(R.id.text1)).getText().toString());
    }
}
