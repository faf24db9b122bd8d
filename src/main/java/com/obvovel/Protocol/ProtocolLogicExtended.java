/*
 * Shared protocol layer for the diagnostic requests. It holds static state: the active interface
 * inter, the message tag, the repetition count and the basket to write. Request helpers send a
 * message, classify the reply with getValidity and wrap both in a CommMessageResponse. Each helper
 * takes the validity of the previous step and sends only when it is zero or below, so chains such
 * as read4Bytes stop at the first failing reply and pass its code on. identifyEDC builds on
 * read4Bytes probes. The writeET helpers strip reply headers and append payloads as lines, the
 * show helpers post messages to the current progress dialog, and the get helpers decode fields
 * from reply hex.
 */
package com.obvovel.Protocol;

import android.os.Bundle;
import android.os.Message;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.DataClasses.Basket;
import com.obvovel.DataClasses.CommMessageResponse;
import com.obvovel.DataClasses.EDC;
import com.obvovel.DataClasses.FahrzeugModell;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.MainDataManager.Packer;
import com.obvovel.Screens.ProgressDialog;
import com.obvovel.communication.CommAnswer;
import com.obvovel.communication.CommMessage;
import com.obvovel.communication.InterBase;

import java.util.ArrayList;

public class ProtocolLogicExtended extends ProtocolLogic {


    public static MainDataManager           mainDataManager = MainDataManager.mainDataManager;
    /**
     * Mode, DME and response codes are separate groups that reuse numbers: 3 is
     * MODE_WRITE_RECOVERY, MAP_KEY_NOT_EXISTING and ECU_DME_NO_VALUE. Compare a value only against
     * constants of its own group.
     */
    public static final int MODE_READ_ALWAYS = 1;
    public static final int MODE_WRITE_NORMAL = 2;
    public static final int MODE_WRITE_RECOVERY = 3;
    public static final int MAP_KEY_NOT_EXISTING = 3;

    public static final int ECU_DME_FFFF = 2;
    public static final int ECU_DME_OK = 1;
    public static final int ECU_DME_NO_VALUE = 3;

    /**
     * getValidity yields only 0, 1 or 2; the other codes are set by callers. Because the request
     * helpers send only when validity <= 0, any of these positive codes stops a chain.
     */
    public static final int SUCCESSFUL_RESPONSE = 0;
    public static final int NOT_VALID_DATA_TO_WRITE = 4;
    public static final int EMPTY_RESPONSE = 1;
    public static final int RESPONSE_7F = 2;
    public static final int CHASSIS_NUMBER_DIFFERENT = 9;
    public static final int HARDWARE_NUMBER_DIFFERENT = 6;
    public static final int SOFTWARE_NUMBER_DIFFERENT = 7;
    public static final int UP_SOFT_NUMBER_DIFFERENT = 8;


    public static final int STATE_NO_VALID_KEY = 12;
    public static final int STATE_EDC_DOES_NOT_MATCH = 13;
    public static final int STATE_COMMUNICATION_PROBLEM = 14;
    public static final int STATE_CONDITIONS_NOT_OK = 15;

    public static Basket basketToWrite;
    /**
     * Connect.connectUSBMode assigns this. Every request helper here dereferences it, so a
     * connection has to be set up before any request.
     */
    public static InterBase inter;


    /**
     * Tag and repetition count shared by every request built in this class and in Connect.
     */
    public static int            commTag = 0;
    public static int            requiredNumberOfRepetitionForIDMsgToBeSent = 1;


    /**
     * The short forms pass false and so take no progress step. The WithOneStep forms advance the
     * progress bar once after the reply.
     */
    public static CommMessageResponse getCommMessageResponse(int validity, int messageID, int mode){
        return getCommMessageResponse(validity, messageID, mode, false);
    }
    public static CommMessageResponse getCommMessageResponseWithLongWait(int validity, int messageID, int mode){
        return getCommMessageResponseWithLongWait(validity, messageID, mode, false);
    }
    public static CommMessageResponse getCommMessageResponseWithOneStep(int validity, int messageID, int mode){
        return getCommMessageResponse(validity, messageID, mode, true);
    }


