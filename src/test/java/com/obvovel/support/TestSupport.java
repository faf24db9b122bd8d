package com.obvovel.support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.DataClasses.FahrzeugModell;
import com.obvovel.DataClasses.TSN_to_ID;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Modes.Mode1;
import com.obvovel.Screens.Screen_Home.HomeScreen;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import server.BackendServer;

/** Shared steps of the tests: the backend stand-in, waiting for background work, what a screen shows. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the backend stand-in on a free local port and points the app's requests at it. */
    public static HttpServer startBackend(File folder) throws Exception {
        HttpServer server = BackendServer.start(0, folder);
        Mode1.initMode1(1, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    public static File newFolder() throws Exception {
        return Files.createTempDirectory("backend").toFile();
    }

    /** Simulation mode, the simulated car's model (type number 164, 2005, KWP) chosen, the cable connected. */
    public static FahrzeugModell connectToTheSimulatedCar(MainDataManager app) {
        DiagConstants.SIMULATION_MODE = true;
        FahrzeugModell model = app.allFahrzeuge.get(0);
        TSN_to_ID tsns = new TSN_to_ID();
        tsns.init();
        model.addTSN(tsns.getTSN("164"));
        model.buildYear = 2005;
        app.workableModell.model = model;
        app.useKWPCommunication = true;
        Robolectric.buildActivity(HomeScreen.class).setup().get().setUSBCableConnection();
        return model;
    }

    /** Reads the car's info (service 1013) as HomeScreen issues it behind the activation check. */
    public static void readInfo(MainDataManager app) throws Exception {
        app.statAfterReadInfo1 = -1;
        HomeScreen.performCommunicationTaskCaller(1013);
        waitFor(() -> app.statAfterReadInfo1 != -1, 60);
    }

    /** Runs the main looper until the condition holds (at most the given seconds). */
    public static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not met within " + seconds + " s");
    }

    /** True when a text view of the activity's window (Snackbars included) shows the text. */
    public static boolean shows(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return contains(activity.getWindow().getDecorView(), text);
    }

    /** True when a text view below the given view shows the text. */
    public static boolean shows(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return root != null && contains(root, text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (contains(group.getChildAt(i), text)) return true;
        }
        return false;
    }
}
