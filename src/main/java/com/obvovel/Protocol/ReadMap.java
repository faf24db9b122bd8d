/*
 * Reads the engine control unit's map region over USB twice and accepts the readout only when the
 * MD5 digests of both passes match. readMap runs the two passes through readMAP_USB. Each pass
 * first sends an identification request to resolve the ECU variant, then looks up the map's
 * address range for the EDC name already stored on the current model. It then requests full lines
 * plus one shorter final line, hashing each valid buffer. The passes share inherited static state
 * (mainDataManager, inter, commTag), and the outcome text is shown at the end of readMap.
 */
package com.obvovel.Protocol;

import android.content.Context;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.DataClasses.CommMessageResponse;
import com.obvovel.DataClasses.ECU;
import com.obvovel.DataClasses.ECUVariant;
import com.obvovel.DataClasses.EDCInfo;
import com.obvovel.DataClasses.FahrzeugModell;
import com.obvovel.DataClasses.WorkableECU;
import com.obvovel.MainDataManager.MD_AllEDCs;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Base_Screen;
import com.obvovel.Screens.ProgressDialog;
import com.obvovel.Screens.Screen_Home.HomeScreen;
import com.obvovel.Util.AppTracking;
import com.obvovel.carSimulator.CarSimulator;
import com.obvovel.communication.CommAnswer;
import com.obvovel.communication.CommMessage;
import com.obvovel.communication.ConnectionThreadUSB;
import com.obvovel.communication.InterUSB;
import com.obvovel.et_lib2.R;

import java.math.BigInteger;
import java.security.MessageDigest;

public class ReadMap extends ProtocolLogicExtended {
    /**
     * Reads the map twice and compares both readouts
     */
    public static void readMap() {
        // A new ECU wrapper is built on each call; readMAP_USB stores the identified variant on it
        // through identifiedVariant.
        ECU engine = new ECU("Engine", 0x12, null);
        WorkableECU activeECU = new WorkableECU(engine);

        MessageDigest md1 = null;
        MessageDigest md2 = null;

        // In USB simulation the simulator is switched to setting 2 before any traffic is sent.
        if (mainDataManager.appMode == DiagConstants.MODE_USB_SIMULATION) {
            ConnectionThreadUSB.setCarSimulator(2);
        }

        Context context = MainDataManager.mainDataManager.applicationContext;
        UtilsBasic.myLogIHeaderSTART("ReadMap", " delete old files");
        // Old log files are cleared before the first pass, and the same calls repeat on each
        // failure branch below.
        UtilsBasic.utilsBasic.deleteETlogOldFileLoop1();
        UtilsBasic.utilsBasic.deleteETlogOldFile();

        UtilsBasic.myLogI("ReadMap", " ************* 1. LOOP");
        /**
         * 1. read loop
         */
        int edctag = 0x35;
        // md1 is the unfinished digest of pass 1, or null when the pass failed or the mode is
        // Bluetooth.
        md1 = readMAP_USB(1, activeECU, edctag);

        String endOfReadOutString = "";
        /**
         * compare 1. and 2. loop readout
         */
        if (md1 == null) {
            endOfReadOutString = context.getString(R.string.verbindungsprobleme_beim_kennfeld_lesen);

            UtilsBasic.myLogI("ReadMap", " Error reading in 1. LOOP");
            UtilsBasic.utilsBasic.deleteETlogOldFileLoop1();
            UtilsBasic.utilsBasic.deleteETlogOldFile();
        } else {
            // Success of pass 1 is shown at once, but the overall result still depends on pass 2.
            showEndOfReadOutOnDialogFragmentLOOP1(context.getString(R.string.erfolgreich_ausgelesen));

            UtilsBasic.myLogI("ReadMap", " ************* 2. LOOP");

            // In simulation the shared USB interface's received-message counter is set to 16
            // before pass 2; readMAP_USB resets it to 0 only for demo-sim users.
            if (mainDataManager.appMode == DiagConstants.MODE_USB_SIMULATION) {
                inter = InterUSB.getSingleton();
                inter.setReceivedMessageCounter(16);
            }

            CarSimulator.specialCase = false;

            /**
             * 2. read loop
             */
            md2 = readMAP_USB(2, activeECU, edctag);

            if (md2 == null) {
                endOfReadOutString = context.getString(R.string.verbindungsprobleme_beim_kennfeld_lesen);

                UtilsBasic.myLogI("ReadMap", " Error reading in 2. LOOP");
                UtilsBasic.utilsBasic.deleteETlogOldFileLoop1();
                UtilsBasic.utilsBasic.deleteETlogOldFile();
            } else {
                /**
                 * both readouts are present and are compared
                 */
                UtilsBasic.myLogI("ReadMap", " ************* compare both MAPs from loop1 and from loop2");
                boolean runDecodeStep = false;

                // digest() finalizes and resets each MessageDigest, so it is called once per
                // digest. Signum 1 makes BigInteger read the bytes as unsigned. toString(16) drops
                // leading zeros in the same way for both strings, so equal digests still give
                // equal strings.
                String md1s = new BigInteger(1, md1.digest()).toString(16);
                String md2s = new BigInteger(1, md2.digest()).toString(16);

                boolean equal = md1s.equals(md2s);
                UtilsBasic.myLogI("ReadMap", String.format("Files from 1. und 2. read map are=%s, md1=%s md2=%s",
                                equal ? "EQUAL" : "NOT EQUAL", md1s, md2s)
                );

                // Only equal digests count as a good readout; the loop-1 log is deleted in both
                // cases, and the other log is also deleted on a mismatch.
                if (equal) {
                    runDecodeStep = true;
                    endOfReadOutString = context.getString(R.string.erfolgreich_ausgelesen);

                    UtilsBasic.utilsBasic.deleteETlogOldFileLoop1();
                } else {
                    UtilsBasic.utilsBasic.deleteETlogOldFileLoop1();
                    //error reading
                    endOfReadOutString = context.getString(R.string.verbindungsprobleme_beim_kennfeld_lesen);

                    UtilsBasic.utilsBasic.deleteETlogOldFile();
                }

                if (runDecodeStep) {
                    // remember the model whose map was read last
                    FahrzeugModell selectedModell = mainDataManager.workableModell.model;
                    mainDataManager.setModelDesZuletztAusgelesenenModells(selectedModell.id);
                }
            }
        }

        // This runs on every path that reaches here, so the dialog gets either the success text or
        // the connection-problem text. A pass that returned null may already have shown its own
        // message.
        showEndOfReadOutOnDialogFragment(endOfReadOutString);

    }

