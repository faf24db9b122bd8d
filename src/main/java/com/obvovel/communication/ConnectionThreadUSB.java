/*
 * Drives a USB serial adapter, or a car simulator used in its place, to send diagnostic requests
 * and collect the replies, which are framed as KWP messages with additive checksums. getSingleton
 * makes one shared instance. In USB mode, defineUSBManagerAndDevice must supply the manager and
 * device before init opens the connection, claims interface 0 and finds the bulk endpoints.
 * sendUSBMessage stores the request for later logging and writes it out; then one of the get
 * methods resets the per-exchange frame index and picks a reader by protID. The DS3 reader runs a
 * byte state machine over repeated bulk reads until a wanted message is complete or a timeout
 * passes, and logRAW turns the kept bytes into a CommAnswer and writes a protocol log line.
 * appMode decides at each step whether the hardware or the simulator is used.
 */
package com.obvovel.communication;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Protocol.ProtocolLogic;
import com.obvovel.carSimulator.CarSimulator;
import com.obvovel.et_lib2.R;

/**
 * Extends ConnectionThreadBase, which supplies mMainDataManager, receivedMessagesCounter and the
 * current request fields used here without being declared in this class.
 */
public class ConnectionThreadUSB extends ConnectionThreadBase {
    final boolean specialDEBUG = true;
    private final boolean DEBUG = true;


    /**
     * Selects the one-time line setup in sendUSBMessage. Only 51, 52 and 99 have their own cases,
     * so the initial 58 takes the default branch on the first USB send, and the field is zero
     * after that.
     */
    public int currentCommunicationProtocol = 58;

    private long [] timestampArray = new long[100000];
    private int timestampCounter = 0;

    /**
     * Used instead of the USB hardware whenever appMode is not MODE_USB. sendUSBMessage writes
     * requests to it, and the readers pull replies from it with getResponseFromCar.
     */
    public CarSimulator mCarSimulator;


    public void end() {

    }


    //******** start of the singleton ***********************
    private ConnectionThreadUSB(){
        // MainDataManager.mainDataManager must already exist when the singleton is first built. In
        // simulation mode a simulator with ID 1 is made here; sendUSBMessage makes the same one
        // later if this step was skipped.
        mMainDataManager = MainDataManager.mainDataManager;
        if(mMainDataManager.appMode == DiagConstants.MODE_USB_SIMULATION){ // car simulation mode
            if(mCarSimulator == null){
                mCarSimulator = CarSimulator.getInstance(10, 1);
            }
        }
    }

    /**
     * Replaces the simulator of the shared instance with one for the given ID. getSingleton must
     * have run first, because the static field is read directly here.
     */
    public static void setCarSimulator(int carSimulatorID){
        mainUSBConnectionThreadSingleton.mCarSimulator = CarSimulator.getInstance(10, carSimulatorID);
    }

    //******** start usb connection part ***********************
    private UsbManager mUSBManager = null;
    /**
     * Set by defineUSBManagerAndDevice. In USB mode, init fails with a toast while this is null.
     */
    private UsbDevice mDevice = null;
    /**
     * Bulk IN endpoint found by init. Every reader pulls reply data from it through bulkTransfer.
     */
    private UsbEndpoint mFTDIEndpointIN = null;
    /**
     * Bulk OUT endpoint found by init. sendUSBMessage writes each request to it.
     */
    private UsbEndpoint mFTDIEndpointOUT = null;
    /**
     * Opened by init and kept afterwards, so a later init call reuses it instead of opening the
     * device again. All control and bulk transfers go through it.
     */
    private UsbDeviceConnection mDeviceConnection = null;
    private UsbInterface mInterface = null;

    public static final int PARITY_NONE = 0;
    public static final int PARITY_EVEN = 1;

    public static final int BAUD9600 = 9600;
    public static final int BAUD14400 = 14400;
    public static final int BAUD19200 = 19200;
    public static final int BAUD38400 = 38400;
    public static final int BAUD57600 = 57600;
    public static final int BAUD115200 = 115200;
    public static final int BAUD230400 = 230400;
    /**
     * Shared instance. It is created on the first getSingleton call and read directly by
     * setCarSimulator.
     */
    public static ConnectionThreadUSB mainUSBConnectionThreadSingleton = null;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static ConnectionThreadUSB getSingleton(){
        if(   mainUSBConnectionThreadSingleton != null){
            return (mainUSBConnectionThreadSingleton);
        }else{
            mainUSBConnectionThreadSingleton = new ConnectionThreadUSB();
            return mainUSBConnectionThreadSingleton;
        }
    }

    /**
     * Must run before init in USB mode. It only stores the two references; no connection is opened
     * here.
     */
    public void defineUSBManagerAndDevice(UsbManager usbManager,  UsbDevice usbDevice) {
        mUSBManager = usbManager;
        mDevice = usbDevice;
    }

