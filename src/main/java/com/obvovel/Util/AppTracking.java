/*
 * Collects device identifiers and reports users, events and properties to Mixpanel through the
 * shared MainDataManager.mMixpanel instance. getInstance hands out one lazily created object.
 * prepareDataAsynchronously fetches the advertising id and ANDROID_ID on a background thread and
 * then runs registerUserWithMixpanel, which identifies the user and sets profile values and
 * installation super properties. The user id prefers the Bluetooth address and falls back to the
 * advertising id when only the placeholder address is known. The tracking calls flush right away.
 */
package com.obvovel.Util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.provider.Settings;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Base_Screen;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONObject;

public class AppTracking {

    /**
     * Value used when no Bluetooth address can be read; Android also reports this value to apps
     * instead of the real address, so it is treated as "no address".
     */
    public static final String GENERIC_MAC_ADDRESS = "02:00:00:00:00:00";
    private static AppTracking mAppIdentification = null;

    /**
     * Stays "" until the background fetch succeeds; the methods below read "" as "not known yet".
     */
    private String advertisementId = "";
    private String installationId = "";
    /**
     * Kept in memory only, so registration happens once per instance of this class.
     */
    private boolean userAlreadyRegisteredInThisSession = false;
    private HashSet<String> eventsWithOneSessionLogPerSession = new HashSet<>();
    private static final int SKIP_LOGS_IN_HISTORY_EXCEEDING_KB = 1024;


    /**
     * Created on the first call and reused afterwards.
     */
    public static AppTracking getInstance() {
        if (mAppIdentification == null) {
            mAppIdentification = new AppTracking();
        }
        return mAppIdentification;
    }


    // Fetches the advertising id on a background thread and registers the user afterwards
    public void prepareDataAsynchronously(final Context applicationContext, Base_Screen activity) {
        // A known advertising id means a fetch has already succeeded, so no new thread starts;
        // calls made while a fetch is still running each start their own thread.
        if (!advertisementId.equals("")) return;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getAdvertisingIdInfo blocks and is not allowed on the main thread, which is
                    // why it runs inside this thread.
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext);
                    advertisementId = adInfo.getId();
                    installationId = Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                    registerUserWithMixpanel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    /**
     * A readable Bluetooth address is returned unchanged; with no adapter, or only the
     * placeholder, the advertising id is returned instead, and that is "" until
     * prepareDataAsynchronously has finished.
     */
    public String getUniqueUserId() {
        String macAddress = getMacAddress();
        if (macAddress.equals(GENERIC_MAC_ADDRESS)) {
            return advertisementId;
        } else {
            return macAddress;
        }
    }


    public String getAlternateId() {
        // If the MAC address is the main ID, the advertising id is the alternate one
        String macAddress = getMacAddress();
        if (macAddress.equals(GENERIC_MAC_ADDRESS)) return "";
        return advertisementId;
    }

    private String getMacAddress() {
        String macAddress = null;
        BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
        try {
            // getDefaultAdapter gives null on hardware without Bluetooth, and the catch turns the
            // resulting exception into a null address.
            macAddress = myDevice.getAddress();
        } catch (NullPointerException e) {
            // no Bluetooth adapter available
        }
        if (macAddress == null || macAddress.equals("")) {
            macAddress = GENERIC_MAC_ADDRESS;
        }
        return macAddress;
    }

    /**
     * Does nothing if it has already run on this instance or if no advertising id is known. It
     * identifies the user first, so the profile values and properties set afterwards attach to
     * that id.
     */
    private void registerUserWithMixpanel() {
        if (userAlreadyRegisteredInThisSession) return;
        if (advertisementId.equals("")) return;
        String userId = AppTracking.getInstance().getUniqueUserId();
        MainDataManager.mMixpanel.identify(userId);
        // Now start identifying
        MainDataManager.mMixpanel.getPeople().identify(userId);
        // Init push handling for Mixpanel
        MainDataManager.mMixpanel.getPeople().initPushHandling("YOUR_GCM_SENDER_ID");
        // track ID, ID2, installation date and installation source
        trackUser("ID", getUniqueUserId());
        trackUser("ID2", getAlternateId());
        // Use track super property to have this only set once
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd'T'HH:mm:ss");
        trackSuperPropertyOnce("Installation Date", timeFormat.format(new Date()));
        String installerPackage = "none";
        try {
            installerPackage = MainDataManager.mainDataManager.getPackageManager()
                    .getInstallerPackageName(MainDataManager.mainDataManager.getPackageName());
        } catch (Exception e) { }
        // getInstallerPackageName may return null
        if (installerPackage == null) installerPackage = "none";
        // Plain registration overwrites, so the latest installer name wins; "none" covers both a
        // missing name and a failed lookup.
        trackSuperProperty("Installation Source", installerPackage);
        saveInstallationDate();
        userAlreadyRegisteredInThisSession = true;
        UtilsBasic.myLogI("AppIdAndTracking registerUserWithMixpanel", " successful with AdId = " + advertisementId);
    }

