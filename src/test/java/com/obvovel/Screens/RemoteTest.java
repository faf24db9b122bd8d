/*
 * Tests HomeScreenRemote in four situations: without a USB device, in simulation mode, on a
 * refused activation, and with a client that connects to a local RemoteServer socket and reports
 * the phone's position. DiagConstants.SIMULATION_MODE is a static flag that outlives each test, so
 * the @After method clears it.
 */
package com.obvovel.Screens;

import static com.obvovel.support.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Remote.Client;
import com.obvovel.Screens.Screen_Home.HomeScreenRemote;
import com.obvovel.et_lib2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import server.RemoteServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteTest {

    private final MainDataManager app = MainDataManager.mainDataManager;

    @After
    public void leaveSimulation() {
        DiagConstants.SIMULATION_MODE = false;
    }

    @Test
    public void withoutAUsbDeviceTheScreenSaysSoAndInSimulationTheCableCounts() {
        Robolectric.buildActivity(HomeScreenRemote.class).setup();
        // The toast text is matched exactly, so any change of wording in the screen breaks this
        // check.
        assertEquals("-- NO USB Device connected. --", ShadowToast.getTextOfLatestToast());
        assertFalse(app.isCableConnected());

        // In simulation mode the screen sets appMode to 10, and the app reports both the cable and
        // the connection as present.
        DiagConstants.SIMULATION_MODE = true;
        Robolectric.buildActivity(HomeScreenRemote.class).setup();
        assertEquals(10, app.appMode);
        assertTrue(app.isCableConnected());
        assertTrue(app.isConnected());
    }

    @Test
    public void activationIsRefusedAndTheClientsStayLocked() throws Exception {
        HomeScreenRemote screen = Robolectric.buildActivity(HomeScreenRemote.class).setup().get();
        // no client started yet: the client buttons do nothing
        screen.findViewById(R.id.fab).performClick();
        screen.findViewById(R.id.fab2).performClick();
        screen.findViewById(R.id.activateBtn).performClick();
        // The refusal arrives as an alert dialog; waitFor polls for it while idling the main
        // looper, for up to 30 seconds.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message.startsWith(screen.getString(R.string.BaseScreen_aktNOTOK)));
        // A refused activation must leave protInfo.theValue other than 65, and it still stores a
        // V10 preference.
        assertNotEquals(65, app.protInfo.theValue);
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(app).getString("V10", null));

        screen.onNavigationItemSelected(new RoboMenuItem(R.id.nav_readMap));
        assertTrue(shows(screen, "No Authorization"));
    }

    @Test
    public void aClientSendsThePhonesPositionToTheRemoteServer() throws Exception {
        // Port 0 lets the system pick a free port; the preference receives the real port, written
        // with commit so that it is stored synchronously.
        ServerSocket server = RemoteServer.start(0);
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("remoteServer", "127.0.0.1:" + server.getLocalPort()).commit();
            // The location permission and a simulated GPS fix are in place before the screen and
            // the client are created.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(48.137154);
            here.setLongitude(11.576124);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

            HomeScreenRemote screen = Robolectric.buildActivity(HomeScreenRemote.class).setup().get();
            final TextView display = (TextView) screen.findViewById(R.id.remote_displayTV);
            final Client client = new Client(display);
            // startClient runs on its own thread and is joined, so the connection attempt is over
            // before the test waits for the display to say Connected.
            Thread start = new Thread(client::startClient);
            start.start();
            start.join();
            waitFor(() -> display.getText().toString().startsWith("Connected"), 10);
            client.sendgps1();
            waitFor(() -> display.getText().toString().contains("POSITION 48.137154 11.576124 received"), 10);
        } finally {
            server.close();
        }
    }
}