    /**
     * Returns true at once in simulation mode. In USB mode it opens the device, trying twice,
     * requires at least one interface, force-claims interface 0 and sends three vendor requests.
     * It then sorts the bulk endpoints of interface 0 by direction. Each failure shows a short
     * toast or writes a log line and returns false, and an exception thrown during the interface
     * checks is caught and reported the same way.
     */
    public boolean init() {
        // Element 2 of the stack trace is the method that called init, so the log names the
        // caller.
        UtilsBasic.myLogI(getClass().getSimpleName(), "-> "+Thread.currentThread().getStackTrace()[2].getMethodName());

        // ########### usb part begins
        if(MainDataManager.mainDataManager.appMode == DiagConstants.MODE_USB_SIMULATION){ // car simulation mode
            return true;
        }else{
            if(mDevice == null){
                UtilsBasic.myLogI(getClass().getSimpleName(), "   mDevice == null");
                Toast.makeText(MainDataManager.mainDataManager.getBaseContext(), "No USB Connection 1", Toast.LENGTH_SHORT).show();
                return false;
            }
            if(mDeviceConnection == null){
                mDeviceConnection = mUSBManager.openDevice(mDevice);
            }

            // second attempt to open the USB connection
            if(mDeviceConnection == null){
                mDeviceConnection = mUSBManager.openDevice(mDevice);
            }

            // After both open attempts fail, the device name, vendor ID and product ID are logged
            // before returning false.
            if(mDeviceConnection == null){
                String device_non_std = mDevice.getDeviceName();
                int PID_non_std = mDevice.getProductId();
                int VID_non_std = mDevice.getVendorId();

                UtilsBasic.myLogI(getClass().getSimpleName(), ">" + device_non_std + "<VID=+" + Integer.toString(VID_non_std) + "PID=" + Integer.toString(PID_non_std) + " mDeviceConnection == null");
                Toast.makeText(MainDataManager.mainDataManager.getBaseContext(), "No USB Connection 2", Toast.LENGTH_SHORT).show();
                return false;
            }
            UtilsBasic.myLogI(getClass().getSimpleName(), "  Interface Count: " + mDevice.getInterfaceCount());
            UtilsBasic.myLogI(getClass().getSimpleName(), "  Using " + String.format("%04X:%04X", mDevice.getVendorId(), mDevice.getProductId()));

            try{
                if (mDevice.getInterfaceCount() <= 0){
                    Toast.makeText(MainDataManager.mainDataManager.getBaseContext(), "No USB Connection 4", Toast.LENGTH_SHORT).show();
                    UtilsBasic.myLogI(getClass().getSimpleName(), "  (mDevice.getInterfaceCount()== 0))");
                    return false;
                }
                // Passing true forces the claim, which on Android detaches any kernel driver bound
                // to the interface.
                if (!mDeviceConnection.claimInterface(mDevice.getInterface(0),true)){
                    String text = MainDataManager.mainDataManager.applicationContext.getString(R.string.app_neu_starten);
                    Toast.makeText(MainDataManager.mainDataManager.getBaseContext(), text, Toast.LENGTH_SHORT).show();
                    UtilsBasic.myLogI(getClass().getSimpleName(), "  (!mDeviceConnection.claimInterface(mDevice.getInterface(0), true))");
                    return false;
                }
            }catch(Exception e){
                Toast.makeText(MainDataManager.mainDataManager.getBaseContext(), "No USB Connection 5", Toast.LENGTH_SHORT).show();
                UtilsBasic.myLogI(getClass().getSimpleName(), "  (Exception:"+e.toString());
                return false;
            }

            // UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_OUT
            int requestType = UsbConstants.USB_TYPE_VENDOR|UsbConstants.USB_DIR_OUT;
            // requestType equals 0x40, the same value sendUSBMessage passes. Request 0 goes out
            // with values 0, 1 and 2 and no data, and sendUSBMessage repeats this sequence before
            // every write.
            mDeviceConnection.controlTransfer(requestType, 0x00, 0x00, 0x00, null, 0, 0);
            mDeviceConnection.controlTransfer(requestType, 0x00, 0x01, 0x00, null, 0, 0);
            mDeviceConnection.controlTransfer(requestType, 0x00, 0x02, 0x00, null, 0, 0);

            // FTDI Initialization
            mFTDIEndpointIN = null;
            mFTDIEndpointOUT = null;
            ConnectionThreadUSB.this.setName("USBConnectionThread");
            // Only interface 0 is searched for endpoints.
            mInterface = mDevice.getInterface(0);
            if(mFTDIEndpointIN==null || mFTDIEndpointOUT==null){
                // A non-bulk endpoint at any position makes init return false at once. Among bulk
                // endpoints, a later one with the same direction replaces an earlier one. An
                // interface with no endpoints leaves both fields null, and init still returns
                // true.
                for (int x = 0; x < mInterface.getEndpointCount(); x++) {
                    UtilsBasic.myLogI(getClass().getSimpleName(), "  EP: " + String.format("0x%02X", mInterface.getEndpoint(x).getAddress()));
                    if ((mInterface.getEndpoint(x).getType() != UsbConstants.USB_ENDPOINT_XFER_BULK)) {
                        UtilsBasic.myLogI(getClass().getSimpleName(), "  NOT Bulk Endpoint");
                        return false;
                    } else {
                        UtilsBasic.myLogI(getClass().getSimpleName(), "  Bulk Endpoint");
                        if (mInterface.getEndpoint(x).getDirection() == UsbConstants.USB_DIR_IN) {
                            mFTDIEndpointIN = mInterface.getEndpoint(x);
                        } else {
                            mFTDIEndpointOUT = mInterface.getEndpoint(x);
                        }
                    }
                }
            }
        }
        return true;
    }
    // ########### usb part ends


    // ##################################
    private static int totalCount = 0;
    /**
     * Index of each logged frame within one exchange. Each get method sets it to zero, and logRAW
     * or the raw reader prints it and then increments it, so a 7F78 pending frame logs as 00 and
     * the final reply as 01. The static totalCount, shared by all instances, counts reader calls
     * for the error logs.
     */
    private int internalReceivedMessagesCounter = 0;

    // KWP begin

    public static byte computeKWPCS(byte[] buffer) {
        // Computes the additive checksum of a buffer
        int cs = 0;
        // Bytes are added as signed values, which still gives the same low byte as the unsigned
        // sum. For example, 0x80 and 0x90 give -128 + -112 = -240, whose low byte is 0x10, the
        // same as the low byte of 0x110.
        for (int loophelp=0; loophelp < buffer.length; loophelp++) {
            cs += buffer[loophelp];
        }
        // The subtracted term is a multiple of 256, so the result is decided by the cast alone:
        // the low 8 bits of cs.
        return (byte) (cs-(cs%256)*256); // keeps the lowest byte
    }