    /**
     * Gate: validity above zero means an earlier step failed, so nothing is sent and the same code
     * comes back with a null answer. Otherwise the request is sent and the reply's own validity
     * replaces the incoming one.
     */
    public static CommMessageResponse getCommMessageResponse(int validity, int messageID, int mode, boolean updateProgressBarOneStep){
        if(validity <= 0) {
            CommMessage cm1 = createCommMessageUSB(0x12, messageID, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, mode);

            CommAnswer rs = inter.getResponseToCommMessage(cm1);
            validity = getValidity(rs.getAnswerString_BMW());


            // The progress step follows the reply whatever its validity, but never happens when
            // the gate skipped the send.
            if (updateProgressBarOneStep){
                ProgressDialog.updateProgressBarOnDialogFragmentOneStep();
            }
            return new CommMessageResponse(validity, rs);
        }
        else{
            UtilsBasic.myLogI("getCommMessageResponse1", String.format(" ERROR validity=%d messageId=%d", validity, messageID));
            return new CommMessageResponse(validity, null);
        }
    }

    public static CommMessageResponse getCommMessageResponseWithLongWait(int validity, int messageID, int mode, boolean updateProgressBarOneStep){
        if(validity <= 0) {
            CommMessage cm1 = createCommMessageUSB(0x12, messageID, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, mode);
            // The only difference from getCommMessageResponse: the message is flagged to wait
            // longer for its reply.
            cm1.waitLongerForResponse = true;
            CommAnswer rs = inter.getResponseToCommMessage(cm1);
            validity = getValidity(rs.getAnswerString_BMW());

            if (updateProgressBarOneStep){
                ProgressDialog.updateProgressBarOnDialogFragmentOneStep();
            }
            return new CommMessageResponse(validity, rs);
        }
        else{
            UtilsBasic.myLogI("getCommMessageResponseLW", String.format(" ERROR validity=%d messageId=%d", validity, messageID));
            return new CommMessageResponse(validity, null);
        }
    }

    public static CommMessageResponse getCommMessageResponse(int validity, CommMessage customCommMessage, int mode){
        return getCommMessageResponse(validity, customCommMessage, mode, false);
    }
    public static CommMessageResponse getCommMessageResponseWithOneStep(int validity, CommMessage customCommMessage, int mode){
        return getCommMessageResponse(validity, customCommMessage, mode, true);
    }

    public static CommMessageResponse getCommMessageResponse(int validity, CommMessage customCommMessage, int mode, boolean updateProgressBarOneStep){
        if(validity <= 0) {

            // The caller-built message is sent unchanged; commTag and the repetition count are not
            // applied to it.
            CommAnswer rs = inter.getResponseToCommMessage(customCommMessage);
            validity = getValidity(rs.getAnswerString_BMW());
            if (updateProgressBarOneStep){
                ProgressDialog.updateProgressBarOnDialogFragmentOneStep();
            }
            return new CommMessageResponse(validity, rs);
        }
        else{
            UtilsBasic.myLogI("getCommMessageResponse2", " ERROR validity");
            return new CommMessageResponse(validity, null);
        }
    }


    public static CommMessageResponse getCommMessageResponse(int validity, int messageID, byte actionByte, byte byteAddr1, byte byteAddr2, byte byteAddr3, int mode){

        if(validity <= 0) {
            // Address form: actionByte and three address bytes go into the message, with no
            // progress step. read4Bytes uses it for its first request.
            CommMessage cm1 = createCommMessageUSB(0x12, messageID, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, actionByte, byteAddr1, byteAddr2, byteAddr3, mode);
            CommAnswer rs = inter.getResponseToCommMessage(cm1);
            validity = getValidity(rs.getAnswerString_BMW());
            return new CommMessageResponse(validity, rs);
        }
        else{
            UtilsBasic.myLogI("getCommMessageResponse3", " ERROR validity");
            return new CommMessageResponse(validity, null);
        }
    }


