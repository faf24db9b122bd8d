/*
 * Drives the login screen's register and login pages, the forgotten-password link and the logout
 * screen against a local backend that keeps its users in a folder. Each test starts with a fresh
 * folder, backend and Anmelden_Screen. The helpers fill a page's fields and click its button, and
 * lastDialog waits for an alert and returns its message. Tests that need an existing account call
 * registered() first; it resets the alert record so later dialogs are not mistaken for its own.
 */
package com.obvovel.Screens;

import static com.obvovel.support.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Screen_Anmelden.AngemeldetAls_Screen;
import com.obvovel.Screens.Screen_Anmelden.Anmelden_Screen;
import com.obvovel.Screens.Screen_Anmelden.LoginFragment;
import com.obvovel.Screens.Screen_Anmelden.RegisterFragment;
import com.obvovel.Screens.Screen_Home.HomeScreen;
import com.obvovel.Util.StringUtils;
import com.obvovel.et_lib2.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String USER = "driver@example.com";
    private static final String PASSWORD = "secret-password";

    private final MainDataManager app = MainDataManager.mainDataManager;
    private HttpServer server;
    private File folder;
    private Anmelden_Screen screen;

    @Before
    public void startServer() throws Exception {
        folder = newFolder();
        // A new folder per test means no user registered by an earlier test exists.
        server = startBackend(folder);
        screen = Robolectric.buildActivity(Anmelden_Screen.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private View page(Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of the given type, and fails the test
        // instead of returning null when there is none.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private void register(String email, String password, String repeated) {
        View page = page(RegisterFragment.class);
        ((EditText) page.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) page.findViewById(R.id.editTextPWD)).setText(password);
        ((EditText) page.findViewById(R.id.pwd2Text)).setText(repeated);
        page.findViewById(R.id.btn_register).performClick();
    }

    private void logIn(String email, String password) {
        View page = page(LoginFragment.class);
        ((EditText) page.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) page.findViewById(R.id.editTextPasswort)).setText(password);
        page.findViewById(R.id.btn_login).performClick();
    }

    private String lastDialog() throws Exception {
        // Waits until an alert exists and reads the latest one, so an older dialog would be
        // returned unless the record was reset.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void registered() throws Exception {
        register(USER, PASSWORD, PASSWORD);
        assertEquals(screen.getString(R.string.erfolgreichRegistriert), lastDialog());
        // Clears the recorded dialogs, so the next lastDialog call waits for a new alert instead
        // of returning this one.
        ShadowAlertDialog.reset();
    }

    @Test
    public void registeringStoresTheUserWithThePasswordDigest() throws Exception {
        registered();
        Properties users = new Properties();
        users.load(new FileInputStream(new File(folder, "users.properties")));
        // The file maps the address to the stored value, which must be the password's digest and
        // not the password itself.
        assertEquals(new StringUtils().getPswd(PASSWORD), users.getProperty(USER));
    }

    @Test
    public void leavingTheScreenWhileRegisteringIsNoHarm() throws Exception {
        // A separate controller is kept so the activity can be paused, stopped and destroyed while
        // the request is still running.
        ActivityController<Anmelden_Screen> controller = Robolectric.buildActivity(Anmelden_Screen.class).setup();
        screen = controller.get();
        register(USER, PASSWORD, PASSWORD);
        controller.pause().stop().destroy();
        // The file appearing shows the request reached the backend after the screen was gone.
        waitFor(() -> new File(folder, "users.properties").exists(), 10);
        // Waits a further second so the answer reaches the destroyed screen within this test,
        // where any failure in handling it would surface.
        final long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered, 5);
    }

    @Test
    public void aRegisteredUserLogsInAndTheHomeRowShowsHim() throws Exception {
        registered();
        logIn(USER, PASSWORD);
        assertEquals(screen.getString(R.string.erfolgreichangemeldet), lastDialog());
        assertEquals(USER, app.userName);
        // Row 1 of the home screen info follows the logged-in state.
        assertTrue(app.homeScreenInfoTexts.getStateForHomeScreenInfo(1));
        // and is still logged in at the next start
        app.userName = null;
        // Loading from the preferences brings the user back, which shows the login saved him
        // there.
        app.loadSettingsFromSharedPreferences();
        assertEquals(USER, app.userName);
    }

    @Test
    public void aWrongPasswordOrAnUnknownUserIsRefused() throws Exception {
        registered();
        logIn(USER, "not-the-password");
        // shows polls the screen for the message; the user name staying null shows the login was
        // not accepted.
        waitFor(() -> shows(screen, screen.getString(R.string.wrongUserNameOrPwd)), 10);
        assertNull(app.userName);
        logIn("nobody@example.com", PASSWORD);
        waitFor(() -> shows(screen, screen.getString(R.string.wrongUserNameOrPwd)), 10);
        assertNull(app.userName);
    }

    @Test
    public void badInputIsRefusedBeforeAnyRequest() {
        // a blank after the address, as phone keyboards add, would be sent as typed
        logIn(USER + " ", PASSWORD);
        // These checks run on the page itself, so the message is there right after the click, with
        // no wait.
        assertTrue(shows(screen, screen.getString(R.string.novalidemail)));
        register(USER, PASSWORD, PASSWORD + "x");
        assertTrue(shows(screen, screen.getString(R.string.pwdNotSame)));
        register(USER, "short", "short");
        assertTrue(shows(screen, screen.getString(R.string.pwdTooShort)));
        // Registration creates this file, so its absence shows that none of the three attempts
        // reached the backend.
        assertFalse(new File(folder, "users.properties").exists());
    }

    @Test
    public void forgotPasswordAnswersForAKnownUser() throws Exception {
        registered();
        View page = page(LoginFragment.class);
        ((EditText) page.findViewById(R.id.editTextEmail)).setText(USER);
        // The link uses the address typed into the email field; for a known user it brings the
        // confirmation dialog.
        page.findViewById(R.id.forgotPWTextView).performClick();
        assertEquals(screen.getString(R.string.passwordResedOK), lastDialog());
    }

    @Test
    public void loggingOutForgetsTheUserAndHisData() {
        app.userName = USER;
        app.userPwd = new StringUtils().getPswd(PASSWORD);
        // A product for the user is added so the logout can be seen to clear the user's data too.
        app.allProducts.add(new com.obvovel.DataClasses.Product("1", "m1_tS1", USER, "", "", "", 0, ""));
        AngemeldetAls_Screen account = Robolectric.buildActivity(AngemeldetAls_Screen.class).setup().get();
        account.findViewById(R.id.btn_logout).performClick();
        assertNull(app.userName);
        assertTrue(app.allProducts.isEmpty());
        assertFalse(app.homeScreenInfoTexts.getStateForHomeScreenInfo(1));
        // Logout returns to the home screen.
        assertEquals(HomeScreen.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }
}
