/*
 * Reads identification data from the engine control unit over USB, checks it and reports the
 * outcome through the progress dialog. readInfo clears old info and map files, logs the vehicle
 * model and hands off to readInfoUSBMode. That method sends one identification message, classifies
 * the answer as OK, FFFF or no communication, and for the first two calls readCarInfo. readCarInfo
 * queries a sequence of identifiers into the shared FahrzeugModell, reads voltage and fault count,
 * validates the result, writes an encrypted and a plain info file, and picks the dialog message.
 * readInfoUSBMode sets the shared interface field inter, which readCarInfo, readVoltage and
 * readNumberOfFaultsForDS3 then use.
 */
package com.obvovel.Protocol;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.DataClasses.CommMessageResponse;
import com.obvovel.DataClasses.ECU;
import com.obvovel.DataClasses.ECUVariant;
import com.obvovel.DataClasses.EDC;
import com.obvovel.DataClasses.FahrzeugModell;
import com.obvovel.DataClasses.WorkableECU;
import com.obvovel.Encryption.AsymmetricCipher;
import com.obvovel.Encryption.Helper;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.ProgressDialog;
import com.obvovel.Screens.Screen_Home.HomeScreen;
import com.obvovel.Util.AppTracking;
import com.obvovel.communication.CommAnswer;
import com.obvovel.communication.CommMessage;
import com.obvovel.communication.InterUSB;
import com.obvovel.et_lib2.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds only static members; the interface inter, commTag, the repetition count and the request
 * helpers used unqualified here are inherited from ProtocolLogicExtended.
 */
public class ReadInfo extends ProtocolLogicExtended {

    /**
     * Captures the MainDataManager singleton reference once, when the class is initialised; the
     * code mixes this field with MainDataManager.mainDataManager, and the two only agree while the
     * singleton is not replaced.
     */
    public static MainDataManager mainDataManager = MainDataManager.mainDataManager;

    public static int numberOfMessages = 13;


    /**
     * performs the actual reading of the vehicle info and prepares the message to show to the user.
     */

    public static int readInfo(boolean isSendFlashMode) {

        // Returns -1 for any mode other than USB or USB simulation, otherwise whatever
        // readInfoUSBMode returns. isSendFlashMode is passed through unchanged and decides whether
        // readCarInfo posts its final message to the progress dialog.
        ECU ecu;
        int retValue = -1;
        String strFzgInfo;
        String strVON = "NA";
        // Passed as the last argument of createCommMessageUSB; every later request in this file
        // hard-codes the same value 53.
        int CAN_ADR51 = 53;
        // The engine unit gets address 0x12, the same address each USB message created in this
        // file is sent to.
        ecu = new ECU("Engine", 0x12, null);
        WorkableECU myWorkableECU = new WorkableECU(ecu);
        // Info and map files from an earlier read are removed up front. readCarInfo rewrites the
        // info files only after its completeness check passes, or in recovery mode, so a read that
        // fails before that point leaves none behind.
        UtilsBasic.utilsBasic.deleteInfoFiles();
        UtilsBasic.utilsBasic.deleteMapFile();
        FahrzeugModell model = MainDataManager.mainDataManager.workableModell.model;
        // The EDC version text joins the log line only when a TSN is present; otherwise "NA" is
        // logged.
        if (model != null && model.tsn != null) {
            strVON = model.checkEDCVersionForLog();
            strVON = strVON + " ";
        }
        // An absent TSN is logged as empty parentheses.
        strFzgInfo = "Model: " + model.baseModel + " " + model.engine + " " + model.kw + "KW " + model.ps + "PS" + " (" + model.buildYear + ") ID:" + model.id + " TSN: (" + (model.tsn != null ? model.tsn.tsn : "") + ") "
                + strVON + "Version" + HomeScreen.getVersionInfoStatic();

        UtilsBasic.myLogIHeaderSTART("ReadInfo", HomeScreen.getCarDataForHomeScreen()  + "\n\r" + strFzgInfo) ;
        UtilsBasic.myLogI("FzgInfo:", strFzgInfo);


        AppTracking.getInstance().trackEvent("Tried Reading Info");

        UtilsBasic.writeAndroidDeviceAndVersionToLog();

        // nur die USB-Modi (12 und 10) werden ausgelesen, alle anderen liefern -1
        if ((mainDataManager.appMode == DiagConstants.MODE_USB) ||
                (mainDataManager.appMode == DiagConstants.MODE_USB_SIMULATION)) {
            retValue = readInfoUSBMode(myWorkableECU, CAN_ADR51, isSendFlashMode);
        }
        return retValue;
    }   // public static int readInfo

