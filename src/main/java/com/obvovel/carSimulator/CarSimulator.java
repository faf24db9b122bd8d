/*
 * Stands in for a live car link by answering requests from the string map allElements. getInstance
 * builds the BMW subclass, or for any other make logs and returns null, and keeps the result in a
 * static field. A caller records the request with write or bulkTransfer, then reads. read keys by
 * messageCounter and a request code and copies the answer's characters as bytes.
 * getResponseFromCar keys by a sequence number, internalReceivedMessagesCounter and the hex text
 * of the last written request, and parses the answer as spaced hex bytes. Both try nearby counter
 * values when the exact key is missing.
 */
package com.obvovel.carSimulator;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Protocol.ProtocolLogic;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class CarSimulator {
    private static final boolean DEBUG = true;
    /**
     * Replaced on every getInstance call; null after a call for a make other than BMW.
     */
    public static CarSimulator theCarSimulator;
    protected HashMap<String, String> allElements;
    /**
     * Four-digit prefix of read keys. It advances once per read only while raw logging is on, and
     * once per step of the retry search.
     */
    public int messageCounter;
    /**
     * Two-digit part of getResponseFromCar keys; it rises only when an answer is returned, so the
     * next exchange looks up the next suffix.
     */
    public int internalReceivedMessagesCounter;
    private final ScheduledExecutorService scheduler;
    private byte[] requestBufferArray;
    private String requestCodeString;
    private int requestBufferArrayLen;
    /**
     * Static, so shared by every instance: when the same key is asked for right after its search,
     * the retry search is skipped.
     */
    private static String lastKeyNotFound = "";

    public static boolean specialCase = false;


    protected CarSimulator() {
        messageCounter = 0;
        internalReceivedMessagesCounter = 0;
        scheduler = Executors.newScheduledThreadPool(1);
        allElements = new HashMap<>();
        requestBufferArrayLen = 0;
    }

    /**
     * Only the current car make decides the subclass; connectionType is not read here.
     */
    public static CarSimulator getInstance(int connectionType, int processStage) {
        if (DiagConstants.getCurrentCarMakeConstant() == DiagConstants.CAR_MAKE_BMW)
            theCarSimulator = new CarSimulator_BMW(processStage);
        else {
            MainDataManager.mainDataManager.markUnimplementedInLog("CarSimulator", "getInstance");
            theCarSimulator = null;
        }
        return theCarSimulator;
    }

    public void bulkTransfer(byte[] writeBuffer, int msgLength, String requestCodeString) {
        this.requestBufferArray = writeBuffer;
        this.requestBufferArrayLen = msgLength;
        this.requestCodeString = requestCodeString;
    }

    public void write(byte[] writeBuffer) {
        UtilsBasic.myLogI(getClass().getSimpleName(), " ->" + Thread.currentThread().getStackTrace()[2].getMethodName());
        this.requestBufferArray = writeBuffer;
    }

    public int read(byte[] buffer, int bufferTransferLen, String requestCodeString) {
        // Example: counter 7 and code "21f0" give "0007-21F0"; keys are upper-cased, so the map
        // keys must be too.
        String keyStr = String.format("%04d-%s", messageCounter, requestCodeString).toUpperCase();
        String response;

        if (MainDataManager.mainDataManager.getLogRAWFlag())
            messageCounter++;

        int retryCount = 20;
        response = getResponseForMsg(keyStr);
        if (response != null)
            response = response.toUpperCase();
        if(response == null){
            // try to find another key...
            UtilsBasic.myLogI(   getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName() + " -> ==================== TRYING TO FIND ANOTHER messageCounter: >" + keyStr + "<");
            // Runs at most 20 times. Each step looks up the current counter and then advances it,
            // so after a hit at 0009 the counter is 10, one past the matched key; with raw logging
            // off the first step repeats the first lookup.
            while ((response == null) && (retryCount-- > 0)) {
                keyStr = String.format("%04d-%s", messageCounter, requestCodeString).toUpperCase();
                response = getResponseForMsg(keyStr); // try to find next key
                messageCounter++;
            }
        }

        if(response != null){
            UtilsBasic.myLogI(   getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName() + ">>KEY: "+ keyStr + " ->" + response + "<");
        }

        if(response == null){
            UtilsBasic.myLogI(   getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName() + " -> ******************************** CANT FIND BT SIMULATION ENTRY FOR KEY: >" + keyStr + "<");
            return 0;
        }

        // get what is in the file (of responses)
        int charCount = response.length();
        if(charCount == 0)
            return 0;

        // here, if we have data, it will be written into buffer (content of file)
        for (int i = 0; i < charCount; i++)
            buffer[i] = (byte) response.charAt(i);

        return charCount;
    }

    public int getResponseFromCar(byte[] buffer, int messageSequence) {
        int tries = 0;
        String receivedBufferArrayString = UtilsBasic.toHexString(requestBufferArray);
        // Example: sequence 2189 with the received counter at 0 gives "218900-" followed by the
        // request hex, as in the key tested below.
        String keyStr = String.format("%04d%02d", messageSequence, internalReceivedMessagesCounter) + "-" + receivedBufferArrayString;
        String response = getResponseForMsg(keyStr);
        if(response == null) {
            if(!keyStr.equals(lastKeyNotFound)) {
                UtilsBasic.myLogI(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName() + " -> ******************************** cant find sim entry, trying to find another: " + keyStr);
                // try to find another key, starting a few sequence numbers below the requested one
                int triedSequence = messageSequence - 5;
                boolean foundOK = false;
                while ((!foundOK) && (tries < 20)) { // at most 20 retries
                    tries++;
                    triedSequence++;
                    keyStr = String.format("%04d%02d", triedSequence, internalReceivedMessagesCounter) + "-" + receivedBufferArrayString;
                    UtilsBasic.myLogI(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName() + " -> *** trying: " + keyStr);
                    response = getResponseForMsg(keyStr); // try to find next key
                    foundOK = response != null;
                }

                // Holds the last key tried, which is the matched key when one was found.
                lastKeyNotFound = keyStr;
            }
        }


        // Overrides any looked-up answer, but only for this exact key as it stands after the
        // search.
        if(specialCase){
            if(keyStr.equals("218900-82 12 F1 21 F0 96")){
                response = "80 F1 12 B6 61 F0 00 05 00 05 00 05 03 84 04 B0 03 E8 00 02 00 64 00 02 13 88 1B 58 00 00 00 00 04 28 00 02 00 CC 00 CD 00 01 00 00 00 38 00 45 00 54 00 67 00 80 00 9D 00 C2 00 EF 01 26 01 67 01 B1 02 00 02 55 02 A5 02 F0 03 30 03 63 03 89 03 00 A4 03 B6 03 C2 00 01 00 01 00 01 00 01 00 01 00 01 00 01 00 01 00 01 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 FF FF 00 00 FF FF 00 00 00 00 00 00 07 AE 00 00 07 AE 13 00 00 03 00 01 00 00 00 00 04 28 00 02 00 9D 03 B7 0E 93 0E 93 FF FF 00 00 FF FF 00 00 FF C8";
            }
        }

        if(response == null){
            UtilsBasic.myLogI(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName() + " -> ******************************** NO KEY FOUND: ");
            return 0;
        }

        // get what is in the file
        int charCount = response.length();
        if(charCount == 0) return 0;

        int len = 0;
        // Tokens are split on single spaces and parsed as hex, so "82 12" fills 0x82 then 0x12; a
        // non-hex token throws NumberFormatException.
        for (String str : response.split(" "))
            buffer[len++] = (byte) Integer.parseInt(str, 16);

        internalReceivedMessagesCounter++;
        return len;
    }


    /**
     * Exact, case-sensitive map lookup that gives null for an absent key; read upper-cases its
     * keys, getResponseFromCar does not.
     */
    public String getResponseForMsg(String msg) {
        return allElements.get(msg);
    }
}
