/*
 * Holds the app's shared state as the Android Application object. Vehicle models, ECU variant
 * tables, login data, baskets, activation values and protocol results sit in public fields, which
 * activities and protocol classes reach through the static mainDataManager. onCreate fills that
 * static, sets the car make and session log, builds the model and DME reference tables, reads the
 * public key and restores settings from the default SharedPreferences, then starts Mode1 and the
 * communication service. saveSettingsToSharedPreferences and loadSettingsFromSharedPreferences
 * persist a subset of the fields under fixed keys. The save also stores an encoded activation
 * string that setCommunicationInfo builds from the time, the Android id and protInfo.
 */
package com.obvovel.MainDataManager;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.DataClasses.BasketFileInfo;
import com.obvovel.DataClasses.Basket;
import com.obvovel.DataClasses.ECUVariant;
import com.obvovel.DataClasses.FahrzeugModell;
import com.obvovel.DataClasses.HomeScreenInfoArray;
import com.obvovel.DataClasses.Product;
import com.obvovel.DataClasses.ResultFromByteExtraction;
import com.obvovel.DataClasses.WorkableModell;
import com.obvovel.Encryption.PublicKeyReader;
import com.obvovel.Modes.Mode1;
import com.obvovel.Protocol.ProtocolLogic;
import com.obvovel.communication.InterBase;
import com.obvovel.communication.InterUSB;
import com.obvovel.et_lib2.R;
import com.syletro.lib_main_utils_basic.UtilsBasic;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The app's Application and its central state. The start-up sets the singleton before any
 * activity or protocol class loads, because several classes copy it into statics.
 */
public class MainDataManager extends Application {

    /**
     * Assigned first in onCreate and null before it, so static helpers such as getInfoForTuner and
     * Base_Screen's field initializer depend on the Application being created first.
     */
    public static MainDataManager mainDataManager;
    /**
     * Created once in onCreate with the token below.
     */
    public static MixpanelAPI mMixpanel;

    private static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
    /** The demo account; in simulation mode it sees the simulated car as a customer would. */
    public static final String DEMO_USER = "demo@et-tuning.example";

    /**
     * Captured in onCreate; getPrefs, Client and WriteMap use it, so it is null until onCreate
     * runs.
     */
    public android.content.Context applicationContext;

    /**
     * The default follows the compile-time simulation switch; Base_Screen.setUSBCableConnection
     * sets it again on each connection attempt.
     */
    public int appMode = DiagConstants.SIMULATION_MODE ? DiagConstants.MODE_USB_SIMULATION : DiagConstants.MODE_USB;
    public boolean useKWPCommunication = false;
    public String connectionStatus = "NOT connected";

    public WorkableModell workableModell = new WorkableModell();
    public List<FahrzeugModell> allFahrzeuge = new ArrayList<>();
    /**
     * Both tables are null until onCreate takes them from MD_AllDMERefs.
     */
    public Hashtable<String, ECUVariant> allDMERefsWithECUVariantObjects;
    public Hashtable<String, String> allDMERefsWithECUVariantNames;

    /**
     * Restored from and saved to preferences; null means nobody is logged in, which
     * getStatusString and onCreate check.
     */
    public String userName;
    public String userPwd;
    public HomeScreenInfoArray homeScreenInfoTexts;
    public List<Product> allProducts = new ArrayList<>();
    public List<Basket> allBaskets = new ArrayList<>();
    public BasketFileInfo basketData;

    // activation: never activated at start, only a licence-server answer changes it
    public ResultFromByteExtraction protInfo = new ResultFromByteExtraction((byte) '0');
    /**
     * Second activation value; only setCommunicationInfo_old encodes it.
     */
    public ResultFromByteExtraction protInfo2 = new ResultFromByteExtraction((byte) '0');
    public List<Integer> VIndices = new ArrayList<>();
    public List<Integer> Vnum = new ArrayList<>();
    public boolean testActivationOK = false;
    public int counterForTestVersion = 0;
    /**
     * Persisted together with counterForTestVersion; isOverLowParm compares the two.
     */
    public int remainingAsks = 3;
    public String installationDate = "";
    /**
     * Stays null when reading the raw resource fails, because onCreate only logs that exception.
     */
    public PublicKey publicKey;

    /**
     * WriteMap picks MODE_WRITE_RECOVERY from this flag, and that mode skips the check of the
     * car's identity numbers.
     */
    public boolean wiederherstellungsModusAktiv = false;
    public boolean wiederherstellungsModusSpecialAktiv = false;
    public boolean disclaimerBeforeWritingWasAgreed = false;
    public boolean showTuningDialog = false;
    public boolean onboardingIsFinished = false;
    public boolean infoWasReadFromCar = false;
    public boolean mapWasReadFromCar = false;

