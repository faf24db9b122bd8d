/*
 * Base activity that the app's screens share. It handles going back to the home screen with the
 * back stack cleared, opening web pages, zipping files of the app folder into the upload or map
 * zip, mailing logs and selecting the USB cable device. setUSBCableConnection sets appMode and
 * calls getUSBConnectionPermission, which picks a device from UsbManager's list, registers
 * mPermissionReceiver, asks for permission and hands the device to the InterUSB singleton. The
 * user's answer arrives later in mPermissionReceiver, which resets InterUSB's permission flag and
 * writes the outcome to MainDataManager's pre-connection text. All file paths are resolved in
 * UtilsBasic's app directory.
 */
package com.obvovel.Screens;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.Compression.CreateZipWithFiles;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Screen_Home.HomeScreen;
import com.obvovel.communication.InterUSB;
import com.syletro.lib_main_utils_basic.UtilsBasic;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The base of the app's screens: the way home, the help mail with the session log, web pages,
 * the zip files sent to the server and the connection to the USB cable.
 */
public class Base_Screen extends AppCompatActivity {

    /**
     * Compared with ids built as "%04X:%04X", so it has to be upper-case hex.
     */
    private static final String VID_PID = "0403:6001";
    /** The file that Mode1 uploads when a ticket is redeemed. */
    public static final String UPLOAD_FILE_NAME = "data.ivini";
    public static final String MAP_ZIP_FILE_NAME = "EcuMap.zip";

    /**
     * Copied when the activity is constructed, so MainDataManager.onCreate must already have run.
     */
    protected MainDataManager mainDataManager = MainDataManager.mainDataManager;

    /**
     * The action of the PendingIntent passed to requestPermission; the receiver filters on the
     * same string.
     */
    protected static final String ACTION_USB_PERMISSION = "iViNi-apps permission";

    /**
     * Receives the result of the USB permission request for the hardware device.
     */
    private final BroadcastReceiver mPermissionReceiver = new BroadcastReceiver() {
        public void onReceive(Context arg0, Intent intent) {
            // Clears InterUSB's permission flag on every result that arrives, whatever the
            // outcome.
            InterUSB.getSingleton().setPermission(false);
            UtilsBasic.myLogI(this.getClass().getSimpleName(), " ->");
            String action = intent.getAction();
            if (action.equals(ACTION_USB_PERMISSION)) {
                // A missing extra counts as refused.
                boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                if (!granted) {
                    UtilsBasic.myLogI(this.getClass().getSimpleName(), " -> BroadcastReceiver Permission not granted");
                    MainDataManager.mainDataManager.addToDebugBeforeConnectionTxt(" -> BroadcastReceiver Permission not granted");

                } else {
                    UtilsBasic.myLogI(this.getClass().getSimpleName(), " -> Permission granted");
                    MainDataManager.mainDataManager.addToDebugBeforeConnectionTxt(" -> Permission granted");

                    // The device the user answered for; only its vendor and product id are logged.
                    UsbDevice dev = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (dev != null) {
                        String productId = String.format("%04X:%04X",
                                dev.getVendorId(),
                                dev.getProductId()
                        );
                        if (productId.equals(VID_PID)) {
                            // correct device
                        }

                        String dev_txt = "BroadcastReceiver AUTOMATICALLY Successfully got permission for Product ID: >"
                                + productId
                                + "<";

                        UtilsBasic.myLogI(this.getClass().getSimpleName(), dev_txt);
                        MainDataManager.mainDataManager.addToDebugBeforeConnectionTxt(dev_txt);
                    } else {
                        // device not present
                        UtilsBasic.myLogI(this.getClass().getSimpleName(), "BroadcastReceiver device not present!");
                        MainDataManager.mainDataManager.addToDebugBeforeConnectionTxt("BroadcastReceiver device not present!");

                    }
                }
            }
        }

    };