    /**
     * Runs one pass and returns an unfinished MD5 digest over the received line buffers. It
     * returns null for Bluetooth modes, a missing EDC name or entry, an invalid final response, or
     * any Throwable.
     */
    public static MessageDigest readMAP_USB(int loop, WorkableECU aktivEDC, int edctag) {
        MessageDigest md = null;

        UtilsBasic.myLogI("ReadMap", HomeScreen.getCarDataForHomeScreen());
        AppTracking.getInstance().trackEvent("Tried Reading Map");

        // Only the two USB modes set the shared inter; both Bluetooth modes return null at once,
        // and any other mode keeps the inter that was set before.
        switch (mainDataManager.appMode) {
            case DiagConstants.MODE_USB_SIMULATION: {
                inter = InterUSB.getSingleton();
                break;
            }
            case DiagConstants.MODE_BLUETOOTH: {
                return md;
            }
            case DiagConstants.MODE_USB: {
                inter = InterUSB.getSingleton();
                break;
            }
            case DiagConstants.MODE_BLUETOOTH_SIMULATION: {
                return md;
            }
        }

        Context context = mainDataManager.applicationContext;

        String uploadingStatusText = context.getString(R.string.kennfeld_auslesen);

        // For example, this produces "<text> 1/2" on the first pass.
        String kennfeldAuslesen = String.format("%s %d/2",
                uploadingStatusText, loop);
        ProgressDialog.setTheTitleText(kennfeldAuslesen);

        if (mainDataManager.isDemoSimUser()) {
            inter.setReceivedMessageCounter(0);
        }

        int bus_id = 0x12;
        int identTag = 0xCD;
        CommMessage commMessage = createCommMessageUSB(bus_id, identTag, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, edctag);

        ECUVariant currentDME = null;
        CommAnswer tmpCommAnswer = null;

        // The loop body runs once; a null answer leaves aktivEDC's variant unchanged.
        for (int i = 0; i < 1; i++) {
            tmpCommAnswer = inter.getResponseToCommMessage(commMessage);

            if (tmpCommAnswer != null) {
                // Both indexes are four hex digits, or empty when a byte can't be extracted.
                String varianten_index = extractVariantenIndexFromDS3CommAnswerUSB(tmpCommAnswer);
                String diag_index = extractDiagIndexFromDS3CommAnswerUSB(tmpCommAnswer);

                // The lookup happens before the FFFF and empty checks, which only choose the log
                // text.
                currentDME = getECUVariantInNew(varianten_index, diag_index);

                if (varianten_index.toUpperCase().equals("FFFF") || diag_index.toUpperCase().equals("FFFF")) {
                    UtilsBasic.myLogI("ReadInfo", String.format("ERROR identifyECUVariant identified DS3 NOT OK : diag_index=%s varianten_index=%s", diag_index, varianten_index));
                } else {
                    if (varianten_index.toUpperCase().equals("") || diag_index.toUpperCase().equals(""))
                        UtilsBasic.myLogI("ReadInfo", "communicationProblem");
                    else
                        UtilsBasic.myLogI("ReadInfo", String.format("identifyECUVariant identified DS3 OK : diag_index=%s varianten_index=%s", diag_index, varianten_index));
                }

                if (currentDME != null) {
                    UtilsBasic.myLogI("ReadInfo", "identifyECUVariant identified DS3: " + currentDME.name + " msgID=" + Integer.toString(identTag));
                    aktivEDC.identifiedVariant = currentDME;
                } else
                    UtilsBasic.myLogI("ReadInfo", "identifyECUVariant CANT find DS3: varI=" + varianten_index + " diI=" + diag_index + " msgID=" + Integer.toString(identTag));
            } else {
                UtilsBasic.myLogI("ReadInfo", "identifyECUVariant CANT find DS3: tmpCommAnswer == null msgID=" + Integer.toString(identTag));
            }
        }
        // The map range comes from the EDC name stored on the model, not from the variant just
        // identified.
        String idEurNameVar = mainDataManager.workableModell.model.identifiedEdcNameWithVariant;

        // Without an identified EDC (no info read before) there is no map range to read: the
        // connection-problem message ends the pass.
        if (idEurNameVar == null || idEurNameVar.length() == 0) {
            showEndOfReadOutOnDialogFragment(context.getString(R.string.verbindungsproblem1));
            return md;
        }

        // Line length is 240 bytes with KWP and 180 otherwise.
        int lineLength;
        if (mainDataManager.useKWPCommunication)
            lineLength = 240;
        else lineLength = 0x0B4; //(180 bytes per line)

        EDCInfo edcInfo = new MD_AllEDCs().allEDCs.get(idEurNameVar);
        // an EDC without known map range ends the pass the same way
        if (edcInfo == null) {
            showEndOfReadOutOnDialogFragment(context.getString(R.string.verbindungsproblem1));
            return md;
        }

        // The total counts identification messages plus lines; pass 1 doubles it so that the
        // progress bar covers both passes.
        int nol = edcInfo.getNumberOfLinesToRead(lineLength);
        int noMAXTry = ReadInfo.numberOfMessages;
        int msgInTotal = noMAXTry + nol;

        /**
         * only at 1. READ
         */
        if (loop == 1) {
            ProgressDialog.setNumberOfMsgInTotal(msgInTotal * 2);
        }

        long startAdr = edcInfo.startAdr;
        // The range is inclusive. For example, 0x010000 to 0x0101FF gives 512 bytes; with 180-byte
        // lines that is 2 full lines and a last line of 152. If the size is an exact multiple,
        // lastLineLength is 0.
        int kennfeld_size = (int) (edcInfo.endAdr - startAdr + 1L);
        int lastLineLength = kennfeld_size % lineLength;
        int fullLines = (kennfeld_size - lastLineLength) / lineLength;

        int k = 0;

        byte ah = 0;
        byte am = 0;
        byte al = 0;
        String kennfeldAdr = "";

        // This first response's validity gates the first line request.
        CommMessageResponse tmpCMR = getCommMessageResponse(new CommMessageResponse(0, null).validity, 900, edctag);
        // 240 becomes the signed byte -16, which still carries the bits 0xF0.
        byte lineLengthByte = (byte) lineLength;

        int readBytes = 0;
        int nol1;

        // The map file is reset at the start of each pass and deleted again if the pass ends
        // invalid.
        UtilsBasic.utilsBasic.deleteMapFile();
        UtilsBasic.initMapFile();

        try {
            // If no MD5 provider exists, the Throwable handler below returns null.
            md = MessageDigest.getInstance("MD5");

            for (int lineIndex = 0; lineIndex < fullLines; lineIndex++) {

                ProgressDialog.updateProgressBarOnDialogFragmentOneStep();

                kennfeldAdr = String.format("%06X", lineIndex * lineLength + startAdr);

                // split the address into high, middle and low byte
                try {
                    // If parsing throws, ah, am and al keep their values from the previous line.
                    ah = (byte) Integer.parseInt(kennfeldAdr.substring(0, 2), 16);
                    am = (byte) Integer.parseInt(kennfeldAdr.substring(2, 4), 16);
                    al = (byte) Integer.parseInt(kennfeldAdr.substring(4, 6), 16);
                } catch (Exception e) {
                }

                // A line is only requested while the previous response's validity is 0, so one
                // line that fails all attempts can cause later lines to be skipped.
                if (tmpCMR.validity == 0) {

                    int go_one = 0;
                    int included = 0;
                    // A line gets up to 10 attempts. Each attempt sends request 904 with the
                    // length and address, then 905, which receives the validity of the 904 result.
                    while ((0 == included) && (go_one < 10)) {

                        go_one++;

                        // Validity is reset so that each attempt starts from 0.
                        tmpCMR.validity = 0;

                        tmpCMR = getCommMessageResponse(tmpCMR.validity,
                                904, lineLengthByte,
                                ah, am, al, edctag);

                        tmpCMR = getCommMessageResponse(tmpCMR.validity,
                                905, edctag);

                        if (tmpCMR.isValid()) {

                            // Only valid buffers are logged and hashed, in address order, so the
                            // two passes' digests cover the same sequence when every line
                            // succeeds.
                            writeETLineWithOptionalLogFlush(tmpCMR.commAnswer, false/*logFLUSH*/, false/*no error*/);

                            nol1 = tmpCMR.commAnswer.buffer.length;
                            md.update(tmpCMR.commAnswer.buffer, 0, nol1);

                            k++;
                            // readBytes adds the nominal line length, not the received buffer
                            // length.
                            readBytes = readBytes + lineLength;

                            included = 1;

                            UtilsBasic.myLogI("ReadMap.readLine", String.format(" line=%d bytes=%d", k, readBytes));

                        } else {
                            UtilsBasic.myLogI("ReadMap.readLine", String.format(" ERROR READING LINE - try %d. more", go_one));
                        }

                    }
                } else {
                    UtilsBasic.myLogI("ReadMap.readLine", " ERROR, dont read line since prev tmpCMR was not valid");
                }
            }

            // last, shorter line
            byte lastLineLengthByte = (byte) lastLineLength;

            // The last line starts right after the full lines, e.g. 0x010000 + 2*180 = 0x010168,
            // and requests lastLineLength bytes.
            kennfeldAdr = String.format("%06X", startAdr + fullLines * lineLength);

            try {
                ah = (byte) Integer.parseInt(kennfeldAdr.substring(0, 2), 16);
                am = (byte) Integer.parseInt(kennfeldAdr.substring(2, 4), 16);
                al = (byte) Integer.parseInt(kennfeldAdr.substring(4, 6), 16);
            } catch (Exception e) {

            }

            if (tmpCMR.validity == 0) {

                int go_one = 0;
                int included = 0;
                while ((0 == included) && (go_one < 10)) {

                    go_one++;

                    tmpCMR.validity = 0;

                    tmpCMR = getCommMessageResponse(tmpCMR.validity,
                            904, lastLineLengthByte, ah, am, al, edctag);


                    tmpCMR = getCommMessageResponse(tmpCMR.validity,
                            905, edctag);

                    if (tmpCMR.isValid()) {

                        // The final line is written with the end flag set.
                        writeETLineWithOptionalLogFlush(tmpCMR.commAnswer, false/*logging*/, true/*end*/);

                        nol1 = tmpCMR.commAnswer.buffer.length;
                        md.update(tmpCMR.commAnswer.buffer, 0, nol1);

                        k++;
                        readBytes = readBytes + lastLineLength;

                        included = 1;

                        UtilsBasic.myLogI("ReadMap.readLine", String.format(" lastline=%d bytes=%d", k, readBytes));

                    } else {
                        UtilsBasic.myLogI("ReadMap.readLine", String.format(" ERROR READING LAST INE - try %d. more", go_one));
                    }
                }

            } else {
                UtilsBasic.myLogI("ReadMap.readLine", " ERROR, dont read last line since prev tmpCMR was not valid");
            }

            // Only the last response's validity decides the result: a valid one zips the map for
            // this loop number, otherwise the map file is deleted and null is returned.
            if (tmpCMR.isValid()) {
                Base_Screen.createZipForMap(loop);
            } else {
                context.getString(R.string.verbindungsprobleme_beim_kennfeld_lesen);
                UtilsBasic.utilsBasic.deleteMapFile();
                md = null;
            }

            UtilsBasic.myLogI("ReadMap", String.format("Loop: %d", loop));

            UtilsBasic.myLogIHeaderEND(HomeScreen.getCarDataForHomeScreen());
            HomeScreen.updateHomeScreenInfo();
        } catch (Throwable t) {
            // Any Throwable ends the pass with null; the map file is left as it was.
            UtilsBasic.myLogI("ReadMap.readMAP_USB", String.format(" ERROR EXCEPTION = %s", t.toString()));
            return null;
        }

        return md;
    }