    /**
     * Posts MESSAGE_SHOW_OK with an empty bundle to the handler of the current progress dialog, so
     * the dialog reacts on its handler's thread rather than on the caller's.
     * ProgressDialog.currentProgressDialog must already be set.
     */
    public static void showEndOfReadOutOnDialogFragment() {
        ProgressDialog progressDialog = ProgressDialog.currentProgressDialog;
        Message message = progressDialog.mHandler.obtainMessage(ProgressDialog.MESSAGE_SHOW_OK);
        Bundle bundle = new Bundle();
        message.setData(bundle);
        progressDialog.mHandler.sendMessage(message);
    }

    /**
     * Returns 5 for the Bluetooth modes. It returns 1 when no usable answer arrives (status 3) or
     * the status is unknown, and otherwise the result of readCarInfo. Along the way it stores the
     * phone battery percentage and selects the USB interface. It then sends the identification
     * message once and uses the answer both to identify the ECU variant and to fill
     * model.engineBuildDate.
     */
    public static int readInfoUSBMode(WorkableECU myWorkableECU, int canADR51, boolean isSendFlashMode) {
        int retValue = 1;
        // 1 = OK, 2 = FFFF, 3 = Kommunikationsproblem
        int ecu_dme_status = 3;
        CommMessage iDMsg;
        // msgID only labels log lines; the request itself passes 205 literally.
        int msgID = 205;

        Context CONTEXT;
        CONTEXT = MainDataManager.mainDataManager.applicationContext;
        float batteryPercentage = Helper.getBatteryPercentage(CONTEXT);
        mainDataManager.phoneBatteryVoltagePercentage = batteryPercentage;
        ProgressDialog.setTheExtraInfoText("");

        String answerString;
        CommAnswer tmpCommAnswer;
        // For USB and USB simulation the shared inter field is set to the USB singleton; any mode
        // not listed leaves inter as it was.
        switch (mainDataManager.appMode) {
            case DiagConstants.MODE_USB_SIMULATION:
                inter = InterUSB.getSingleton();
                break;
            case DiagConstants.MODE_BLUETOOTH:
                return 5;
            case DiagConstants.MODE_BLUETOOTH_SIMULATION:
                return 5;
            case DiagConstants.MODE_USB:
                inter = InterUSB.getSingleton();
                break;
        }   // switch

        // Demo simulation users start with the interface's received-message counter at zero before
        // the identification message goes out.
        if (mainDataManager.isDemoSimUser())
        {
            inter.setReceivedMessageCounter(0);
        }

        // commTag is passed here without being advanced, unlike readVoltage, which increments it
        // for each request.
        iDMsg = createCommMessageUSB(0x12, 205, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, canADR51);
        ProgressDialog.setTheTitleText(CONTEXT.getString(R.string.verbindungsaufbau));
        ProgressDialog.setNumberOfMsgInTotal(10);

        String varialteIndex;
        String diagIndex;

        // Senden der IDMSG wird immer 1xgeprobt
        FahrzeugModell model = MainDataManager.mainDataManager.workableModell.model;
        // The loop body runs exactly once. A null answer skips all parsing and leaves
        // ecu_dme_status at 3.
        for (int iOld = 0; iOld < 1; iOld++) {
            tmpCommAnswer = inter.getResponseToCommMessage(iDMsg);
            if (tmpCommAnswer != null) {
                varialteIndex = ReadMap.extractVariantenIndexFromDS3CommAnswerUSB(tmpCommAnswer);
                diagIndex = ReadMap.extractDiagIndexFromDS3CommAnswerUSB(tmpCommAnswer);
                // The lookup runs before the indexes are classified;
                // myWorkableECU.identifiedVariant changes only when it returns a variant.
                ECUVariant ecuVariant = WriteMap.getECUVariantInNew(varialteIndex, diagIndex);
                ecu_dme_status = 1;
                // The test ignores case. Either index reading FFFF gives status 2, which
                // readCarInfo treats as recovery, and an empty index gives status 3. Anything else
                // stays 1. FFFF is tested first, so one FFFF index plus one empty index counts as
                // 2.
                if (varialteIndex.toUpperCase().equals("FFFF") || diagIndex.toUpperCase().equals("FFFF")) {
                    ecu_dme_status = 2;
                    String strError = String.format("ERROR identifyECUVariant identified DS3 NOT OK : diag_index=%s varianten_index=%s", diagIndex, varialteIndex);
                    UtilsBasic.myLogI("ReadInfo", strError);
                    ProgressDialog.setTheExtraInfoText(CONTEXT.getString(R.string.edc_konnte_nicht_identifiziert_werden_FFFF));
                } else if (varialteIndex.toUpperCase().equals("") || diagIndex.toUpperCase().equals("")) {
                    ecu_dme_status = 3;
                    String strError = "communicationProblem";
                    UtilsBasic.myLogI("ReadInfo", strError);
                } else {
                    String strInfo = String.format("identifyECUVariant identified DS3 OK : diag_index=%s varianten_index=%s", diagIndex, varialteIndex);
                    UtilsBasic.myLogI("ReadInfo", strInfo);
                }
                if (ecuVariant != null) {
                    String strInfo = "identifyECUVariant identified DS3: " + ecuVariant.name + " msgID=" + Integer.toString(msgID);
                    UtilsBasic.myLogI("ReadInfo", strInfo);
                    myWorkableECU.identifiedVariant = ecuVariant;
                } else {
                    String strInfo = "identifyECUVariant CANT find DS3: varI=" + varialteIndex + " diI=" + diagIndex + " msgID=" + Integer.toString(msgID);
                    UtilsBasic.myLogI("ReadInfo", strInfo);
                }   // else

                //und als letztes das Datum auslesen, und gleich formatieren
                String buildDateAsText = "";
                // The date comes from the space-separated tokens of the uppercased answer unless
                // the fourth token is 7F. Tokens 20, 19, 17 and 18 are joined, so tokens 17 to 20
                // reading 20 21 03 15 give "15.03.2021". With fewer than 21 tokens the index
                // exception is swallowed and engineBuildDate becomes an empty string.
                answerString = tmpCommAnswer.getAnswerString_BMW().toUpperCase();
                String[] tokens = answerString.split(" ");
                if ((tokens.length >= 4) && !tokens[3].equals("7F")) {
                    try {
                        buildDateAsText = tokens[20] + "." + tokens[19] + "." + tokens[17] + tokens[18];
                    } catch (Exception e) {
                    }
                    model.engineBuildDate = buildDateAsText;
                } // if
            } else {
                String strInfo = "identifyECUVariant CANT find DS3: tmpCommAnswer == null msgID=" + Integer.toString(msgID);
                UtilsBasic.myLogI("ReadInfo", strInfo);
            }
        }

        //Ergebnis konkret und final zusammenstellen
        switch (ecu_dme_status) {
            // Status 1 marks the link connected and reads the full car info. Status 2 first
            // switches on recovery mode (wiederherstellungsModusAktiv) and then does the same
            // read, which changes how readCarInfo validates and ends.
            case 1:
                UtilsBasic.myLogI("ReadInfo", " readInfoUSBMode connected");
                mainDataManager.connectionStatus = "connected";
                ecu_dme_status = 1;
                retValue = readCarInfo(model, ecu_dme_status, isSendFlashMode);
                break;

            case 2:
                MainDataManager.mainDataManager.wiederherstellungsModusAktiv = true;
                mainDataManager.connectionStatus = "connected";
                UtilsBasic.myLogI("ReadInfo", " wiederherstellungsModusAktiv = true");
                retValue = readCarInfo(model, ecu_dme_status, isSendFlashMode);

                break;
            // Without a usable answer, the no-connection hint is shown and retValue keeps its
            // initial 1.
            case 3:
                UtilsBasic.myLogI("ReadInfo", " readInfoUSBMode NOT connected");
                mainDataManager.connectionStatus = "NOT connected";
                showEndOfReadOutOnDialogFragment(MainDataManager.mainDataManager.applicationContext.getString(R.string.noConnectionCheckCableConnectionAndIgnition));
                break;
            default:
                UtilsBasic.myLogI("ReadInfo", String.format(" unknown ecu_dme_status = %d", ecu_dme_status));
                mainDataManager.connectionStatus = "NOT connected";
                break;
        }

        return retValue;
    }