    public static EDC identifyEDC(ArrayList<String> expectedEDCArray){
        // The expected names feed only the log lines; they never change which EDC is returned.
        String expectedEDCString = "";
        for (String expected:expectedEDCArray){
            expectedEDCString += ">" + expected + "<";
        }
        UtilsBasic.myLogI("identifyEDC START"," expected=" + expectedEDCString);
        String workingEDCKey = "no EDC defined";

        EDC workingEDC = null;
        FahrzeugModell fahrzeugModell = MainDataManager.mainDataManager.workableModell.model;
        // manufacturingDate is used as a text hint, and the contains checks below look for EDC
        // names in it. A missing model or date gives a default that matches none of them.
        String manufacturingDate = "NA default";
        if (fahrzeugModell != null) {
            if (fahrzeugModell.manufacturingDate != null){
                manufacturingDate  = fahrzeugModell.manufacturingDate;
            }
        }

        // "EDC16CP35" does not contain "EDC16C35" as a substring, so these three flags are
        // independent.
        boolean containsEDC16C35 = manufacturingDate.contains("EDC16C35");
        boolean containsEDC16CP35 = manufacturingDate.contains("EDC16CP35");
        boolean containsEDC16CxC = manufacturingDate.contains("EDC16CxC");

        // Always SUCCESSFUL_RESPONSE, so all four probes below are sent on every call, with or
        // without hints.
        CommMessageResponse tmpCMR = new CommMessageResponse(SUCCESSFUL_RESPONSE, null);

        //auto identify EDC: the hints in manufacturingDate take precedence,
        //otherwise the EDC is identified by reading probe addresses in the memory


        // 1st check C35----------------------------------------------------------------
        UtilsBasic.myLogI("identifyEDC"," test C35");
        long cmrNEDCInfoElementsAdr = 0x0C0000;
        CommMessageResponse cmrNEDCInfoElements  = read4Bytes(tmpCMR.validity, cmrNEDCInfoElementsAdr);
        UtilsBasic.myLogI("identifyEDC"," test C31-1");
        long cmrNEDCInfoElementsAdr_C31_1  = 0x8DFE00;
        CommMessageResponse cmrNEDCInfoElements_C31_1  = read4Bytes(tmpCMR.validity, cmrNEDCInfoElementsAdr_C31_1);
        UtilsBasic.myLogI("identifyEDC"," test C31-3");
        long cmrNEDCInfoElementsAdr_C31_3  = 0x8E0000;
        CommMessageResponse cmrNEDCInfoElements_C31_3  = read4Bytes(tmpCMR.validity, cmrNEDCInfoElementsAdr_C31_3);
        UtilsBasic.myLogI("identifyEDC"," test C31-2");
        long cmrNEDCInfoElementsAdr_C31_2  = 0x8C0000;
        CommMessageResponse cmrNEDCInfoElements_C31_2  = read4Bytes(tmpCMR.validity, cmrNEDCInfoElementsAdr_C31_2);


        // Either the hint or any valid reply to the first probe selects EDC16C35.
        if (containsEDC16C35 || cmrNEDCInfoElements.isValid()) {
            workingEDCKey = "EDC16C35";
            UtilsBasic.myLogI("identifyEDC",  " check EDC16C35 - OK - tmpCMR.isValid, identified=" + workingEDCKey + " but could be EDC16CP35");
            workingEDC = new EDC(workingEDCKey);
        }
        else{
            UtilsBasic.myLogI("identifyEDC"," check EDC16C35 - NOT tmpCMR.isValid, NOT identified=" + workingEDCKey);
        }


        // 2nd check ... the C31----------------------------------------------------------------

        /**
         * Do this check on the hint "EDC16CxC" or if no EDC has matched yet
         */
        //2.1
        if (containsEDC16CxC || workingEDC == null) {
            // Without the CxC hint, these three blocks run only while nothing has matched, so the
            // first matching probe in the order 1, 3, 2 wins. With the hint all three run, and the
            // last one leaves variant 2.
            String debugStringResult ="";
            cmrNEDCInfoElements.validity = SUCCESSFUL_RESPONSE;
            if (cmrNEDCInfoElements_C31_1.commAnswer != null) {
                debugStringResult = UtilsBasic.toHexString(cmrNEDCInfoElements_C31_1.commAnswer.buffer);
            }
            UtilsBasic.myLogI("identifyEDC", " checking EDC16C31_1 >" + debugStringResult + "<");

            // A hex dump longer than 27 characters is cut to the 11 characters from index 15, the
            // length of the four space-separated bytes it is compared with. Shorter dumps become
            // empty and cannot match.
            if (debugStringResult.length() > 27) {
                debugStringResult = debugStringResult.substring(15, 26);
            } else {
                debugStringResult = "";
            }

            // A probe match needs both a valid reply and the pattern at that slice; the CxC hint
            // alone is enough.
            if ((containsEDC16CxC) || (cmrNEDCInfoElements_C31_1.isValid() && (debugStringResult.equals("5A 5A 5A 5A")))) {
                workingEDCKey = "EDC16C31";
                UtilsBasic.myLogI("identifyEDC", " EDC16C31-1 OK - tmpCMR.isValid, identified=" + workingEDCKey);
                workingEDC = new EDC(workingEDCKey,1);
            }

        }


        //2.2
        if ((containsEDC16CxC) || (workingEDC == null)) {
            String debugStringResult ="";
            if (cmrNEDCInfoElements_C31_3.commAnswer !=null) {
                debugStringResult = UtilsBasic.toHexString(cmrNEDCInfoElements_C31_3.commAnswer.buffer);
            }

            UtilsBasic.myLogI("identifyEDC",  " checking tmpCMR_EDC16C31_3 >" + debugStringResult + "<");

            if (debugStringResult.length() > 27 ) {
                debugStringResult = debugStringResult.substring(15, 26);
            }
            else{
                debugStringResult = "";
            }
            // Same test on the second C31 probe, which gives variant 3.
            if ((containsEDC16CxC) || (cmrNEDCInfoElements_C31_3.isValid() && (debugStringResult.equals("5A 5A 5A 5A")))) {
                workingEDCKey = "EDC16C31";
                UtilsBasic.myLogI("identifyEDC", " EDC16C31-3 OK - tmpCMR.isValid, identified=" + workingEDCKey);
                workingEDC = new EDC(workingEDCKey,3);
            }

        }

        //2.3
        if ((containsEDC16CxC) || (workingEDC == null)) {
            String debugStringResult ="";
            if (cmrNEDCInfoElements_C31_2.commAnswer !=null) {
                debugStringResult = UtilsBasic.toHexString(cmrNEDCInfoElements_C31_2.commAnswer.buffer);
            }
            UtilsBasic.myLogI("identifyEDC",  " checking tmpCMR_EDC16C31_2 >" + debugStringResult + "<");

            if (debugStringResult.length() > 27 ) {
                debugStringResult = debugStringResult.substring(15, 26);
            }else{
                debugStringResult = "";
            }
            // With the CxC hint this block always runs last and wins, so the hint yields EDC16C31
            // variant 2.
            if ((containsEDC16CxC) || (cmrNEDCInfoElements_C31_2.isValid() && (debugStringResult.equals("5A 5A 5A 5A")))) {
                workingEDCKey = "EDC16C31";
                UtilsBasic.myLogI("identifyEDC",  " EDC16C31-2 OK - tmpCMR.isValid, identified=" + workingEDCKey);
                workingEDC = new EDC(workingEDCKey,2);
            }
        }


        // 3rd check if more than one EDC fits----------------------------------------------------------------
        if (containsEDC16CP35 && workingEDCKey.equals("EDC16C35")){
            // Only an EDC16C35 result is refined to EDC16CP35. If a C31 block replaced the key,
            // the CP35 hint has no effect.
            workingEDCKey = "EDC16CP35";
            UtilsBasic.myLogI("identifyEDC", " take EDC16CP35 since contains EDC16CP35 and was memorychecked with C35");
            workingEDC = new EDC(workingEDCKey);
        }

        for (String expected:expectedEDCArray){
            String msgResult = " NOK," + "expected:" + expected;
            if(workingEDCKey.equals(expected)){
                msgResult = " OK";
            }

            UtilsBasic.myLogI("identifyEDC END ", workingEDCKey + msgResult);
        }
        UtilsBasic.myLogI("identifyEDC END"," found=" + workingEDCKey);
        // null when neither a hint nor a probe matched.
        return workingEDC;
    }

