package com.obvovel.Protocol;

import android.content.Context;

import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.DataClasses.BasketFileInfo;
import com.obvovel.DataClasses.CommMessageResponse;
import com.obvovel.DataClasses.ECUInfo;
import com.obvovel.DataClasses.FahrzeugModell;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.ProgressDialog;
import com.obvovel.communication.CommMessage;
import com.obvovel.communication.InterUSB;
import com.obvovel.et_lib2.R;
import com.syletro.lib_main_utils_basic.UtilsBasic;

import java.util.List;

/**
 * Writes the imported basket (mainDataManager.basketData) into the engine control unit: checks
 * that it was made for the connected car, opens a programming session, erases the map area,
 * transfers the data lines in order and closes with the check routine and a reset. The
 * identification helpers come from ReadMap.
 */
public class WriteMap extends ReadMap {

    private static final int EDC_TAG = 0x35;

    /**
     * Returns SUCCESSFUL_RESPONSE, or the code of the first failure: NOT_VALID_DATA_TO_WRITE,
     * CHASSIS/HARDWARE/SOFTWARE/UP_SOFT_NUMBER_DIFFERENT, STATE_CONDITIONS_NOT_OK (battery) or
     * STATE_COMMUNICATION_PROBLEM. Nothing is sent to the car unless all checks pass.
     */
    public static int writeMap() {
        Context context = MainDataManager.mainDataManager.applicationContext;
        inter = InterUSB.getSingleton();
        int mode = MainDataManager.mainDataManager.wiederherstellungsModusAktiv ? MODE_WRITE_RECOVERY : MODE_WRITE_NORMAL;
        BasketFileInfo basket = MainDataManager.mainDataManager.basketData;
        ProgressDialog.setTheTitleText(context.getString(R.string.kennfeld_schreiben_meldung));

        int state = checkBasketFitsCar(basket, MainDataManager.mainDataManager.workableModell.model, mode);
        if (state == SUCCESSFUL_RESPONSE
                && MainDataManager.mainDataManager.carBatteryVoltage < DiagConstants.MIN_AUTO_BATTERY_LEVEL_FOR_WRITING) {
            state = STATE_CONDITIONS_NOT_OK;
        }
        if (state == SUCCESSFUL_RESPONSE) {
            ProgressDialog.setNumberOfMsgInTotal(basket.dataList.size() + 12);
            state = writeDataLines(basket.dataList) ? SUCCESSFUL_RESPONSE : STATE_COMMUNICATION_PROBLEM;
        }
        UtilsBasic.myLogI("WriteMap", String.format(" writeMap mode=%d state=%d", mode, state));

        String endText;
        switch (state) {
            case SUCCESSFUL_RESPONSE:
                endText = context.getString(R.string.kennfeld_erfolgreich_geschrieben);
                break;
            case CHASSIS_NUMBER_DIFFERENT:
            case HARDWARE_NUMBER_DIFFERENT:
            case SOFTWARE_NUMBER_DIFFERENT:
            case UP_SOFT_NUMBER_DIFFERENT:
                endText = context.getString(R.string.falsches_auto_zum_schreiben);
                break;
            case STATE_CONDITIONS_NOT_OK:
                endText = context.getString(R.string.lowBatteryLevel);
                break;
            case NOT_VALID_DATA_TO_WRITE:
                endText = context.getString(R.string.file_fehler_meldung);
                break;
            default:
                endText = context.getString(R.string.noConnectionCheckCableConnectionAndIgnition);
        }
        showEndOfReadOutOnDialogFragment(endText);
        return state;
    }