    /**
     * Formats bytes 15 and 16 after the header as four uppercase hex digits, e.g. 0x0A and 0x3C
     * give "0A3C". It returns "" if either byte is unavailable; tmpCommAnswer must not be null.
     */
    public static String extractVariantenIndexFromDS3CommAnswerUSB(CommAnswer tmpCommAnswer) {
        String result = "";
        ResultFromByteExtraction tmpREFBE_vi1 = getByteAtIndexWithCheckSkippingHeader(15, tmpCommAnswer.buffer);
        ResultFromByteExtraction tmpREFBE_vi2 = getByteAtIndexWithCheckSkippingHeader(16, tmpCommAnswer.buffer);

        if (tmpREFBE_vi1 != null && tmpREFBE_vi2 != null) {
            byte a = tmpREFBE_vi1.theValue;
            byte b = tmpREFBE_vi2.theValue;
            result = String.format("%02X%02X", a, b);
        }

        return result;
    }

    /**
     * Same as the variant index but from bytes 13 and 14 after the header.
     */
    public static String extractDiagIndexFromDS3CommAnswerUSB(CommAnswer tmpCommAnswer) {

        String result = "";
        ResultFromByteExtraction tmpREFBE_di1 = getByteAtIndexWithCheckSkippingHeader(13, tmpCommAnswer.buffer);
        ResultFromByteExtraction tmpREFBE_di2 = getByteAtIndexWithCheckSkippingHeader(14, tmpCommAnswer.buffer);

        if (tmpREFBE_di1 != null && tmpREFBE_di2 != null) {
            byte a = tmpREFBE_di1.theValue;
            byte b = tmpREFBE_di2.theValue;
            result = String.format("%02X%02X", a, b);
        }

        return result;
    }

