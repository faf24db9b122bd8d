package com.obvovel.support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvovel.Modes.Mode1;
import com.sun.net.httpserver.HttpServer;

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