    public static boolean edcNameArrayContainsEDCName(ArrayList<String> expectedEDCArray, String result){
        // Exact, case-sensitive comparison; an empty list gives false.
        for (String expected:expectedEDCArray){
            if(result.equals(expected)){
                return true;
            }
        }
        return false;
    }



    public static CommMessageResponse read4Bytes(int validity, long adr){

        // Sends the address request, then the follow-up request 0x0389 with one progress step. The
        // follow-up goes out only if the first reply was valid, and its response is the one
        // returned.
        if(validity <= 0) {
            CommMessageResponse cmr = new CommMessageResponse(validity, null);
            // The address is written as at least six uppercase hex digits and cut into three
            // bytes. For example, 0x123456 becomes "123456", giving high 0x12, mid 0x34 and low
            // 0x56.
            String hex = String.format("%06X", adr);
            byte high = 0, mid = 0, low = 0;
            try {
                high = (byte) Integer.parseInt(hex.substring(0, 2), 16);
                mid  = (byte) Integer.parseInt(hex.substring(2, 4), 16);
                low  = (byte) Integer.parseInt(hex.substring(4, 6), 16);
            } catch(Exception e) {
            }
            // Action byte 4 and mode 53 are the same for every read.
            cmr = getCommMessageResponse(cmr.validity, 0x0388, (byte) 4, high, mid, low, 53);
            cmr = getCommMessageResponseWithOneStep(cmr.validity, 0x0389, 53);
            return  cmr;
        }
        else{
            return new CommMessageResponse(validity, null);
        }
    }

