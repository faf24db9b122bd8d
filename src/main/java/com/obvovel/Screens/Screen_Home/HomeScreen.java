/*
 * The hub activity shows vehicle status in the toolbar and a list of info rows from
 * mainDataManager.homeScreenInfoTexts, and opens the other screens from a drawer. The static
 * homeScreen points at the instance most recently created or resumed. Static methods use it,
 * together with a main-looper handler, so other classes and threads can refresh rows, set the
 * title, close the drawer or start a communication task. A task starts with setUSBCableConnection
 * and an ignition dialog carrying its id. performCommunicationTaskCaller then shows a
 * ProgressDialog and, 10 ms later on a scheduler thread, passes the id to ProtocolLogic. Closing
 * that dialog rebuilds the rows.
 */
package com.obvovel.Screens.Screen_Home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.DataClasses.FahrzeugModell;
import com.obvovel.DataClasses.HomeScreenInfoArray;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Protocol.ProtocolLogic;
import com.obvovel.Screens.Base_Screen;
import com.obvovel.Screens.IgnitionDialog;
import com.obvovel.Screens.ProgressDialog;
import com.obvovel.Screens.Screen_Einstellungen.EinstellungenScreen;
import com.obvovel.Screens.Screen_Help;
import com.obvovel.Screens.Screen_PossibleTunings;
import com.obvovel.Screens.Screen_Tuning.Tunings_Screen;
import com.obvovel.Util.AppTracking;
import com.obvovel.et_lib2.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The hub: the info rows (model, account, connection, map) and the drawer to the other screens.
 */
