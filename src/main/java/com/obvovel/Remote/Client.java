/*
 * Keeps one socket to a host:port taken from the "remoteServer" preference, or DEFAULT_SERVER when
 * it is not set, and reports each step as text on a TextView and in the log. startClient opens the
 * socket, writer and reader and shows the server's first line. After that, each sendgps1 call
 * writes one line with the last known GPS fix on a new thread and shows the one-line reply. The
 * socket field doubles as the connected flag: a failed connect sets it to null, and sendgps1 then
 * sends nothing.
 */
package com.obvovel.Remote;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.obvovel.MainDataManager.MainDataManager;
import com.syletro.lib_main_utils_basic.UtilsBasic;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Locale;

/**
 * A client of the remote server: it connects, sends the phone's GPS position on request and
 * shows on the given TextView what happens. The server is set by the "remoteServer" setting
 * (host:port).
 */
public class Client {

    public static final String DEFAULT_SERVER = "remote.et-tuning.example:7070";

    /**
     * Only touched inside posted runnables, so the background threads do not set its text
     * directly.
     */
    private final TextView displayTV;
    private Socket socket;
    private PrintWriter out;
    private BufferedReader in;

    public Client(TextView displayTV) {
        this.displayTV = displayTV;
    }

    /** Connects to the remote server; call it off the UI thread. */
    public void startClient() {
        String server = PreferenceManager.getDefaultSharedPreferences(MainDataManager.mainDataManager.applicationContext)
                .getString("remoteServer", DEFAULT_SERVER);
        try {
            int colon = server.lastIndexOf(':');
            // Splits at the last colon; a value without a colon gives index -1, so substring
            // throws and the catch below reports it.
            socket = new Socket(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));
            out = new PrintWriter(socket.getOutputStream(), true);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            // Blocks until the server sends its first line.
            show("Connected to " + server + ": " + in.readLine());
        } catch (Exception e) {
            socket = null;
            show("No connection to " + server + ": " + e.getMessage());
        }
    }

    /** Sends the last known GPS position and shows the server's answer. */
    public void sendgps1() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (socket == null) {
                    show("Not connected");
                    return;
                }
                Location location = lastKnownPosition();
                String line = location == null ? "GPS none"
                        : String.format(Locale.US, "GPS %.6f %.6f", location.getLatitude(), location.getLongitude());
                try {
                    // Locking on the client keeps each request paired with its reply when several
                    // sends run at the same time.
                    synchronized (Client.this) {
                        out.println(line);
                        show(line + " -> " + in.readLine());
                    }
                } catch (Exception e) {
                    show(line + " not sent: " + e.getMessage());
                }
            }
        }).start();
    }

    private Location lastKnownPosition() {
        try {
            LocationManager manager = (LocationManager) MainDataManager.mainDataManager.applicationContext
                    .getSystemService(Context.LOCATION_SERVICE);
            // Returns only the cached fix; no new location is requested, so the result can be null
            // or out of date.
            return manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            // Without location permission the line sent is "GPS none".
            return null;
        }
    }

    private void show(final String text) {
        UtilsBasic.myLogI("Client", text);
        displayTV.post(new Runnable() {
            @Override
            public void run() {
                displayTV.setText(text);
            }
        });
    }
}