    private void saveInstallationDate() {
        // Writes the date only while the shared installationDate is still "", so the profile's
        // Installation Date is set once per stored value; the format is year/month/day with no
        // time.
        if (MainDataManager.mainDataManager.installationDate.equals("")) {
            DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            Date dateOfFirstStart = new Date();
            MainDataManager.mainDataManager.installationDate = sdf.format(dateOfFirstStart);
            AppTracking.getInstance().trackUser("Installation Date", MainDataManager.mainDataManager.installationDate);
        }
    }

    /**
     * The catch takes any exception, including one from a null key or a missing Mixpanel instance,
     * so such errors do not reach the caller.
     */
    public void trackSuperPropertyOnce(String prop, String value) {
        try {
            JSONObject p = new JSONObject();
            p.put(prop, value);
            MainDataManager.mMixpanel.registerSuperPropertiesOnce(p);
            MainDataManager.mMixpanel.flush();
        } catch (Exception e) {
        }
    }

    public void trackSuperProperty(String prop, String value) {
        try {
            JSONObject p = new JSONObject();
            p.put(prop, value);
            MainDataManager.mMixpanel.registerSuperProperties(p);
            MainDataManager.mMixpanel.flush();
        } catch (Exception e) {
        }
    }


    /**
     * Each event is flushed immediately instead of waiting for batched sending.
     */
    public void trackEvent(String s) {
        try {
            MainDataManager.mMixpanel.track(s);
            MainDataManager.mMixpanel.flush();
        } catch (Exception e) {
        }
    }

    // Track an event with a single attribute
    public void trackEventWithAttribute(String s, String attribute, String attributeData) {
        try {
            JSONObject p = new JSONObject();
            p.put(attribute, attributeData);
            MainDataManager.mMixpanel.track(s, p);
            MainDataManager.mMixpanel.flush();
        } catch (Exception e) {
        }
    }

    public void trackPackage_MercedesVINWithoutEngine(String VIN) {
        try {
            JSONObject p = new JSONObject();
            p.put("VIN", VIN);
            MainDataManager.mMixpanel.track("Mercedes VIN without Engine", p);
            MainDataManager.mMixpanel.flush();
        } catch (Exception e) {
        }
    }

    public void trackPackage_VehicleData() {
        try {
            JSONObject p = new JSONObject();
        } catch (Exception e) {
            UtilsBasic.myLogI( "Tracking failed ","trackPackage_VehicleData" );
        }
    }

    /**
     * Used together with sendJSON: several addToJSON calls build one object, which is then sent as
     * a single event. Failures while adding are only logged, but sendJSON has no catch, so its
     * exceptions reach the caller.
     */
    public void addToJSON(JSONObject json , String key, String data) {
        try {
            json.put(key, data);
        } catch (Exception e) {
            UtilsBasic.myLogI( "App Tracking ","addToJSON failed" );
        }
    }

    public void sendJSON( JSONObject json, String event ) {
        MainDataManager.mMixpanel.track(event, json);
        MainDataManager.mMixpanel.flush();
    }


    /**
     * Sets profile property s to s1 for the identified user; unlike the event methods, this has no
     * catch.
     */
    public void trackUser(String s, String s1) {
        MainDataManager.mMixpanel.getPeople().set(s, s1);
        MainDataManager.mMixpanel.flush();
    }

    public void trackUserIncrement(String s) {
        // Adds 1 to the numeric profile property named s.
        MainDataManager.mMixpanel.getPeople().increment(s, 1.0);
        MainDataManager.mMixpanel.flush();
    }

    public void trackPackage_InAppPurchase(String s) {
        try {
            JSONObject p = new JSONObject();
        } catch (Exception e) {
            UtilsBasic.myLogI( "Tracking failed ","trackPackage_InAppPurchase" );
        }
    }

    /**
     * Compares the given date with the current moment's calendar day in the default time zone; a
     * null date raises IllegalArgumentException.
     */
    private static boolean isToday(Date date) {
        Date today = Calendar.getInstance().getTime();
        if (date == null || today == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // Get calendar set to the given date
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date);
        // Get calendar set to today
        Calendar calToday = Calendar.getInstance();
        calToday.setTime(today);
        return isSameDay(c1, calToday);
    }

    /**
     * Checks if two calendars are on the same day ignoring time.
     * 28 Mar 2002 13:45 and 28 Mar 2002 06:01 would return true.
     * 28 Mar 2002 13:45 and 12 Mar 2002 13:45 would return false.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // The era is compared as well, so equal year numbers on either side of year 1 do not count
        // as the same day.
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }
}