    public static void writeETLineWithOptionalLogFlush(CommAnswer commAnswer, boolean consoleDebug, boolean flush){
        if (commAnswer != null) {
            byte[] completeAnswer = commAnswer.buffer;
            //mixing up two different LogMessageFormats
            int startOfData = 0;

            // The header length follows the first byte: 6 bytes when it is 0x80, otherwise 5.
            int firstByte = (completeAnswer[0] & 0x0ff);

            if ((firstByte == 0x80)) {
                startOfData = 6;
            } else {
                startOfData = 5;
            }
            // Payload length is the buffer minus the header minus the last byte. A 12-byte buffer
            // starting with 0x80 yields 5 bytes copied from index 6 to 10. The buffer must be
            // longer than the header, or the array size would be negative.
            byte[] data = new byte[completeAnswer.length - startOfData - 1];     //the last byte is dropped

            System.arraycopy(completeAnswer, startOfData, data, 0, data.length);
            // flush only picks the flushing writer; the bytes written are the same either way.
            if (flush){
                UtilsBasic.writeToETCarlyWithFlush(data);
            }
            else{
                UtilsBasic.writeLineToETCarly(data);
            }
            if (consoleDebug){
                UtilsBasic.myLogI("ReadMap.writeETLine", ">" + UtilsBasic.toHexString(data) + "<");
            }
        }
        else{
            UtilsBasic.myLogI("writeETLine", " ERROR: commAnswer==null");
        }

    }

    public static void writeEndTagForTesting() {
        // Appends this fixed three-byte line as a marker.
        byte[] byteAsEndTag = {0x11, 0x22, 0x33};
        UtilsBasic.writeLineToETCarly(byteAsEndTag);
    }

    public static void writeETLine(CommAnswer commAnswer){
        // Default form: no console echo and no flush.
        boolean consoleDebug = false;
        boolean flush = false;
        writeETLineWithOptionalLogFlush(commAnswer, consoleDebug, flush);


    }

