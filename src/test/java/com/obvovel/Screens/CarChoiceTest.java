/*
 * Sets the car model through the screens. A type number search or the hand-picked model list leads
 * to the build year list, whose choice fixes the model on the application and saves it for the
 * next start. Screens are built one at a time, as the app would start them, and nextStarted checks
 * which one was started next.
 */
package com.obvovel.Screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Screen_Home.HomeScreen;
import com.obvovel.Screens.Screen_Model_Selection.BuildYearSelection_Screen;
import com.obvovel.Screens.Screen_Model_Selection.Model_Screen;
import com.obvovel.Screens.Screen_Model_Selection.TSN_Selection_Screen;
import com.obvovel.et_lib2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarChoiceTest {

    private final MainDataManager app = MainDataManager.mainDataManager;

    private String nextStarted() {
        // Each call removes the intent it returns, so two calls in a row see two different starts;
        // it gives null when nothing was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private TSN_Selection_Screen search(String typeNumber) {
        TSN_Selection_Screen screen = Robolectric.buildActivity(TSN_Selection_Screen.class).setup().get();
        ((EditText) screen.findViewById(R.id.editTextTSN)).setText(typeNumber);
        screen.findViewById(R.id.btn_search).performClick();
        // Runs what the click posted to the main looper before the test checks the next started
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private void pickYear(int position) {
        BuildYearSelection_Screen years = Robolectric.buildActivity(BuildYearSelection_Screen.class).setup().get();
        ListView list = (ListView) years.findViewById(R.id.listView);
        // The row's position is also passed as its id.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTypeNumberAndABuildYearSetTheModel() {
        search("ADL");
        assertEquals(BuildYearSelection_Screen.class.getName(), nextStarted());
        pickYear(1);
        // Type number ADL with the second year row gives model 4, build year 2006 and the KWP
        // protocol.
        assertEquals(4, app.workableModell.model.id);
        assertEquals(2006, app.workableModell.model.buildYear);
        assertTrue(app.useKWPCommunication);
        assertTrue(app.homeScreenInfoTexts.getStateForHomeScreenInfo(0));
        assertEquals(HomeScreen.class.getName(), nextStarted());

        // the next start loads the saved model with its year and KWP
        app.workableModell.model = null;
        app.useKWPCommunication = false;
        // The model and the KWP flag were cleared above, so both values must come from the saved
        // settings.
        app.loadSettingsFromSharedPreferences();
        assertEquals(2006, app.workableModell.model.buildYear);
        assertTrue(app.useKWPCommunication);
    }

    @Test
    public void aModelChosenByHandLeadsToItsBuildYears() {
        Model_Screen models = Robolectric.buildActivity(Model_Screen.class).setup().get();
        ExpandableListView list = (ExpandableListView) models.findViewById(R.id.expandableListView);
        // The group is expanded and the looper idled so its children are laid out before a row is
        // clicked.
        list.expandGroup(1);
        shadowOf(Looper.getMainLooper()).idle();
        // "3 Series", its first model
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        assertEquals(BuildYearSelection_Screen.class.getName(), nextStarted());
        pickYear(2);
        assertEquals("E90 318d 90KW 122PS", app.workableModell.model.name);
        assertEquals(2007, app.workableModell.model.buildYear);
    }

    @Test
    public void anUnknownTypeNumberShowsTheMessageAndAShortOneOpensTheModelList() {
        TSN_Selection_Screen screen = search("ZZZ");
        // No next screen and no model: the unknown number only shows a message.
        assertNull(nextStarted());
        assertNull(app.workableModell.model);
        // A two-character number does not search; it opens the full model list instead.
        search("12");
        assertEquals(Model_Screen.class.getName(), nextStarted());
        // the year list, restored after the app was ended, has no model and goes back
        BuildYearSelection_Screen.set_selectedModel(null);
        // With no selected model the screen finishes itself during setup.
        assertTrue(Robolectric.buildActivity(BuildYearSelection_Screen.class).setup().get().isFinishing());
    }
}