    /**
     * Searches for a variant flagged as new, then passes the result, which may be null, through
     * the compatibility mapping.
     */
    public static ECUVariant getECUVariantInNew(String varInd, String diagInd) {
        ECUVariant tmpECUuSEDueR = searchECUVariantInNew(varInd, diagInd);

        tmpECUuSEDueR = mapIdentifiedECUVToCompatibleCommunication(tmpECUuSEDueR);

        return tmpECUuSEDueR;
    }

    /**
     * Returns its argument unchanged in every case, since the switch for id 85 has only a default
     * branch.
     */
    public static ECUVariant mapIdentifiedECUVToCompatibleCommunication(ECUVariant
                                                                                 edcToBeUsed) {
        if (edcToBeUsed == null)
            return edcToBeUsed;

        // no remapping is currently applied
        if (edcToBeUsed.id == 85) {
            switch (mainDataManager.workableModell.protIDFromEngine) {
                default:
                    break;
            }
        }
        return edcToBeUsed;
    }

    public static ECUVariant searchECUVariantInNew(String varInd, String diagInd) {

        // The key is "08" followed by both indexes, e.g. "08" + "0A3C" + "1234" = "080A3C1234".
        String index_konc = String.format("%02X", 0x08) + varInd + diagInd;

        ECUVariant tmpECUVFind1 = mainDataManager.allDMERefsWithECUVariantObjects.get(index_konc);
        String tmpECUVFind10 = mainDataManager.allDMERefsWithECUVariantNames.get(index_konc);

        // Variants that are not flagged isNew give null, just like missing ones.
        if ((tmpECUVFind1 != null) && tmpECUVFind1.isNew)
            return tmpECUVFind1;
        else return null;
    }

    /**
     * Returns 5 for any answer without reading it.
     */
    public static int extractProtocolNumber(CommAnswer tmpCommAnswer) {
        return 5;
    }
}