    public static void writeETLinePacked(CommAnswer commAnswer){

        // Unlike writeETLineWithOptionalLogFlush, the header is always 6 bytes whatever the first
        // byte is. The last byte is also dropped before packing.
        int STANDARD_WINDOW = 6;
            if (commAnswer != null) {
                byte[] completeAnswer = commAnswer.buffer;
                byte[] data = new byte[completeAnswer.length - (STANDARD_WINDOW + 1)];
                System.arraycopy(completeAnswer, STANDARD_WINDOW, data, 0, data.length);
                // The packed bytes, not the raw payload, are written as the line.
                byte[] dataPacked = Packer.packAsBytes(data);

                UtilsBasic.writeLineToETCarly(dataPacked);
            }
            else{
                UtilsBasic.myLogI("writeETLine", " ERROR: commAnswer==null");
            }

    }

    public static void showStartOfReadOutOnDialogFragment(){
        ProgressDialog pd = ProgressDialog.currentProgressDialog;
        // Requires ProgressDialog.currentProgressDialog to be set. The message is queued to its
        // handler, so the dialog update runs on the handler's thread, not the caller's.
        Message msg = pd.mHandler.obtainMessage(ProgressDialog.MESSAGE_UPDATE_PROGRESS_BAR);
        // Create the bundle
        Bundle bundle = new Bundle();
        // The bundle stays empty; the message type alone selects the update.
        msg.setData(bundle);
        // Send the message
        pd.mHandler.sendMessage(msg);
    }

    public static void showEndOfReadOutOnDialogFragment(String extraInfoText){
        // extraInfoText must not be null. An empty text selects the time-zero OK message. Any
        // other text is stored first and then shown with the plain OK message.
        boolean noExtraInfoText = extraInfoText.length() == 0;

        ProgressDialog pd = ProgressDialog.currentProgressDialog;

        if (noExtraInfoText) {
            Message msg = pd.mHandler.obtainMessage(ProgressDialog.MESSAGE_SHOW_TIME_ZERO_OK);
            // Create the bundle
            Bundle bundle = new Bundle();
            msg.setData(bundle);
            // Send the message
            pd.mHandler.sendMessage(msg);
        }
        else{
            Message msg = pd.mHandler.obtainMessage(ProgressDialog.MESSAGE_SHOW_OK);
            // The text is stored before the message is queued, so it is in place when the handler
            // processes the message.
            ProgressDialog.setTheExtraInfoText(extraInfoText);
            // Create the bundle
            Bundle bundle = new Bundle();
            msg.setData(bundle);
            // Send the message
            pd.mHandler.sendMessage(msg);
        }
    }

    public static void showEndOfReadOutOnDialogFragmentLOOP1(String extraInfoText){
        ProgressDialog pd = ProgressDialog.currentProgressDialog;

        // Always the LOOP1 OK message, even for empty text, unlike
        // showEndOfReadOutOnDialogFragment.
        Message msg = pd.mHandler.obtainMessage(ProgressDialog.MESSAGE_SHOW_OK_LOOP1);
        ProgressDialog.setTheExtraInfoText(extraInfoText);
        // Create the bundle
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        // Send the message
        pd.mHandler.sendMessage(msg);
    }


    public static void showEndOfReadOutOnDialogFragmentAndAskWiederherstellung(String extraInfoText){
        // Both flags are cleared before the question is posted, whatever they held before.
        MainDataManager.mainDataManager.wiederherstellungsModusAktiv = false;//wiederherstellungsModus
        MainDataManager.mainDataManager.wiederherstellungsModusSpecialAktiv = false;//wiederherstellungsModusSpecial

         ProgressDialog pd = ProgressDialog.currentProgressDialog;


        Message msg = pd.mHandler.obtainMessage(ProgressDialog.MESSAGE_ASK_WIEDERHERSTELLUNG);
        ProgressDialog.setTheExtraInfoText(extraInfoText);
        // Create the bundle
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        // Send the message
        pd.mHandler.sendMessage(msg);
    }





