/*
 * Provides one shared USB link object that checks the connection state and app mode before handing
 * diagnostic requests to the ConnectionThreadUSB singleton, which does the actual sending and
 * receiving. A caller first passes the USB manager and device through defineUSBManagerAndDevice,
 * then calls initUSBConnection, which sets STATE_CONNECTED only when the thread's init succeeds.
 * Until the state is connected, every send and response method returns early with nothing. The two
 * getResponseToCommMessage variants resend a message in a loop until an answer passes their
 * negative-response check or the message's repetition count runs out.
 */
package com.obvovel.communication;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.MainDataManager.MainDataManager;

import java.util.UUID;

/**
 *
 * prefix "getUSB..." or "sendUSB..." to differentiate bluetooth and wifi implementations if needed!
 *
 */

public class InterUSB extends InterBase {

    private static final boolean DEBUG = true;

    private static InterUSB mInterSingleton = null;

    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Set in the constructor to the thread singleton; the request methods read it under this
     * object's lock and then use that local copy.
     */
    public ConnectionThreadUSB mUSBConnectionThread;

    /**
     * Starting in STATE_NOT_CONNECTED means no request goes through before initUSBConnection
     * succeeds; mainDataManager is read from the static field once here, so a later change to that
     * field is not seen by this instance.
     */
    private InterUSB() {
        mState = STATE_NOT_CONNECTED;
        mainDataManager = MainDataManager.mainDataManager;
        mUSBConnectionThread = ConnectionThreadUSB.getSingleton();
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static InterUSB getSingleton() {
        if (mInterSingleton == null) {
            mInterSingleton = new InterUSB();
        }
        return mInterSingleton;
    }

    /**
     *
     * @param usbManager the USB manager to hand to the connection thread
     * @param usbDevice the USB device to use
     */

    public void defineUSBManagerAndDevice(UsbManager usbManager, UsbDevice usbDevice) {

        // log Vid/Pid info
        int vid = usbDevice.getVendorId();
        int pid = usbDevice.getProductId();
        // Formats vendor and product IDs as four uppercase hex digits each, for example vid 255
        // and pid 16 give "00FF:0010".
        String vidpidStr = String.format("%04X:%04X", vid, pid);
        UtilsBasic.myLogI(getClass().getSimpleName(), " setting device: " + vidpidStr);

        // The manager and device go straight to the thread singleton; this class keeps no copy of
        // either.
        ConnectionThreadUSB.getSingleton().defineUSBManagerAndDevice(usbManager, usbDevice);
    }


    /**
     * Returns the thread's init result and mirrors it in the state: true leads to STATE_CONNECTED,
     * false to STATE_NOT_CONNECTED, which makes every later request return early.
     */
    public boolean initUSBConnection() {

        boolean connectionOK = ConnectionThreadUSB.getSingleton().init();

        if (connectionOK) {
            setState(STATE_CONNECTED);
            this.setStateConnectedAndInformProgressDialog();
        } else {
            setState(STATE_NOT_CONNECTED);
        }

        return connectionOK;
    }

    public synchronized void start() {
        UtilsBasic.myLogI(getClass().getSimpleName(), "start");
        // Listening is not the connected state, so after this call the request methods return null
        // or do nothing until initUSBConnection succeeds.
        setState(STATE_LISTEN);
    }

    @Override
    public void setReceivedMessageCounter(int receivedMessageCounter) {

        if (mUSBConnectionThread != null) {
            mUSBConnectionThread.setReceivedMessageCounter(receivedMessageCounter);
        }
    }

    @Override
    public int getReceivedMessageCounter() {
        if (mUSBConnectionThread != null) {
            return mUSBConnectionThread.getReceivedMessageCounter();
        }
        // Returns -1 when there is no connection thread, distinct from the base class's -99.
        return -1;
    }

    @Override
    public CommAnswer getResponseToCommMessage(CommMessage message) {

        ConnectionThreadUSB r;

        // Synchronize
        synchronized (this) {
            // Both checks run under this object's lock: the state must be connected and the app
            // mode must be MODE_USB or MODE_USB_SIMULATION, otherwise null is returned without
            // sending anything.
            if (getState() != STATE_CONNECTED) {
                return null;
            }
            if ((mainDataManager.appMode != DiagConstants.MODE_USB || mState != STATE_CONNECTED) && mainDataManager.appMode != DiagConstants.MODE_USB_SIMULATION) {
                return null;
            }
            // The connection-object
            r = mUSBConnectionThread;
        }

        // loopCounter counts attempts; checkCounter becomes 1 once an accepted answer arrives, and
        // that ends the loop.
        int loopCounter = 0;
        int checkCounter = 0;
        CommAnswer answer = null;

        do {

            // Each attempt resends the message before reading, outside the lock, so other calls
            // can take the lock while this one waits on the device.
            r.sendUSBMessage(message);

            answer = r.getUSBResponseCheckingMessageConsistency(message);

            if (answer != null) {
                String answerStr = answer.getAnswerString_BMW();

                // an empty answer or a negative response (7F) is retried
                boolean is7Fxx = (answer.buffer.length == 0) ||
                        ((answer.buffer.length >= 4 && answer.buffer[3] == (byte) 0x7F));
                // The narrow form also needs byte 5 to be 0x33 or 0x23; a buffer with 0x7F at
                // index 3 and 0x12 at index 5 is therefore a retry case only in restore mode.
                boolean is7Fxx3178_3110 = (answer.buffer.length == 0) ||
                        (answer.buffer.length >= 6 && answer.buffer[3] == (byte) 0x7F && (answer.buffer[5] == (byte) 0x33 || answer.buffer[5] == (byte) 0x23));

                // outside of restore mode only the narrower check applies
                if (!MainDataManager.mainDataManager.wiederherstellungsModusAktiv) {
                    // Outside restore mode a 0x7F answer with any other byte 5 is accepted and
                    // ends the loop.
                    is7Fxx = is7Fxx3178_3110;
                }

                if (is7Fxx) {
                    if (DEBUG)
                        UtilsBasic.myLogI(getClass().getSimpleName()
                                , String.format("-> getResponseToCommMessage: 7Fxx, loopCounter=%d response=>%s<"
                                , loopCounter, answerStr));
                    // An empty buffer is retried at once; only a non-empty negative answer waits
                    // one millisecond first.
                    if (answer.buffer.length > 0) {
                        // short pause before the next attempt
                        try {
                            Thread.sleep(1L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    checkCounter++;
                }

            } else {
                // A null answer neither counts as accepted nor waits, so the next attempt follows
                // immediately.
                if (DEBUG) UtilsBasic.myLogI(getClass().getSimpleName(),
                        getClass().getName() + " -> ANSWER= NULL");
            }

            // Being a do-while, the loop sends at least once even when requiredNumberOfRepetitions
            // is zero; with 3 repetitions and two retry-case answers followed by a positive one,
            // three sends happen and the third answer is returned, while three retry cases return
            // the last of them or null.
            loopCounter++;

        } while (loopCounter < message.requiredNumberOfRepetitions && checkCounter < 1);

        return answer;
    }

    @Override
    public CommAnswer getResponseToCommMessage_RAW(CommMessage message) {

        ConnectionThreadUSB r;

        // Synchronize
        synchronized (this) {
            if (getState() != STATE_CONNECTED) {
                return null;
            }
            if ((mainDataManager.appMode != DiagConstants.MODE_USB || mState != STATE_CONNECTED) && mainDataManager.appMode != DiagConstants.MODE_USB_SIMULATION) {
                return null;
            }
            // The connection-object
            r = mUSBConnectionThread;
        }

        int loopCounter = 0;
        int checkCounter = 0;
        CommAnswer answer = null;

        do {

            r.sendUSBMessage(message);

            // Uses the thread's raw read instead of the consistency-checked one; the retry loop
            // otherwise works as in getResponseToCommMessage.
            answer = r.getUSBResponseChecking_RAW(message);

            if (answer != null) {
                String answerStr = answer.getAnswerString_BMW();

                // an empty answer or a negative response (7F) is retried
                boolean is7Fxx = (answer.buffer.length == 0) ||
                        ((answer.buffer.length >= 4 && answer.buffer[3] == (byte) 0x7F));
                // Only byte 5 equal to 0x23 marks a retry case here outside restore mode, so a
                // 0x7F answer with 0x33 there is accepted, unlike in getResponseToCommMessage.
                boolean is7Fxx3178 = (answer.buffer.length == 0) ||
                        (answer.buffer.length >= 6 && answer.buffer[3] == (byte) 0x7F && answer.buffer[5] == (byte) 0x23);

                // outside of restore mode only the narrower check applies
                if (!MainDataManager.mainDataManager.wiederherstellungsModusAktiv) {
                    is7Fxx = is7Fxx3178;
                }


                if (is7Fxx) {
                    if (DEBUG)
                        UtilsBasic.myLogI(getClass().getSimpleName()
                                , String.format("-> getResponseToCommMessage_RAW: 7Fxx, loopCounter=%d response=>%s<"
                                , loopCounter, answerStr));

                    if (answer.buffer.length > 0) {
                        // short pause before the next attempt
                        try {
                            Thread.sleep(1L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    checkCounter++;
                }

            } else {
                if (DEBUG) UtilsBasic.myLogI(getClass().getSimpleName(),
                        getClass().getName() + " -> ANSWER= NULL");
            }

            loopCounter++;

        } while (loopCounter < message.requiredNumberOfRepetitions && checkCounter < 1);

        return answer;
    }

    @Override
    public void sendCommMessage(CommMessage message) {
        ConnectionThreadUSB r;
        // Synchronize a copy of the ConnectionThread
        synchronized (this) {

            if (getState() != STATE_CONNECTED) {
                return;
            }

            if ((mainDataManager.appMode != DiagConstants.MODE_USB || mState != STATE_CONNECTED) && mainDataManager.appMode != DiagConstants.MODE_USB_SIMULATION) {
                return;
            }
            r = mUSBConnectionThread;
        }
        // Sends without reading any reply, after the same state and mode checks as the response
        // methods.
        r.sendUSBMessage(message);
    };

    @Override
    public CommAnswer getUSBResponseCheckingMessageConsistency(CommMessage message) {
        // Unlike the other request methods, the lock stays held while the thread reads the
        // response, so other synchronized calls on this object wait until it returns.
        synchronized (this) {
            if (getState() != STATE_CONNECTED) {
                return null;
            }
            if ((mainDataManager.appMode != DiagConstants.MODE_USB
                    || mState != STATE_CONNECTED)
                    && mainDataManager.appMode != DiagConstants.MODE_USB_SIMULATION)
            {
                return null;
            }
            // get Response
            return mUSBConnectionThread.getUSBResponseCheckingMessageConsistency(message);
        }
    }

}
