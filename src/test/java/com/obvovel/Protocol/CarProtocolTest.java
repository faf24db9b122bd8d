/*
 * Runs the car communication against the simulated BMW. Every test first connects through the
 * shared test support, which must leave the app in mode 10, and then drives the info read, the
 * connection task 1016 or the voltage polling. Most tests change the simulator or the model before
 * calling readInfo, then check the status fields the read leaves on the application and on the
 * model. The simulation flag is static, so it is cleared after each test and the following tests
 * start outside simulation.
 */
package com.obvovel.Protocol;

import static com.obvovel.support.TestSupport.*;
import static org.junit.Assert.*;

import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.DataClasses.FahrzeugModell;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Screen_Home.HomeScreen;
import com.obvovel.Screens.Screen_Verbindungsprozedur.Verbindungsprozedur_Screen;
import com.obvovel.carSimulator.CarSimulator_BMW;
import com.obvovel.communication.InterUSB;
import com.syletro.lib_main_utils_basic.UtilsBasic;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The car jobs in simulation mode, from the point behind the activation check. */
@RunWith(RobolectricTestRunner.class)
public class CarProtocolTest {

    private final MainDataManager app = MainDataManager.mainDataManager;
    private FahrzeugModell model;

    @Before
    public void connect() {
        // Keeps the model the helper selected, so a test can change it before a read and check
        // what the read stored in it.
        model = connectToTheSimulatedCar(app);
        assertEquals(10, app.appMode);
    }

    @After
    public void leaveSimulation() {
        DiagConstants.SIMULATION_MODE = false;
    }
    @Test
    public void readingTheInfoIdentifiesTheCarAndWritesTheInfoFiles() throws Exception {
        readInfo(app);
        // 0 is the success status; the refusing cases below leave 1.
        assertEquals(0, app.statAfterReadInfo1);
        assertEquals(CarSimulator_BMW.HW_NUMBER, model.hwNumber);
        assertEquals(CarSimulator_BMW.SW_NUMBER, model.swNumber);
        assertEquals(CarSimulator_BMW.CHASSIS_NUMBER, model.chassisNumber);
        assertEquals("EDC16C35", model.identifiedEdcNameWithVariant);
        assertEquals(12.6f, app.carBatteryVoltage, 0.01f);
        assertEquals(2, app.anzahlFehlerImMotor);
        assertEquals("connected", app.connectionStatus);
        assertTrue(app.homeScreenInfoTexts.getStateForHomeScreenInfo(2));

        // The info is written twice: as a readable text file with one labelled line per value, and
        // as an encrypted file that must be 512 bytes long.
        String plain = FileUtils.readFileToString(new File(UtilsBasic.getAPPDir(), UtilsBasic.etInfo2FileName), "UTF-8");
        assertTrue(plain.contains("ChassisNumber  : " + CarSimulator_BMW.CHASSIS_NUMBER));
        byte[] encrypted = FileUtils.readFileToByteArray(new File(UtilsBasic.getAPPDir(), UtilsBasic.etInfoFileName));
        assertEquals(512, encrypted.length);
    }

    @Test
    public void aModelWithoutATypeNumberIsReadToo() throws Exception {
        model.tsn = null;
        readInfo(app);
        assertEquals(0, app.statAfterReadInfo1);
    }

    @Test
    public void aCarThatDoesNotAnswerIsReportedNotConnected() throws Exception {
        // Replaces the simulator inside the live USB thread with one that answers null to every
        // message, so no request gets a reply.
        InterUSB.getSingleton().mUSBConnectionThread.mCarSimulator = new CarSimulator_BMW(1) {
            @Override
            public String getResponseForMsg(String msg) {
                return null;
            }
        };
        readInfo(app);
        assertEquals("NOT connected", app.connectionStatus);
        assertNull(model.hwNumber);

        // -1 is a sentinel: the wait ends as soon as task 1016 writes its result. For a silent car
        // that result is 1, while the connected car in a later test gives 0.
        app.afterPerformingConnectionStatus = -1;
        HomeScreen.performCommunicationTaskCaller(1016);
        waitFor(() -> app.afterPerformingConnectionStatus != -1, 30);
        assertEquals(1, app.afterPerformingConnectionStatus);
        // getNextStartedActivity removes each intent it returns, so the loop keeps polling until
        // the connection procedure screen's intent comes up.
        waitFor(() -> {
            android.content.Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(Verbindungsprozedur_Screen.class.getName());
        }, 5);
    }