    // written by the protocol
    public int statAfterReadInfo1 = -1;
    public int statAfterWriteStage1 = -1;
    public int afterPerformingConnectionStatus = -1;
    public int anzahlFehlerImMotor = 0;
    /**
     * WriteMap refuses to write while this is below
     * DiagConstants.MIN_AUTO_BATTERY_LEVEL_FOR_WRITING.
     */
    public float carBatteryVoltage = 0;
    public float phoneBatteryVoltagePercentage = 0;
    public String elmVoltage = "";
    public int commModeC = 1;

    /**
     * Id of the model whose map was read last; -1 is what clearZuletztAusgelesenesKennfeldVonModel
     * stores, and every change is saved at once.
     */
    private int modelDesZuletztAusgelesenenModells = -1;
    private boolean logRAWFlag = false;
    /**
     * Grows by one line on each addToDebugBeforeConnectionTxt call; nothing here clears it.
     */
    private final StringBuilder debugBeforeConnectionTxt = new StringBuilder();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, since the code started further down reads this static.
        mainDataManager = this;
        applicationContext = getApplicationContext();
        mMixpanel = MixpanelAPI.getInstance(applicationContext, MIXPANEL_TOKEN);

        DiagConstants.setCurrentCarMake(DiagConstants.CAR_MAKE_BMW);
        // The session log name depends on the car make, so setCurrentCarMake has to run before
        // init.
        new UtilsBasic().init(DiagConstants.getFileNameForCurrentCarMake(DiagConstants.FILENAME_SESSION_LOG), false, applicationContext);

        // The model list and the DME tables are built once here and replace the empty defaults.
        MD_AllFahrzeuge fahrzeuge = new MD_AllFahrzeuge();
        fahrzeuge.initAllFahrzeugModelle();
        allFahrzeuge = fahrzeuge.allElements;
        MD_AllDMERefs dmeRefs = new MD_AllDMERefs(new Hashtable<Integer, ECUVariant>());
        allDMERefsWithECUVariantObjects = dmeRefs.allDMERefsWithECUVariantObjectsX;
        allDMERefsWithECUVariantNames = dmeRefs.allDMERefsWithECUVariantNamesX;

        try {
            publicKey = PublicKeyReader.get(getResources().openRawResource(R.raw.public_key));
        } catch (Exception e) {
            UtilsBasic.myLogI("MainDataManager", "no public key: " + e);
        }

        // Settings are loaded before the home texts are set, so the restored model and user name
        // can be shown.
        loadSettingsFromSharedPreferences();
        homeScreenInfoTexts = new HomeScreenInfoArray();
        if (workableModell.model != null) homeScreenInfoTexts.setHomeScreenText(HomeScreenInfoArray.modelausgewählt, true, workableModell.model.name);
        if (userName != null) homeScreenInfoTexts.setHomeScreenText(HomeScreenInfoArray.angemeldet, true, userName);