    public void goBackToHomeScreen() {
        Intent intent = new Intent(this, HomeScreen.class);
        // CLEAR_TOP returns to an existing HomeScreen and removes the screens above it, and finish
        // also closes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void gotoWebPage(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ex) {
            // With no app able to open the link, the URL is shown as a toast instead.
            Toast.makeText(this, url, Toast.LENGTH_LONG).show();
        }
    }

    public static String getAPPDir() {
        return UtilsBasic.getAPPDir();
    }

    /**
     * Zips the chosen files of the app folder into data.ivini, the file Mode1 uploads: the read
     * map and the info files for a ticket, the session log for the user's log. Returns its Uri,
     * or an empty list when there was nothing to zip.
     */
    public static ArrayList<Uri> createZipWithSpecifiedFiles(String logMessage, boolean includeUserLog, boolean includeTicketFiles,
                                                             boolean isEinloeseServiceFeldMode, boolean isTransport_QrCode_not_unlock_permission) {
        UtilsBasic.myLogI("createZipWithSpecifiedFiles", logMessage);
        ArrayList<File> files = new ArrayList<>();
        if (includeTicketFiles) {
            // In the redeem mode, a ticket without a read map returns an empty list and nothing is
            // zipped.
            if (isEinloeseServiceFeldMode && !UtilsBasic.kennfeldFileExists()) return new ArrayList<>();
            // Missing files are skipped, so the zip holds only the files that exist.
            addIfExists(files, UtilsBasic.etCarlyFileName);
            addIfExists(files, UtilsBasic.etInfoFileName);
            addIfExists(files, UtilsBasic.etInfo2FileName);
        }
        if (includeUserLog) addIfExists(files, UtilsBasic.utilsBasic.mLogFileName);
        return zip(files, UPLOAD_FILE_NAME, isTransport_QrCode_not_unlock_permission);
    }

    /** Keeps the map of read pass 'loop' as a zip beside it. */
    public static void createZipForMap(int loop) {
        // Closes the map file before it is added to the zip.
        UtilsBasic.closeMapFile();
        ArrayList<File> files = new ArrayList<>();
        addIfExists(files, UtilsBasic.etCarlyFileName);
        // The loop number only goes to the log; each call overwrites the same EcuMap.zip.
        UtilsBasic.myLogI("createZipForMap", "loop " + loop + ": " + zip(files, MAP_ZIP_FILE_NAME, false));
    }

    private static void addIfExists(ArrayList<File> files, String name) {
        File file = new File(getAPPDir(), name);
        if (file.exists()) files.add(file);
    }

    private static ArrayList<Uri> zip(ArrayList<File> files, String zipName, boolean useGeneralPassword) {
        ArrayList<Uri> uris = new ArrayList<>();
        // An empty selection creates no zip and returns an empty list.
        if (files.isEmpty()) return uris;
        File zipFile = new File(getAPPDir(), zipName);
        // Removes any earlier zip, so the existence check below reflects only this run.
        zipFile.delete();
        new CreateZipWithFiles(files, Uri.fromFile(zipFile), useGeneralPassword);
        // The Uri is returned only when CreateZipWithFiles actually produced the file.
        if (zipFile.exists()) uris.add(Uri.fromFile(zipFile));
        return uris;
    }

    /**
     * sendEmail
     *  @param filename
     * @param subject
     * @param body
     */
    public void doSendLogFile(String filename, String subject, String body) {
        // The file Uris below are built by joining this path and the name directly, so the path
        // has to end with a separator.
        String path = UtilsBasic.getAPPDir();
        File dirstoredValuesOnSDCard = new File(path);
        dirstoredValuesOnSDCard.mkdirs();

        ArrayList<Uri> uris = new ArrayList<>();

        // the name given, or else the session log that UtilsBasic writes
        if (!new File(dirstoredValuesOnSDCard, filename).exists()) filename = UtilsBasic.utilsBasic.mLogFileName;
        // Falls back to the session log when the given name does not exist; if that file is
        // missing too, no log is attached.
        File fileFlash = new File(dirstoredValuesOnSDCard, filename);
        if (fileFlash.exists()) {
            uris.add(Uri.parse("file://" + path + filename));
        }

        // The read map is attached as well when it exists.
        File fileFlash2 = new File(dirstoredValuesOnSDCard, UtilsBasic.etCarlyFileName);
        if (fileFlash2.exists()) {
            uris.add(Uri.parse("file://" + path + UtilsBasic.etCarlyFileName));
        }

        if (uris.size() > 0) {
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            // Closes UtilsBasic's open files before the mail app reads the attachments.
            UtilsBasic.closeFiles();
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[]{"logs@mail.example"});
            PackageInfo pInfo;
            String version = "";
            try {
                pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                // The version name is appended to the subject, so subject "Log" becomes "Log_"
                // plus the version; it stays empty when the lookup fails.
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject + '_' + version);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getBaseContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Shown when neither the log nor the map file exists.
            Toast.makeText(getBaseContext(), "No Log available.", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * The way to connect:
     * 1- check if a device with the expected Vendor/Product ID is connected
     * 1(cont.)- if not, take the last connected device
     * 2- get permission
     */

    public void setUSBCableConnection() {

        // Reset to USB on every call, then switched to simulation when
        // DiagConstants.SIMULATION_MODE is set.
        mainDataManager.appMode = DiagConstants.MODE_USB;

        if (
                (DiagConstants.SIMULATION_MODE)
                ) {
            mainDataManager.appMode = DiagConstants.MODE_USB_SIMULATION;
        }

        Boolean gotUSBConnectionPermission = false;
        try {
            // Any exception counts as no permission and is reported as "No USB".
            gotUSBConnectionPermission = this.getUSBConnectionPermission();
        } catch (Exception ex) {
            Toast.makeText(this, "No USB", Toast.LENGTH_LONG).show();
            mainDataManager.addToDebugBeforeConnectionTxt(" ->NO USB - ERROR getUSBConnectionPermission.");
        }

        // The stored value means a device was chosen; the user may not have granted permission
        // yet.
        mainDataManager.setCableIsConnectedInUSBMode(gotUSBConnectionPermission);

    }

    /**
     * Selects the connected USB device and requests the permission to use it.
     *
     * @return true if a device was found and taken (or in simulation mode).
     */
    public Boolean getUSBConnectionPermission() {

        // Cleared first, so every early return below leaves it false.
        InterUSB.getSingleton().setPermission(false);

        // In simulation mode the connection to the cable is simulated.
        if (mainDataManager.appMode == DiagConstants.MODE_USB_SIMULATION) {
            // Simulation marks the interface as connected without any USB device.
            InterUSB.getSingleton().setStateConnectedAndInformProgressDialog();


            InterUSB.getSingleton().setPermission(true);

            return true;
        }


        mainDataManager.addToDebugBeforeConnectionTxt(this.getClass().getSimpleName() + " ->" + Thread.currentThread().getStackTrace()[2].getMethodName());

        //Accessing the USB system service
        UsbManager usbManager = null;

        try {
            usbManager = (UsbManager) getSystemService(USB_SERVICE);

        } catch (Exception ex) {

        }

        if (usbManager == null) {
            Toast.makeText(this, "USB Manager not available.", Toast.LENGTH_LONG).show();
            mainDataManager.addToDebugBeforeConnectionTxt(" ->USB Manager not available.");

            return false;
        }

        HashMap<String, UsbDevice> deviceList = null;

        try {
            deviceList = usbManager.getDeviceList();       //Get List of Connected USB Devices


        } catch (Exception ex) {

        }

        if (deviceList == null) {
            Toast.makeText(this, "No USB devices!", Toast.LENGTH_LONG).show();
            mainDataManager.addToDebugBeforeConnectionTxt(" ->No USB devices.");

            return false;
        }

        int ndevices;


        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        PendingIntent mPermissionIntent;

        // The system uses this broadcast to deliver the user's answer to the permission request.
        mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);

        if (!deviceIterator.hasNext()) {
            Toast.makeText(this, "-- NO USB Device connected. --", Toast.LENGTH_LONG).show();
            mainDataManager.addToDebugBeforeConnectionTxt(" ->No USB Device connected.");

            return false;
        }

        // The log

        ndevices = 0;
        // The count is only used for the log.
        for (UsbDevice device2 : deviceList.values()) {


            ndevices++;
        }

        mainDataManager.addToDebugBeforeConnectionTxt(" Number of devices found: " + String.valueOf(ndevices));

        int IdDevice = -1;

        int deviceIndex = 0;
        String dev_txt;
        // Second pass: keeps the index of the last device whose id matches VID_PID, because later
        // matches overwrite earlier ones.
        for (UsbDevice device2 : usbManager.getDeviceList().values()) {

            String productId = String.format("%04X:%04X",
                    device2.getVendorId(),
                    device2.getProductId()
            );

            dev_txt = "USB Vendor:Product ID: >"
                    + productId
                    + "<";
            mainDataManager.addToDebugBeforeConnectionTxt(dev_txt);
            switch (productId) {
                case VID_PID:
                    IdDevice = deviceIndex;
                    break;
                default:
                    break;
            }

            deviceIndex++;

        }

        // Without a match the last device is chosen; for example, three devices and no match give
        // index 2.
        if (IdDevice <= -1) {
            IdDevice = deviceIndex - 1;
        }

        mainDataManager.addToDebugBeforeConnectionTxt("Take: " + String.valueOf(IdDevice));
        int unknowndevices = 0;
        // Third pass, in the same order. The first device with vendor 0403 is taken at once. A
        // device with another vendor is taken only when the number of other-vendor devices seen
        // before it equals IdDevice. For example, with devices of vendors 1234 and 5678 and no
        // match, IdDevice is 1: the first is skipped with the count at 0, and the second is taken
        // with the count at 1.
        for (UsbDevice unknowndevice : usbManager.getDeviceList().values()) {

            String id_vendor = "";

            try {
                id_vendor = String.format("%04X",
                        unknowndevice.getVendorId());
            } catch (Exception ex) {
                // vendor id not known: the device is only taken by its index
            }

            switch (id_vendor) {
                case "0403":
                    break;
                default:
                    if(unknowndevices == IdDevice){
                        break;
                    }
                    unknowndevices++;

                    continue;
            }

            // Some status of the USB Device
            Toast.makeText(this, "USB Device connected: " + String.format("%04X:%04X", unknowndevice.getVendorId(), unknowndevice.getProductId()), Toast.LENGTH_LONG).show();

            // Register the BroadcastReceiver
            registerReceiver(mPermissionReceiver, new IntentFilter(ACTION_USB_PERMISSION));  // Register receiver for USB permission


            // OK: USB Device connected. request permission to use it.
            if (!usbManager.hasPermission(unknowndevice)) {
                // Shows the system dialog; the answer comes later in mPermissionReceiver, and this
                // method carries on without waiting.
                usbManager.requestPermission(unknowndevice, mPermissionIntent);

                mainDataManager.addToDebugBeforeConnectionTxt(" -Need to get USB permission on valid device:" + Integer.toString(unknowndevices));
            } else {
                mainDataManager.addToDebugBeforeConnectionTxt(" -Already got USB permission on valid device:" + Integer.toString(unknowndevices));
            }
            // Actually, the User has to confirm getting the permission granted.

            // For easier access and overview.
            InterUSB.getSingleton().defineUSBManagerAndDevice(usbManager, unknowndevice);
            // Set right after the request, before the user has answered.
            InterUSB.getSingleton().setPermission(true);

            // Only the first device that qualifies is taken.
            break;
        }

        return true;
    }

}