    /**
     * Fills model with hardware, software, upgrade, chassis, manufacturing, programming and
     * software-version values. Each one falls back to the localized no-info text when its response
     * is not valid. It then stores input voltage and the engine fault count in MainDataManager.
     * Every failing check sets the dialog's extra text and returns 1. On success it returns the
     * validity of the last identifier response, the software-version one.
     */
    static int readCarInfo(FahrzeugModell model, int ecu_dme_status, boolean isSendFlashMode) {
        boolean ecu_dme_ok = (ecu_dme_status == 1);
        Context CONTEXT;
        CommMessageResponse response;


        String keineInfo;

        CONTEXT = MainDataManager.mainDataManager.applicationContext;
        keineInfo = CONTEXT.getString(R.string.keineinfo);

        String strInfo;
        if (ecu_dme_ok) strInfo = "ecu_dme_status == ECU_DME_OK";
        else strInfo = "ecu_dme_status == ECU_DME_FFFF";
        UtilsBasic.myLogI("readCarInfo", String.format(" IN ecu_dme_status=%s ecu_dme_status=%d progressDialog_showEndOfReadOutOnDialogFragment=%b", strInfo, ecu_dme_status, isSendFlashMode));

        boolean anyFalse = false;

        // A 7F answer to tester-present while in KWP mode switches MainDataManager to CAN and
        // repeats the request once; the answer to the repeat is not examined.
        response = getCommMessageResponseWithOneStep(SUCCESSFUL_RESPONSE, MSG_ID_TESTER_PRESENT_DS3, 53);
        if (response.commAnswer.is7FResponse) {
            UtilsBasic.myLogI("readCarInfo", " haben 7F bekommen");
            if (mainDataManager.useKWPCommunication) {
                UtilsBasic.myLogI("readCarInfo", " schalte von KWP => CAN");
                mainDataManager.useKWPCommunication = false;
                getCommMessageResponseWithOneStep(SUCCESSFUL_RESPONSE, MSG_ID_TESTER_PRESENT_DS3, 53);
            } else {
                UtilsBasic.myLogI("readCarInfo", " wir sind bereits auf CAN, schalten daher nicht um");
            }
        }


        //************ HW-Nummer
        response = getCommMessageResponseWithOneStep(SUCCESSFUL_RESPONSE, MSG_ID_HW_NUMBER_DS3, 53);
        if (response.isValid()) {
            model.hwNumber = getHWNumber(response.commAnswer);
            UtilsBasic.myLogI("ReadInfo.readCarInfo", "  hwNumber =>" + model.hwNumber + "<");
        } else {
            model.hwNumber = keineInfo;
        }

        //************ SW-Nummer
        response = getCommMessageResponseWithOneStep(SUCCESSFUL_RESPONSE, MSG_ID_SW_NUMBER_DS3, 53);
        if (response.isValid()) {
            model.swNumber = getSWNumber(response.commAnswer);
            UtilsBasic.myLogI("ReadInfo.readCarInfo", "  swNumber =>" + model.swNumber + "<");
        } else {
            model.swNumber = keineInfo;
        }

        //************ SW-UpgradeNumber
        response = getCommMessageResponseWithOneStep(SUCCESSFUL_RESPONSE, MSG_ID_EXTENDED_ID_DS3, 53);
        // One extended-ID answer supplies both the upgrade number and the chassis number, so both
        // fall back to no-info together.
        if (response.isValid()) {
            model.swUpgradeNumber = getUpgradeSoftware(response.commAnswer);
            UtilsBasic.myLogI("ReadInfo.readCarInfo", "  swUpgradeNumber =>" + model.swUpgradeNumber + "<");
            // Chassis 17
            model.chassisNumber = getChassisNumber(response.commAnswer);
            UtilsBasic.myLogI("ReadInfo.readCarInfo", "  chassisNumber =>" + model.chassisNumber + "<");
        } else {
            model.swUpgradeNumber = keineInfo;
            model.chassisNumber = keineInfo;
        }

        // This tester-present answer is overwritten by the next request and never examined; only
        // sending it has an effect.
        response = getCommMessageResponseWithOneStep(SUCCESSFUL_RESPONSE, MSG_ID_TESTER_PRESENT_DS3, 53);


        //************Manufacturingdate
        response = getCommMessageResponseWithOneStep(SUCCESSFUL_RESPONSE, MSG_ID_MANUFACTURING_DATE_DS3, 53);
        if (response.isValid()) {
            model.manufacturingDate = getManufacturingDate(response.commAnswer);
            UtilsBasic.myLogI("ReadInfo.readCarInfo", "  manufacturingDate =>" + model.manufacturingDate + "<");
        } else {
            model.manufacturingDate = keineInfo;
        }

        //************Programming Date
        response = getCommMessageResponseWithOneStep(SUCCESSFUL_RESPONSE, MSG_ID_PROGRAMMING_DATE_DS3, 53);
        if (response.isValid()) {
            model.programmingDate = getProgrammingDate(response.commAnswer);
            UtilsBasic.myLogI("ReadInfo.readCarInfo", "  programmingDate =>" + model.programmingDate + "<");
        } else {
            model.programmingDate = keineInfo;
        }

        //************ Software version
        response = getCommMessageResponseWithOneStep(SUCCESSFUL_RESPONSE, MSG_ID_MANU_SW_VERSION_NUMBER_DS3, 53);
        if (response.isValid()) {
            model.swVersionNumber = getSoftwareVersion(response.commAnswer);

            UtilsBasic.myLogI("ReadInfo.readCarInfo", "  swVersionNumber =>" + model.swVersionNumber + "<");
        } else {
            model.swVersionNumber = keineInfo;
        }

        //auslesen sich bereits im Model
        ArrayList<String> edcVariantenList = null;
        // The model's edcVariantList is handed to identifyEDC here and compared again later by
        // identifiedModelEDCMatchesExpectedEDC.
        if (model != null) edcVariantenList = model.edcVariantList;

        // identifyEDC

        if (ecu_dme_ok) {
            // Only a status-1 read identifies the EDC. For status 2 the identified name is set to
            // null.
            UtilsBasic.myLogI("ReadInfo.readCarInfo", "  calling identifyEDC");
            EDC tempEdc = ReadMap.identifyEDC(edcVariantenList);

            String tempEdcNameWithVariant = null;
            if (tempEdc != null) {
                tempEdcNameWithVariant = tempEdc.getEDCNameWithVariant();
            }
            model.identifiedEdcNameWithVariant = tempEdcNameWithVariant; //wird hier gesetzt
        } else {
            UtilsBasic.myLogI("ReadInfo.readCarInfo", String.format("  NOT calling identifyEDC, identifiedEdcNameWithVariant set to NULL: %s, %s", strInfo,
                    MainDataManager.mainDataManager.wiederherstellungsModusAktiv ? "Wiederherstellung JA" : "Wiederherstellung  Nein"));
            model.identifiedEdcNameWithVariant = null;
        }

        ///Bestimmen Eingangsspannung

        float eingangsSpannung = readVoltage();

        // readVoltage yields -1.0 when no answer qualified, and that value is stored as is.
        mainDataManager.carBatteryVoltage = eingangsSpannung;

        // Fehlerspeicher auslesen im Motor
        int numberOfFaultsInMotor = readNumberOfFaultsForDS3();

        // A count of -1 means the fault memory could not be read.
        mainDataManager.anzahlFehlerImMotor = numberOfFaultsInMotor;

        // Demo simulation users always see zero faults, whatever the unit answered.
        if(mainDataManager.isDemoSimUser()){
            mainDataManager.anzahlFehlerImMotor = 0;
        }

        if (!MainDataManager.mainDataManager.wiederherstellungsModusAktiv) {
            // Outside recovery mode the read is rejected when any of these holds: the model id is
            // negative, its name is empty, one of hardware, software, chassis, upgrade number or
            // programming date is null or the no-info text, or the link is not "connected".
            // Rejection deletes the info and map files again and returns 1. The end dialog is
            // posted only when isSendFlashMode is set.
            anyFalse = !(model.id >= 0 && model.name.length() != 0 && valueIsValid(model.hwNumber)
                    && valueIsValid(model.swNumber) && valueIsValid(model.chassisNumber)
                    && valueIsValid(model.swUpgradeNumber) && valueIsValid(model.programmingDate)
                    && mainDataManager.connectionStatus.equals("connected"));
            if (anyFalse) {
                response.validity = 1;
                UtilsBasic.myLogI("readCarInfo", " ERROR: anyFalse");
                String strInfo1 = CONTEXT.getString(R.string.no_valid_fahrzeuginfo_read);
                ProgressDialog.setTheExtraInfoText(strInfo1);
                if (isSendFlashMode) {
                    showEndOfReadOutOnDialogFragment(strInfo1);
                }
                UtilsBasic.utilsBasic.deleteInfoFiles();
                UtilsBasic.utilsBasic.deleteMapFile();
                return response.validity;
            }
            // Only a read that passed the completeness check refreshes the home screen.
            HomeScreen.updateHomeScreenInfo();
        }


        //***** sachen drucken in Infofiles
        String infoString = MainDataManager.getInfoForTuner();
        // The same info text goes into two files: once encrypted with MainDataManager's public
        // key, once as plain bytes in the platform default charset. Both are written in recovery
        // mode too, and before the EDC checks below, so a later rejection leaves them in place.
        byte[] encrStringForTuner = AsymmetricCipher.encrypt(infoString, mainDataManager.publicKey);
        byte[] strinfo2 = infoString.getBytes();

        UtilsBasic.initInfoFile();
        UtilsBasic.initInfo2File();
        UtilsBasic.writeETLineToETInfo(encrStringForTuner);
        UtilsBasic.writeETLineToETInfo2(strinfo2);
        UtilsBasic.closeETInfoFile();
        UtilsBasic.closeETInfo2File();


        if (!MainDataManager.mainDataManager.wiederherstellungsModusAktiv) {

            boolean bSupportedByET = false;
            boolean bEdcIdentified = false;

            // An EDC counts as supported when its name contains one of the three listed
            // substrings. Without an identified name the read ends with the recovery prompt
            // instead of the plain end message.
            if (model.identifiedEdcNameWithVariant != null   ) {
                bEdcIdentified = true;
            }
            if (bEdcIdentified) {
                if (model.identifiedEdcNameWithVariant.contains("EDC16C35") ||
                        model.identifiedEdcNameWithVariant.contains("EDC16C31-2") ||
                        model.identifiedEdcNameWithVariant.contains("EDC16CP35")) {
                    bSupportedByET = true;
                }
            }
            if (!bEdcIdentified) {
                String strInfo1;
                response.validity = 1;
                strInfo1 = " ERROR EDC Variant not IDENTIFIED: " + infoString;
                UtilsBasic.myLogI("readInfo", strInfo1);
                strInfo1 = CONTEXT.getString(R.string.edc_variante_nicht_identifiziert);
                ProgressDialog.setTheExtraInfoText(strInfo1);
                if (isSendFlashMode) {
                    showEndOfReadOutOnDialogFragmentAndAskWiederherstellung(strInfo1);
                }
                return response.validity;
            }


            // An identified but unsupported EDC ends the read with the not-yet-supported text and
            // the plain end dialog.
            if (!bSupportedByET) {
                String strInfo1;
                response.validity = 1;
                strInfo1 = " ERROR EDC Variant not YET supported: " + infoString;
                UtilsBasic.myLogI("readInfo", strInfo1);

                strInfo1 = CONTEXT.getString(R.string.edc_variante_noch_nicht_unterstuetzt);
                ProgressDialog.setTheExtraInfoText(strInfo1);
                if (isSendFlashMode) {
                    showEndOfReadOutOnDialogFragment(strInfo1);
                }
                return response.validity;
            }
            String erfolgsText;
            // A supported EDC that does not match the model's expected list still shows the end
            // dialog, but with the not-expected text and a validity forced to 1.
            if (identifiedModelEDCMatchesExpectedEDC(model)) {
                UtilsBasic.myLogI("readCarInfo", " expected EDC Variant found");
                erfolgsText = CONTEXT.getString(R.string.erfolgreich_verbunden);
            } else {
                UtilsBasic.myLogI("readCarInfo", " ERROR: NOT EXPECTED EDC Variant found");
                erfolgsText = CONTEXT.getString(R.string.edc_variante_nicht_erwartet);
                response.validity = 1;
            }

            ProgressDialog.setTheExtraInfoText(erfolgsText);


            if (isSendFlashMode) {
                showEndOfReadOutOnDialogFragment();
                UtilsBasic.myLogI("readInfo", " OUT OK");
            }
            return response.validity;

        } else {
            // In recovery mode every read asks the user to confirm recovery and returns 1,
            // whatever the identifiers contained.
            String erfolgsText = CONTEXT.getString(R.string.wiederherstellung_wirklich_aktivieren);
            if (isSendFlashMode) {
                showEndOfReadOutOnDialogFragmentAndAskWiederherstellung(erfolgsText);
            }
            response.validity = 1;
            return response.validity;
        }
    }


