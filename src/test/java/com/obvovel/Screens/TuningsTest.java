/*
 * Tests the tickets and maps (baskets) of Tunings_Screen against the local HTTP backend from
 * TestSupport.startBackend, whose whole state is property files in a new temporary folder for each
 * test. Before each test, a user and a password digest go into users.properties, the shared app is
 * logged in with the same pair, and the fragments' static busy flags and download counter are
 * cleared because static fields outlive a test. The helpers write ticket and basket files in the
 * layout the backend reads, and the tests click a fragment's refresh button and then wait on the
 * app's product and basket lists.
 */
package com.obvovel.Screens;

import static com.obvovel.support.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.ListView;

import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Screen_Tuning.BasketFragment;
import com.obvovel.Screens.Screen_Tuning.TicketsFragment;
import com.obvovel.Screens.Screen_Tuning.Tunings_Screen;
import com.obvovel.Util.StringUtils;
import com.obvovel.et_lib2.R;
import com.sun.net.httpserver.HttpServer;
import com.syletro.lib_main_utils_basic.UtilsBasic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class TuningsTest {

    // a plus sign, as in many addresses, must reach the server as it is
    private static final String USER = "driver+tuning@example.com";
    /**
     * The VIN given to the selected model and to the baskets that should be accepted; one test
     * uses a different VIN to check rejection.
     */
    private static final String VIN = "WBAUC31070VD12345";

    private final MainDataManager app = MainDataManager.mainDataManager;
    private HttpServer server;
    private File folder;

    @Before
    public void logIn() throws Exception {
        folder = newFolder();
        server = startBackend(folder);
        Properties users = new Properties();
        // The backend compares the sha or userSha query value with the stored property as plain
        // strings, so the app must send the very digest written here.
        String sha = new StringUtils().getPswd("secret-password");
        users.setProperty(USER, sha);
        store(users, new File(folder, "users.properties"));
        app.userName = USER;
        app.userPwd = sha;
        TicketsFragment.aktualisierenTicketsIsBusy = false;
        BasketFragment.aktualisierenBasketIsBusy = false;
        BasketFragment.remainingNumberOfBasketsToBeDownloaded = 0;
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void store(Properties p, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            p.store(out, null);
        }
    }

    /** What only a purchase would do: a paid ticket for the model with id 1. */
    private void buyTicket(String id) throws Exception {
        Properties p = new Properties();
        p.setProperty("user", USER);
        p.setProperty("info", "m1_tStage1");
        // State 0 is the only state the backend's uploadFile accepts, and that upload then sets it
        // to 1, so this ticket can be redeemed once; the file name becomes the product id the
        // backend reports.
        p.setProperty("state", "0");
        p.setProperty("ts", "2026-12-01");
        store(p, new File(folder, "products/" + id + ".properties"));
    }

    /** The tuner's answer to a redeemed ticket: the read map and the tuned one, made for a car. */
    private void putBaskets(String vin) throws Exception {
        for (String type : new String[]{"Read", "Write"}) {
            Properties b = new Properties();
            // Each basket is a properties file for the listing plus a data file of the same name
            // without the suffix, which getBasket returns; product 17 ties both to
            // buyTicket("17"), because the backend lists only baskets whose product belongs to the
            // logged-in user.
            b.setProperty("id", type.equals("Read") ? "1" : "2");
            b.setProperty("info", "Stage1");
            b.setProperty("type", type);
            b.setProperty("product", "17");
            b.setProperty("vin", vin);
            store(b, new File(folder, "baskets/basket" + type + ".properties"));
            try (FileOutputStream out = new FileOutputStream(new File(folder, "baskets/basket" + type))) {
                out.write(type.getBytes());
            }
        }
    }

    private Tunings_Screen open() {
        return Robolectric.buildActivity(Tunings_Screen.class).setup().get();
    }

    /** A ticket for the selected model (id 1), and a map read from the model with the given id. */
    private void mapReadFrom(int modelId) throws Exception {
        buyTicket("17");
        app.workableModell.model = app.allFahrzeuge.get(0);
        app.workableModell.model.chassisNumber = VIN;
        // The three-byte map is written through UtilsBasic's own open, write and close calls, and
        // the last call records which model it was read from, which the tests compare with the
        // selected model.
        UtilsBasic.initMapFile();
        UtilsBasic.writeLineToETCarly(new byte[]{1, 2, 3});
        UtilsBasic.closeMapFile();
        app.setModelDesZuletztAusgelesenenModells(modelId);
    }

    private ListView list(Tunings_Screen screen, Class<?> fragment) {
        // Only fragments that are currently attached are searched; a missing fragment fails the
        // test with an AssertionError instead of returning null.
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments())
            if (fragment.isInstance(f)) return (ListView) f.getView().findViewById(R.id.listView);
        throw new AssertionError();
    }

    private void refresh(Tunings_Screen screen, Class<?> fragment) {
        // Clicks the refresh button of every matching fragment; if none is attached, nothing
        // happens and only the later wait can fail.
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments())
            if (fragment.isInstance(f)) f.getView().findViewById(R.id.btn_aktualisieren).performClick();
    }

    @Test
    public void withoutAPurchaseThereAreNoTicketsAndNoMaps() throws Exception {
        Tunings_Screen screen = open();
        refresh(screen, TicketsFragment.class);
        waitFor(() -> shows(screen, screen.getString(R.string.tickets_aktualisiert0)), 10);
        assertTrue(shows(screen, screen.getString(R.string.no_tickets_default)));
        // Runs the main looper tasks that fall due within the next five seconds of its clock, so
        // delayed work left by the ticket refresh is done before the basket refresh.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        refresh(screen, BasketFragment.class);
        waitFor(() -> shows(screen, screen.getString(R.string.keine_baskets_vorhanden)), 10);
        assertTrue(app.allBaskets.isEmpty());
    }

    @Test
    public void aBoughtTicketIsListedAndRedeemedWithTheReadMap() throws Exception {
        mapReadFrom(1);

        Tunings_Screen screen = open();
        refresh(screen, TicketsFragment.class);
        waitFor(() -> app.allProducts.size() == 1, 10);
        ListView tickets = list(screen, TicketsFragment.class);
        Button redeem = (Button) tickets.getChildAt(0).findViewById(R.id.btn1);
        assertEquals(screen.getString(R.string.ticket_state_jetzt_einloesen), redeem.getText().toString());

        redeem.performClick();
        // After the wait for state 1, the test checks that the backend stored the uploaded map
        // under the ticket's id; the button is fetched again because the row may have been
        // rebuilt.
        waitFor(() -> app.allProducts.get(0).state == 1, 10);
        assertTrue(new File(folder, "uploads/17.ivini").length() > 0);
        Button inProgress = (Button) tickets.getChildAt(0).findViewById(R.id.btn1);
        assertEquals(screen.getString(R.string.ticket_state_in_bearbeitung), inProgress.getText().toString());
    }

    @Test
    public void aMapReadFromAnotherModelDoesNotRedeemTheTicket() throws Exception {
        // A map read from model 2 while model 1 is selected leaves the ticket unredeemable, so its
        // button keeps the not-yet-redeemed label.
        mapReadFrom(2);
        Tunings_Screen screen = open();
        refresh(screen, TicketsFragment.class);
        waitFor(() -> app.allProducts.size() == 1, 10);
        Button redeem = (Button) list(screen, TicketsFragment.class).getChildAt(0).findViewById(R.id.btn1);
        assertEquals(screen.getString(R.string.ticket_state_noch_nicht_eingeloest), redeem.getText().toString());
        assertFalse(app.allProducts.get(0).ticketKannEingeloestWerden());
    }

    @Test
    public void leavingTheScreenDuringARefreshIsNoHarm() throws Exception {
        ActivityController<Tunings_Screen> controller = Robolectric.buildActivity(Tunings_Screen.class).setup();
        refresh(controller.get(), TicketsFragment.class);
        // The activity is torn down while the ticket request may still be running; the test passes
        // only if the background refresh still clears the static busy flag within 10 seconds.
        controller.pause().stop().destroy();
        waitFor(() -> !TicketsFragment.aktualisierenTicketsIsBusy, 10);
    }

    @Test
    public void theMapsOfARedeemedTicketAreDownloaded() throws Exception {
        buyTicket("17");
        putBaskets(VIN);
        Tunings_Screen screen = open();
        refresh(screen, TicketsFragment.class);
        waitFor(() -> app.allProducts.size() == 1, 10);
        refresh(screen, BasketFragment.class);
        waitFor(() -> app.allBaskets.size() == 2, 10);
        assertTrue(UtilsBasic.createFileOnExternalStorage("basketWrite").exists());
        assertTrue(UtilsBasic.createFileOnExternalStorage("basketRead").exists());
        // The ticket file has no vin, so the backend reports an empty one; the VIN checked here
        // can only come from the baskets, whose vin putBaskets set.
        assertEquals(VIN, app.allProducts.get(0).vin);
    }

    @Test
    public void aMapAlreadyHereDoesNotEndTheDownloadsBeforeTheirEnd() throws Exception {
        buyTicket("17");
        putBaskets(VIN);
        // the server lists basketRead first, so the last one, basketWrite, is the one already here
        try (FileOutputStream out = new FileOutputStream(UtilsBasic.createFileOnExternalStorage("basketWrite"))) {
            // The local file already holds what the backend would send, and both basket rows must
            // still be listed.
            out.write("Write".getBytes());
        }
        Tunings_Screen screen = open();
        refresh(screen, TicketsFragment.class);
        waitFor(() -> app.allProducts.size() == 1, 10);
        refresh(screen, BasketFragment.class);
        waitFor(() -> app.allBaskets.size() == 2, 10);
        assertEquals(2, list(screen, BasketFragment.class).getChildCount());
    }

    @Test
    public void mapsForAnotherCarAreNotTaken() throws Exception {
        buyTicket("17");
        putBaskets("OTHERVIN000000000");
        // No ticket refresh runs in this test, so the only product the app knows is this one,
        // added by hand with the test VIN, while the backend's baskets carry another VIN.
        app.allProducts.add(new com.obvovel.DataClasses.Product("17", "m1_tStage1", USER, "", VIN, "", 2, ""));
        Tunings_Screen screen = open();
        refresh(screen, BasketFragment.class);
        waitFor(() -> shows(screen, screen.getString(R.string.keine_baskets_fuer_write_vorhanden)), 10);
        assertTrue(app.allBaskets.isEmpty());
        assertFalse(UtilsBasic.createFileOnExternalStorage("basketWrite").exists());
    }

    @Test
    public void notLoggedInTheScreenAsksToLogInFirst() {
        app.userName = null;
        Tunings_Screen screen = open();
        refresh(screen, TicketsFragment.class);
        // There is no wait here: the login request must already be visible after the single main
        // looper idle that shows performs.
        assertTrue(shows(screen, screen.getString(R.string.zuerst_anmelden)));
    }
}
