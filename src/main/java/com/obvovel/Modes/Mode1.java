/*
 * Runs one network request off the main thread and hands its string result to a callback. A caller
 * first picks a server base with initMode1, then executes a task with a request flag and a path.
 * doInBackground joins the base and the path and dispatches on the flag to a file download, a ZIP
 * upload or a plain GET/POST read. Exceptions become fixed result strings, and onPostExecute
 * passes whatever string comes back to the static callback. The base and the callback are static,
 * so every task in the process shares them.
 */
package com.obvovel.Modes;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.Screens.Base_Screen;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

public class Mode1 extends AsyncTask<String, String, String> {

    public Context mContext;
    /**
     * Appended after OK# in successful download and upload results; it stays null unless set
     * before the task runs.
     */
    public String parameter1 = null;

    public Mode1() {

    }

    // APROACH METHODE as PARAMETAR -----------------
    public interface MethodAsParameter {
        public void execute(Object someVar);
    }

    /**
     * Static, so each Mode1(method) construction replaces the callback for every task, including
     * ones already running; the no-argument constructor keeps the last one.
     */
    public static MethodAsParameter methodForCallback;

    public Mode1(MethodAsParameter method) {
        methodForCallback = method;
    }

    public static void callMethod(MethodAsParameter method, Object param) {
        method.execute(param);
    }

    // ---------------------------------------------

    static int dest = 0;
    /**
     * Until initMode1 runs, this string has no protocol, so new URL fails and the URL-based flags
     * end as no_result.
     */
    static String modeDestStr = "not defined yet";

    /**
     * Values 1, 2 and 3 each pick a fixed base; any other value falls to the default base.
     */
    public static void initMode1(int par) {
        dest = par;

        switch (dest) {
            case 1:
                modeDestStr = "https://et.server.example:443/";
                break;
            case 2:
                modeDestStr = "http://192.168.178.71:9000/";
                break;
            case 3:
                modeDestStr = "http://192.168.178.86:9000/";
                break;

            default:
                modeDestStr = "http://192.168.43.15:9000/";
                break;
        }
    }

    /**
     * A given serverBase (a setting) replaces the base that initMode1(par) chose.
     */
    public static void initMode1(int par, String serverBase) {
        initMode1(par);
        if (serverBase != null) modeDestStr = serverBase;
    }


    @Override
    protected String doInBackground(String... strings) {
        // strings[0] is the request flag and strings[1] the path; with fewer than two arguments
        // this line throws outside runMode's catch.
        return runMode(strings[0], modeDestStr + strings[1]);
    }

    /**
     * Any Exception from doRunMode becomes no_result, so the callback gets a string and never the
     * error itself.
     */
    private String runMode(String requestFlag, String desiredUrl) {
        String result = "no_result";

        try {
            result = doRunMode(requestFlag, desiredUrl);
        } catch (Exception e) {
            // DO NOTHING
        }

        return result;
    }

    /**
     * A name passes only if it is not . or .. and has no path part, since File.getName keeps just
     * the last part: ../a.zip gives a.zip and is refused.
     */
    private static boolean isPlainFileName(String name) {
        return !name.equals(".") && !name.equals("..")
                && new File(name).getName().equals(name);
    }