public class HomeScreen extends Base_Screen implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Bound to the main looper, so work posted from any thread runs where views may be touched.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in onCreate and onResume; the static helpers act on this instance and check it for null,
     * except performCommunicationTaskCaller.
     */
    private static HomeScreen homeScreen;

    /**
     * A single-thread scheduler, used here only to delay handing the task id to ProtocolLogic.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private ListView infoList;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent with EXIT true finishes the activity before homeScreen, the layout or toolbar
        // are set, so toolbar stays null; onResume checks for exactly that.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }
        homeScreen = this;
        // Reaching this screen marks onboarding as done, and the flag is saved only the first
        // time.
        if (!mainDataManager.onboardingIsFinished) {
            mainDataManager.onboardingIsFinished = true;
            mainDataManager.saveSettingsToSharedPreferences();
        }
        setContentView(R.layout.screen_home);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's navigation button; syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        infoList = (ListView) findViewById(R.id.listView);

        AppTracking.getInstance().prepareDataAsynchronously(getApplicationContext(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // toolbar is null only after the EXIT branch returned early; there is then no view to
        // refresh.
        if (toolbar == null) return;
        homeScreen = this;
        refreshInfo();
    }

    private void refreshInfo() {
        // The title is getStatusString applied to the model name, or to the "no model selected"
        // text when no model is set.
        FahrzeugModell model = mainDataManager.workableModell.model;
        toolbar.setTitle(mainDataManager.getStatusString(model != null ? model.name : getString(R.string.kein_modell_ausgewaehlt)));
        // the rows may have been replaced (log out), so the adapter is made anew
        infoList.setAdapter(new HomeScreen_InfoText_DisplayAdapter(this, 0, mainDataManager.homeScreenInfoTexts.toArray(), this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_help) startActivity(new Intent(this, Screen_Help.class));
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        closeMainDrawer();
        // Possible tunings needs a chosen model; without one a snackbar explains this and nothing
        // opens. The drawer is closed first in both cases.
        if (id == R.id.nav_possibleTunings && mainDataManager.workableModell.model == null) {
            Snackbar.make(infoList, getString(R.string.zuerst_modell_auswaehlen), Snackbar.LENGTH_LONG).show();
            return true;
        }
        // Help is the default, so any item not matched below, the help item included, opens
        // Screen_Help.
        Class<?> screen = Screen_Help.class;
        if (id == R.id.nav_tunings) screen = Tunings_Screen.class;
        else if (id == R.id.nav_settings) screen = EinstellungenScreen.class;
        else if (id == R.id.nav_possibleTunings) screen = Screen_PossibleTunings.class;
        startActivity(new Intent(this, screen));
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) closeMainDrawer();
        else super.onBackPressed();
    }

    /**
     * Static so other screens can close the drawer; it does nothing when no instance or drawer
     * exists.
     */
    public static void closeMainDrawer() {
        if (homeScreen != null && homeScreen.drawer != null) homeScreen.drawer.closeDrawer(GravityCompat.START);
    }

    /** Connects to the cable and reads the car's info (service 1013) after the ignition steps. */
    public void connect_and_readinfo() {
        // Both tasks run the same steps: set the cable connection, then start the ignition dialogs
        // with the task id that later reaches performCommunicationTaskCaller.
        setUSBCableConnection();
        IgnitionDialog.showFirstIgnitionDialog(this, DiagConstants.Task_To_Perform_Connect_and_ReadInfo);
    }

    /** Reads the car's map (service 1011) after the ignition steps. */
    public void readMapFromHomeScreenArrayClick() {
        setUSBCableConnection();
        IgnitionDialog.showFirstIgnitionDialog(this, DiagConstants.Task_To_Perform_ReadMap);
    }

    /**
     * Uses homeScreen without a null check, so a HomeScreen must have been created before this is
     * called.
     */
    public static void performCommunicationTaskCaller(int whatShouldBeDoneID) {
        homeScreen.performCommunicationTask_doit(whatShouldBeDoneID);
    }

    private void performCommunicationTask_doit(final int whatShouldBeDoneID) {
        // OK closes the dialog; the other button is the "yes" of the restore question
        progressDialog = ProgressDialog.newInstance(new ProgressDialog.OkBtnActionAsParameter() {
            @Override
            public void execute(Object whoCalling) {
                closeProgressDialog();
            }
        }, new ProgressDialog.OkBtnActionAsParameter() {
            @Override
            public void execute(Object whoCalling) {
                // Restore mode is switched on before closing, so it is already set when
                // closeProgressDialog calls refreshInfo.
                mainDataManager.wiederherstellungsModusAktiv = true;
                closeProgressDialog();
            }
        }, getString(whatShouldBeDoneID == DiagConstants.Task_To_Perform_ReadMap ? R.string.kennfeld_auslesen : R.string.verbindungsaufbau), whatShouldBeDoneID, 0, 0, this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(progressDialog, "dialog");
        transaction.commit();
        // Runs the add at once instead of later on the main thread, so the fragment is attached
        // before the scheduled runnable looks for its dialog.
        getSupportFragmentManager().executePendingTransactions();

        // After 10 ms on the scheduler's thread, the dialog is made immune to outside touches (if
        // it exists yet) and the task id is queued in ProtocolLogic.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (progressDialog.getDialog() != null) progressDialog.getDialog().setCanceledOnTouchOutside(false);
                ProtocolLogic.setNextRequestedServiceToBeExecuted(whatShouldBeDoneID);
            }
        }, 10, TimeUnit.MILLISECONDS);
    }

    private void closeProgressDialog() {
        // Dismissing and then executing pending transactions removes the fragment before
        // refreshInfo rebuilds the list.
        progressDialog.dismiss();
        getSupportFragmentManager().executePendingTransactions();
        refreshInfo();
    }

    /** May be called from any thread; the Map row follows the map file. */
    public static void updateHomeScreenInfo() {
        updateHomeScreenInfoArray();
    }

    /** Sets the rows from the state the protocol left; may be called from any thread. */
    public static void updateHomeScreenInfoArray() {
        // Posted to the main thread, the Map row is set from whether the last map read for the
        // model exists in its file, then the list is rebuilt if an instance exists.
        final MainDataManager mdm = MainDataManager.mainDataManager;
        handler.post(new Runnable() {
            @Override
            public void run() {
                mdm.homeScreenInfoTexts.setHomeScreenText(HomeScreenInfoArray.readOutMap, mdm.getZuletztAusgelesenesKennfeldVonModelExistiertInDatei());
                if (homeScreen != null) homeScreen.refreshInfo();
            }
        });
    }

    public static void changeMenuItemModel(String modelName) {
        // Sets the title directly; the next refreshInfo replaces it with the status string.
        if (homeScreen != null && homeScreen.toolbar != null) homeScreen.toolbar.setTitle(modelName);
    }

    public static String getCarDataForHomeScreen() {
        MainDataManager mdm = MainDataManager.mainDataManager;
        FahrzeugModell m = mdm.workableModell.model;
        // Returns "no model" without a model; otherwise one line of name, build year, EDC variant,
        // HW, SW, VIN and connection status. %d needs buildYear to be an integral type.
        if (m == null) return "no model";
        return String.format("%s (%d) EDC:%s HW:%s SW:%s VIN:%s %s", m.name, m.buildYear, m.identifiedEdcNameWithVariant,
                m.hwNumber, m.swNumber, m.chassisNumber, mdm.connectionStatus);
    }

    public static String getVersionInfoStatic() {
        MainDataManager mdm = MainDataManager.mainDataManager;
        try {
            // versionName of the app's package, read through MainDataManager as a Context; an
            // empty string if the package is not found.
            return mdm.getPackageManager().getPackageInfo(mdm.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
