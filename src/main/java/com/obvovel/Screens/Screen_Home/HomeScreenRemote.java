/*
 * Drives a home screen that unlocks its navigation drawer based on a stored authorization code and
 * manages up to two remote clients. The activate button starts a background task that reads one
 * text line from a licence server and derives a number from four hex pairs in it. The resulting
 * code is stored in the shared MainDataManager, and that code decides whether the activate button
 * stays visible and whether drawer items act. Once authorized, the read-map drawer item creates
 * clients on a single-thread scheduler, and the two floating buttons send through the first and
 * second client. The progress-dialog helpers queue protocol tasks on the same scheduler.
 */
package com.obvovel.Screens.Screen_Home;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.DataClasses.ResultFromByteExtraction;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Protocol.ProtocolLogic;
import com.obvovel.Remote.Client;
import com.obvovel.Screens.Base_Screen;
import com.obvovel.Screens.ProgressDialog;
import com.obvovel.communication.InterUSB;
import com.obvovel.et_lib2.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Receives its own drawer selections. The private scheduler is a single-thread executor: every
 * delayed task created here runs on that one thread, in order, and onDestroy shuts it down.
 */
public class HomeScreenRemote extends Base_Screen
        implements NavigationView.OnNavigationItemSelectedListener {

    //region Fields


    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Set by the first scheduled startNewClient run. The first floating button sends through it
     * and does nothing while it is still null.
     */
    Client client1;
    /**
     * Set by the second scheduled startNewClient run and used only by the second floating button.
     */
    Client client2;

    /**
     * Step count handed to every ProgressDialog created here. Because it is static, a change
     * applies to all instances of this screen.
     */
    public static int numberOfTotalStepsForProgressDialog = 1;
    private TextView displayTV;
    private Button verifyBtnLarge;
    private Button verifyBtnSmall;
    /**
     * Holds the dialog last created by performReadOut or performWrite; closeProgressDialog
     * dismisses it, so one of those must have run first.
     */
    ProgressDialog progressDialog;
    /**
     * Shared instance whose protInfo, testActivationOK and commModeC fields are read and written
     * here; results persist through saveSettingsToSharedPreferences.
     */
    protected MainDataManager mainDataManager = MainDataManager.mainDataManager;
    /**
     * Countdown of failed first-install checks. The test reads the value before decrementing, so
     * starting at 3 the checks run 3>1 and 2>1, which show the fault alert, then 1>1 fails and
     * shows the contact alert.
     */
    private int maxTotryAuthorizationTheVeryFirstTimeAfterInstallation = 3;



    //endregion

    //region PROTECTED_STUFF_TO_ALLOW_RE-ORGANISATION
    // ----------- PROTECTED_STUFF_TO_ALLOW_RE-ORGANISATION

    int clientcounter = 0;

    /**
     * This method is called at the creation of the corresponding Screen.
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_remote);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Besides showing text, this view is handed to every Client and serves as the anchor for
        // the client Snackbars.
        displayTV = (TextView) findViewById(R.id.remote_displayTV);
        // Installs the toolbar as the action bar so the menu inflated in onCreateOptionsMenu
        // appears on it.
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check covers taps made before any client was created from the drawer.
                if (client1 != null) client1.sendgps1();
            }
        });

        FloatingActionButton fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (client2 != null) client2.sendgps1();
            }
        });

        FloatingActionButton fabActivate = (FloatingActionButton) findViewById(R.id.activateBtn);
        fabActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, getString(R.string.click_to_activate_running), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();

                // Runs the licence check in first-install mode. The result is saved, and
                // refreshScreen hides this button when the stored code is 'A'.
                getVInfoAsyncAndHandleResult(true);
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState aligns the toggle icon with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        setUSBCableConnection();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; the screen is left only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_help) {
            // The help item sends the log file, and the event still falls through to the
            // superclass handler.
            this.doSendLogFile("Log_ETForBMW.txt", "subject", "body");
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        String stringProt;
        String strTestActivationOK;

        // Handle navigation view item clicks here.
        if (mainDataManager.protInfo.theValue != 65) {
            // 65 is the byte value of 'A', the code the check stores on success; any other stored
            // code counts as not authorized.
            stringProt = "NOTOK";
        } else {
            stringProt = "OK";
        }

        if (!mainDataManager.testActivationOK) {
            strTestActivationOK = "NOTOK";
        } else {
            strTestActivationOK = "OK";

        }

        // Logs both flags together, for example "NOTOK-OK" when the stored code is not 'A' but
        // testActivationOK is true.
        UtilsBasic.myLogI(this.getClass().getSimpleName(), " -> mainDataManager.protInfo.theValue " + stringProt + "-" + strTestActivationOK);



        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        int id = item.getItemId();
        // Drawer items act only when authorized. Otherwise the drawer stays open and a Snackbar
        // reports the refusal.
        if (mainDataManager.protInfo.theValue == 65) {

            if (id == R.id.nav_readMap) {
                // A separate thread calls startNewClient, which itself only schedules the work
                // onto the scheduler thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        startNewClient();

                    }
                });
                thread.start();
            }
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Snackbar.make(drawer, "No Authorization", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
        // Returning true marks the item as selected in both branches.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the scheduler thread; the executor rejects any task scheduled after this.
        scheduler.shutdown();
        super.onDestroy();
    }

    private void startNewClient() {
        // Runs after 10 ms on the single scheduler thread, so the clientcounter check and
        // increment in this method never overlap.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (clientcounter < 2) {
                    Client client = new Client(displayTV);
                    client.startClient();
                    // The post-increment compares the old count. At 0 the new client becomes
                    // client1, at 1 it becomes client2, and from 2 on the outer else runs and no
                    // client is created.
                    if (clientcounter++ == 0) {
                        client1 = client;
                        Snackbar.make(displayTV, "Client 1", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    } else {
                        client2 = client;
                        Snackbar.make(displayTV, "Client 2", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                } else {
                    Snackbar.make(displayTV, "No more clients", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        }, 10, TimeUnit.MILLISECONDS);
    }

    private void performReadOut() {
        // Shows a progress dialog fragment first, then queues the read-map task 10 ms later.
        progressDialog = ProgressDialog.newInstance(getResources().getString(R.string.ReadOut), numberOfTotalStepsForProgressDialog);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(progressDialog, "dialog");
        transaction.commit();
        getFragmentManager().executePendingTransactions();

        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // getDialog may still be null if the fragment has not built its dialog by then, so
                // in that case the outside-touch setting is skipped.
                if (progressDialog.getDialog() != null)
                    progressDialog.getDialog().setCanceledOnTouchOutside(false);
                // Only names read-map as ProtocolLogic's next service; the protocol side performs
                // it.
                ProtocolLogic.setNextRequestedServiceToBeExecuted(DiagConstants.Task_To_Perform_ReadMap);
            }
        }, 10, TimeUnit.MILLISECONDS);

    }

    private void performWrite() {
        // Follows the same sequence as performReadOut with the same title string, but queues the
        // write task instead.
        progressDialog = ProgressDialog.newInstance(getResources().getString(R.string.ReadOut), numberOfTotalStepsForProgressDialog);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(progressDialog, "dialog");
        transaction.commit();
        getFragmentManager().executePendingTransactions();

        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (progressDialog.getDialog() != null)
                    progressDialog.getDialog().setCanceledOnTouchOutside(false);
                ProtocolLogic.setNextRequestedServiceToBeExecuted(DiagConstants.Task_To_Perform_Write);
            }
        }, 10, TimeUnit.MILLISECONDS);

    }



    public void closeProgressDialog(int showText) {
        // Dismisses the dialog; executePendingTransactions then makes the removal take effect
        // immediately instead of on a later frame.
        progressDialog.dismiss();
        this.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * When computedTest is true, the first-install handling runs with its retry countdown; when
     * false, the verify-button handling runs. In both cases the code is stored in protInfo, saved,
     * and the screen refreshed.
     */
    private void getVInfoAsyncAndHandleResult(final boolean computedTest) {

        /**
         * The task class
         */
        class GetVInfoTask extends AsyncTask<Void, Void, ResultFromByteExtraction> {

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
            }


            protected ResultFromByteExtraction doInBackground(Void... voids) {

                // This default '2' never survives, because the try assigns vInfo in both branches
                // and the catch assigns it in both of its branches.
                ResultFromByteExtraction vInfo = new ResultFromByteExtraction((byte) '2');

                try {

                    URL url = new URL("http://www.licence-server.example/zzz/info3");


                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(url.openStream()));  // with exceptions

                    int lineno = 9;
                    String lastLine = "";
                    // The lineno-- test comes first, so readLine runs at most nine times and
                    // lastLine ends as the ninth line. With fewer lines, lastLine becomes null and
                    // the substring below throws into the catch.
                    while ((lineno-- > 0) && (lastLine = in.readLine()) != null) {
                        UtilsBasic.myLogI(this.getClass().getSimpleName() + " line:", lastLine);
                    }

                    String int_hex;

                    // Each index from VIndices picks two characters that are read as one hex byte;
                    // for example "1F" gives 31. An index past the end of the line throws into the
                    // catch.
                    int_hex = lastLine.substring(mainDataManager.VIndices.get(0), mainDataManager.VIndices.get(0) + 2);
                    String int_hexa = lastLine.substring(mainDataManager.VIndices.get(1), mainDataManager.VIndices.get(1) + 2);
                    String int_hexb = lastLine.substring(mainDataManager.VIndices.get(2), mainDataManager.VIndices.get(2) + 2);
                    String int_hexc = lastLine.substring(mainDataManager.VIndices.get(3), mainDataManager.VIndices.get(3) + 2);

                    int int_a = Integer.parseInt(int_hex, 16);
                    int int_A = Integer.parseInt(int_hexa, 16);
                    int int_B = Integer.parseInt(int_hexb, 16);
                    int int_C = Integer.parseInt(int_hexc, 16);

                    // Example: with a=2, A=3, B=5 and C=1, res is 2*5 - 3*1 = 7, which must equal
                    // Vnum.get(1) to produce the success code.
                    int res = int_a * int_B - int_A * int_C;

                    if (mainDataManager.Vnum.get(1) == res) {
                        // 'A' is the success code that the rest of the screen checks as 65; a
                        // mismatch stores '4', which maps to the no-verification message.
                        vInfo = new ResultFromByteExtraction((byte) 'A');  // 0x41
                    } else {
                        vInfo = new ResultFromByteExtraction((byte) '4');  // 0x34
                    }

                } catch (Exception ex) {

                    String excString = ex.toString();
                    UtilsBasic.myLogI(this.getClass().getSimpleName() + " exception:", excString);

                    // An exception whose text names the server host gets '3', shown as the
                    // no-internet message; every other exception gets '5', shown as the
                    // unknown-fault message.
                    if (excString.contains("www.licence-server.example")) // then it probably has something to do with the url lookup.
                    {
                        vInfo = new ResultFromByteExtraction((byte) '3');
                    } else {
                        vInfo = new ResultFromByteExtraction((byte) '5');
                    }
                }
                return vInfo;
            }

            /**
             * Runs on the UI thread after doInBackground, so it may show dialogs and change views.
             */
            @Override
            protected void onPostExecute(ResultFromByteExtraction vInfo) {

                // Now the result is handled. If OK, then hide the verify button.

                if (computedTest) {// Test run after first installation

                    if (vInfo.theValue == 'A') {// OK fine, first test OK

                        UtilsBasic.myLogI(this.getClass().getSimpleName(), " ->verifyBtn vInfo.theValue OK");

                        mainDataManager.testActivationOK = true;
                    } else {


                        UtilsBasic.myLogI(this.getClass().getSimpleName(), " ->verifyBtn vInfo.theValue NOT OK"
                                + ":" + Integer.toString(maxTotryAuthorizationTheVeryFirstTimeAfterInstallation));


                        // Only a failure reaches this test, so a success never uses up an attempt.
                        if (maxTotryAuthorizationTheVeryFirstTimeAfterInstallation-- > 1) {

                            String strFault;
                            if (vInfo.theValue == '3') {

                                strFault = getString(R.string.HomeScreen_NoInternet);

                            } else {
                                if (vInfo.theValue == '4') {

                                    strFault = getString(R.string.HomeScreen_NoVerification);
                                } else {
                                    strFault = getString(R.string.HomeScreen_UnknownActivationFault);

                                }

                            }

                            showAlertVerifyResult(false, strFault);

                            UtilsBasic.myLogI(this.getClass().getSimpleName(), " -> verifyBtn vInfo.theValue NOTOK: " + strFault);

                        } else { // Too many trials

                            UtilsBasic.myLogI(this.getClass().getSimpleName(), " ->verifyBtn vInfo.theValue NOT OK"
                                    + ", too many attempts");
                            showAlertPleaseContactUs();
                            // Once the countdown is used up, testActivationOK is set true just as
                            // on success, while protInfo below still stores the failure code.
                            mainDataManager.testActivationOK = true; // Just allow to start

                        }

                    }
                } else { // btn Verify pressed.

                    if (vInfo.theValue == 'A') {// OK fine
                        UtilsBasic.myLogI(this.getClass().getSimpleName(), " ->verifyBtnSmall vInfo.theValue OK");

                        // Passing true also resets commModeC to 0 inside showAlertVerifyResult.
                        showAlertVerifyResult(true, "");


                        verifyBtnSmall.setText(getString(R.string.HomeScreen_VerifySmallBtnOK));
                        verifyBtnSmall.setEnabled(false);
                        verifyBtnSmall.setVisibility(View.GONE);

                    } else {// Not OK

                        String strFault;
                        if (vInfo.theValue == '3') {

                            strFault = getString(R.string.HomeScreen_NoInternet);

                        } else {
                            if (vInfo.theValue == '4') {

                                strFault = getString(R.string.HomeScreen_NoVerification);
                            } else {
                                strFault = getString(R.string.HomeScreen_UnknownActivationFault);

                            }

                        }

                        showAlertVerifyResult(false, strFault);
                        UtilsBasic.myLogI(this.getClass().getSimpleName(), " -> verifyBtnSmall vInfo.theValue NOTOK: " + strFault);

                    }
                }
                // Stored for every code in both modes, so a later failure replaces an earlier 'A'
                // and the drawer stops acting again.
                mainDataManager.protInfo = vInfo;
                // Saving here lets the stored code outlast this screen's lifetime.
                mainDataManager.saveSettingsToSharedPreferences();

                // Refreshing widgets and screen.
                refreshScreen();

            } // end onPostExecute

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

        } // end class GetVInfoTask


        GetVInfoTask getVInfoAsync = new GetVInfoTask();

        // execute runs doInBackground off the UI thread and hands its return value to
        // onPostExecute.
        getVInfoAsync.execute();
    }// end getVInfoAsyncAndHandleResult

    /**
     * Show an popup on the screen for the start screen
     * display a text title and message
     */
    private void showAlertVerifyResult(boolean bOnline, String messageText) {

        AlertDialog alertDialog;

        alertDialog = new AlertDialog.Builder(this).create();

        if (bOnline) {
            // Only a successful verification changes commModeC; a failure leaves its earlier value
            // in place.
            mainDataManager.commModeC = 0;
        }

        // create the Alert Dialog
        String outputStr;

        if (!bOnline) {
            outputStr = getString(R.string.BaseScreen_aktNOTOK);
        } else {
            outputStr = getString(R.string.BaseScreen_AktOK);
        }


        alertDialog.setTitle(getAlertTitleForFirstInfoScreen());

        // The message is the OK or NOT OK heading, a blank line, then the detail text, which is
        // empty on success.
        alertDialog.setMessage(String.format("%s\n\n%s", outputStr, messageText));

        // The button has no action of its own; clicking it simply closes the dialog.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.OK),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });


        alertDialog.show();

    }// end showAlertVerifyResult


    /**
     * Builds the same dialog as showAlertVerifyResult, with the caller's text as the whole
     * message.
     */
    private void showAlertClientConnect(String message) {

        AlertDialog alertDialog;

        alertDialog = new AlertDialog.Builder(this).create();


        // create the Alert Dialog
        String strOK = message;


        alertDialog.setTitle(getAlertTitleForFirstInfoScreen());

        alertDialog.setMessage(String.format("%s", strOK));

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.OK),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });


        alertDialog.show();

    }// end showAlertClientConnect


    /**
     * Show an popup on the screen for the verification steps
     */
    private void showAlertPleaseContactUs() {

        AlertDialog alertDialog;

        //noinspection deprecation
        alertDialog = new AlertDialog.Builder(this).create();


        // create the Alert Dialog
        String strOK = getString(R.string.HomeScreen_ActivationProblemPleaseContactUs);


        alertDialog.setTitle(getAlertTitleForFirstInfoScreen());

        // Uses a fixed contact message and the common title; it is shown only once the
        // first-install countdown runs out.
        alertDialog.setMessage(String.format("%s", strOK));

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.OK),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });


        alertDialog.show();

    }// end showAlertPleaseContactUs




    /**
     * Show an popup on the screen for the start screen
     * display a text title and message
     *
     * @return string with Title
     */
    private String getAlertTitleForFirstInfoScreen() {

        PackageInfo pInfo;
        String version;
        try {
            // Reads this package's versionName; if the lookup fails, the title uses an empty
            // version instead.
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }
        // The " v" prefix is added even when version is empty, which gives the title "Welcome v".
        version = " v" + version;

        String stringTitle;

        stringTitle = "Welcome" + version;
        return stringTitle;
    }// end getAlertTitleForFirstInfoScreen




    private void refreshScreen() {

        FloatingActionButton fabActivate = (FloatingActionButton) findViewById(R.id.activateBtn);

        // A missing manager or protInfo counts as not authorized, so the activate button stays
        // visible.
        if (mainDataManager != null && mainDataManager.protInfo != null) {
            if (mainDataManager.protInfo.theValue == 65) {// OK fine, first test OK
                fabActivate.setVisibility(View.GONE);
            } else {
                fabActivate.setVisibility(View.VISIBLE);
            }
        } else {
            fabActivate.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the button visibility so it matches the stored code each time the screen
        // comes back to the foreground.
        refreshScreen();
    }

    //endregion

}