    /**
     * Returns false when model or its list is null, or when the list is empty. The loop marks a
     * match when the identified name contains any expected entry, and once true it stays true.
     * That result is overridden when the list names EDC16CP35 or EDC16C35: then an identified name
     * containing either of those two is accepted. Example: expected [EDC16C35] with identified
     * "EDC16CP35..." gives false from the loop but true from the second branch. If both are
     * listed, the EDC16CP35 branch decides. identifiedEdcNameWithVariant must be non-null;
     * readCarInfo calls this only after a name was identified.
     */
    public static boolean identifiedModelEDCMatchesExpectedEDC(FahrzeugModell model) {
        ArrayList<String> expectedEDCStrList;
        String expectedEDCStr;
        boolean foundExpectedEDCVariante = false;
        if (model != null) expectedEDCStrList = model.edcVariantList;
        else expectedEDCStrList = null;

        if ((expectedEDCStrList != null) && (model != null)) {
            for (Iterator<String> iter = expectedEDCStrList.iterator(); iter.hasNext(); ) {
                expectedEDCStr = iter.next();
                // das identifizierte Steuergeraet erfuellt eine der erwarteten Versionen und daher ist alles ok
                // typischerweise kommt hier EDC16CP35 oder EDC16C35
                if (foundExpectedEDCVariante || model.identifiedEdcNameWithVariant.contains(expectedEDCStr)) {
                    foundExpectedEDCVariante = true;
                }
            }
            UtilsBasic.myLogI("identifiedModelEDCMatchesExpectedEDC", " foundExpectedEDCVariante vor Zusatzchecks, Erlaubnis=" + (foundExpectedEDCVariante ? "ja" : "nein"));

            if (expectedEDCStrList.contains("EDC16CP35")) {
                // wir wollen ein CP35 Modell
                // erlaubt ist wenn wir UND ein CP35 UND/ODER EIN C35 identifizieren, um es erlauben
                if (model.identifiedEdcNameWithVariant.contains("EDC16CP35")) {
                    UtilsBasic.myLogI("identifiedModelEDCMatchesExpectedEDC", " CP35 Modell erwartet und CP35 identifiziert, wird ERLAUBT");
                    return true;
                } else if (model.identifiedEdcNameWithVariant.contains("EDC16C35")) {
                    UtilsBasic.myLogI("identifiedModelEDCMatchesExpectedEDC", " CP35 Modell erwartet und C35 identifiziert, wird ERLAUBT");
                    return true;
                } else {
                    UtilsBasic.myLogI("identifiedModelEDCMatchesExpectedEDC", " CP35 Modell erwartet aber KEIN  C35 identifiziert, wird NICHT erlaubt");
                    return false;
                }
            } else if (expectedEDCStrList.contains("EDC16C35")) {
                // wir wollen ein C35 Modell
                // erlaubt ist wenn wir ein C35 oder CP35 identifizieren

                if (model.identifiedEdcNameWithVariant.contains("EDC16C35")) {
                    UtilsBasic.myLogI("identifiedModelEDCMatchesExpectedEDC", " C35 Modell erwartet und C35 identifiziert, wird ERLAUBT");
                    return true;
                } else if (model.identifiedEdcNameWithVariant.contains("EDC16CP35")) {
                    UtilsBasic.myLogI("identifiedModelEDCMatchesExpectedEDC", " C35 Modell erwartet und CP35 identifiziert, wird ERLAUBT");
                    return true;
                } else {
                    UtilsBasic.myLogI("identifiedModelEDCMatchesExpectedEDC", " C35 Modell erwartet aber KEIN  C35 identifiziert, wird NICHT erlaubt");
                    return false;
                }
            } else {
                return foundExpectedEDCVariante;
            }
        } else {
            UtilsBasic.myLogI("identifiedModelEDCMatchesExpectedEDC", " expectedEDCStrList == null || model == null");
        }
        return false;
    }