    public static byte computeKWPCS_startIndex_endIndex(byte[] buffer, int startIndex, int endIndex) {
        // Computes the additive checksum of a buffer between startIndex and endIndex, both included
        long cs = 0;
        // Both ends are inclusive and must lie inside buffer. Example: 82 F1 12 50 01 sum to
        // 0x1D6, so the checksum is D6. The DS3 reader compares this value with the byte that
        // follows a message.
        for (int loophelp = startIndex; loophelp <= endIndex; loophelp++) {
            cs += (buffer[loophelp] & 0xFF); // signed byte to unsigned byte
        }

        return (byte) (cs - (cs % 256) * 256); // keeps the lowest byte
    }

    /**
     * Computes the same sum as computeKWPCS_startIndex_endIndex but also logs the summed bytes in
     * hex. The DS3 reader calls it after a checksum mismatch.
     */
    public static byte computeKWPCS_startIndex_endIndexDEBUG(byte[] buffer, int startIndex, int endIndex) {
        // Computes the additive checksum of a buffer and logs the summed bytes
        long cs = 0;
        String str = "";
        for (int loophelp = startIndex; loophelp <= endIndex; loophelp++) {
            str = String.format("%s %02X",str,buffer[loophelp]);
            cs += (buffer[loophelp] & 0xFF); // signed byte to unsigned byte
        }

        long cs2 = (cs - (cs % 256) * 256); // keeps the lowest byte

        UtilsBasic.myLogI("computeKWPCS_startIndex_endIndexDEBUG","-> " + str);
        return (byte) cs2;
    }

    public static byte computeDS2CS(byte[] buffer) {
        // Computes the XOR Checksum of a Buffer
        byte cs = buffer[0];
        // The buffer needs at least one byte, because buffer[0] seeds the result; a one-byte
        // buffer returns that byte.
        int length = buffer.length;
        for (int loophelp = 1; loophelp < length; loophelp++) {
            cs ^= buffer[loophelp];
        }
        return cs;
    }

    public static byte computeDS2CSstartIndex_endIndex(byte[] buffer, int startIndex, int endIndex) {
        // Computes the XOR Checksum of a Buffer at indexes between startIndex and endIndex, include startIndex and endIndex
        byte cs = buffer[startIndex];
        // Example: 12 05 00 gives 12 ^ 05 = 17, then 17 ^ 00 = 17. If endIndex is below startIndex
        // the loop is skipped and buffer[startIndex] is returned.
        for (int loophelp = startIndex+1; loophelp <= endIndex; loophelp++) {
            cs ^= buffer[loophelp];
        }
        return cs;
    }


    /**
     * Records the request buffer and its hex form, which logRAW and the raw reader print later,
     * and then writes the request out. Any appMode other than MODE_USB sends it to the simulator
     * instead, creating one with ID 1 if none exists.
     */
    public void sendUSBMessage(CommMessage commMessageUSB) {
        currentRequestCodeString = "none";
        currentMessageBuffer = commMessageUSB.buffer;
        currentMessageString = UtilsBasic.toHexString(commMessageUSB.buffer);

        int tmpLength = currentMessageBuffer.length;
        // In USB mode, init must have succeeded first so that the connection and the OUT endpoint
        // are set. The three vendor requests that follow repeat the ones sent in init, before
        // every write.
        if(mMainDataManager.appMode == DiagConstants.MODE_USB){ // USB diagnosis mode
            // control transfer bei usb interface setzen
            mDeviceConnection.controlTransfer(0x40, 0x00, 0x00, 0x00, null, 0, 0);
            mDeviceConnection.controlTransfer(0x40, 0x00, 0x01, 0x00, null, 0, 0);
            mDeviceConnection.controlTransfer(0x40, 0x00, 0x02, 0x00, null, 0, 0);

            // The line setup runs only while currentCommunicationProtocol is nonzero. It is zeroed
            // after the setup, so later sends skip it until the field is set again.
            if (currentCommunicationProtocol != 0) {
                // Each case sends request 3 and then request 4, each with its own value. Cases 52
                // and 99 and the default branch all send the same pair.
                switch (currentCommunicationProtocol) {

                    case 51: // 9600 baud
                        mDeviceConnection.controlTransfer(0x40, 0x03, 0x4138, 0x00, null, 0, 0);
                        mDeviceConnection.controlTransfer(0x40, 0x04, 0x0208, 0x00, null, 0, 0);

                        UtilsBasic.myLogI(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName() + "-->COMM_PROT_ID_9600");
                        break;

                    case 52: // 115200 baud
                        mDeviceConnection.controlTransfer(0x40, 0x03, 0x001a, 0x00, null, 0, 0);
                        mDeviceConnection.controlTransfer(0x40, 0x04, 0x0008, 0x00, null, 0, 0);
                        UtilsBasic.myLogI(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName() + "-->COMM_PROT_ID_115200");
                        break;
                    case 99:
                    {
                        mDeviceConnection.controlTransfer(0x40, 0x03, 0x001a, 0x00, null, 0, 0);
                        mDeviceConnection.controlTransfer(0x40, 0x04, 0x0008, 0x00, null, 0, 0);
                        UtilsBasic.myLogI(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName() + "-->COMM_PROT_ID_115200");
                        break;
                    }
                    default:
                        // values for 115200 baud rate
                        mDeviceConnection.controlTransfer(0x40, 0x03, 0x001a, 0x00, null, 0, 0);
                        mDeviceConnection.controlTransfer(0x40, 0x04, 0x0008, 0x00, null, 0, 0);
                        UtilsBasic.myLogI(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName() + "-->DEFAULT COMM_PROT_ID_115200");
                        break;
                }
                currentCommunicationProtocol = 0;
            }

            // The whole buffer goes out in one bulk transfer with timeout 0, which Android treats
            // as waiting without limit.
            mDeviceConnection.bulkTransfer(mFTDIEndpointOUT, currentMessageBuffer, tmpLength, 0);
        }else{
            if(mCarSimulator == null){
                mCarSimulator = CarSimulator.getInstance(10, 1);
            }
            // currentRequestCodeString is always "none" here, because it is set at the top of this
            // method.
            mCarSimulator.bulkTransfer(currentMessageBuffer, tmpLength, currentRequestCodeString);
        }
    }


