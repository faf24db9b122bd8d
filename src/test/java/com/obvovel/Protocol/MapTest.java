/*
 * Exercises the map read (task 1011) and the map write (task 1012) against the simulated car,
 * after connecting in mode 10 as in the other protocol tests. Write tests build a basket with
 * makeBasket, a zip holding an info text and a tuned map. write() then imports it, runs the write
 * and returns the status the write leaves. Tests check the flash bytes the simulator records, the
 * files the read leaves in the app directory and the progress dialog's messages. The last test
 * goes through the Tunings screen and a local HTTP backend to see the write stopped before it
 * starts.
 */
package com.obvovel.Protocol;

import static com.obvovel.support.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.Compression.CreateZipWithFiles;
import com.obvovel.DataClasses.Basket;
import com.obvovel.DataClasses.FahrzeugModell;
import com.obvovel.DataClasses.Product;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Modes.Mode1;
import com.obvovel.Screens.Base_Screen;
import com.obvovel.Screens.Screen_Home.HomeScreen;
import com.obvovel.Screens.Screen_Tuning.BasketFragment;
import com.obvovel.Screens.Screen_Tuning.Tunings_Screen;
import com.obvovel.Util.StringUtils;
import com.obvovel.carSimulator.CarSimulator_BMW;
import com.obvovel.et_lib2.R;
import com.sun.net.httpserver.HttpServer;
import com.syletro.lib_main_utils_basic.UtilsBasic;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/** Reading the simulated car's map and writing a tuned map into it, behind the purchase checks. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private final MainDataManager app = MainDataManager.mainDataManager;
    private FahrzeugModell model;

    @Before
    public void connect() {
        model = connectToTheSimulatedCar(app);
        assertEquals(10, app.appMode);
    }

    @After
    public void leaveSimulation() {
        DiagConstants.SIMULATION_MODE = false;
    }

    @Test
    public void theMapIsReadTwiceAndKeptWithItsZip() throws Exception {
        readInfo(app);
        assertFalse(app.homeScreenInfoTexts.getStateForHomeScreenInfo(3));
        HomeScreen.performCommunicationTaskCaller(1011);
        // The read has ended once the last-read model id equals the connected model; the long wait
        // leaves room for a full flash read.
        waitFor(() -> app.getModelDesZuletztAusgelesenenModells() == model.id, 600);
        // the Map row follows the read
        waitFor(() -> app.homeScreenInfoTexts.getStateForHomeScreenInfo(3), 10);
        File map = new File(UtilsBasic.getAPPDir(), UtilsBasic.etCarlyFileName);
        // The length is polled first because the file may still be growing; only once it reaches
        // FLASH_SIZE is its content compared with the simulator's flash.
        waitFor(() -> map.length() == CarSimulator_BMW.FLASH_SIZE, 10);
        assertArrayEquals(CarSimulator_BMW.flash, FileUtils.readFileToByteArray(map));
        assertTrue(new File(UtilsBasic.getAPPDir(), Base_Screen.MAP_ZIP_FILE_NAME).length() > 0);
    }

    @Test
    public void withoutTheInfoTheMapReadEndsInTheMessage() throws Exception {
        // -1 means no info has been read, so the read task has no car to read and must end with
        // the connection problem message.
        app.setModelDesZuletztAusgelesenenModells(-1);
        // A static flag; it is reset here so a value from an earlier test does not carry into this
        // task.
        ProtocolLogic.serviceIsBusy = false;
        HomeScreen.performCommunicationTaskCaller(1011);
        waitFor(() -> shows(com.obvovel.Screens.ProgressDialog.currentProgressDialog.getView(),
                app.getString(R.string.verbindungsprobleme_beim_kennfeld_lesen)), 30);
        // The failed read must not record any model as read.
        assertEquals(-1, app.getModelDesZuletztAusgelesenenModells());
        // so does an engine unit that is not known
        model.identifiedEdcNameWithVariant = "EDC17C41";
        HomeScreen.performCommunicationTaskCaller(1011);
        waitFor(() -> shows(com.obvovel.Screens.ProgressDialog.currentProgressDialog.getView(),
                app.getString(R.string.verbindungsprobleme_beim_kennfeld_lesen)), 30);
        // the service goes on: the next task still runs
        app.afterPerformingConnectionStatus = -1;
        // After two failed reads, a 0 from the connection task shows the service still accepts and
        // runs work.
        HomeScreen.performCommunicationTaskCaller(1016);
        waitFor(() -> app.afterPerformingConnectionStatus == 0, 30);
    }

    /** A basket as the tuner sends it back: the car's identification and the tuned map. */
    private String makeBasket(String chassisNumber, byte[] tuned) throws Exception {
        // Info and map go into a separate tuner folder; only the zip lands directly in the app
        // directory, under basket_ plus the chassis number, the name the import reads.
        File dir = new File(UtilsBasic.getAPPDir(), "tuner");
        dir.mkdirs();
        File info = new File(dir, UtilsBasic.etInfoFileName);
        // The hardware, software and upgrade numbers always match the simulated car, so a basket
        // for another car differs only in its chassis line.
        FileUtils.writeStringToFile(info, "Hardware    : " + CarSimulator_BMW.HW_NUMBER + "\nSoftware    : " + CarSimulator_BMW.SW_NUMBER
                + "\nChassisNumber  : " + chassisNumber + "\nUpgradeSW   : " + CarSimulator_BMW.UPGRADE_SW + "\n", "UTF-8");
        File map = new File(dir, "fileTuned.ivi");
        FileUtils.writeByteArrayToFile(map, tuned);
        String name = "basket_" + chassisNumber;
        // Zips both files into the app directory; the returned name is what
        // ImportFile.importBasketFile is given.
        new CreateZipWithFiles(Arrays.asList(info, map), Uri.fromFile(new File(UtilsBasic.getAPPDir(), name)), false);
        return name;
    }

    private static byte[] tunedMap() {
        // 240 * 5 + 100 = 1300 bytes: five full 240-byte lines and a 100-byte remainder, so the
        // split into lines shows in the write test.
        byte[] tuned = new byte[240 * 5 + 100];
        // 255 - i is cut to a byte, so values run down from 255 and wrap every 256 bytes. No two
        // neighbouring bytes are equal, which makes a shifted write visible.
        for (int i = 0; i < tuned.length; i++) tuned[i] = (byte) (255 - i);
        return tuned;
    }

    private int write(String basketName) throws Exception {
        // The screen is set up first because the write task is started from its basket fragment.
        Robolectric.buildActivity(Tunings_Screen.class).setup();
        app.basketData = ImportFile.importBasketFile(basketName, false);
        // Resets both the result sentinel and the recorded lines, so each call reports only its
        // own write.
        app.statAfterWriteStage1 = -1;
        CarSimulator_BMW.writtenLines.clear();
        BasketFragment.performCommunicationTaskOnBasketFragmentCaller(1012);
        waitFor(() -> app.statAfterWriteStage1 != -1, 120);
        return app.statAfterWriteStage1;
    }

    @Test
    public void aTunedMapForThisCarIsWrittenLineByLine() throws Exception {
        readInfo(app);
        byte[] tuned = tunedMap();
        assertEquals(ProtocolLogicExtended.SUCCESSFUL_RESPONSE, write(makeBasket(CarSimulator_BMW.CHASSIS_NUMBER, tuned)));
        assertEquals(6, CarSimulator_BMW.writtenLines.size());
        assertArrayEquals(Arrays.copyOfRange(tuned, 0, 240), CarSimulator_BMW.writtenLines.get(0));
        assertArrayEquals(Arrays.copyOfRange(tuned, 1200, 1300), CarSimulator_BMW.writtenLines.get(5));
        // The start of the flash must now equal the whole tuned map, in the written order.
        assertArrayEquals(tuned, Arrays.copyOf(CarSimulator_BMW.flash, tuned.length));
        waitFor(() -> shows(com.obvovel.Screens.ProgressDialog.currentProgressDialog.getView(),
                app.getString(R.string.kennfeld_erfolgreich_geschrieben)), 10);
    }

    @Test
    public void aMapForAnotherCarOrWithoutDataIsNotWritten() throws Exception {
        readInfo(app);
        // The chassis check stops the write before any line is sent.
        assertEquals(ProtocolLogicExtended.CHASSIS_NUMBER_DIFFERENT, write(makeBasket("WBAOTHERCAR000000", tunedMap())));
        assertTrue(CarSimulator_BMW.writtenLines.isEmpty());
        // replace turns basket_ into missing_, a name with no zip, so the import has no data. The
        // write is refused with NOT_VALID_DATA_TO_WRITE, again without sending a line.
        assertEquals(ProtocolLogicExtended.NOT_VALID_DATA_TO_WRITE, write(makeBasket(CarSimulator_BMW.CHASSIS_NUMBER, new byte[0]).replace("basket", "missing")));
        assertTrue(CarSimulator_BMW.writtenLines.isEmpty());
    }

    @Test
    public void theWriteButtonStopsWithoutOurCableAndPermission() throws Exception {
        // Runs the account backend locally on a fresh folder; the finally block stops whichever
        // server the variable holds by then.
        HttpServer server = startBackend(newFolder());
        try {
            readInfo(app);
            app.userName = "driver@example.com";
            // The password is kept as its digest, the same form the login stores, not as plain
            // text.
            app.userPwd = new StringUtils().getPswd("secret-password");
            // Product 17 for this chassis, together with a basket pointing to it, gives the
            // fragment one row with a write button.
            app.allProducts.add(new Product("17", "m1_tStage1", app.userName, "", CarSimulator_BMW.CHASSIS_NUMBER, "", 2, ""));
            app.allBaskets.add(new Basket("2", makeBasket(CarSimulator_BMW.CHASSIS_NUMBER, tunedMap()), "Stage1", "Write", "17", 0, ""));
            Tunings_Screen screen = Robolectric.buildActivity(Tunings_Screen.class).setup().get();
            ListView maps = null;
            for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments())
                if (f instanceof BasketFragment) maps = (ListView) f.getView().findViewById(R.id.listView);
            // Lets the main looper finish pending work, so the list has laid out its first row
            // before getChildAt(0).
            shadowOf(android.os.Looper.getMainLooper()).idle();
            maps.getChildAt(0).findViewById(R.id.btn1).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10);
            assertEquals(app.getString(R.string.notOurCableWriting),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // No basket was imported, because the write stopped before that step.
            assertNull(app.basketData);

            // any other answer lets the button ask again
            final AtomicInteger asked = new AtomicInteger();
            // The first server is stopped before the variable is replaced, since finally only
            // stops the last one.
            server.stop(0);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                asked.incrementAndGet();
                // 11 is the byte length of maintenance, the body every request gets.
                exchange.sendResponseHeaders(200, 11);
                exchange.getResponseBody().write("maintenance".getBytes());
                exchange.close();
            });
            server.start();
            // Points the requests at the new server's random port.
            Mode1.initMode1(1, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            final View write = maps.getChildAt(0).findViewById(R.id.btn1);
            // Clicks on each poll until the server has counted two requests, showing the button
            // sends again after this answer instead of staying blocked.
            waitFor(() -> {
                write.performClick();
                return asked.get() >= 2;
            }, 10);
        } finally {
            server.stop(0);
        }
    }
}