    /**
     * Compares against the no-info text in the current locale, the same resource readCarInfo
     * stores as fallback, so a real value equal to that text also counts as invalid.
     */
    public static boolean valueIsValid(String value) {
        String keineInfo = MainDataManager.mainDataManager.applicationContext.getString(R.string.keineinfo);
        return ((value != null) && !value.equals(keineInfo));
    }


    // wie viele Fehler hat der Motor registriert?
    public static int readNumberOfFaultsForDS3() {
        // Sends request 215 until an answer qualifies, at most three times: the do-while counts 3
        // down to 2 and 1 and stops at 0. An answer qualifies only in USB modes, with at least six
        // bytes and 0x58 at index 3, and its byte at index 4 becomes the result. Each non-null
        // answer is first marked invalid and upgraded only on success; if none qualifies, -1 is
        // returned.
        int result = -1; //unknown
        int maxCountTry = 3 ;

        CommMessage noncesMsg = createCommMessageUSB(0x12, 215, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, 53);
        Byte responseFirstByte = 0, responseSecondByte = 0;
        CommAnswer tmpCommAnswer;
        boolean successful = false;

        do {
            tmpCommAnswer = inter.getResponseToCommMessage(noncesMsg);
            if (tmpCommAnswer != null) {
                tmpCommAnswer.responseType = DiagConstants.RESPONSE_TYPE_INVALID_RESPONSE;
            }

            if ((mainDataManager.appMode == DiagConstants.MODE_USB) ||
                    (mainDataManager.appMode == DiagConstants.MODE_USB_SIMULATION)) {
                if (tmpCommAnswer != null) {
                    byte buff[] = tmpCommAnswer.buffer;
                    toHexString(buff);
                    if ((buff.length >= 6)) {
                        if (getByteAtIndex(3, buff) == 0x58) {
                            successful = true;
                            tmpCommAnswer.responseType = DiagConstants.RESPONSE_TYPE_VALID_RESPONSE;
                            result = getByteAtIndex(4, buff);
                        }
                    }
                }
            }
        }
        while (((--maxCountTry) > 0) && !successful);
        return result;
    }