    @Test
    public void anEngineThatCannotIdentifyItselfLeadsToTheRestoreMode() throws Exception {
        // diagnosis and variant index FFFF
        final String answer = "94 F1 12 5A 80 00 00 00 00 00 00 00 00 FF FF FF FF 20 05 04 12 00 00 "
                + String.format("%02X", (0x94 + 0xF1 + 0x12 + 0x5A + 0x80 + 4 * 0xFF + 0x20 + 0x05 + 0x04 + 0x12) & 0xFF);
        // Double-brace initialisation: the anonymous subclass's initialiser overrides only the
        // reply to 1A 80, so every other request keeps its default answer. The last byte of that
        // reply is the low eight bits of the sum of all its other bytes.
        InterUSB.getSingleton().mUSBConnectionThread.mCarSimulator = new CarSimulator_BMW(1) {{
            allElements.put("1A 80", answer);
        }};
        readInfo(app);
        assertEquals(1, app.statAfterReadInfo1);
        assertNull(model.identifiedEdcNameWithVariant);
        // the progress dialog asks whether to restore; "yes" switches the restore mode on
        android.view.View yes = com.obvovel.Screens.ProgressDialog.currentProgressDialog.getView().findViewById(com.obvovel.et_lib2.R.id.other_btn);
        // The dialog shows the button only later, so the click waits until it is visible.
        waitFor(() -> yes.getVisibility() == android.view.View.VISIBLE, 5);
        yes.performClick();
        assertTrue(app.wiederherstellungsModusAktiv);
    }

    @Test
    public void anEdcTheModelDoesNotExpectIsRefused() throws Exception {
        // A mutable one-element list naming a different variant: the read still stores the
        // identified EDC16C35, but it ends with status 1.
        model.edcVariantList = new java.util.ArrayList<>(java.util.Collections.singletonList("EDC16C31"));
        readInfo(app);
        assertEquals(1, app.statAfterReadInfo1);
        assertEquals("EDC16C35", model.identifiedEdcNameWithVariant);
    }

    @Test
    public void connectingOnlyReportsTheConnection() throws Exception {
        app.afterPerformingConnectionStatus = -1;
        HomeScreen.performCommunicationTaskCaller(1016);
        waitFor(() -> app.afterPerformingConnectionStatus != -1, 30);
        assertEquals(0, app.afterPerformingConnectionStatus);
        assertTrue(app.homeScreenInfoTexts.getStateForHomeScreenInfo(2));
        // the build date from the car's identification answer
        assertEquals("12.04.2005", model.engineBuildDate);
    }

    @Test
    public void theVoltagePollingReadsTheCarsBattery() throws Exception {
        // Both fields are static: the reading is zeroed so the wait sees a fresh value, and the
        // flag keeps the polling loop running.
        ReadVoltage.voltage = 0;
        ReadVoltage.weDoVoltageReading = true;
        Thread polling = new Thread(new ReadVoltage());
        polling.start();
        waitFor(() -> ReadVoltage.voltage > 0, 10);
        // Clearing the flag and joining ends the background loop before the assertion, so no
        // thread keeps talking to the simulator after this test.
        ReadVoltage.weDoVoltageReading = false;
        polling.join();
        assertEquals(12.6, ReadVoltage.voltage, 0.01);
    }
}