    /**
     * Starts one exchange. It clears the frame index, in the simulator too, then picks the reader
     * by protID: 1 and 3 go to their own readers, and 2 or any other value goes to the DS3 parser.
     * In simulation mode mCarSimulator must already exist.
     */
    public CommAnswer getUSBResponseCheckingMessageConsistency(CommMessage commMessageUSB) {
        internalReceivedMessagesCounter = 0;
        if(MainDataManager.mainDataManager.appMode == DiagConstants.MODE_USB_SIMULATION){
            mCarSimulator.internalReceivedMessagesCounter = 0;
        }
        CommAnswer result = null;
        switch(commMessageUSB.protID) {
            case 1:{
                result = readUSBResponseCheckingMessageConsistencyDS2(commMessageUSB);
                break;
            }
            case 2: {
                result = readUSBResponseCheckingMessageConsistencyDS3(commMessageUSB);
                break;
            }
            case 3: {
                result = readUSBResponseCheckingMessageConsistencyDS3Variant(commMessageUSB);
                break;
            }
            default:{
                result = readUSBResponseCheckingMessageConsistencyDS3(commMessageUSB);
            }
        }
        return result;
    }


    /**
     * Works like getUSBResponseCheckingMessageConsistency, except that protID 2 reads raw bytes
     * without parsing. 1, 3 and other values dispatch the same way.
     */
    public CommAnswer getUSBResponseChecking_RAW(CommMessage commMessageUSB) {
        internalReceivedMessagesCounter = 0;
        if(MainDataManager.mainDataManager.appMode == DiagConstants.MODE_USB_SIMULATION){
            mCarSimulator.internalReceivedMessagesCounter = 0;
        }
        CommAnswer result = null;
        switch(commMessageUSB.protID) {
            case 1:{
                result = readUSBResponseCheckingMessageConsistencyDS2(commMessageUSB);
                break;
            }
            case 2: {
                result = readUSBResponseCheckingMessageConsistency_RAW(commMessageUSB);
                break;
            }
            case 3: {
                result = readUSBResponseCheckingMessageConsistencyDS3Variant(commMessageUSB);
                break;
            }
            default:{
                result = readUSBResponseCheckingMessageConsistencyDS3(commMessageUSB);
            }
        }
        return result;
    }

    /**
     * Takes a single bulk read with a 100 ms timeout, or one simulator reply, and returns the
     * bytes as they arrived, status bytes included, with no parsing or checksum check. A negative
     * transfer result becomes an empty answer. The log line has the same layout as the one from
     * logRAW, with the read count fixed at 1.
     */
    private CommAnswer readUSBResponseCheckingMessageConsistency_RAW(CommMessage commMessageUSB) {
        totalCount++;

        byte[] tmpByteNewResponseDataBuffer = new byte[4096];

        int readLength;
        if(mMainDataManager.appMode == DiagConstants.MODE_USB){
            int timeout = 100;
            readLength = mDeviceConnection.bulkTransfer(mFTDIEndpointIN, tmpByteNewResponseDataBuffer, tmpByteNewResponseDataBuffer.length, timeout);
        }else{
            // The simulator receives receivedMessagesCounter before this method increments it.
            readLength = mCarSimulator.getResponseFromCar(tmpByteNewResponseDataBuffer, receivedMessagesCounter);
        }

        byte [] responseBuffer = new byte[Math.max(readLength, 0)];
        System.arraycopy(tmpByteNewResponseDataBuffer, 0, responseBuffer, 0, responseBuffer.length);
        CommAnswer mCommAnswer = new CommAnswer(responseBuffer, commMessageUSB.protID, commMessageUSB.msgID, commMessageUSB.ecuID, commMessageUSB.commTag, DiagConstants.RESPONSE_TYPE_VALID_RESPONSE);

        long absoluteTimeStart = System.currentTimeMillis();
        String hereRequest = currentMessageString;
        long elapsed = System.currentTimeMillis() - absoluteTimeStart;

        String protocol = "";
        // The protocol label in the log comes only from useKWPCommunication, not from protID.
        if(mMainDataManager.useKWPCommunication){
            protocol = "KWP";
        }else{
            protocol = "CAN";
        }
        String logCommmand = String.format("RAW: >%04d%02d< >%d-%d< >%s< >%s< %s", receivedMessagesCounter, internalReceivedMessagesCounter++, elapsed, 1, hereRequest, ProtocolLogic.toHexString(responseBuffer, responseBuffer.length), protocol );

        receivedMessagesCounter++;

        UtilsBasic.logItToDebugProtocol(logCommmand);

        UtilsBasic.myLogI("readUSBResponseCheckingMessageConsistency_RAW", "OUT");
        return mCommAnswer;
    }

    public CommAnswer readUSBResponseCheckingMessageConsistencyDS2(CommMessage commMessageUSB) {
        return null;
    }

    public CommAnswer readUSBResponseCheckingMessageConsistencyDS3Variant(CommMessage commMessageUSB) {
        return null;
    }