        // The "serverBase" setting points the requests at another server (e.g. a local one).
        Mode1.initMode1(1, getPrefs().getString("serverBase", null));
        // Started last, once every field above is in place.
        ProtocolLogic.startCommunicationService();
    }

    /**
     * Builds a multi-line report of the selected model's identification data plus battery voltage
     * and fault count; workableModell.model must be set.
     */
    public static String getInfoForTuner() {
        FahrzeugModell m = mainDataManager.workableModell.model;
        return "Model       : " + m.id + " " + m.name + " (" + m.buildYear + ")\n"
                + "EDC         : " + m.identifiedEdcNameWithVariant + "\n"
                + "Hardware    : " + m.hwNumber + "\n"
                + "Software    : " + m.swNumber + "\n"
                + "ChassisNumber  : " + m.chassisNumber + "\n"
                + "UpgradeSW   : " + m.swUpgradeNumber + "\n"
                + "Info data :" + m.programmingDate + " " + m.manufacturingDate + "\n"
                + "Additional Data 1 :" + mainDataManager.carBatteryVoltage + "V " + mainDataManager.anzahlFehlerImMotor + " faults\n";
    }

    public boolean isConnected() {
        // True only while the USB interface reports STATE_CONNECTED.
        return InterUSB.getSingleton().getState() == InterBase.STATE_CONNECTED;
    }

    public boolean isCableConnected() {
        return InterUSB.getSingleton().cableIsConnected();
    }

    public void setCableIsConnectedInUSBMode(boolean connected) {
        InterUSB.getSingleton().setCableIsConnected(connected);
    }

    public void markUnimplementedInLog(String iuid, String text) {
        UtilsBasic.utilsBasic.markUnimplementedInLog(iuid, text);
    }

    public void addToDebugBeforeConnectionTxt(String txt) {
        // Each text becomes one line of the buffer and is also written to the log.
        debugBeforeConnectionTxt.append(txt).append('\n');
        UtilsBasic.myLogI("BeforeConnection", txt);
    }

    public boolean getLogRAWFlag() {
        return logRAWFlag;
    }

    public boolean isDemoSimUser() {
        // Exact, case-sensitive match on the stored user name, unlike isDemoUserNotSimMode.
        return appMode == 10 && DEMO_USER.equals(userName);
    }

    public boolean isDemoUserNotSimMode(String email) {
        // Trims the address and ignores case; a null email throws.
        return appMode != 10 && DEMO_USER.equalsIgnoreCase(email.trim());
    }

    /** True once the test version has been used more often than it allows. */
    public boolean isOverLowParm() {
        // Only a demo build can go over the limit; with remainingAsks 3 it turns true on the
        // fourth count.
        return DiagConstants.macroIsDemoVersion && counterForTestVersion > remainingAsks;
    }

    public String getStatusString(String title) {
        // For example, title "Home" with a logged-in user gives "Home - " followed by the user
        // name.
        return userName != null ? title + " - " + userName : title;
    }

    /** Forgets what belongs to the logged-in user: tickets, maps and the imported map. */
    public void clearAllData() {
        // Leaves the login data untouched; only the ticket lists, the basket and the write
        // disclaimer are reset.
        allProducts.clear();
        allBaskets.clear();
        basketData = null;
        disclaimerBeforeWritingWasAgreed = false;
    }

    public int getModelDesZuletztAusgelesenenModells() {
        return modelDesZuletztAusgelesenenModells;
    }

    public void setModelDesZuletztAusgelesenenModells(int modelId) {
        modelDesZuletztAusgelesenenModells = modelId;
        // Every change is written to storage at once by saving all settings.
        saveSettingsToSharedPreferences();
    }

    public void clearZuletztAusgelesenesKennfeldVonModel() {
        setModelDesZuletztAusgelesenenModells(-1);
    }

    public boolean getZuletztAusgelesenesKennfeldVonModelExistiertInDatei() {
        // Only checks that the map file exists; it does not compare it with the stored model id.
        return UtilsBasic.kennfeldFileExists();
    }

    private SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(applicationContext);
    }

    /**
     * Saving the previous installation to SharedPreferences
     */

    public void saveSettingsToSharedPreferences() {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();


        // Stores a new random number from 0 to 999999 on every save.
        editor.putInt("crabble", (int) (Math.random() * 1000000));


        // The activation string, always 9 characters long, is stored under "V10".
        String stringCommunicationInfo = setCommunicationInfo(
                (int) mainDataManager.protInfo.theValue
        );


        editor.putString("V10", stringCommunicationInfo);
        editor.putInt("counterForTestVersion", mainDataManager.counterForTestVersion);
        editor.putInt("remainingAsks", mainDataManager.remainingAsks);
        editor.putString("installationDate", mainDataManager.installationDate);
        editor.putBoolean("onboardingIsFinished", onboardingIsFinished);
        editor.putString("userName", userName);
        editor.putString("userPwd", userPwd);
        // An empty string stands for no model; loadSettingsFromSharedPreferences passes it back to
        // getFahrzeugModelFromString.
        editor.putString("model", workableModell.model != null ? workableModell.model.getStringForObject() : "");
        editor.putInt("modelDesZuletztAusgelesenenModells", modelDesZuletztAusgelesenenModells);
        // commit changes
        editor.commit();

    }

    public void loadSettingsFromSharedPreferences() {
        SharedPreferences pref = getPrefs();
        // The current field values serve as defaults, so on a first start these stay at 0, 3 and
        // the empty string.
        counterForTestVersion = pref.getInt("counterForTestVersion", counterForTestVersion);
        remainingAsks = pref.getInt("remainingAsks", remainingAsks);
        installationDate = pref.getString("installationDate", installationDate);
        onboardingIsFinished = pref.getBoolean("onboardingIsFinished", false);
        userName = pref.getString("userName", null);
        userPwd = pref.getString("userPwd", null);
        workableModell.model = FahrzeugModell.getFahrzeugModelFromString(pref.getString("model", ""));
        // as BuildYearSelection_Screen decides it: 2007 or earlier is KWP
        useKWPCommunication = workableModell.model != null && workableModell.model.buildYear <= 2007;
        // -1 when nothing was stored.
        modelDesZuletztAusgelesenenModells = pref.getInt("modelDesZuletztAusgelesenenModells", -1);
    }

    private String setCommunicationInfo(int flag) {
        // Interleaves the swapped last 4 hex digits of the time stamp with a sum built from
        // these digits, 4 digits of the android id and mainDataManager.protInfo.theValue.

        String androidId = Settings.Secure.getString(getBaseContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // With no Android id, a fixed digit string is used so the index reads below still work.
        if (androidId == null) androidId = "1234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890";
        long timeNowMillis = System.currentTimeMillis();
        byte flag_V10k2 = mainDataManager.protInfo.theValue;

        String str4 = String.format("%x", +timeNowMillis);
        // Keeps the last 4 lower-case hex digits of the time in milliseconds; for example, a time
        // ending in hex 7f2e gives "7f2e", and swap turns that into "f7e2".
        str4 = str4.substring(str4.length() - 4, str4.length());

        String str4swap = swap(str4);

        // Takes the characters at indices 1, 3, 5 and 8 of the id; they are parsed as hex next, so
        // any other character makes parseLong throw.
        String p = androidId.substring(1, 2) + androidId.substring(3, 4) + androidId.substring(5, 6) + androidId.substring(8, 9);
        // The flag byte is written as "c", two hex digits and "a"; for example, value 5 gives
        // c05a. The sum of the three parts is at least 0xC00A.
        long c01 = Long.parseLong(str4swap, 16) + Long.parseLong(p, 16) + Long.parseLong(String.format("c%02xa", (int) flag_V10k2), 16);


        String str4c01 = String.format("%x", +c01);
        // For a non-negative flag the sum has 4 or 5 hex digits; a 4-digit sum gets a leading "3"
        // so that five digits are always there to interleave.
        str4c01 = (str4c01.length() < 5) ? "3" + str4c01 : str4c01;

        // Alternates sum digits and swapped time digits; for example, sum 2cff8 with swap f7e2
        // gives 2fc7fef28.
        String str4returnedS0 = str4c01.substring(0, 1) + str4swap.substring(0, 1) + str4c01.substring(1, 2) + str4swap.substring(1, 2) + str4c01.substring(2, 3) + str4swap.substring(2, 3) + str4c01.substring(3, 4) + str4swap.substring(3, 4) + str4c01.substring(4, 5);

        return str4returnedS0;
    }// end setCommunicationInfo


    public String setCommunicationInfo_old(int flag) {
        // Same encoding as setCommunicationInfo, based on mainDataManager.protInfo2.theValue.

        String androidId = Settings.Secure.getString(getBaseContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (androidId == null) androidId = "1234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890";
        long timeNowMillis = System.currentTimeMillis();
        byte flag_V10k2 = mainDataManager.protInfo2.theValue;

        String str4 = String.format("%x", +timeNowMillis);
        str4 = str4.substring(str4.length() - 4, str4.length());

        String str4swap = swap(str4);

        String p = androidId.substring(1, 2) + androidId.substring(3, 4) + androidId.substring(5, 6) + androidId.substring(8, 9);
        long c01 = Long.parseLong(str4swap, 16) + Long.parseLong(p, 16) + Long.parseLong(String.format("c%02xa", (int) flag_V10k2), 16);


        String str4c01 = String.format("%x", +c01);
        str4c01 = (str4c01.length() < 5) ? "3" + str4c01 : str4c01;

        String str4returnedS0 = str4c01.substring(0, 1) + str4swap.substring(0, 1) + str4c01.substring(1, 2) + str4swap.substring(1, 2) + str4c01.substring(2, 3) + str4swap.substring(2, 3) + str4c01.substring(3, 4) + str4swap.substring(3, 4) + str4c01.substring(4, 5);

        return str4returnedS0;
    }// end setCommunicationInfo_old


    /**
     * For example, "7f2e" gives "f7e2" and "abc" gives "bac".
     */
    public String swap(String str4) {

        String str4swapped = "";

        // swaps each pair of characters; an odd last character is kept at the end
        for (int i = 0; i < (str4.length() / 2); i++)
        {
            str4swapped += str4.substring((i * 2) + 1, (i * 2) + 2) + str4.substring(i * 2, (i * 2) + 1);
        }
        // The lengths differ only when the input length is odd.
        if (!(str4swapped.length() == str4.length())) {
            str4swapped += str4.substring(str4.length() - 1, str4.length());

        }
        return str4swapped;
    }// end swap
}
