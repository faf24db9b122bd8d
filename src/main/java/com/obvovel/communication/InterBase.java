package com.obvovel.communication;

import android.os.Handler;

import com.obvovel.MainDataManager.MainDataManager;

/**
 * Shared state and no-op defaults for the transport classes. Subclasses override the communication
 * methods. The accessors below lock on the instance, so the synchronized(this) blocks in
 * subclasses see the same values.
 */
public abstract class InterBase {

    // constant
    static final boolean DEBUG = true;

    // Bluetooth connection states
    public static final int STATE_NOT_CONNECTED = 4;
    /**
     * STATE_NOT_CONNECTED (4) is distinct from STATE_NONE. InterUSB starts in it and returns to it
     * when init fails.
     */
    public static final int STATE_NONE = 0;       // we're doing nothing (connected to something else)
    public static final int STATE_LISTEN = 1;     // waiting for another one to connect
    public static final int STATE_CONNECTING = 2; // Now initiating an outgoing connection
    public static final int STATE_CONNECTED = 3;  // Now connected to a remote device

    protected int mState;
    protected MainDataManager mainDataManager;

    // cable is connected?
    protected boolean cableIsConnected = false;

    // permission to use cable
    protected boolean permissionIsGranted = false;

    // compare answer with comm-message - last used ECU-ID (CAN) - not used (UDS)
    protected int lastECUIDUsed = -1;

    // only for DifferentialModus ...
    protected String lastECUIDUsedStr = "";

    String currentMessageUSBString;

    int currentRequestCode;

    private Handler homeScreenHandler;

    ///////////////////////////////////////////////////////////////////////////
    //
    // Steuerung / Methoden
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Return the current connection state.
     */
    public synchronized int getState() {
        return mState;
    }

    /**
     * Set the current state of the connection
     *
     * @param state An integer defining the current connection state
     */
    public synchronized void setState(int state) {
        mState = state;
    }

    public synchronized Boolean cableIsConnected() {
        return cableIsConnected;
    }

    public synchronized void setCableIsConnected(Boolean cableIsConnected) {
        this.cableIsConnected = cableIsConnected;
    }

    /**
     * Check for permission
     *
     * @return true if permission to use the cable is granted
     */
    public synchronized boolean getPermission() {
        return permissionIsGranted;
    }

    /**
     * Set flag for permission
     *
     */
    public synchronized void setPermission(boolean permission) {
        permissionIsGranted = permission;
    }

    /**
     * Mark the connection as established.
     */
    public synchronized void setStateConnectedAndInformProgressDialog() {

        // enable flag
        setState(STATE_CONNECTED);
    }

    /**
     * Only the first bytesReceived bytes are decoded, using the platform default charset.
     * bytesReceived must lie between 0 and buffer.length, or the String constructor throws.
     */
    public String getStringFromBuffer(byte[] buffer, int bytesReceived) {
        return new String(buffer, 0, bytesReceived);
    }

    /**
     * set last ECU ID used for CAN
     *
     * @param lastECUIDUsed
     */
    public void setlastECUIDUsedForCAN(int lastECUIDUsed) {
        this.lastECUIDUsed = lastECUIDUsed;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Communication Overridable
    //
    ///////////////////////////////////////////////////////////////////////////

    public void setReceivedMessageCounter(int receivedMessageCounter) {

    }

    /**
     * -99 marks that this transport keeps no counter. InterUSB returns -1 instead when it has no
     * connection thread.
     */
    public int getReceivedMessageCounter() {
        return -99;
    }

    public void sendCommMessage(CommMessage message) {

    }

    /**
     * The base returns null for every response request, so callers must treat null as "no answer".
     */
    public CommAnswer getUSBResponseCheckingMessageConsistency(CommMessage message) {
        return null;
    }

    public CommAnswer getResponseToCommMessage(CommMessage message) {
        return null;
    }

    public CommAnswer getResponseToCommMessage_RAW(CommMessage message) {
        return null;
    }
}
