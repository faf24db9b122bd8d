/*
 * Reads the description and serial number of an attached FTDI USB cable through the D2xx library's
 * manager, kept in the static ftdid2xx. getCableID asks getDeviceInformation for the first listed
 * device and joins its description and serial number with "##". It returns a fixed fallback text
 * when the result has no description.
 */
package com.obvovel.Util;

import android.content.Context;

import com.ftdi.j2xx.D2xxManager;
import com.obvovel.DataClasses.CableData;
import com.obvovel.MainDataManager.MainDataManager;

public class CableManager {

    public static D2xxManager ftdid2xx;

    /**
     * A static method, not a constructor, even though it shares the class name; new CableManager()
     * does not run it.
     */
    public static void CableManager() {
        try {
            ftdid2xx = D2xxManager.getInstance(MainDataManager.mainDataManager.applicationContext);
        } catch (D2xxManager.D2xxException ex) {
            ex.printStackTrace();
        }
    }

    public static String getCableID() {
        CableData s = new CableData();
        // getDeviceInformation is static, so this instance only serves as the call target.
        CableManager cableManager = new CableManager();
        try {
            s = cableManager.getDeviceInformation();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (s.getDescription() != null)
            return (s.getDescription() + "##" + s.getSerialNumber());
        return "no correct cable detected##000000";
    }

    public static CableData getDeviceInformation() throws InterruptedException {

        try {
            ftdid2xx = D2xxManager.getInstance(MainDataManager.mainDataManager.applicationContext);
        } catch (D2xxManager.D2xxException ex) {
            ex.printStackTrace();
            return new CableData();
        }
        String description = "";
        String snumber = "";
        int devCount = 0;
        Context c = MainDataManager.mainDataManager.applicationContext;
        // createDeviceInfoList returns the device count; only the first of those entries is read
        // below.
        devCount = ftdid2xx.createDeviceInfoList(MainDataManager.mainDataManager.applicationContext);

        if (devCount > 0) {
            D2xxManager.FtDeviceInfoListNode[] deviceList = new D2xxManager.FtDeviceInfoListNode[devCount];
            ftdid2xx.getDeviceInfoList(devCount, deviceList);
            if (deviceList[0].serialNumber != null) {
                snumber = deviceList[0].serialNumber;
            } else {
                // Concatenating a null string gives "null", so a missing serial reads "null(No
                // Serial Number)"; a missing description becomes "null(No Description)" in the
                // same way.
                snumber = deviceList[0].serialNumber + "(No Serial Number)";
            }
            if (deviceList[0].description != null) {
                description = deviceList[0].description;
            } else {
                description = deviceList[0].description + "(No Description)";
            }
        }
        return (new CableData(snumber, description));
    }
}