    public static int getValidity(String answerString_BMW) {
        int validity;
        if (answerString_BMW.equals("")) {
            UtilsBasic.myLogI("getValidity", String.format(" empty response:>%s<", answerString_BMW));
            validity = EMPTY_RESPONSE;
        } else if (answerString_BMW.toUpperCase().startsWith("7F", 9)) {
            UtilsBasic.myLogI("getValidity", String.format(" 7F response:>%s<", answerString_BMW));
            validity = RESPONSE_7F;
        } else {
            validity = SUCCESSFUL_RESPONSE;
        }
        return validity;
    }

    public static String getHWNumber(CommAnswer commAnswer) {

        String result = null;
        try {
            // Spaces are removed, then the first 10 hex digits (5 bytes) and the last 2 (1 byte)
            // are dropped and the rest is decoded per byte. "0102030405414243FF" gives "ABC". Any
            // failure, including a null answer or a reply that is too short, returns null.
            String responseString = commAnswer.getAnswerString_BMW().replace(" ", "");
            String HWNumberString = hexToString(responseString.substring(10, responseString.length() - 2));
            result = HWNumberString;
        } catch (Exception ignored) {
        }
        return result;

    }

    public static String getSWNumber(CommAnswer commAnswer) {

        String result = null;
        try {
            String responseString = commAnswer.getAnswerString_BMW().replace(" ", "");
            // Same slicing and decoding as getHWNumber.
            String SWNumberString = hexToString(responseString.substring(10, responseString.length() - 2));
            result = SWNumberString;
        } catch (Exception ignored) {
        }

        return result;

    }

    public static String getManufacturingDate(CommAnswer commAnswer) {

        String result = null;
        try {
            String responseString = commAnswer.getAnswerString_BMW().replace(" ", "");
            // Same slicing and decoding as getHWNumber.
            String manufacturingDateString = hexToString(responseString.substring(10, responseString.length() - 2));
            result = manufacturingDateString;
        } catch (Exception ignored) {
        }

        return result;

    }

    public static String getProgrammingDate(CommAnswer commAnswer) {

        String result = null;
        try {
            String responseString = commAnswer.getAnswerString_BMW().replace(" ", "");
            // Same slicing and decoding as getHWNumber.
            String programmingDateString = hexToString(responseString.substring(10, responseString.length() - 2));
            result = programmingDateString;
        } catch (Exception ignored) {
        }

        return result;

    }

    public static String getSoftwareVersion(CommAnswer commAnswer) {

        String result = null;
        try {
            String responseString = commAnswer.getAnswerString_BMW().replace(" ", "");
            // Same slicing and decoding as getHWNumber.
            String softwareVersionString = hexToString(responseString.substring(10, responseString.length() - 2));
            result = softwareVersionString;
        } catch (Exception ignored) {
        }

        return result;

    }

    public static String getUpgradeSoftware(CommAnswer commAnswer) {

        String result = null;
        try {
            String responseString = commAnswer.getAnswerString_BMW().replace(" ", "");
            // Returns hex digits 40 to 47, reply bytes 20 to 23, as raw hex text rather than
            // decoded characters. A shorter reply gives null.
            String upgradeSoftwareString = responseString.substring(40, 48);
            result = upgradeSoftwareString;
        } catch (Exception ignored) {
        }

        return result;

    }
    public static String getChassisNumber(CommAnswer commAnswer) {

        String result = null;
        String responseString = commAnswer.getAnswerString_BMW().replace(" ", "");
        try {
            // Joins 10 characters from hex digits 114 to 133 (bytes 57 to 66) with 7 from digits
            // 14 to 27 (bytes 7 to 13), in that order. The result is 17 characters long.
            String chassisNumberString = hexToString(responseString.substring(114, 134)) + hexToString(responseString.substring(14, 28));
            result = chassisNumberString;
        } catch (Exception ignored) {
        }

        return result;
    }



    private static String hexToString(String hex) {
        StringBuilder sb = new StringBuilder();
        char cR;
        // Each pair of hex digits becomes one char with that code. An odd length or a non-hex
        // digit throws, which the get methods above turn into null.
        for (int i = 0; i < hex.length(); i += 2) {
            cR = (char) Integer.parseInt("" + hex.charAt(i) + hex.charAt(i + 1), 16);
            sb.append(cR);
        }
        return sb.toString();
    }



}