    /**
     * The basket must hold data lines and, outside the restore mode, the same chassis, hardware,
     * software and upgrade numbers that the last read of the car gave. In the restore mode the
     * car could not identify itself, so only the data is checked.
     */
    static int checkBasketFitsCar(BasketFileInfo basket, FahrzeugModell model, int mode) {
        if (basket == null || basket.dataList == null || basket.dataList.isEmpty() || basket.ecuInfo == null) {
            return NOT_VALID_DATA_TO_WRITE;
        }
        if (mode == MODE_WRITE_RECOVERY) return SUCCESSFUL_RESPONSE;
        ECUInfo ecuInfo = basket.ecuInfo;
        if (model == null || !sameValue(ecuInfo.chassisNumber, model.chassisNumber)) return CHASSIS_NUMBER_DIFFERENT;
        if (!sameValue(ecuInfo.hwNumber, model.hwNumber)) return HARDWARE_NUMBER_DIFFERENT;
        if (!sameValue(ecuInfo.swNumber, model.swNumber)) return SOFTWARE_NUMBER_DIFFERENT;
        if (!sameValue(ecuInfo.upgradeSoftware, model.swUpgradeNumber)) return UP_SOFT_NUMBER_DIFFERENT;
        return SUCCESSFUL_RESPONSE;
    }

    private static boolean sameValue(String fromBasket, String fromCar) {
        return fromBasket != null && fromCar != null && fromBasket.trim().equals(fromCar.trim());
    }

    /** The flash sequence; every step is sent only while all before it were answered positively. */
    private static boolean writeDataLines(List<String> dataList) {
        CommMessageResponse r = getCommMessageResponseWithOneStep(SUCCESSFUL_RESPONSE, MSG_ID_TESTER_PRESENT_DS3, EDC_TAG);
        r = getCommMessageResponseWithOneStep(r.validity, MSG_ID_START_DIAG_LOCAL_ID_DS3, EDC_TAG);
        r = getCommMessageResponseWithOneStep(r.validity, ROUTINE_22_25, EDC_TAG);
        r = getCommMessageResponseWithOneStep(r.validity, ROUTINE_1A_89, EDC_TAG);
        r = getCommMessageResponseWithOneStep(r.validity, ROUTINE_31_07, EDC_TAG);
        r = getCommMessageResponseWithOneStep(r.validity, ROUTINE_31_08, EDC_TAG);
        r = getCommMessageResponseWithOneStep(r.validity, START_ROUTINE_BY_LOCAL_IDENTIFIER, EDC_TAG);
        r = getCommMessageResponseWithLongWait(r.validity, ROUTINE_31_02, EDC_TAG, true);
        r = getCommMessageResponseWithOneStep(r.validity, MSG_ID_REQUEST_DOWNLOAD, EDC_TAG);

        int line = 0;
        for (String data : dataList) {
            if (data.length() == 0) continue;
            // 80 12 F1 <length> 36 <data> <checksum>: the length counts the service byte too
            String frame = String.format("8012F1%02X36", data.length() / 2 + 1) + data;
            CommMessage message = createCommMessageUSBWithCSFromString(frame, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, EDC_TAG);
            r = getCommMessageResponse(r.validity, message, EDC_TAG, true);
            line++;
            if (!r.isValid()) {
                UtilsBasic.myLogI("WriteMap", String.format(" ERROR writing line %d", line));
                break;
            }
        }

        r = getCommMessageResponseWithOneStep(r.validity, MSG_ID_REQUEST_TRANSFER_EXIT_REQUEST_SERVICE, EDC_TAG);
        r = getCommMessageResponseWithLongWait(r.validity, ROUTINE_31_09, EDC_TAG, true);
        r = getCommMessageResponseWithOneStep(r.validity, MSG_ID_CODING_RESET_ECU_DS3, EDC_TAG);
        UtilsBasic.myLogI("WriteMap", String.format(" lines written=%d valid=%b", line, r.isValid()));
        return r.isValid();
    }

    /** Ends the progress dialog with the text already set (Test_1 calls it unqualified). */
    public static void showEndOfReadOutOnDialogFragment() {
        ReadInfo.showEndOfReadOutOnDialogFragment();
    }
}