    /// read voltage from motor

    public static float readVoltage() {
        // Uses ten attempts by default.
        return readVoltage(10);
    }

    /**
     * Each attempt builds a fresh request with the next commTag. It accepts only an 8-byte answer
     * whose byte at index 3 is not 0x7F. The value is bytes 5 and 6 as an unsigned high/low pair
     * times 0.002456: bytes 0x12 0x34 give 4660 × 0.002456 ≈ 11.445. With no accepted answer, or a
     * maxCountTry of zero or less, it returns -1.0.
     */
    public static float readVoltage(int maxCountTry)
    {
        float result = -1.0f;
        CommMessage commMessage;
        CommAnswer tmpCommAnser;
        boolean isValidCommAnswer = false;
        byte[] commAnswerBuffer;

        for(int i =0;i<maxCountTry; i++) {
            commMessage = ProtocolLogic.createCommMessageUSB(0x12, 0x38e, ProtocolLogicExtended.commTag++,
                    ProtocolLogicExtended.requiredNumberOfRepetitionForIDMsgToBeSent, 53);
            tmpCommAnser = ProtocolLogicExtended.inter.getResponseToCommMessage(commMessage);
            commAnswerBuffer = tmpCommAnser == null ? null : tmpCommAnser.buffer;
            if (commAnswerBuffer != null) {
                if (commAnswerBuffer.length == 8) {
                    if ((commAnswerBuffer[3] & 0xFF) != 0x7F) {
                        result = (((commAnswerBuffer[5] & 0xFF) * 256) + ((commAnswerBuffer[6] & 0xFF))) * 0.002456F;
                        isValidCommAnswer = true;
                        // Pushing i past the bound ends the loop like a break, so the first
                        // accepted answer wins.
                        i = maxCountTry + 1;
                    }
                }
            }

        }
        // The flag, not the result value, decides success.
        if( isValidCommAnswer == true) return result;

        return -1.0f;
    }

}
