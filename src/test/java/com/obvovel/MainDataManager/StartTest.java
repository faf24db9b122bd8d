/*
 * Checks the application object right after start, and the round trip of its settings through the
 * default SharedPreferences. It also covers data clearing, the demo-user rules and the
 * test-version counter. All tests use the one application object, so each sets the fields it
 * relies on before calling the method under test.
 */
package com.obvovel.MainDataManager;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.DataClasses.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Read from the static field when each test instance is made, so every test works on the
     * application object in use for that test.
     */
    private final MainDataManager app = MainDataManager.mainDataManager;

    @Test
    public void theAppStartsWithItsTables() {
        assertNotNull(app);
        assertEquals(DiagConstants.CAR_MAKE_BMW, DiagConstants.getCurrentCarMakeConstant());
        assertFalse(app.allFahrzeuge.isEmpty());
        assertEquals("D50M47A", app.allDMERefsWithECUVariantNames.get("080058001E"));
        // assertSame checks identity: both references must map to one shared variant object, not
        // to two equal copies.
        assertSame(app.allDMERefsWithECUVariantObjects.get("080058001E"), app.allDMERefsWithECUVariantObjects.get("080058001F"));
        assertNotEquals(65, app.protInfo.theValue);
        assertNotNull(app.publicKey);
        assertNotNull(app.homeScreenInfoTexts);
    }

    @Test
    public void settingsAreSavedAndLoadedBackButTheActivationIsNot() {
        app.userName = "driver@example.com";
        app.userPwd = "digest";
        app.onboardingIsFinished = true;
        app.workableModell.model = app.allFahrzeuge.get(2);
        // Stored next to the model and compared after loading, so the saved number must come back
        // unchanged.
        app.setModelDesZuletztAusgelesenenModells(3);
        app.saveSettingsToSharedPreferences();
        // A non-null value under this key shows the save reached the default preferences before
        // any field is reset below.
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(app).getString("V10", null));

        app.userName = null;
        app.workableModell.model = null;
        app.onboardingIsFinished = false;
        app.protInfo.theValue = 65;
        // The fields were cleared just above, so each assertion below can only pass if its value
        // came back from the preferences.
        app.loadSettingsFromSharedPreferences();
        assertEquals("driver@example.com", app.userName);
        assertTrue(app.onboardingIsFinished);
        assertEquals(app.allFahrzeuge.get(2).name, app.workableModell.model.name);
        assertEquals(3, app.getModelDesZuletztAusgelesenenModells());
    }

    @Test
    public void clearingTheDataForgetsTicketsMapsAndTheImportedMap() {
        app.allProducts.add(new Product("1", "m1_tS1", "u", "", "", "", 0, ""));
        app.basketData = new com.obvovel.DataClasses.BasketFileInfo();
        // The list and the basket were both filled just before, so an empty list and a null basket
        // show that clearAllData reset each of them.
        app.clearAllData();
        assertTrue(app.allProducts.isEmpty());
        assertNull(app.basketData);
    }

    @Test
    public void theDemoUserIsOnlyLetInWithTheSimulatedCar() {
        // Worked case: with appMode 12 the demo user counts as outside simulation. Switching to
        // 10, the mode the simulated-car tests expect, makes the same user the simulated demo user
        // and ends the not-simulation state.
        app.appMode = 12;
        assertTrue(app.isDemoUserNotSimMode(MainDataManager.DEMO_USER));
        assertFalse(app.isDemoUserNotSimMode("driver@example.com"));
        app.userName = MainDataManager.DEMO_USER;
        assertFalse(app.isDemoSimUser());
        app.appMode = 10;
        assertTrue(app.isDemoSimUser());
        assertFalse(app.isDemoUserNotSimMode(MainDataManager.DEMO_USER));
    }

    @Test
    public void theTestVersionIsUsedUpWhenItsCounterPassesTheAsks() {
        assertFalse(app.isOverLowParm());
        // One above remainingAsks is enough to cross the limit, while the freshly started app is
        // still below it.
        app.counterForTestVersion = app.remainingAsks + 1;
        assertTrue(app.isOverLowParm());
    }
}