    private String doRunMode(final String requestFlag, final String desiredUrl) throws Exception {
        String result = "no_result";
        BufferedReader reader = null;

        try {
            switch (requestFlag) {
                case "D": {
                    // Lazily takes the text between basketname= and the next &, e.g.
                    // get?basketname=b1.zip&x=1 yields b1.zip; with no & after it there is no
                    // match and no_result is returned.
                    Pattern p = Pattern.compile("(?<=basketname=).*?(?=\\&)");
                    Matcher m = p.matcher(desiredUrl);
                    if (m.find()) {
                        String filename = m.group(0);
                        if (!isPlainFileName(filename)) {
                            UtilsBasic.myLogI(this.getClass().getSimpleName(), "Basket Download invalid name=" + filename);
                            return result;
                        }
                        URL url = new URL(desiredUrl);
                        File file = UtilsBasic.createFileOnExternalStorage(filename);

                        // Writes the whole response into the file; a failure here propagates and
                        // runMode turns it into no_result.
                        FileUtils.copyURLToFile(url, file);

                        UtilsBasic.myLogI(this.getClass().getSimpleName(), "Basket Download OK=" + filename);
                        result = "OK#" + parameter1;
                        return result;
                    }

                } return result;

                case "U": {
                    // ZIP file generieren
                    String logMessage = "no log file to be included";
                    boolean includeUserLog = true;
                    boolean includeTicketFiles = true;
                    boolean isEinloeseServiceFeldMode = true;
                    boolean isTransport_QrCode_not_unlock_permission = false;
                    boolean createSuccess = false;
                    // A null or empty URI list makes the case return result_no_valid_basket before
                    // any connection is opened.
                    ArrayList<Uri> uris = Base_Screen.createZipWithSpecifiedFiles(logMessage, includeUserLog, includeTicketFiles, isEinloeseServiceFeldMode, isTransport_QrCode_not_unlock_permission);
                    if (uris != null && uris.size() > 0) {
                        createSuccess = true;
                    } else {
                        UtilsBasic.myLogI("Screen_Tuning_Tickets_DisplayAdapter", " ticketEinloesen - konnte ZIP file nicht erzeugen");
                    }

                    String storageDir = Base_Screen.getAPPDir();
                    // The request body comes from this fixed file in the app directory, not from
                    // the returned URIs.
                    File filedataIvini = new File(storageDir + "/" + Base_Screen.UPLOAD_FILE_NAME);

                    if (!createSuccess) {
                        result = "result_no_valid_basket";
                        return result;
                    }

                    OutputStream ostream = null;
                    try {
                        URL url = new URL(desiredUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setUseCaches(false);
                        conn.setDoOutput(true); // indicates POST method
                        conn.setDoInput(true);
                        conn.setRequestProperty("content-type", "multipart/form-data; boundary=xxxxxxxxxxxxx");
                        conn.setRequestProperty("Accept", "*/*");
                        ostream = conn.getOutputStream();
                        int bufferSize = 4096;
                        byte[] buffer = new byte[bufferSize];
                        FileInputStream fileInputStream = new FileInputStream(filedataIvini);
                        int len = 0;
                        // Read file
                        while ((len = fileInputStream.read(buffer)) != -1) {
                            ostream.write(buffer, 0, len);
                        }
                        ostream.flush();
                        fileInputStream.close();
                        // With the result emptied here, a non-200 status, which throws below,
                        // makes the catch return an empty string; an IOException thrown earlier
                        // still returns no_result.
                        result = "";

                        int responseCode = conn.getResponseCode();
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                            String line;
                            while ((line = reader.readLine()) != null) {
                                result = result + line;
                            }
                            reader.close();
                            conn.disconnect();

                            // The body read above is replaced, and success is reported only as OK#
                            // plus parameter1.
                            result = "OK#" + parameter1;
                        } else {
                            throw new IOException("Server returned non-OK status: " + responseCode);
                        }
                    } catch (IOException e) {
                        UtilsBasic.myLogI(this.getClass().getSimpleName(), "Mode1 ERROR Uploading=" + e + "<");
                        return result;
                    }
                }
                return result;

                case "P":
                case "G": {
                    URL url = new URL(desiredUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // For HttpURLConnection, setDoOutput(true) makes the request a POST; no body
                    // is written, and G stays a GET.
                    if (requestFlag.equals("P")) {
                        connection.setDoOutput(true);
                    }
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(20000);
                    connection.setInstanceFollowRedirects(false);
                    connection.connect();

                    int responseCode = connection.getResponseCode();
                    // Only 4xx maps to result_bad; for a 5xx, getInputStream below throws and the
                    // request ends as no_result.
                    if (responseCode >= 400 && responseCode <= 499) {
                        UtilsBasic.myLogI(this.getClass().getSimpleName(), " request=" + url.toString() + "<");
                        UtilsBasic.myLogI(this.getClass().getSimpleName(), "Mode1 ERROR responseCode=" + responseCode + "<");
                        result = "result_bad";
                        return result;
                    } else {
                        UtilsBasic.myLogI(this.getClass().getSimpleName(), "OK request=" + url.toString() + "<");
                    }

                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Each line gets a newline, so a non-empty body always ends with one.
                        builder.append(line + "\n");
                    }
                    result = builder.toString();
                }
                return result;

                default: {
                    UtilsBasic.myLogI(this.getClass().getSimpleName(), "ERROR - wrong request flag=>" + requestFlag + "<");
                    result = "ERROR - wrong request";
                }
                return result;

            }
        } catch (Exception ee) {
            // The exception is logged and rethrown, and runMode turns it into no_result; finally
            // still closes the reader.
            UtilsBasic.myLogI(this.getClass().getSimpleName(), " ERROR: e=" + ee.toString());
            UtilsBasic.myLogI(this.getClass().getSimpleName(), " ERROR: desiredUrl=" + desiredUrl);
            throw ee;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread; whatever string came back (data, OK#..., or an error marker)
        // goes to the shared static callback.
        super.onPostExecute(result);

        UtilsBasic.myLogI(this.getClass().getSimpleName(), "POST EXECUTE=>" + result + "<");

        // CALL METHODE aus Aufrufer
        callMethod(methodForCallback, result);

    }
}