    /**
     * Parses replies made of a format byte, a target, a source, data and an additive checksum. The
     * low 6 bits of the format byte give the data length, and 0 means a length byte follows the
     * source. An echo of the request, if present, is skipped first. Message bytes are copied into
     * readLoopResponseBuffer. With ecuID -1 every valid message is kept; otherwise only the first
     * message from that ECU is kept, and 7F..78 pending replies are logged and skipped. Reading
     * repeats until parsing ends or no new data arrives within the timeout.
     */
    public CommAnswer readUSBResponseCheckingMessageConsistencyDS3(CommMessage commMessageUSB) {
        totalCount++;

        byte [] readLoopResponseBuffer = new byte[4096];
        byte [] tmpByteNewResponseDataBuffer = new byte[4096];

        int newResponseDataBufferLength;

        try {
            // A 40 ms pause comes before the first read, on both the hardware path and the
            // simulator path.
            Thread.sleep(40);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if(mMainDataManager.appMode == DiagConstants.MODE_USB){
            int timeout = 100;
            newResponseDataBufferLength = mDeviceConnection.bulkTransfer(mFTDIEndpointIN, tmpByteNewResponseDataBuffer, tmpByteNewResponseDataBuffer.length, timeout);
        }else{
            newResponseDataBufferLength = mCarSimulator.getResponseFromCar(tmpByteNewResponseDataBuffer, receivedMessagesCounter);
        }
        boolean receivedResponseIs7F = false;
        boolean receivedKWPMsgHeader1 = false;
        byte firstByteReceivedKWP = 0;
        byte secondByteReceivedKWP = 0;
        int headerLength = 0;
        // the adapter puts two status bytes in front of every USB packet
        if(     newResponseDataBufferLength > 1){
            firstByteReceivedKWP = tmpByteNewResponseDataBuffer[0];
            secondByteReceivedKWP = tmpByteNewResponseDataBuffer[1];
            // Only the pairs 01 60 and E1 60 count as status bytes. Any other start is parsed from
            // index 0, and the 64-byte skipping stays off.
            if((firstByteReceivedKWP == (byte)0x01) && (secondByteReceivedKWP == (byte)0x60)){
                receivedKWPMsgHeader1 = true;
            }else if((firstByteReceivedKWP == (byte)0xe1) && (secondByteReceivedKWP == (byte)0x60)){
                receivedKWPMsgHeader1 = true;
            }
            if(receivedKWPMsgHeader1){
                headerLength = 2;
            }else{
                headerLength = 0;
            }
        }

        // The timeout is measured from the last read that brought new data, not from the start of
        // the method. It is 1000 ms, or 10000 ms when the message asks to wait longer.
        long FIRST_MSG_WILL_BE_READ_TIMEOUT = 1000;
        if(commMessageUSB.waitLongerForResponse){
            FIRST_MSG_WILL_BE_READ_TIMEOUT = 10000;
        }

        long startTimeStamp = System.currentTimeMillis();
        long absoluteTimeStart = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTimeStamp;
        // This is true on entry unless the timeout is zero or less, so at least one parse pass
        // runs over the first read.
        boolean firstMsgWillBeRead = elapsed < FIRST_MSG_WILL_BE_READ_TIMEOUT;

        // The state numbers only serve the switch. The echo states come before the response
        // states, and the LONG states handle a format byte whose length bits are 0.
        final int EXPECT_ECHO_OR_RESPONSE_STATE = 2;
        final int EXPECT_ECHO_FORMAT_BYTE_STATE = 3;
        final int EXPECT_ECHO_TARGET_BYTE_STATE = 4;
        final int EXPECT_ECHO_SOURCE_BYTE_STATE = 5;
        final int READING_ECHO_BYTES_STATE = 6;
        final int EXPECT_ECHO_CS_BYTE_STATE = 7;
        final int EXPECT_FORMAT_BYTE_STATE = 13;
        final int EXPECT_TARGET_BYTE_STATE = 14;
        final int EXPECT_SOURCE_BYTE_STATE = 15;
        final int WAITING_FOR_MESSAGEDATA_BYTES = 16;
        final int WAITING_FOR_CS_BYTE = 17;
        final int ALL_MESSAGES_PARSED = 18;
        final int EXPECT_LONG_TARGET_BYTE_STATE = 19;
        final int EXPECT_LONG_SOURCE_BYTE_STATE = 20;
        final int EXPECT_LONG_LENGTH_BYTE_STATE = 21;
        final int WAITING_FOR_MESSAGEDATA_BYTES_LONG = 22;

        int len = 0;
        int countReceivedBytes = 0;
        // Set when the echoed format byte has length 0, so that the next echo byte is taken as the
        // length.
        boolean readLengthHeader = false;
        byte ecuIDbyte = 0;
        int state = EXPECT_ECHO_OR_RESPONSE_STATE;
        // Counts the bytes stored so far in readLoopResponseBuffer. indexOfMsgDataByteStart marks
        // where the current message's format byte sits, so resetting to it drops only that
        // message.
        int savedMessageDataLength = 0;
        int indexOfMsgDataByteStart = 0;
        int readCount = 1;
        int readIndex = headerLength;
        while (firstMsgWillBeRead && state != ALL_MESSAGES_PARSED) {
            while (readIndex < newResponseDataBufferLength && state != ALL_MESSAGES_PARSED) {
                // skip the status bytes at the start of every 64-byte USB packet
                if (receivedKWPMsgHeader1 && readIndex % 64 == 0 && readIndex + 1 < newResponseDataBufferLength) {
                    // Example: in a 130-byte read with status bytes at 0, 64 and 128, parsing
                    // starts at 2, jumps from 64 to 66 and from 128 to 130. The skip only happens
                    // when readIndex lands exactly on a multiple of 64.
                    readIndex += headerLength;
                }

                // Guards every write into the 4096-byte buffer. On overflow the partial message is
                // dropped, the messages before it stay, and parsing stops.
                if (savedMessageDataLength >= readLoopResponseBuffer.length) {
                    UtilsBasic.myLogI("readUSBResponseCheckingMessageConsistencyDS3", String.format(" ERROR: response exceeds buffer size=%d, parseState=%d", readLoopResponseBuffer.length, state));
                    // drop the incomplete message
                    savedMessageDataLength = indexOfMsgDataByteStart;
                    state = ALL_MESSAGES_PARSED;
                    continue;
                }

                switch (state) {
                    // This state only peeks at the next byte and does not advance readIndex, so
                    // the following state reads the same format byte.
                    case EXPECT_ECHO_OR_RESPONSE_STATE:
                    {
                        if (tmpByteNewResponseDataBuffer.length > readIndex) {
                            // target byte F1 means the response arrived without an echo of the request
                            if (tmpByteNewResponseDataBuffer[readIndex + 1] == (byte) 0xf1) {
                                state = EXPECT_FORMAT_BYTE_STATE;
                            } else {
                                state = EXPECT_ECHO_FORMAT_BYTE_STATE;
                            }
                        }
                        break;
                    }
                    case EXPECT_ECHO_FORMAT_BYTE_STATE:
                    {
                        // The low 6 bits give the echo's data length, so len stays in the range 0
                        // to 63.
                        len = tmpByteNewResponseDataBuffer[readIndex] & 0x3f & 0xff;
                        readLengthHeader = len == 0;
                        readIndex++;
                        state = EXPECT_ECHO_TARGET_BYTE_STATE;
                        break;
                    }
                    case EXPECT_ECHO_TARGET_BYTE_STATE:
                    {
                        // the echoed target byte is skipped
                        readIndex++;
                        state = EXPECT_ECHO_SOURCE_BYTE_STATE;
                        break;
                    }
                    case EXPECT_ECHO_SOURCE_BYTE_STATE:
                    {
                        // A request echo must carry source F1. Anything else ends the read with an
                        // empty answer, which is logged through logRAW.
                        byte echoByte = tmpByteNewResponseDataBuffer[readIndex];
                        if (echoByte == (byte) 0xf1) {
                            readIndex++;
                            countReceivedBytes = 0;
                            state = READING_ECHO_BYTES_STATE;
                        } else {
                            UtilsBasic.myLogI("readUSBResponseCheckingMessageConsistencyDS3", String.format(" OUT ERROR - expected F1 in echo but got=%02X inPos=%d", echoByte, readIndex));
                            return logRAW(readLoopResponseBuffer, 0, commMessageUSB, absoluteTimeStart, readCount);
                        }
                        break;
                    }
                    case READING_ECHO_BYTES_STATE:
                    {
                        byte echoByte = tmpByteNewResponseDataBuffer[readIndex];
                        // When the echo has a separate length byte, that byte sets len and is not
                        // counted as data. Example: for the echo 83 12 F1 22 F1 90, the bytes 22,
                        // F1 and 90 are read as its three data bytes before the checksum.
                        if (readLengthHeader) {
                            len = echoByte & 0xff;
                            readLengthHeader = false;
                        } else {
                            countReceivedBytes++;
                        }
                        readIndex++;
                        state = countReceivedBytes == len ? EXPECT_ECHO_CS_BYTE_STATE : READING_ECHO_BYTES_STATE;
                        break;
                    }
                    case EXPECT_ECHO_CS_BYTE_STATE:
                    {
                        // the checksum of the echo is skipped
                        readIndex++;
                        state = EXPECT_FORMAT_BYTE_STATE;
                        break;
                    }
                    case EXPECT_FORMAT_BYTE_STATE:
                    {
                        byte formatByte = tmpByteNewResponseDataBuffer[readIndex];
                        // The format byte is stored as the first byte of a new message. Its start
                        // index is kept for the checksum and for dropping the message later.
                        readLoopResponseBuffer[savedMessageDataLength] = formatByte;
                        len = formatByte & 0x3f & 0xff;
                        if (len > 0) {
                            state = EXPECT_TARGET_BYTE_STATE;
                        } else {
                            // length follows in a separate byte
                            state = EXPECT_LONG_TARGET_BYTE_STATE;
                        }
                        readIndex++;
                        countReceivedBytes = 0;
                        indexOfMsgDataByteStart = savedMessageDataLength;
                        savedMessageDataLength++;
                        break;
                    }
                    case EXPECT_TARGET_BYTE_STATE:
                    {
                        readLoopResponseBuffer[savedMessageDataLength++] = tmpByteNewResponseDataBuffer[readIndex++];
                        state = EXPECT_SOURCE_BYTE_STATE;
                        break;
                    }
                    case EXPECT_SOURCE_BYTE_STATE:
                    {
                        // The source byte is the ECU address that is later compared with
                        // commMessageUSB.ecuID.
                        ecuIDbyte = tmpByteNewResponseDataBuffer[readIndex++];
                        readLoopResponseBuffer[savedMessageDataLength++] = ecuIDbyte;
                        state = WAITING_FOR_MESSAGEDATA_BYTES;
                        break;
                    }
                    case WAITING_FOR_MESSAGEDATA_BYTES:
                    case WAITING_FOR_MESSAGEDATA_BYTES_LONG:
                    {
                        // Long messages share this state after their first data byte, because only
                        // len differs between the two paths.
                        byte messageDataByte = tmpByteNewResponseDataBuffer[readIndex++];
                        countReceivedBytes++;
                        readLoopResponseBuffer[savedMessageDataLength++] = messageDataByte;
                        if (countReceivedBytes == len) {
                            state = WAITING_FOR_CS_BYTE;
                        } else {
                            state = WAITING_FOR_MESSAGEDATA_BYTES;
                        }
                        break;
                    }
                    case WAITING_FOR_CS_BYTE:
                    {
                        byte cSumByte = tmpByteNewResponseDataBuffer[readIndex];
                        // The checksum covers the stored format byte, target, source, any length
                        // byte and the data of this message. It must equal the byte that follows
                        // them.
                        byte calculatedCSbyte = computeKWPCS_startIndex_endIndex(readLoopResponseBuffer, indexOfMsgDataByteStart, savedMessageDataLength - 1);
                        if (calculatedCSbyte == cSumByte) {
                            if (commMessageUSB.ecuID == -1) {
                                // no ECU filter: keep every message
                                readLoopResponseBuffer[savedMessageDataLength++] = cSumByte;
                                state = EXPECT_FORMAT_BYTE_STATE;
                            } else if (ecuIDbyte == commMessageUSB.ecuID) {
                                readLoopResponseBuffer[savedMessageDataLength++] = cSumByte;
                                // Seven bytes cover the format byte, target, source, three data
                                // bytes and the checksum. In a short-format message, offsets 3 and
                                // 5 are the first and third data bytes, so 7F xx 78 is a pending
                                // reply, and any other 7F reply is final and flagged.
                                int minimumLength = indexOfMsgDataByteStart + 7;
                                if (savedMessageDataLength >= minimumLength
                                        && readLoopResponseBuffer[indexOfMsgDataByteStart + 3] == 0x7f
                                        && readLoopResponseBuffer[indexOfMsgDataByteStart + 5] == 0x78) {
                                    // response pending: log it and wait for the final response
                                    UtilsBasic.myLogI(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName() + " 7F78-Response");
                                    logRAW(readLoopResponseBuffer, savedMessageDataLength, commMessageUSB, absoluteTimeStart, readCount);
                                    // Clearing to 0 discards the pending frame after it has been
                                    // logged. The next byte may again be an echo or a response.
                                    savedMessageDataLength = 0;
                                    state = EXPECT_ECHO_OR_RESPONSE_STATE;
                                } else if (savedMessageDataLength >= minimumLength
                                        && readLoopResponseBuffer[indexOfMsgDataByteStart + 3] == 0x7f) {
                                    UtilsBasic.myLogI(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName() + " received 7Fxx-Response");
                                    state = ALL_MESSAGES_PARSED;
                                    receivedResponseIs7F = true;
                                } else {
                                    state = ALL_MESSAGES_PARSED;
                                }
                            } else {
                                // message of another ECU is dropped
                                savedMessageDataLength = indexOfMsgDataByteStart;
                                state = EXPECT_FORMAT_BYTE_STATE;
                            }
                        } else if (commMessageUSB.ecuID != -1) {
                            // With an ECU filter, a bad checksum removes the message and ends
                            // parsing at once.
                            UtilsBasic.myLogI("", String.format("CSbyte=%2X != %2X=computedCS ", cSumByte, calculatedCSbyte) + " buffer: >" + ProtocolLogic.toHexString(readLoopResponseBuffer, savedMessageDataLength) + "<");
                            computeKWPCS_startIndex_endIndexDEBUG(readLoopResponseBuffer, indexOfMsgDataByteStart, savedMessageDataLength - 1);

                            UtilsBasic.myLogI(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName() + String.format(" ERROR: computedCS=%02X != csByte=%02X" + " ERROR: lenOfData=%2X" + "=%d dec", calculatedCSbyte, cSumByte, len, len));
                            savedMessageDataLength = indexOfMsgDataByteStart;
                            state = ALL_MESSAGES_PARSED;
                        } else {
                            // a corrupt message is dropped, the ones before it stay
                            savedMessageDataLength = indexOfMsgDataByteStart;
                            state = EXPECT_FORMAT_BYTE_STATE;
                        }
                        // readIndex moves past the checksum byte only here, after the comparison
                        // has used it.
                        readIndex++;
                        break;
                    }
                    case ALL_MESSAGES_PARSED:
                    {
                        if (readIndex + 4 < newResponseDataBufferLength) {
                            savedMessageDataLength = indexOfMsgDataByteStart;
                            state = EXPECT_FORMAT_BYTE_STATE;
                        }
                        break;
                    }
                    case EXPECT_LONG_TARGET_BYTE_STATE:
                    {
                        // Long format stores the target and source as in the short path, then the
                        // length byte, which the checksum also covers.
                        readLoopResponseBuffer[savedMessageDataLength++] = tmpByteNewResponseDataBuffer[readIndex++];
                        state = EXPECT_LONG_SOURCE_BYTE_STATE;
                        break;
                    }
                    case EXPECT_LONG_SOURCE_BYTE_STATE:
                    {
                        ecuIDbyte = tmpByteNewResponseDataBuffer[readIndex++];
                        readLoopResponseBuffer[savedMessageDataLength++] = ecuIDbyte;
                        state = EXPECT_LONG_LENGTH_BYTE_STATE;
                        break;
                    }
                    case EXPECT_LONG_LENGTH_BYTE_STATE:
                    {
                        byte lengthByte = tmpByteNewResponseDataBuffer[readIndex++];
                        readLoopResponseBuffer[savedMessageDataLength++] = lengthByte;
                        len = lengthByte & 0xff;
                        state = WAITING_FOR_MESSAGEDATA_BYTES_LONG;
                        break;
                    }
                    default:
                        break;
                }
            }
            // Only the outer loop reads more data; the inner loop stops once the current read is
            // used up.
            if (state != ALL_MESSAGES_PARSED) {
                // message not complete yet: read more data
                readCount++;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(mMainDataManager.appMode == DiagConstants.MODE_USB){
                    int timeout = 100;
                    newResponseDataBufferLength = mDeviceConnection.bulkTransfer(mFTDIEndpointIN, tmpByteNewResponseDataBuffer, tmpByteNewResponseDataBuffer.length, timeout);
                }else{
                    newResponseDataBufferLength = mCarSimulator.getResponseFromCar(tmpByteNewResponseDataBuffer, receivedMessagesCounter);
                }
                // Every read of two or more bytes resets readIndex to the start of the new data. For a
                // read that repeats the opening status pair, only data beyond those two bytes
                // restarts the timeout, so status-only reads let it run out. A read starting 41 60
                // also leaves the timer running, and any other start restarts it.
                if (newResponseDataBufferLength >= 2) {
                    // A read shorter than two bytes, including the negative result of a failed
                    // transfer, leaves readIndex and the timer as they were. Later reads skip
                    // headerLength bytes at their start, based on the first read only.
                    readIndex = headerLength;
                    if (tmpByteNewResponseDataBuffer[0] == firstByteReceivedKWP && tmpByteNewResponseDataBuffer[1] == secondByteReceivedKWP) {
                        if (newResponseDataBufferLength > 2) {
                            // new data arrived: restart the timeout
                            startTimeStamp = System.currentTimeMillis();
                        }
                    } else if (tmpByteNewResponseDataBuffer[0] != (byte) 0x41 || tmpByteNewResponseDataBuffer[1] != (byte) 0x60) {
                        startTimeStamp = System.currentTimeMillis();
                    }
                }
            }
            elapsed = System.currentTimeMillis() - startTimeStamp;
            // With ecuID -1, a valid message never sets ALL_MESSAGES_PARSED, so such reads always
            // end here once data has stopped for the full timeout.
            firstMsgWillBeRead = elapsed < FIRST_MSG_WILL_BE_READ_TIMEOUT;
        }

        if (!firstMsgWillBeRead) {
            UtilsBasic.myLogI("", String.format(" ERROR: No msg within timeframe, readmore=%d", readCount));
        }
        // Ending in EXPECT_FORMAT_BYTE_STATE means every stored message was complete, so all of
        // them are returned. Any other unfinished state drops only the partial last message.
        if (state != ALL_MESSAGES_PARSED) {
            if (savedMessageDataLength == 0) {
                UtilsBasic.myLogI("", String.format(" EMPTY RESPONSE: totalCount=%d responseBufferLen=%d parseState=%d timeElapsed=%d", totalCount, savedMessageDataLength, state, elapsed));
            } else if (state != EXPECT_FORMAT_BYTE_STATE) {
                UtilsBasic.myLogI("", String.format(" ERROR: message not correctly read, totalCount=%d responseBufferLen=%d parseState=%d timeElapsed=%d", totalCount, savedMessageDataLength, state, elapsed));
                // drop the incomplete message
                savedMessageDataLength = indexOfMsgDataByteStart;
            }
        }

        CommAnswer mCommAnswer = logRAW(readLoopResponseBuffer, savedMessageDataLength, commMessageUSB, absoluteTimeStart, readCount);
        // is7FResponse is true only for a final 7F reply from the filtered ECU.
        mCommAnswer.is7FResponse = receivedResponseIs7F;
        return mCommAnswer;
    }

    /**
     * Copies the first savedMessageDataLength bytes into an array of exactly that size, wraps it
     * in a CommAnswer that is always typed as a valid response, and logs one line. Example: with
     * receivedMessagesCounter 12 and frame index 0 the line starts "RAW: >001200<". It goes on
     * with the ms elapsed since absoluteTimeStart and readCount, the request hex stored by
     * sendUSBMessage, the reply hex, and KWP or CAN. Both counters are incremented after
     * formatting.
     */
    private CommAnswer logRAW(byte [] readUSBResponseCheckingMessageConsistencyBuffer, int savedMessageDataLength, CommMessage commMessageUSB, long absoluteTimeStart, int readCount) {
        int cutResponseLength = savedMessageDataLength;
        byte[] tmpbyteResponseDataBuffer_cutToSize = new byte[cutResponseLength];
        // copy data from the large buffer
        System.arraycopy(readUSBResponseCheckingMessageConsistencyBuffer, 0, tmpbyteResponseDataBuffer_cutToSize, 0, savedMessageDataLength);

        CommAnswer mCommAnswer = new CommAnswer(tmpbyteResponseDataBuffer_cutToSize, commMessageUSB.protID, commMessageUSB.msgID, commMessageUSB.ecuID, commMessageUSB.commTag, DiagConstants.RESPONSE_TYPE_VALID_RESPONSE);

        long elapsed = System.currentTimeMillis() - absoluteTimeStart;
        String protocol = "";
        if(mMainDataManager.useKWPCommunication){
            protocol = "KWP";
        }else{
            protocol = "CAN";
        }
        String logCommmand = String.format("RAW: >%04d%02d< >%d-%d< >%s< >%s< %s", receivedMessagesCounter, internalReceivedMessagesCounter++, elapsed, readCount, currentMessageString, ProtocolLogic.toHexString(tmpbyteResponseDataBuffer_cutToSize,cutResponseLength), protocol );
        receivedMessagesCounter++;
        UtilsBasic.logItToDebugProtocol(logCommmand);
        return mCommAnswer;
    }

    /**
     * Logs the first pos bytes of buffer in hex under the caller's tag.
     */
    private void showBuffer(String caller, byte[] buffer, int pos) {
        UtilsBasic.myLogI(caller, " buffer: >" + ProtocolLogic.toHexString(buffer, pos) + "<");
    }


    public void __USBConnectionThread__() {

    }

    public void __UTILS__() {

    }


}
