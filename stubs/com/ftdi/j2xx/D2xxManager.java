// Stand-in for the FTDI D2XX cable driver (a device driver no registry serves): only the members
// Util/CableManager calls. No cable is attached here, so it lists no device.
package com.ftdi.j2xx;

import android.content.Context;

public class D2xxManager {

    public static class D2xxException extends Exception {
        public D2xxException(String message) {
            super(message);
        }
    }

    public static class FtDeviceInfoListNode {
        public String serialNumber;
        public String description;
    }

    private static D2xxManager instance;

    private D2xxManager() {
    }

    public static synchronized D2xxManager getInstance(Context context) throws D2xxException {
        if (context == null) throw new D2xxException("no context");
        if (instance == null) instance = new D2xxManager();
        return instance;
    }

    /** Returns the number of attached FTDI devices: none. */
    public int createDeviceInfoList(Context context) {
        return 0;
    }

    /** Fills the first numDevs nodes; with no device attached there is nothing to fill. */
    public int getDeviceInfoList(int numDevs, FtDeviceInfoListNode[] deviceList) {
        return 0;
    }
}
