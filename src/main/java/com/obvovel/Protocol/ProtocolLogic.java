/*
 * Builds diagnostic request frames, splits long payloads into multi-frame CAN packets, computes
 * sum and XOR checksums, converts between bytes and hex text, and reads single bytes out of
 * answers. startCommunicationService puts a task on a single-thread scheduler that runs every two
 * seconds. The task reads nextRequestedService, which callers set through
 * setNextRequestedServiceToBeExecuted, runs the matching read, write or connect routine while a
 * connection exists, and then replaces the request. The createCommMessage* overloads funnel into
 * two builders, one taking up to four data bytes and one taking a byte array, and each switches on
 * the message ID to lay out header, service bytes and checksum. Static fields hold the state
 * shared across calls: the busy flag, the service counters, runningTag for ELM tags, and the
 * MainDataManager reference whose KWP and app-mode settings steer frame shape and answer parsing.
 */
package com.obvovel.Protocol;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.DataClasses.ECUVariant;
import com.obvovel.DataClasses.HomeScreenInfoArray;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Screen_Home.HomeScreen;
import com.obvovel.communication.CommAnswer;
import com.obvovel.communication.CommMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"SpellCheckingInspection", "HardCodedStringLiteral"})
public class ProtocolLogic {

    // Message IDs are plain int keys: callers pass one as msgID and createCommMessageUSB switches
    // on it to pick a frame layout, so any two IDs used as case labels in the same switch must
    // differ in value.
    public static final int MSG_PORSCHE_TESTER_PRESENT = 7000;
    public static final int MSG_PORSCHE_ID_1 = 7001;

    // The _F IDs are written in hex and run from 0x10c to 0x117 (268 to 279), just above the
    // decimal IDs that end at 267, so they do not collide with them.
    public static final int MSG_G_MOTOR_F = 0x112;

    public static final int MSG_ID_CLEAR_FAULT_DS3_F = 0x10e;
    public static final int MSG_ID_READ_FAULT_FUNCTIONAL_F = 0x111;
    public static final int MSG_ID_READ_FAULT_DS3_F = 0x10d;
    public static final int MSG_ID_IDENTIFY_FUNCTIONAL_F = 0x10f;
    public static final int MSG_ID_IDENTIFY_DS3_F = 0x10c;

    public static final int MSG_ID_READ_SERIENNUMMER_F = 0x117;

    // 0xe7 is 231, which falls between MSG_ID_READ_MWB_PARAMETER_GETVALUES_TEST5 (230) and
    // MSG_ID_TEST_GET_E46_AIRBAG4 (232) without clashing.
    public static final int MSG_BMW_MS450_LEADIN = 0xe7;

    public static final int MSG_ID_IDENTIFY = 200;
    public static final int MSG_ID_READ_FAULT = 201;
    public static final int MSG_ID_CLEAR_FAULT = 202;
    // createCommMessageELM passes this constant to the CommMessage constructor for every ELM text
    // command, next to the caller's own msgId.
    public static final int MSG_ID_ELM_COMMAND = 220;

    public static final int MSG_ID_IDENTIFY_DS3V2 = 204;

    public static final int MSG_ID_IDENTIFY_DS3 = 205;

    public static final int MSG_ID_IDENTIFY_DS3_FUNCTIONAL = 208;
    public static final int MSG_ID_READ_SERIENNUMMER_E_DS3 = 209;
    public static final int MSG_ID_IDENTIFY_DS2 = 203;
    public static final int MSG_ID_IDENTIFY_DS2_2101 = 206;

    public static final int MSG_ID_READ_FAULTS_FUNCTIONAL = 219;
    public static final int MSG_ID_READ_FAULT_DS3 = 215;
    public static final int MSG_ID_READ_FAULT_DS3V_18000000 = 216;
    public static final int MSG_ID_READ_FAULT_DS3V_1802FFFF = 217;
    public static final int MSG_ID_READ_FAULT_DS3V_A000 = 218;
    // Shares its four-byte read layout with MSG_ID_READ_FAULT_DS3 in createCommMessageUSB.
    public static final int MSG_ID_READ_FAULT_DS3_M = 2000;

    public static final int MSG_ID_IDENTIFY_DS2_01A2 = 207;

    public static final int MSG_ID_READ_FAULT_DS2_04 = 210;
    public static final int MSG_ID_READ_FAULT_DS2_040n = 211;
    public static final int MSG_ID_READ_FAULT_DS2_MRS_INTRO = 212;
    public static final int MSG_ID_READ_FAULT_DS2_MRS_ALTERNATIVE = 213;
    public static final int MSG_ID_READ_FAULT_DS2_140n = 214;

    public static final int MSG_ID_CLEAR_FAULT_DS2_0000 = 244;

    public static final int MSG_ID_READ_MWB_PARAMETER_INIT1 = 222;
    public static final int MSG_ID_READ_MWB_PARAMETER_INIT2 = 223;
    public static final int MSG_ID_READ_MWB_PARAMETER_DEFINE = 224;
    public static final int MSG_ID_READ_MWB_PARAMETER_GETVALUES = 225;
    public static final int MSG_ID_READ_MWB_PARAMETER_GETVALUES_DS2V3 = 226;
    public static final int MSG_ID_READ_MWB_PARAMETER_GETVALUES2 = 227;
    public static final int MSG_ID_TESTER_PRESENT_DS3 = 900;
    public static final int MSG_ID_HW_NUMBER_DS3 = 901;
    public static final int MSG_ID_SW_NUMBER_DS3 = 902;
    public static final int MSG_ID_EXTENDED_ID_DS3 = 903;

    public static final int MSG_ID_DEF_LOCAL_ID_DS3 = 904;
    public static final int MSG_ID_READ_LOCAL_ID_DS3 = 905;
    public static final int MSG_ID_START_DIAG_LOCAL_ID_DS3 = 906;
    public static final int MSG_ID_MANUFACTURING_DATE_DS3 = 907;
    public static final int MSG_ID_PROGRAMMING_DATE_DS3 = 908;
    public static final int MSG_ID_MANU_SW_VERSION_NUMBER_DS3 = 909;
    public static final int MSG_ID_READ_VOLTAGE_EDC16_DS3 = 910;

    public static final int MSG_ID_CLEAR_FAULT_DS3 = 240;
    public static final int MSG_ID_CLEAR_FAULT_DS3V140000 = 241;
    public static final int MSG_ID_CLEAR_FAULT_DS3V14FFFF = 242;
    public static final int MSG_ID_CLEAR_FAULT_DS3V1087 = 243;
    public static final int MSG_ID_CLEAR_FAULT_DS2_050F = 246;
    public static final int MSG_ID_CLEAR_FAULT_DS2_05 = 245;
    public static final int MSG_ID_CLEAR_FAULT_DS2_0500 = 247;
    public static final int MSG_ID_CLEAR_FAULT_DS2_1512 = 248;
    public static final int MSG_ID_CLEAR_FAULT_DS2_0501 = 249;

    public static final int MSG_ID_CODING_GET_CI_DS3 = 250;
    public static final int MSG_ID_CODING_READ_NETDATA_DS3 = 251;
    public static final int MSG_ID_CODING_WRITE_NETDATA_DS3 = 252;
    public static final int MSG_ID_CODING_RESET_ECU_DS3 = 253;
    public static final int MSG_ID_CODING_SET_CODING_MODE_CSM_DS3 = 254;
    public static final int MSG_ID_CODING_READ_NETDATA_DS2 = 255;
    public static final int MSG_ID_CODING_READ_NETDATA_DS2_SINGLE = 256;
    public static final int MSG_ID_CODING_WRITE_NETDATA_DS2 = 257;
    public static final int MSG_ID_CODING_CIC_STORE = 258;
    public static final int MSG_ID_CODING_CIC_FIX = 259;
    public static final int MSG_ID_CBS_READ_DS3 = 263;
    public static final int MSG_ID_CBS_RESET_DS3_V1 = 264;
    public static final int MSG_ID_CBS_RESET_DS3_V2 = 265;
    public static final int MSG_ID_DPF_REQUEST_REGENERATION_V1 = 266;
    public static final int MSG_ID_DPF_REQUEST_REGENERATION_V2 = 267;

    public static final int MSG_ID_BATTERY_RESET_V1 = 260;
    public static final int MSG_ID_BATTERY_RESET_V2 = 261;
    public static final int MSG_ID_BATTERY_RESET_V3 = 262;

    public static final int MSG_ID_READ_PARAMETER = 221;

    public static final int MSG_ID_READ_MWB_PARAMETER_GETVALUES3 = 228;
    public static final int MSG_ID_READ_MWB_PARAMETER_GETVALUES_TEST5 = 230;
    public static final int MSG_ID_READ_MWB_PARAMETER_GETVALUES_TEST6 = 229;
    // 3039 is also the value of ROUTINE_31_05, so the two names cannot both be case labels in one
    // switch, and a lookup from value to name cannot tell them apart.
    public static final int MSG_ET_MESSAGE_FROM_STRING = 3039;

    public static final int MSG_ID_TEST_GET_E46_AIRBAG4 = 232;
    public static final int MSG_ID_TEST_GET_E46_AIRBAG3 = 233;
    public static final int MSG_ID_TEST_GET_E46_AIRBAG2 = 234;
    public static final int MSG_ID_TEST_GET_E46_AIRBAG1 = 235;
    public static final int MSG_ID_TEST1 = 236;

    public static final int MSG_ID_READ_MWB_PARAMETER_INIT1_DS3V2 = 237;
    public static final int MSG_ID_READ_MWB_PARAMETER_INIT2_DS3V2 = 238;
    public static final int MSG_ID_READ_MWB_PARAMETER_INIT3_DS3V2 = 239;
    public static final int MSG_ID_DEFINE_PARAM_F = 0x116;
    public static final int MSG_ID_READ_PARAM_GETVAL_F = 0x113;
    public static final int MSG_ID_BETWEEN_PARAM_F = 0x114;
    public static final int MSG_ID_BETWEEN_PARAM_F2 = 0x115;
    public static final int MSG_ID_SVK_FUNCTIONAL_F = 0x110;

    public static final int MSG_MB_CLEAR_FAULTS_2 = 1013;

    public static final int MSG_ID_REQUEST_DOWNLOAD = 3036;
    public static final int MSG_ID_REQUEST_TRANSFER_EXIT_REQUEST_SERVICE = 3037;
    // Default msgID used by the one-argument createCommMessageELM.
    public static final int MSG_ID_NOT_USED_FOR_ELM_MSG = 100;

    // Routine IDs 3030 to 3039 share one number space with the message IDs. ROUTINE_22_25,
    // ROUTINE_1A_89, START_ROUTINE_BY_LOCAL_IDENTIFIER, ROUTINE_31_02, ROUTINE_31_07,
    // ROUTINE_31_08 and ROUTINE_31_09 each have their own case in the four-byte builder.
    public static final int ROUTINE_22_25 = 3030;
    public static final int ROUTINE_1A_89 = 3031;
    public static final int START_ROUTINE_BY_LOCAL_IDENTIFIER = 3034;
    public static final int ROUTINE_31_02 = 3035;

    public static final int ROUTINE_31_07 = 3032;

    public static final int ROUTINE_31_08 = 3033;

    public static final int ROUTINE_31_09 = 3038;

    // Has no case in the four-byte builder, so building it takes the logged default branch with an
    // empty buffer.
    public static final int ROUTINE_31_05 = 3039;

    public static final int MSG_VAG_CODING_WRITE_SHORT_CODING_TP2 = 3026;
    public static final int MSG_VAG_CODING_WRITE_LONG_CODING_V1_TP2 = 3027;
    public static final int MSG_VAG_CODING_WRITE_LONG_CODING_V2_TP2 = 3028;
    public static final int MSG_VAG_CODING_WRITE_LONG_CODING_V2_UDS = 3029;

    // Frame protocol IDs 0 to 10. The four-byte builder starts from PROT_ID_DS3 and switches to
    // PROT_ID_DS2, PROT_ID_DS3V2 or PROT_ID_NONE for some messages; the byte-array builder picks
    // PROT_ID_DS2, PROT_ID_VAG_TP2 or PROT_ID_VAG_UDS per message.
    public static final int PROT_ID_NONE = 0;
    public static final int PROT_ID_DS2 = 1;
    public static final int PROT_ID_DS3 = 2;
    public static final int PROT_ID_DS3V2 = 3;
    public static final int PROT_ID_MB1 = 4;
    public static final int PROT_ID_MB2 = 5;
    public static final int PROT_ID_MB3 = 6;
    public static final int PROT_ID_VAG_NONE = 7;
    public static final int PROT_ID_VAG_TP2 = 8;
    public static final int PROT_ID_VAG_UDS = 9;

    public static final int PROT_ID_PORSCHE1 = 10;

    // Coding-session kinds numbered 1 to 5, one for each read variant.
    public static final int CODING_SESSION_READ_DS3 = 1;
    public static final int CODING_SESSION_READ_DS2 = 2;
    public static final int CODING_SESSION_READ_DS2_SINGLELINE = 3;
    public static final int CODING_SESSION_READ_VAG_V1 = 4;
    public static final int CODING_SESSION_READ_VAG_V2 = 5;

    public static final int BACKUP_MODE_SESSION_FROM_READ = 1;
    public static final int BACKUP_MODE_SESSION_FROM_WRITE = 2;

    // Transport IDs passed as commProt, with 55 to 57 left undefined. COMM_PROT_ID_WIFI_MB2_FAST
    // (62) is the value splitCommMessageForFastCanMB writes into each frame.
    public static final int COMM_PROT_ID_NOT_USED = 50;
    public static final int COMM_PROT_ID_USB_9600 = 51;
    public static final int COMM_PROT_ID_USB_115200 = 52;
    public static final int COMM_PROT_ID_WIFI_KWP = 53;
    public static final int COMM_PROT_ID_WIFI_CAN = 54;
    public static final int COMM_PROT_ID_WIFI_KWP_MB = 61;
    public static final int COMM_PROT_ID_WIFI_MB1 = 60;
    public static final int COMM_PROT_ID_WIFI_MB2_FAST = 62;
    public static final int COMM_PROT_ID_WIFI_PORSCHE1 = 59;
    public static final int COMM_PROT_ID_UNKNOWN = 58;

    public static final byte PROT_LOGIC_MULTI_MSG_RESPONSE_POSSIBLE = -1;


    private static final boolean DEBUG = true;

    // One worker thread, so runs of the periodic task execute one after another on that thread and
    // never in parallel.
    private static final ScheduledExecutorService scheduler =
            Executors.newScheduledThreadPool(1);

    // Captured once when ProtocolLogic is initialised. If MainDataManager.mainDataManager is
    // reassigned later, this field keeps the old reference; the periodic task reads both this
    // field and MainDataManager.mainDataManager.
    public static MainDataManager mainDataManager = MainDataManager.mainDataManager;

    // Boxed Boolean compared with == false, which unboxes it, so assigning null would make the
    // next tick throw.
    public static Boolean serviceIsBusy = false;

    // Next tag for createCommMessageELM, which post-increments it, so the first ELM message gets
    // 0, the next gets 1, and so on.
    public static int runningTag;
    // Incremented after the switch on each tick that was connected and not busy, including ticks
    // whose request matched no case.
    public static int counterExecutedServices = 0;
    // Incremented at the start of every tick, including ticks skipped because a service is busy.
    public static int counterScheduledServices = 0;

    // The pending request read by the periodic task. A handled request is replaced by
    // Task_To_Perform_KeepBusy; a value with no case, or a request made while disconnected, stays
    // in place for later ticks.
    private static int nextRequestedService = DiagConstants.Task_To_Perform_None;

    // Only stores the ID. The work runs on the scheduler thread at the next tick that finds a
    // connection and no busy service.
    public static void setNextRequestedServiceToBeExecuted(int serviceID) {
        nextRequestedService = serviceID;
    }

    // Each call schedules one more periodic task on the same single-thread scheduler.
    public static void startCommunicationService() {
        Runnable periodicTask;
        periodicTask = new Runnable() {
            public void run() {
                counterScheduledServices++;
                // A busy tick only logs the pending request and changes nothing else.
                if(serviceIsBusy == false)
                {
                    serviceIsBusy = true;

                    try {
                    // Without a connection nothing runs and nextRequestedService is left as it is,
                    // so the request is tried again on each later tick.
                    if (MainDataManager.mainDataManager.isConnected()) {
                        // A value with no case falls to default, does nothing and still raises
                        // counterExecutedServices.
                        switch (nextRequestedService) {
                            case DiagConstants.Task_To_Perform_Write:
                                // Only the car make DiagConstants.CAR_MAKE_BMW is handled. Any
                                // other make logs the task as unimplemented, and the request is
                                // still cleared below.
                                if (DiagConstants.getCurrentCarMakeConstant() != DiagConstants.CAR_MAKE_BMW) {
                                    MainDataManager.mainDataManager.markUnimplementedInLog(this.getClass().getSimpleName(), "Task_To_Perform_Write");
                                } else {
                                    // The status from WriteMap.writeMap is kept in
                                    // statAfterWriteStage1 for other code to read.
                                    int stat = WriteMap.writeMap();
                                    mainDataManager.statAfterWriteStage1 = stat;
                                }
                                // Resetting the request after every outcome keeps the same write
                                // from starting again on the next tick.
                                nextRequestedService = DiagConstants.Task_To_Perform_KeepBusy;
                                break;

                            case DiagConstants.Task_To_Perform_ReadMap:
                                if (DiagConstants.getCurrentCarMakeConstant() != DiagConstants.CAR_MAKE_BMW) {
                                    MainDataManager.mainDataManager.markUnimplementedInLog(this.getClass().getSimpleName(), "Task_To_Perform_ReadMap");
                                } else {
                                    ReadMap.readMap();
                                }
                                nextRequestedService = DiagConstants.Task_To_Perform_KeepBusy;
                                break;

                            // For the supported make this case does no work beyond clearing the
                            // request.
                            case DiagConstants.Task_To_Perform_Test1:
                                if (DiagConstants.getCurrentCarMakeConstant() != DiagConstants.CAR_MAKE_BMW) {
                                    MainDataManager.mainDataManager.markUnimplementedInLog(this.getClass().getSimpleName(), "Task_To_Perform_Test1");
                                }
                                nextRequestedService = DiagConstants.Task_To_Perform_KeepBusy;
                                break;

                            case DiagConstants.Task_To_Perform_Connect_and_ReadInfo: {

                                if (DiagConstants.getCurrentCarMakeConstant() != DiagConstants.CAR_MAKE_BMW) {
                                    MainDataManager.mainDataManager.markUnimplementedInLog(this.getClass().getSimpleName(), "Task_To_Perform_Connect_and_ReadInfo");
                                } else {
                                    // The status from readInfo is stored, and below a status of 0
                                    // counts as success.
                                    int stat = ReadInfo.readInfo(true);

                                    mainDataManager.statAfterReadInfo1 = stat;

                                    // The connected flag is set when readInfo returned 0 or when
                                    // wiederherstellungsModusAktiv is true. For example, status 3
                                    // with that flag set still shows as connected.
                                    MainDataManager.mainDataManager.homeScreenInfoTexts.setHomeScreenText(HomeScreenInfoArray.verbunden,
                                            stat == 0 || MainDataManager.mainDataManager.wiederherstellungsModusAktiv);

                                    // Both home-screen refreshes run after the flag is set, so
                                    // they show the new state.
                                    HomeScreen.updateHomeScreenInfoArray();
                                    HomeScreen.updateHomeScreenInfo();
                                }
                                nextRequestedService = DiagConstants.Task_To_Perform_KeepBusy;
                            }
                            break;

                            case DiagConstants.Task_To_Perform_Connect: {

                                if (DiagConstants.getCurrentCarMakeConstant() != DiagConstants.CAR_MAKE_BMW) {
                                    MainDataManager.mainDataManager.markUnimplementedInLog(this.getClass().getSimpleName(), "Task_To_Perform_Connect_and_ReadInfo");
                                } else {
                                    // Only a status of 0 from Connect.connect marks the home
                                    // screen as connected. Only updateHomeScreenInfoArray is
                                    // called here, unlike the read-info case, which also calls
                                    // updateHomeScreenInfo.
                                    int stat = Connect.connect();

                                    mainDataManager.afterPerformingConnectionStatus = stat;

                                    MainDataManager.mainDataManager.homeScreenInfoTexts.setHomeScreenText(HomeScreenInfoArray.verbunden,
                                            stat == 0);

                                    HomeScreen.updateHomeScreenInfoArray();
                                }
                                nextRequestedService = DiagConstants.Task_To_Perform_KeepBusy;
                            }
                            break;

                            default:
                                break;
                        }
                        counterExecutedServices++;
                    } else {
                        UtilsBasic.myLogI("startCommunicationService ", " notConnected: " + Integer.toString(nextRequestedService));
                    }
                    } catch (RuntimeException e) {
                        // a failed service ends, and the next one can run
                        UtilsBasic.myLogI("startCommunicationService ", " ERROR " + nextRequestedService + ": " + e);
                        // ScheduledExecutorService stops running a periodic task after it throws,
                        // so catching here keeps the two-second loop alive. Only RuntimeException
                        // is caught.
                        nextRequestedService = DiagConstants.Task_To_Perform_KeepBusy;
                    }

                    // Reached after the catch as well, so a RuntimeException in a service does not
                    // leave the flag set.
                    serviceIsBusy = false;
                }
                else
                {
                    UtilsBasic.myLogI("startCommunicationService ", "  taskIsBusyWith: " + Integer.toString(nextRequestedService));
                }
            }
        };

        // Initial delay 0, so the first run starts at once. At a fixed rate, a run longer than 2
        // seconds makes the next run start late rather than overlap.
        scheduler.scheduleAtFixedRate(periodicTask, 0, 2, TimeUnit.SECONDS);
    }

    // Splits a payload into 7-byte frames. It skips the first 3 bytes and leaves out the last
    // byte, so totalLen = buffer.length - 4. The first frame holds 0x10, the length byte and 5
    // data bytes; each later frame holds 0x20 plus its index and 6 data bytes, with 0xFF padding
    // at the end. Example: a 20-byte buffer gives totalLen 16; 17 / 6 is 2 with remainder 5, so
    // there are 3 frames carrying 5, 6 and 5 bytes plus one pad byte.
    public static ArrayList<CommMessage> splitCommMessageForCanCoding(CommMessage commMessage) {
        ArrayList<CommMessage> result = new ArrayList<CommMessage>();

        int totalLen = commMessage.buffer.length - 3;
        totalLen--;

        int iCounter = 0;

        // The frame count is the ceiling of (totalLen + 1) / 6. n frames hold 5 + 6(n - 1) = 6n -
        // 1 bytes, and the +1 accounts for the first frame's length byte.
        int packetCounter = (totalLen + 1) / 6;

        if (((totalLen + 1) % 6) > 0) {
            packetCounter++;
        }

        int writeIndex = 0;
        for (int packIndex = 0; packIndex < packetCounter; packIndex++) {
            byte[] buff = new byte[7];

            if (packIndex == 0) {
                buff[0] = 0x10;     //0x10 for first packet 0x2x for subsequent
                // The cast keeps only the low 8 bits of totalLen.
                buff[1] = (byte)totalLen;
                writeIndex = 2;
            } else {
                // Continuation frames 1, 2 and 3 get 0x21, 0x22 and 0x23.
                buff[0] = (byte) (0x20 + packIndex);
                writeIndex = 1;
            }

            // iCounter also advances over pad bytes. It only needs to be right up to the last real
            // byte; after that every slot gets 0xFF.
            for (int i = writeIndex; i < buff.length; i++) {
                if (iCounter < totalLen) {
                    // Offset 3 skips the first three bytes of the source buffer.
                    buff[i] = commMessage.buffer[iCounter + 3];
                } else {
                    buff[i] = (byte) 0xff;
                }
                iCounter++;
            }

            // Each frame copies protID, ecuID, msgID, commTag and commProt from the source
            // message.
            CommMessage newCommMessage =
                    new CommMessage(buff, commMessage.protID, commMessage.ecuID, commMessage.msgID, commMessage.commTag, commMessage.commProt);
            newCommMessage.isMultiframe = true;
            result.add(newCommMessage);
        }

        return result;
    }

    // Same scheme as splitCommMessageForCanCoding, but with 8-byte frames over the whole buffer.
    // Nothing is skipped, the first frame holds 6 bytes and later frames 7, so the count is the
    // ceiling of (length + 1) / 7. Example: 13 bytes gives 14 / 7 = 2 frames with no padding; 14
    // bytes gives 15 / 7 = 2 remainder 1, so 3 frames, with the last one holding 1 byte and 6 pad
    // bytes.
    public static ArrayList<CommMessage> splitCommMessageForCanMB(CommMessage commMessage) {
        ArrayList<CommMessage> result = new ArrayList<CommMessage>();

        int totalLen = commMessage.buffer.length;

        int iCounter = 0;

        int packetCounter = (totalLen + 1) / 7;

        if (((totalLen + 1) % 7) > 0) {
            packetCounter++;
        }

        int writeIndex = 0;
        for (int packIndex = 0; packIndex < packetCounter; packIndex++) {
            byte[] buff = new byte[8];

            if (packIndex == 0) {
                buff[0] = 0x10;     //0x10 for first packet 0x2x for subsequent
                buff[1] = (byte)totalLen;
                writeIndex = 2;
            } else {
                buff[0] = (byte) (0x20 + packIndex);
                writeIndex = 1;
            }

            for (int i = writeIndex; i < buff.length; i++) {
                if (iCounter < totalLen) {
                    buff[i] = commMessage.buffer[iCounter];
                } else {
                    buff[i] = (byte) 0xff;
                }
                iCounter++;
            }

            // Frames take msgID, commTag and the two multi-frame CAN IDs from the source. They use
            // the five-argument constructor, not the protocol-ID constructor used for coding
            // frames.
            CommMessage newCommMessage =
                    new CommMessage(buff, commMessage.msgID, commMessage.commTag, commMessage.senderCanIDForMultiFrameMB, commMessage.receiverCanIDForMultiFrameMB);
            newCommMessage.isMultiframe = true;
            result.add(newCommMessage);
        }

        return result;
    }

    // Splits exactly as splitCommMessageForCanMB does. The frames differ in that commProt is set
    // to COMM_PROT_ID_WIFI_MB2_FAST, and getMessageString is called on each frame before it is
    // added.
    public static ArrayList<CommMessage> splitCommMessageForFastCanMB(CommMessage commMessage) {
        ArrayList<CommMessage> result = new ArrayList<CommMessage>();

        int totalLen = commMessage.buffer.length;

        int iCounter = 0;

        int packetCounter = (totalLen + 1) / 7;

        if (((totalLen + 1) % 7) > 0) {
            packetCounter++;
        }

        int writeIndex = 0;
        for (int packIndex = 0; packIndex < packetCounter; packIndex++) {
            byte[] buff = new byte[8];

            if (packIndex == 0) {
                buff[0] = 0x10;     //0x10 for first packet 0x2x for subsequent
                buff[1] = (byte)totalLen;
                writeIndex = 2;
            } else {
                buff[0] = (byte) (0x20 + packIndex);
                writeIndex = 1;
            }

            for (int i = writeIndex; i < buff.length; i++) {
                if (iCounter < totalLen) {
                    buff[i] = commMessage.buffer[iCounter];
                } else {
                    buff[i] = (byte) 0xff;
                }
                iCounter++;
            }

            CommMessage newCommMessage =
                    new CommMessage(buff, commMessage.msgID, commMessage.commTag, commMessage.senderCanIDForMultiFrameMB, commMessage.receiverCanIDForMultiFrameMB);
            // Set after construction, overriding whatever transport the constructor chose.
            newCommMessage.commProt = COMM_PROT_ID_WIFI_MB2_FAST;
            newCommMessage.getMessageString();
            newCommMessage.isMultiframe = true;
            result.add(newCommMessage);
        }

        return result;
    }

    private void _____INIT_____() {}

    // Uses MSG_ID_NOT_USED_FOR_ELM_MSG (100) as the message ID.
    public static CommMessage createCommMessageELM(String elmCommandString) {
        return createCommMessageELM(elmCommandString, ProtocolLogic.MSG_ID_NOT_USED_FOR_ELM_MSG);
    }

    // Wraps an ELM text command as its bytes in the platform default charset. protID 1 and
    // commProt 0 are fixed, and the tag comes from runningTag.
    public static CommMessage createCommMessageELM(String elmCommandString, int msgId) {
        // Post-increment: this message gets the current value and the next caller gets the one
        // after.
        int tag = runningTag++;
        int protID = 1;
        int commProt = 0;
        byte[] buff = elmCommandString.getBytes();

        CommMessage commMessage = new CommMessage(buff,
                msgId, 0, MSG_ID_ELM_COMMAND, tag, protID, commProt);
        return commMessage;
    }

    // Shortest overload: every data byte is 0. It goes through the d0 overload and ends in the
    // four-byte builder.
    public static CommMessage createCommMessageUSB(int ecuID, int msgID, int commTag, int protID, int commProt) {
        return createCommMessageUSB(ecuID, msgID, commTag, protID, (byte) 0x00, commProt);
    }

    // Fills in sender ID 250, sender text "333" and paging index 0.
    public static CommMessage createCommMessageUSB(int ecuID, int msgID, int commTag, int protID,
                                                   byte d0, byte d1, byte d2, byte d3, int commProt) {
        return createCommMessageUSB(ecuID, msgID, commTag, protID, d0, d1, d2, d3, commProt,
                250, "333", (byte) 0x00);
    }

    // Builds the frame with a zero data byte, then applies the transport settings through
    // adaptCommMsgSettings. That call takes the receiver and sender CAN IDs first and the paging
    // index fourth, an order different from this method's parameter list.
    public static CommMessage createCommMessageUSBMWB(int ecuID, int msgID, int commTag, int protID, int commProt,
                                                      int msgTech_maxMessageIndexForPaging,
                                                      int msgTech_commProt,
                                                      int msgTech_receiverCanIDForMultiFrameMB,
                                                      int msgTech_senderCanIDForMultiFrameMB,
                                                      boolean msgTech_multiMsgResponse) {

        CommMessage newMsg = createCommMessageUSB(ecuID, msgID, commTag, protID, (byte) 0x00, commProt);

        newMsg.adaptCommMsgSettings(msgTech_receiverCanIDForMultiFrameMB,
                msgTech_senderCanIDForMultiFrameMB,
                msgTech_commProt,
                msgTech_maxMessageIndexForPaging,
                msgTech_multiMsgResponse);

        return newMsg;
    }

    // Adds d1 = 0 and continues down the overload chain.
    public static CommMessage createCommMessageUSB(int ecuID, int msgID, int commTag, int protID, byte d0, int commProt) {
        return createCommMessageUSB(ecuID, msgID, commTag, protID, d0, (byte) 0x00, commProt);
    }


    public static CommMessage createCommMessageByteArray(byte[] buffer)
    {
        return new CommMessage(buffer);
    }

    // Fixes ecuID 0, protID PROT_ID_DS2 and transport COMM_PROT_ID_WIFI_PORSCHE1. The frame bytes
    // come from the four-byte builder's switch on msgID.
    public static CommMessage createCommMessagePorsche(int msgID, int commTag) {
        return createCommMessageUSB(0, msgID, commTag,
                PROT_ID_DS2, (byte) 0x00, (byte) 0x00,
                COMM_PROT_ID_WIFI_PORSCHE1);
    }

    // The MB overloads fix ecuID 0, protID PROT_ID_DS2 and transport COMM_PROT_ID_WIFI_MB1. They
    // differ only in how many data bytes they pass.
    public static CommMessage createCommMessageMB(int msgID, int commTag) {
        return createCommMessageUSB(0, msgID, commTag,
                PROT_ID_DS2, (byte) 0x00, (byte) 0x00,
                COMM_PROT_ID_WIFI_MB1);
    }

    public static CommMessage createCommMessageMB(int msgID, int commTag, byte d0, byte d1) {
        return createCommMessageUSB(0, msgID, commTag,
                PROT_ID_DS2, d0, d1,
                COMM_PROT_ID_WIFI_MB1);
    }

    public static CommMessage createCommMessageMB(int msgID, int commTag, byte d0, byte d1, byte d2) {
        return createCommMessageUSB(0, msgID, commTag,
                PROT_ID_DS2, d0, d1, d2, (byte) 0x00,
                COMM_PROT_ID_WIFI_MB1, 250, "333", (byte) 0x00);
    }

    // The byte ecuID is widened to int with sign extension, so 0x80 arrives as -128. The builder's
    // (byte) casts restore the original byte inside frames.
    public static CommMessage createCommMessageKWPMB(byte ecuID, int msgID, int commTag) {
        return createCommMessageUSB(ecuID, msgID, commTag,
                PROT_ID_DS2, (byte) 0x00, (byte) 0x00,
                COMM_PROT_ID_WIFI_KWP_MB);
    }

    // Byte-array path with the default sender 250 and "333"; it continues to the builder with
    // paging index 0.
    public static CommMessage createCommMessageUSB(int ecuID, int msgID, int commTag, int protID, byte[] d, int commProt) {

        int senderID = 250;
        String senderText = "333";
        CommMessage commMessage = createCommMessageUSB(ecuID, msgID, commTag,
                protID, d, commProt, senderID, senderText);
        return commMessage;
    }


    public static CommMessage createCommMessageUSB(int ecuID, int msgID, int commTag, int protID, byte[] d,
                                                   int commProt, int senderID, String senderText) {
        return createCommMessageUSB(ecuID, msgID, commTag, protID, d, commProt, senderID, senderText, (byte)0x00);
    }

    // Lays out frames whose payload length varies. Only five message IDs have a layout here; any
    // other ID yields a message with a null buffer and frameProtID set to commProt. Example for
    // MSG_ID_CODING_WRITE_NETDATA_DS3 with d = {A, B, C}: 8 bytes, namely 0x84, ecuID, 0xF1, 0x2E,
    // A, B, C and the checksum.
    public static CommMessage createCommMessageUSB(int ecuID, int msgID, int commTag, int protID, byte[] d,
                                                   int commProt, int senderID, String senderText, byte indexPaging) {

        int len;
        byte[] buff;
        int frameProtID;

        switch (msgID) {
            case MSG_ID_CODING_WRITE_NETDATA_DS3: {
                len = d.length;
                buff = new byte[len + 5];
                // The format byte counts the 0x2e service byte plus the data, hence len + 1.
                buff[0] = (byte) (0x80 + len + 1);
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = 0x2e;
                for (int i = 0; i < len; i++) {
                    buff[i + 4] = d[i];
                }
                // The last slot is still 0 when the sum is taken, so the checksum covers only the
                // bytes before it.
                buff[buff.length - 1] = ProtocolLogic.computeKWPCS(buff);
                frameProtID = commProt;
            }
            break;
            case MSG_ID_CODING_WRITE_NETDATA_DS2: {
                len = d.length;
                // The DS2 length byte counts the whole frame: ecuID, the length byte, 0x09, the
                // data and the XOR checksum, hence len + 4. For example, 2 data bytes make a
                // 6-byte frame whose length byte is 0x06.
                int totalLen = len + 4;
                buff = new byte[totalLen];
                buff[0] = (byte) ecuID;
                buff[1] = (byte) totalLen;
                buff[2] = 0x09;
                for (int i = 0; i < len; i++) {
                    buff[i + 3] = d[i];
                }
                // XOR over the full buffer, including the still-zero last slot. XOR with 0 changes
                // nothing, so the result equals the XOR of the bytes before it.
                buff[buff.length - 1] = ProtocolLogic.computeDS2CS(buff);
                // DS2 write frames are tagged PROT_ID_DS2, whatever commProt was passed.
                frameProtID = PROT_ID_DS2;
            }
            break;
            case MSG_VAG_CODING_WRITE_SHORT_CODING_TP2:
            case MSG_VAG_CODING_WRITE_LONG_CODING_V1_TP2: {
                len = d.length;
                buff = new byte[len + 5];
                // indexPaging is added to 0x10, so paging index 2 gives 0x12. No checksum is
                // appended to these TP2 frames.
                buff[0] = (byte) (0x10 + indexPaging);
                buff[1] = 0x00;
                // The length counts the two fixed bytes after it plus the data.
                buff[2] = (byte) (len+2);

                //service
                buff[3] = 0x3b;

                buff[4] = (byte)0x9a;
                for (int i = 0; i < len; i++) {
                    buff[i+5] = d[i];
                }
                frameProtID = PROT_ID_VAG_TP2;
            }
            break;
            case MSG_VAG_CODING_WRITE_LONG_CODING_V2_TP2: {
                len = d.length;
                buff = new byte[len + 6];
                buff[0] = (byte) (0x10 + indexPaging);
                buff[1] = 0x00;
                // Three fixed bytes now come before the data (the service byte and the two DID
                // bytes), hence len + 3.
                buff[2] = (byte) (len+3);

                //service
                buff[3] = 0x2e;
                //DID
                buff[4] = (byte)0x06;
                buff[5] = (byte)0x00;

                for (int i = 0; i < len; i++) {
                    buff[i+6] = d[i];
                }
                frameProtID = PROT_ID_VAG_TP2;
            }
            break;
            case MSG_VAG_CODING_WRITE_LONG_CODING_V2_UDS: {
                len = d.length;
                // The UDS frame has no header or length byte: just the service byte, the DID and
                // the data.
                buff = new byte[len + 3];

                //service
                buff[0] = 0x2e;
                //DID
                buff[1] = (byte)0x06;
                buff[2] = (byte)0x00;

                for (int i = 0; i < len; i++) {
                    buff[i+3] = d[i];
                }
                frameProtID = PROT_ID_VAG_UDS;
            }
            break;
            default:
                frameProtID = commProt;
                // Unknown IDs get a null buffer here, whereas the four-byte builder uses an empty
                // array.
                buff = null;
                break;
        }

        return new CommMessage(buff, frameProtID, ecuID, msgID, commTag, protID, commProt);
    }

    public static CommMessage createCommMessageUSB(int ecuID, int msgID, int commTag, int protID, byte d0, byte d1,
                                                   int commProt) {
        return createCommMessageUSB(ecuID, msgID, commTag, protID, d0, d1, commProt, 250, "333");
    }

    public static CommMessage createCommMessageUSB(int ecuID, int msgID, int commTag, int protID, byte d0, byte d1,
                                                   int commProt, int senderID, String senderText) {
        return createCommMessageUSB(ecuID, msgID, commTag, protID, d0, d1, commProt, senderID, senderText, (byte) 0x00);
    }

    public static CommMessage createCommMessageUSB(int ecuID, int msgID, int commTag, int protID, byte d0, byte d1,
                                                   int commProt, int senderID, String senderText, byte indexPaging) {
        return createCommMessageUSB(ecuID, msgID, commTag, protID, d0, d1, (byte) 0x00, (byte) 0x00, commProt,
                senderID, senderText, (byte) 0x00);
    }

    // Switches on msgID to build fixed KWP-style request frames. Byte 0 is a format byte, byte 1
    // the target ecuID and byte 2 is 0xF1, followed by service bytes and a sum checksum. In the
    // 0x8N form the low bits give the number of bytes between header and checksum, e.g. 0x82
    // followed by 1A 89. In the 0x80 form that count sits in byte 3 instead, e.g. 80 ecuID F1 02
    // 1A 92. d0 to d3 fill only the cases that use them, and the frame may be reshaped before it
    // is returned.
    public static CommMessage createCommMessageUSB(int ecuID, int msgID, int commTag, int protID,
                                                   byte d0, byte d1, byte d2, byte d3,
                                                   int commProt, int senderID, String senderText, byte indexPaging) {

        // protocol of the built frame; DS3 unless a case sets another one
        int frameProtID = PROT_ID_DS3;
        int len;
        byte[] buff;

        switch (msgID) {
            // Empty buffers, here and in other cases, are shorter than 4 bytes, so they skip the
            // reshaping at the end and are wrapped as they are.
            case MSG_ID_IDENTIFY_DS3_FUNCTIONAL:
                buff = new byte[]{};
                break;

            case MSG_ID_READ_SERIENNUMMER_E_DS3:
                buff = new byte[6];
                buff[0] = (byte) 0x82;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x1A;
                buff[4] = (byte) 0x89;
                // The checksum is the low byte of the sum of bytes 0 to 4; slot 5 is still 0 when
                // the sum is taken.
                buff[5] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_READ_MWB_PARAMETER_INIT1:
                buff = new byte[7];
                buff[0] = (byte) 0x83;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x22;
                buff[4] = (byte) 0x25;
                buff[5] = (byte) 0x03;
                buff[6] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_READ_MWB_PARAMETER_INIT2:
                buff = new byte[7];
                buff[0] = (byte) 0x83;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x2C;
                buff[4] = (byte) 0xF0;
                buff[5] = (byte) 0x04;
                buff[6] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_READ_MWB_PARAMETER_GETVALUES:
                buff = new byte[6];
                buff[0] = (byte) 0x82;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x21;
                buff[4] = (byte) 0xF0;
                buff[5] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_READ_MWB_PARAMETER_GETVALUES_DS2V3:
                buff = new byte[]{};
                frameProtID = PROT_ID_DS3V2;
                break;

            case MSG_ID_READ_MWB_PARAMETER_GETVALUES2:
                buff = new byte[]{};
                buff[5] = d0;
                buff[6] = d1;
                buff[7] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_READ_MWB_PARAMETER_GETVALUES3:
            // Both IDs share the three-byte read layout 0x22, d0, d1, so the two identifier bytes
            // come from the caller.
            case MSG_ID_CODING_READ_NETDATA_DS3:
                buff = new byte[7];
                buff[0] = (byte) 0x83;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x22;
                buff[4] = d0;
                buff[5] = d1;
                buff[6] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_READ_MWB_PARAMETER_GETVALUES_TEST6:
            case MSG_ID_READ_MWB_PARAMETER_GETVALUES_TEST5:
            case MSG_ID_TEST1:
                len = ("".length() + 1) / 3;
                buff = new byte[len];
                for (int i = 0; i < len; i++) {
                    buff[i] = (byte) Integer.parseInt("".substring(i * 3, i * 3 + 2), 16);
                }
                break;

            case MSG_BMW_MS450_LEADIN:
                buff = new byte[]{};
                break;

            case MSG_ID_TEST_GET_E46_AIRBAG4:
            case MSG_ID_TEST_GET_E46_AIRBAG3:
            case MSG_ID_TEST_GET_E46_AIRBAG2:
            case MSG_ID_TEST_GET_E46_AIRBAG1:
                buff = new byte[]{};
                frameProtID = PROT_ID_DS2;
                break;

            case MSG_ID_READ_MWB_PARAMETER_INIT1_DS3V2:
            case MSG_ID_READ_MWB_PARAMETER_INIT2_DS3V2:
                buff = new byte[]{};
                frameProtID = PROT_ID_DS3V2;
                break;

            case MSG_ID_READ_MWB_PARAMETER_INIT3_DS3V2:
                len = ("".length() + 1) / 3;
                buff = new byte[len];
                for (int i = 0; i < len; i++) {
                    buff[i] = (byte) Integer.parseInt("".substring(i * 3, i * 3 + 2), 16);
                }
                frameProtID = PROT_ID_DS3V2;
                break;

            // Format 0x83: the three bytes 0x14, 0xFF, 0xFF follow the header.
            case MSG_ID_CLEAR_FAULT_DS3:
                buff = new byte[7];
                buff[0] = (byte) 0x83;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x14;
                buff[4] = (byte) 0xFF;
                buff[5] = (byte) 0xFF;
                buff[6] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_CODING_GET_CI_DS3:
                buff = new byte[6];
                buff[0] = (byte) 0x82;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x1A;
                buff[4] = (byte) 0x9B;
                buff[5] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_CODING_RESET_ECU_DS3:
                buff = new byte[6];
                buff[0] = (byte) 0x82;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x11;
                buff[4] = (byte) 0x01;
                buff[5] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_CODING_SET_CODING_MODE_CSM_DS3:
                buff = new byte[6];
                buff[0] = (byte) 0x82;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x10;
                buff[4] = (byte) 0x87;
                buff[5] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_CODING_CIC_STORE:
                buff = new byte[6];
                buff[0] = (byte) 0x82;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x31;
                buff[4] = (byte) 0x62;
                buff[5] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_CODING_CIC_FIX:
                buff = new byte[6];
                buff[0] = (byte) 0x82;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x31;
                buff[4] = (byte) 0x63;
                buff[5] = ProtocolLogic.computeKWPCS(buff);
                break;

            // The battery variants differ in payload length. Format bytes 0x85, 0x87 and 0x8A
            // match their 5, 7 and 10 payload bytes.
            case MSG_ID_BATTERY_RESET_V1:
                buff = new byte[9];
                buff[0] = (byte) 0x85;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x31;
                buff[4] = (byte) 0x30;
                buff[5] = (byte) 0x00;
                buff[6] = (byte) 0x10;
                buff[7] = (byte) 0x00;
                buff[8] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_BATTERY_RESET_V2:
                buff = new byte[11];
                buff[0] = (byte) 0x87;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x31;
                buff[4] = (byte) 0x01;
                buff[5] = (byte) 0xF0;
                buff[6] = (byte) 0x30;
                buff[7] = (byte) 0x00;
                buff[8] = (byte) 0x10;
                buff[9] = (byte) 0x00;
                buff[10] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_BATTERY_RESET_V3:
                buff = new byte[14];
                buff[0] = (byte) 0x8A;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x31;
                buff[4] = (byte) 0x30;
                buff[5] = (byte) 0x00;
                buff[6] = (byte) 0x00;
                buff[7] = (byte) 0x00;
                buff[8] = (byte) 0x10;
                buff[9] = (byte) 0x00;
                buff[10] = (byte) 0x00;
                buff[11] = (byte) 0x00;
                buff[12] = (byte) 0x00;
                buff[13] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_CBS_READ_DS3:
                buff = new byte[7];
                buff[0] = (byte) 0x83;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x22;
                buff[4] = (byte) 0x10;
                buff[5] = (byte) 0x01;
                buff[6] = ProtocolLogic.computeKWPCS(buff);
                break;

            // d0 and d1 go into bytes 7 and 9, with a fixed 0x64 between them. Format 0x89 covers
            // bytes 3 to 11, nine bytes in all.
            case MSG_ID_CBS_RESET_DS3_V1:
                buff = new byte[13];
                buff[0] = (byte) 0x89;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x2E;
                buff[4] = (byte) 0x10;
                buff[5] = (byte) 0x01;
                buff[6] = (byte) 0x01;
                buff[7] = d0;
                buff[8] = (byte) 0x64;
                buff[9] = d1;
                buff[10] = (byte) 0xFF;
                buff[11] = (byte) 0xFF;
                buff[12] = ProtocolLogic.computeKWPCS(buff);
                break;

            // Keeps the V1 start, including d0 and d1 at bytes 7 and 9, and carries 15 payload
            // bytes to match format 0x8F.
            case MSG_ID_CBS_RESET_DS3_V2:
                buff = new byte[19];
                buff[0] = (byte) 0x8F;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x2E;
                buff[4] = (byte) 0x10;
                buff[5] = (byte) 0x01;
                buff[6] = (byte) 0x01;
                buff[7] = d0;
                buff[8] = (byte) 0x64;
                buff[9] = d1;
                buff[10] = (byte) 0x80;
                buff[11] = (byte) 0x00;
                buff[12] = (byte) 0x0F;
                buff[13] = (byte) 0xFF;
                buff[14] = (byte) 0x0F;
                buff[15] = (byte) 0x3F;
                buff[16] = (byte) 0xFF;
                buff[17] = (byte) 0x00;
                buff[18] = ProtocolLogic.computeKWPCS(buff);
                break;

            // Format 0x85: five payload bytes, at positions 3 to 7.
            case MSG_ID_DPF_REQUEST_REGENERATION_V1:
                buff = new byte[9];
                buff[0] = (byte) 0x85;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x2E;
                buff[4] = (byte) 0x01;
                buff[5] = (byte) 0x30;
                buff[6] = (byte) 0x00;
                buff[7] = (byte) 0x00;
                buff[8] = ProtocolLogic.computeKWPCS(buff);
                break;

            // Format 0x8C: twelve payload bytes, at positions 3 to 14.
            case MSG_ID_DPF_REQUEST_REGENERATION_V2:
                buff = new byte[16];
                buff[0] = (byte) 0x8C;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x2C;
                buff[4] = (byte) 0x10;
                buff[5] = (byte) 0x04;
                buff[6] = (byte) 0x04;
                buff[7] = (byte) 0x05;
                buff[8] = (byte) 0xAA;
                buff[9] = (byte) 0x03;
                buff[10] = (byte) 0xEE;
                buff[11] = (byte) 0x03;
                buff[12] = (byte) 0xEB;
                buff[13] = (byte) 0x04;
                buff[14] = (byte) 0x08;
                buff[15] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_IDENTIFY_DS3_F:
                buff = new byte[7];
                buff[0] = (byte) 0x83;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x22;
                buff[4] = (byte) 0xF1;
                buff[5] = (byte) 0x50;
                buff[6] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_READ_FAULT_DS3_F:
                buff = new byte[7];
                buff[0] = (byte) 0x83;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x19;
                buff[4] = (byte) 0x02;
                buff[5] = (byte) 0x0C;
                buff[6] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_CLEAR_FAULT_DS3_F:
                buff = new byte[8];
                buff[0] = (byte) 0x84;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x14;
                buff[4] = (byte) 0xFF;
                buff[5] = (byte) 0xFF;
                buff[6] = (byte) 0xFF;
                buff[7] = ProtocolLogic.computeKWPCS(buff);
                break;

            // These functional IDs all get an empty buffer and keep the default PROT_ID_DS3 frame
            // protocol.
            case MSG_ID_IDENTIFY_FUNCTIONAL_F:
            case MSG_ID_SVK_FUNCTIONAL_F:
            case MSG_ID_READ_FAULT_FUNCTIONAL_F:
            case MSG_G_MOTOR_F:
            case MSG_ID_READ_PARAM_GETVAL_F:
            case MSG_ID_BETWEEN_PARAM_F:
            case MSG_ID_BETWEEN_PARAM_F2:
                buff = new byte[]{};
                break;

            // 0x80 form with length byte 0x01, so the single byte 0x3E follows. Unless KWP mode is
            // on, the reshaping below turns this into 81 ecuID F1 3E plus a new checksum.
            case MSG_ID_TESTER_PRESENT_DS3:
                buff = new byte[6];
                buff[0] = (byte) 0x80;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x01;
                buff[4] = (byte) 0x3E;
                buff[5] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_HW_NUMBER_DS3:
                buff = new byte[7];
                buff[0] = (byte) 0x80;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x02;
                buff[4] = (byte) 0x1A;
                buff[5] = (byte) 0x92;
                buff[6] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_SW_NUMBER_DS3:
                buff = new byte[7];
                buff[0] = (byte) 0x80;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x02;
                buff[4] = (byte) 0x1A;
                buff[5] = (byte) 0x94;
                buff[6] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_EXTENDED_ID_DS3:
                buff = new byte[7];
                buff[0] = (byte) 0x80;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x02;
                buff[4] = (byte) 0x1A;
                buff[5] = (byte) 0x86;
                buff[6] = ProtocolLogic.computeKWPCS(buff);
                break;

            // Length 0x08 counts bytes 4 to 11: four fixed bytes, then d0 to d3. Since 8 is not
            // below 7, this frame keeps its separate length byte.
            case MSG_ID_DEF_LOCAL_ID_DS3:
                buff = new byte[13];
                buff[0] = (byte) 0x80;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x08;
                buff[4] = (byte) 0x2C;
                buff[5] = (byte) 0xF0;
                buff[6] = (byte) 0x03;
                buff[7] = (byte) 0x01;
                buff[8] = d0;
                buff[9] = d1;
                buff[10] = d2;
                buff[11] = d3;
                buff[12] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_READ_LOCAL_ID_DS3:
                buff = new byte[7];
                buff[0] = (byte) 0x80;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x02;
                buff[4] = (byte) 0x21;
                buff[5] = (byte) 0xF0;
                buff[6] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_START_DIAG_LOCAL_ID_DS3:
                buff = new byte[7];
                buff[0] = (byte) 0x80;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x02;
                buff[4] = (byte) 0x10;
                buff[5] = (byte) 0x85;
                buff[6] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_MANUFACTURING_DATE_DS3:
                buff = new byte[7];
                buff[0] = (byte) 0x80;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x02;
                buff[4] = (byte) 0x1A;
                buff[5] = (byte) 0x8B;
                buff[6] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_PROGRAMMING_DATE_DS3:
                buff = new byte[7];
                buff[0] = (byte) 0x80;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x02;
                buff[4] = (byte) 0x1A;
                buff[5] = (byte) 0x99;
                buff[6] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_MANU_SW_VERSION_NUMBER_DS3:
                buff = new byte[7];
                buff[0] = (byte) 0x80;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x02;
                buff[4] = (byte) 0x1A;
                buff[5] = (byte) 0x89;
                buff[6] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_READ_VOLTAGE_EDC16_DS3:
                buff = new byte[8];
                buff[0] = (byte) 0x84;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x2C;
                buff[4] = (byte) 0x10;
                buff[5] = (byte) 0x00;
                buff[6] = (byte) 0x93;
                buff[7] = ProtocolLogic.computeKWPCS(buff);
                break;

            // Length 0x03, followed by the three bytes 22 25 06. It is short enough to be merged
            // into format byte 0x83 at the end, unless KWP mode is on.
            case ROUTINE_22_25:
                buff = new byte[8];
                buff[0] = (byte) 0x80;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x03;
                buff[4] = (byte) 0x22;
                buff[5] = (byte) 0x25;
                buff[6] = (byte) 0x06;
                buff[7] = ProtocolLogic.computeKWPCS(buff);
                break;

            case ROUTINE_1A_89:
                buff = new byte[7];
                buff[0] = (byte) 0x80;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x02;
                buff[4] = (byte) 0x1A;
                buff[5] = (byte) 0x89;
                buff[6] = ProtocolLogic.computeKWPCS(buff);
                break;

            // Length 0x07 is not below 7, so this frame keeps the 0x80 form with its length byte.
            case ROUTINE_31_07:
                buff = new byte[12];
                buff[0] = (byte) 0x80;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x07;
                buff[4] = (byte) 0x31;
                buff[5] = (byte) 0x07;
                buff[6] = (byte) 0x03;
                buff[7] = (byte) 0x35;
                buff[8] = (byte) 0x36;
                buff[9] = (byte) 0x31;
                buff[10] = (byte) 0x60;
                buff[11] = ProtocolLogic.computeKWPCS(buff);
                break;

            // Length 0x46 (70) covers bytes 4 to 73: the two routine bytes and 68 fixed values.
            // The 75-byte frame keeps the 0x80 form.
            case ROUTINE_31_08:
                buff = new byte[75];
                buff[0] = (byte) 0x80;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x46;
                buff[4] = (byte) 0x31;
                buff[5] = (byte) 0x08;
                buff[6] = (byte) 0x00;
                buff[7] = (byte) 0x00;
                buff[8] = (byte) 0x00;
                buff[9] = (byte) 0x10;
                buff[10] = -9;
                buff[11] = -48;
                buff[12] = -14;
                buff[13] = 111;
                buff[14] = -32;
                buff[15] = 96;
                buff[16] = 125;
                buff[17] = -49;
                buff[18] = 71;
                buff[19] = 15;
                buff[20] = 121;
                buff[21] = -41;
                buff[22] = 46;
                buff[23] = -14;
                buff[24] = 33;
                buff[25] = -8;
                buff[26] = -114;
                buff[27] = 43;
                buff[28] = 105;
                buff[29] = 103;
                buff[30] = -12;
                buff[31] = 34;
                buff[32] = 21;
                buff[33] = 77;
                buff[34] = -98;
                buff[35] = -67;
                buff[36] = 91;
                buff[37] = -110;
                buff[38] = 76;
                buff[39] = 85;
                buff[40] = 11;
                buff[41] = -21;
                buff[42] = -91;
                buff[43] = -65;
                buff[44] = 13;
                buff[45] = -99;
                buff[46] = -107;
                buff[47] = 20;
                buff[48] = 46;
                buff[49] = 114;
                buff[50] = 112;
                buff[51] = -40;
                buff[52] = -30;
                buff[53] = 20;
                buff[54] = 69;
                buff[55] = 16;
                buff[56] = -128;
                buff[57] = 121;
                buff[58] = 58;
                buff[59] = 101;
                buff[60] = 1;
                buff[61] = 42;
                buff[62] = 104;
                buff[63] = 77;
                buff[64] = -96;
                buff[65] = -112;
                buff[66] = -89;
                buff[67] = 17;
                buff[68] = 86;
                buff[69] = -48;
                buff[70] = 106;
                buff[71] = 72;
                buff[72] = 126;
                buff[73] = 68;
                buff[74] = ProtocolLogic.computeKWPCS(buff);
                break;

            case START_ROUTINE_BY_LOCAL_IDENTIFIER:
                buff = new byte[7];
                buff[0] = (byte) 0x80;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x02;
                buff[4] = (byte) 0x31;
                buff[5] = (byte) 0x0A;
                buff[6] = ProtocolLogic.computeKWPCS(buff);
                break;

            // Length 0x09 covers the nine bytes at positions 4 to 12.
            case ROUTINE_31_02:
                buff = new byte[14];
                buff[0] = (byte) 0x80;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x09;
                buff[4] = (byte) 0x31;
                buff[5] = (byte) 0x02;
                buff[6] = (byte) 0x0C;
                buff[7] = (byte) 0x00;
                buff[8] = (byte) 0x00;
                buff[9] = (byte) 0x06;
                buff[10] = (byte) 0x03;
                buff[11] = (byte) 0xE0;
                buff[12] = (byte) 0x00;
                buff[13] = ProtocolLogic.computeKWPCS(buff);
                break;

            // Same 14-byte shape with length 0x09, but with service byte 0x34 and a different
            // order of the bytes after it.
            case MSG_ID_REQUEST_DOWNLOAD:
                buff = new byte[14];
                buff[0] = (byte) 0x80;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x09;
                buff[4] = (byte) 0x34;
                buff[5] = (byte) 0x0C;
                buff[6] = (byte) 0x00;
                buff[7] = (byte) 0x00;
                buff[8] = (byte) 0x06;
                buff[9] = (byte) 0x00;
                buff[10] = (byte) 0x03;
                buff[11] = (byte) 0xE0;
                buff[12] = (byte) 0x00;
                buff[13] = ProtocolLogic.computeKWPCS(buff);
                break;

            // Matches the download frame except for service byte 0x37.
            case MSG_ID_REQUEST_TRANSFER_EXIT_REQUEST_SERVICE:
                buff = new byte[14];
                buff[0] = (byte) 0x80;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x09;
                buff[4] = (byte) 0x37;
                buff[5] = (byte) 0x0C;
                buff[6] = (byte) 0x00;
                buff[7] = (byte) 0x00;
                buff[8] = (byte) 0x06;
                buff[9] = (byte) 0x00;
                buff[10] = (byte) 0x03;
                buff[11] = (byte) 0xE0;
                buff[12] = (byte) 0x00;
                buff[13] = ProtocolLogic.computeKWPCS(buff);
                break;

            case ROUTINE_31_09:
                buff = new byte[8];
                buff[0] = (byte) 0x80;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x03;
                buff[4] = (byte) 0x31;
                buff[5] = (byte) 0x09;
                buff[6] = (byte) 0x04;
                buff[7] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_IDENTIFY_DS3:
                buff = new byte[6];
                buff[0] = (byte) 0x82;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x1A;
                buff[4] = (byte) 0x80;
                buff[5] = ProtocolLogic.computeKWPCS(buff);
                break;

            // Both IDs share one four-byte read request.
            case MSG_ID_READ_FAULT_DS3:
            case MSG_ID_READ_FAULT_DS3_M:
                buff = new byte[8];
                buff[0] = (byte) 0x84;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x18;
                buff[4] = (byte) 0x02;
                buff[5] = (byte) 0xFF;
                buff[6] = (byte) 0xFF;
                buff[7] = ProtocolLogic.computeKWPCS(buff);
                break;

            case MSG_ID_READ_FAULTS_FUNCTIONAL:
                buff = new byte[]{};
                break;

            // This read frame is tagged PROT_ID_NONE, not the default PROT_ID_DS3.
            case MSG_ID_READ_SERIENNUMMER_F:
                buff = new byte[7];
                buff[0] = (byte) 0x83;
                buff[1] = (byte) ecuID;
                buff[2] = (byte) 0xF1;
                buff[3] = (byte) 0x22;
                buff[4] = (byte) 0xF1;
                buff[5] = (byte) 0x8C;
                buff[6] = ProtocolLogic.computeKWPCS(buff);
                frameProtID = PROT_ID_NONE;
                break;

            // Unknown IDs are logged and passed on with an empty buffer and the default frame
            // protocol.
            default:
                buff = new byte[]{};
                UtilsBasic.myLogI("createCommMessageUSB",
                        String.format("ERROR unknown msgID=%d", msgID));
                break;
        }

        CommMessage result;
        // In KWP mode, or for buffers shorter than 4 bytes, the frame is wrapped unchanged.
        if (mainDataManager.useKWPCommunication || buff.length < 4)
        {
            result = new CommMessage(buff,
                    frameProtID,
                    ecuID,
                    msgID,
                    commTag,
                    protID, 2000, senderID, senderText, commProt);
        }
        else
        {
            // In the 0x80 form, byte 3 holds the length. It is a signed byte, so values 0 to 6 and
            // any negative value pass the check below.
            byte headByte = buff[3];
            // short frames: merge the length byte into the 0x80 format byte and drop it
            if ((0xff & buff[0]) == 0x80 && (headByte < 7)) {
                // For example, length 0x03 becomes format byte 0x83.
                headByte = (byte) (0x80 + headByte);

                int iCount = 0;
                // One byte shorter, because the separate length byte is dropped.
                byte[] buffNew = new byte[buff.length - 1];

                buffNew[iCount] = (byte)(0xff & headByte);
                iCount++;

                buffNew[iCount] = buff[1];
                iCount++;

                buffNew[iCount] = buff[2];
                iCount++;

                // Moves the bytes after the removed length byte one place left. The loop stops
                // before the old checksum, so the new last slot stays 0 for the sum below. For 80
                // 12 F1 02 1A 80 CS, the result is 82 12 F1 1A 80 followed by a new checksum.
                for (int i = iCount; i < buff.length - 2; i++) {
                    buffNew[i] = buff[i + 1];
                }

                // Recomputed because the format byte changed and the length byte is gone, so the
                // old checksum no longer fits.
                byte computatedChkSum = ProtocolLogic.computeKWPCS(buffNew);

                buffNew[buffNew.length - 1] = computatedChkSum;

                UtilsBasic.toHexString(buffNew);
                return new CommMessage(buffNew,
                        frameProtID,
                        ecuID,
                        msgID,
                        commTag,
                        protID, 2000, senderID, senderText, commProt);
            }
            result = new CommMessage(buff,
                    frameProtID,
                    ecuID,
                    msgID,
                    commTag,
                    protID, 2000, senderID, senderText, commProt);
        }

        return result;
    }


    private void _____COMMUNICATION_____() {}


    private void _____HEX_STRING_____() {}

    public static int extractProtocolNumber(CommAnswer commAnswer) {
            return 5;
    }

    public static void setCommunicationToMode(int mode) {}

    // Parses the hex command into raw bytes without adding a checksum, and wraps it as
    // MSG_ET_MESSAGE_FROM_STRING with fixed frame settings.
    public static CommMessage createCommMessageUSBFromString(String commandToSend, int commTag, int protID, int commProt) {

        String tempString = commandToSend.replaceAll("", "");
        byte[] tempBuffCIC = hexStringToByteArray(tempString);
        return
                new CommMessage(tempBuffCIC,
                2,
                18,
                MSG_ET_MESSAGE_FROM_STRING, commTag, protID, 2000,
                250, "", commProt);
    }

    // Same as createCommMessageUSBFromString, but the parsed bytes get one extra byte holding
    // their sum checksum.
    public static CommMessage createCommMessageUSBWithCSFromString(String commandToSend, int commTag, int protID, int commProt) {

        String tempString = commandToSend.replaceAll("", "");
        byte[] tempBuffCIC = hexStringToByteArrayWithCS(tempString);
        return
                new CommMessage(tempBuffCIC,
                2,
                18,
                MSG_ET_MESSAGE_FROM_STRING, commTag, protID, 2000,
                250, "", commProt);
    }


    // Returns the low 8 bits of the signed sum of all bytes: subtracting a multiple of 256 leaves
    // the low byte unchanged, and the cast keeps only that byte. Example: 82 12 F1 1A 80 sum to
    // 0x21F unsigned, giving 0x1F. Callers sum a buffer whose last slot is still 0, so that slot
    // adds nothing.
    public static byte computeKWPCS(byte[] buffer) {
        int sumBuffer = 0;
        for (byte tempB : buffer)
        {
            sumBuffer += tempB;
    }

    int mod256 = sumBuffer % 256;
    return (byte)(sumBuffer - mod256 * 256);
    }


    /**
     * Low byte of the sum of the bytes from startIndex to endIndex (both inclusive).
     * @return checksum byte
     */
    public static byte computeKWPCS_startIndex_endIndex(byte[] buffer, int startIndex , int endIndex) {
        // Same low-byte reduction as computeKWPCS. Indices outside the array throw
        // ArrayIndexOutOfBoundsException, and a startIndex greater than endIndex gives 0.
        int sumBuffer = 0;
        for (int i = startIndex; i <= endIndex ; i++)
        {
            sumBuffer += buffer[i];
        }

        int mod256 = sumBuffer % 256;
        return (byte)(sumBuffer - mod256 * 256);
    }

    /**
     * XOR of all bytes.
     *
     * @param buffer The message to get a checksum
     * @return checksum byte
     */
    public static byte computeDS2CS(byte[] buffer) {
        // Starts from the first byte, so an empty array throws. Example: 12 04 00 gives 0x12 ^
        // 0x04 = 0x16, and XOR with the trailing 0 leaves 0x16. Sign extension of the int values
        // does not change the low byte that the cast keeps.
        int xorResult = buffer[0];
        int bytesInMessage = buffer.length;
        for (int i = 1; i < bytesInMessage ; i++)
        {
            xorResult = xorResult ^ buffer[i];
        }
        return (byte) xorResult;
    }

    /**
     * XOR all bytes between start and end. Return byte.
     * @return
     */
    public static byte computeDS2CSstartIndex_endIndex(byte[] buffer, int startIndex , int endIndex) {
        // A range of one index returns that byte unchanged.
        int xorResult = buffer[startIndex];
        for (int i = startIndex + 1; i <= endIndex; i++)
        {
            xorResult = xorResult ^ buffer[i];
        }
        return (byte) xorResult;
    }



    // Digit table for toHexStringWithoutSpaces, indexed by a 4-bit value.
    final protected static char[] hexArray = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);

        int iMax = bytes.length - 1;
        for (int i = 0; i < bytes.length; i++) {
            if (bytes.length > 0 && i < iMax) {
                sb.append(String.format("", bytes[i]));
            } else {
                sb.append(String.format("", bytes[i]));
            }
        }
        return sb.toString();
    }


    // Works on the unsigned value, so negative bytes map correctly: 0xFF (-1 as a byte) becomes
    // 255, whose high and low nibbles are both 15, giving "FF". The array {0x0A, 0xFF} gives
    // "0AFF".
    public static String toHexStringWithoutSpaces(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    // Returns "" when lenToPrint is 0 or negative; otherwise it reads bytes 0 to lenToPrint - 1,
    // so a lenToPrint past the end of the array throws.
    public static String toHexString(byte[] bytes, int lenToPrint) {

        if (lenToPrint <= 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder(lenToPrint * 3);

        int iMax = lenToPrint - 1;
        for (int i = 0; i < lenToPrint; i++) {
            if (lenToPrint > 0 && i < iMax) {
                sb.append(String.format("", bytes[i]));
            } else {
                sb.append(String.format("", bytes[i]));
            }
        }
        return sb.toString();
    }


    // Reads bytes startIndex to startIndex + lenToPrint - 1, with the same guard for lengths of 0
    // or less.
    public static String toHexString(byte[] bytes, int startIndex, int lenToPrint) {

        if (lenToPrint <= 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder(lenToPrint * 3);

        int iMax = lenToPrint - 1;
        for (int i = 0; i < lenToPrint; i++) {
            if (i < iMax) {
                sb.append(String.format("", bytes[i + startIndex]));
            } else {
                sb.append(String.format("", bytes[i+ startIndex]));
            }
        }
        return sb.toString();
    }

    // Each pair of characters gives one byte, the high nibble from the first and the low nibble
    // from the second, so "1A2B" becomes {0x1A, 0x2B}. An odd length makes charAt(i + 1) throw on
    // the last character. A non-hex character gives -1 from Character.digit and so a wrong byte
    // rather than an exception.
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    public static byte[] hexStringToByteArrayWithCS(String s) {
        int len = s.length();
        // The one extra slot at the end is still 0 while the checksum is summed, and then it
        // receives the checksum. "821A" gives {0x82, 0x1A, 0x9C}.
        byte[] data = new byte[len / 2 + 1];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        byte calculatedChkSum = ProtocolLogic.computeKWPCS(data);
        data[data.length - 1] = calculatedChkSum;
        return data;
    }


    private void _____BYTE_ACCESS_____() {}


    // Scans the static final fields of the named class, reads each value by reflection, and keeps
    // the name of an Integer field equal to value. There is no break, so a later match overwrites
    // an earlier one. "NO NAME" is returned when nothing matches or the class is not found. Each
    // field's accessibility is restored after it is read.
    public static String getNameOfConstant(int value) {
        String name = "NO NAME";
        try {
            for (Field f : Class.forName("").getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) && Modifier.isFinal(mod)) {
                    boolean isAccessible = f.isAccessible();
                    f.setAccessible(true);
                    Object fieldVal = null;
                    try {
                        fieldVal = f.get(null);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    String class_type = fieldVal.getClass().getName();
                    String varname = f.getName();
                    if ((class_type.equals("java.lang.Integer"))&&(Integer.class.cast(fieldVal)== value)) {
                        // varname is the name of this variable
                        name = varname;
                    }
                    f.setAccessible(isAccessible);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    // Upper-cases first, so "ab" and "AB" are treated alike; anything that is not exactly two
    // characters is rejected before the pattern check.
    public static boolean is2DigitHex(String hex) {
        hex = hex.toUpperCase();
        if (hex.length() != 2) {
            return false;
        }

        if (hex.matches("") == false) {
            return false;
        }

        return true;
    }

    // Returns -1 both for a null array or missing index and for a real 0xFF byte, so callers
    // cannot tell these apart. The primitive is autoboxed to Byte.
    public static Byte getByteAtIndex(int index, byte[] answer)
    {
        byte result = -1;

        if (answer == null ||  answer.length < index + 1) {
            return result;
        }

        result = answer[index];

        return result;
    }

    // Treats the answer as text with three characters per byte and takes the first two of each
    // group, so byte 2 comes from characters 6 and 7. The guard compares against the raw buffer
    // length: index 2 needs at least 8. Returns null when the answer or its buffer is missing or
    // too short.
    public static String getByteAsStringAtIndex(int index, CommAnswer commAnswerToExtract)
    {
        String result = null;
        if (commAnswerToExtract == null ||  commAnswerToExtract.buffer == null ||
                commAnswerToExtract.buffer.length < ((index + 1) * 3 - 1)) {
            return result;
        }

        String tempString = commAnswerToExtract.getFullBufferAsString();
        result = tempString.substring(index * 3, index * 3 + 2);
        return result;
    }

    /**
     * Get Byte at index
     * @return
     */
    public static ResultFromByteExtraction getByteAtIndexWithCheckSkippingHeader(int indexToExtract, byte[] buffer)
    {
        ResultFromByteExtraction result = null;

        // A null buffer gives null, and so does any app mode other than the two USB and two
        // Bluetooth modes checked below.
        if (buffer == null)
        {
            return result;
        }

        // raw byte answers
        if ((mainDataManager.appMode == DiagConstants.MODE_USB)
                || (mainDataManager.appMode == DiagConstants.MODE_USB_SIMULATION))
        {
            // USB answers hold raw bytes, so the index is used directly; index 10 needs at least
            // 11 bytes.
            if (buffer.length < indexToExtract + 1) {
                return result;
            }

            result = new ResultFromByteExtraction(buffer[indexToExtract]);

            return result;
        }
        // answers formatted as hex text
        else if ((mainDataManager.appMode == DiagConstants.MODE_BLUETOOTH)
                || (mainDataManager.appMode == DiagConstants.MODE_BLUETOOTH_SIMULATION))
        {
            if (buffer.length == 0) {
                return result;
            }

            // Bluetooth answers are hex text with three characters per byte after one leading
            // character. Index 10 reads characters 31 and 32 and needs a buffer of at least 33.
            int offset = 1;
            int indexBytesFromFirstByteInFormatedString = indexToExtract * 3 + offset;

            if (indexBytesFromFirstByteInFormatedString + 2 <= buffer.length) {

                //extract byte
                String stringForUInt16Parsing = new String(buffer, indexBytesFromFirstByteInFormatedString, 2);
                int repByte = 0;
                try {
                    repByte = Integer.parseInt(stringForUInt16Parsing, 16);
                } catch (Exception ex) {
                    UtilsBasic.myLogI("getByteAtIndexWithCheck", String.format("", new String(buffer),
                            stringForUInt16Parsing, indexBytesFromFirstByteInFormatedString));
                    // A pair that is not hex is logged and gives null, not a zero byte.
                    return result;
                }

                result = new ResultFromByteExtraction((byte) repByte);
                return result;
            }

            return result;
        }
        return result;
    }

    // Same text layout without the leading character, so index 4 reads characters 12 and 13 and
    // needs at least 14. A pair that fails to parse is logged, and the result then holds 0, unlike
    // the Bluetooth path in getByteAtIndexWithCheckSkippingHeader.
    public static ResultFromByteExtraction getByteAtIndexFromCANAnswerMB(int index, byte[] buffer)
    {
        ResultFromByteExtraction result = null;

        if (buffer == null)
        {
            return result;
        }

        index = index * 3;

        if (index + 2 <= buffer.length) {

            //extract byte
            String stringForUInt16Parsing = new String(buffer, index, 2);
            int repByte = 0;
            try {
                repByte = Integer.parseInt(stringForUInt16Parsing, 16);
            } catch (Exception ex) {
                UtilsBasic.myLogI("getByteAtIndexWithCheck", String.format("", new String(buffer),
                        stringForUInt16Parsing, index));
            }

            result = new ResultFromByteExtraction((byte) repByte);
            return result;
        }

        return result;
    }

    /**
     * Parses the two hex characters of the byte at indexToGet, counted from offsetStart.
     * @return
     */
    public static ResultFromByteExtraction getByteAtIndexWithCheck(int indexToGet, byte[] buffer, int offsetStart)
    {
        ResultFromByteExtraction result = null;

        // Index 2 with offsetStart 1 reads characters 7 and 8. The check below needs both
        // characters present, so the buffer must be at least 9 long. The buffer is not checked for
        // null, and a pair that fails to parse gives a result holding 0.
        int indexBytesFromFirstByteInFormatedString = indexToGet * 3 + offsetStart;

        if (indexBytesFromFirstByteInFormatedString + 1 < buffer.length)
        {
            //extract byte
            String stringForUInt16Parsing = new String(buffer, indexBytesFromFirstByteInFormatedString, 2);
            int repByte = 0;
            try {
                repByte = Integer.parseInt(stringForUInt16Parsing, 16);
            } catch (Exception ex) {
                UtilsBasic.myLogI("ERROR getByteAtIndexWithCheck", String.format("", new String(buffer),
                        stringForUInt16Parsing, indexBytesFromFirstByteInFormatedString));
            }

            result = new ResultFromByteExtraction((byte) repByte);
            return result;
        }
        return null;
    }

    /**
     * Like getByteAtIndexWithCheck, but returns null when the characters are no hex number.
     * @param indexToGet
     * @param buffer
     * @param offsetStart
     * @return
     */
    public static ResultFromByteExtraction getByteAtIndexWithCheckVAG(int indexToGet, byte[] buffer, int offsetStart)
    {
        ResultFromByteExtraction result = null;

        int indexBytesFromFirstByteInFormatedString = indexToGet * 3 + offsetStart;

        if (indexBytesFromFirstByteInFormatedString + 1 < buffer.length)
        {
            //extract byte
            String stringForUInt16Parsing = new String(buffer, indexBytesFromFirstByteInFormatedString, 2);
            int repByte = 0;
            try {
                repByte = Integer.parseInt(stringForUInt16Parsing, 16);
            } catch (Exception ex) {
                UtilsBasic.myLogI("ERROR getByteAtIndexWithCheck", String.format("", new String(buffer),
                        stringForUInt16Parsing, indexBytesFromFirstByteInFormatedString));
                return null;
            }

            result = new ResultFromByteExtraction((byte) repByte);
            return result;
        }
        return null;
    }

    public static String getStringFromAnswerFromIndexWithLenVAG(CommAnswer commAnswer, int indexStart, int strLen) {
        String result = "";

        String hex;
        int dec;
        String tempChar;
        // Turns answer bytes indexStart to indexStart + strLen - 1 into characters by their code
        // value, so hex 41 becomes 'A'. Bytes past the end of the answer become '#'. A
        // two-character group that is not hex makes Integer.parseInt throw.
        for (int ascii_Index = indexStart; ascii_Index < indexStart + strLen; ascii_Index++) {
            hex = getByteAsStringAtIndex(ascii_Index, commAnswer);

            if (hex != null) {
                dec = Integer.parseInt(hex, 16);
                tempChar = Character.toString((char) dec);
            } else {
                tempChar = "#";
            }

            result = String.format("", result, tempChar);
        }

        return result;
    }

    public static boolean isCAN_7FResponseWithoutValidAnswer(CommAnswer inCommAnswer)
{
    // Delegates every call to the MB variant.
    return isCAN_7FResponseWithoutValidAnswer_MB(inCommAnswer);
}

    public static boolean isCAN_7FResponseWithoutValidAnswer_MB(CommAnswer inCommAnswer)
    {
        try {
            String fullBuffer = inCommAnswer.getFullBufferAsString();

            byte[] pattern = new byte[]{};
            int startIndex = ProtocolLogic.findStartIndex(inCommAnswer.buffer, pattern);

            if (startIndex > 0)
            {
                return false;
            }

            if (inCommAnswer.buffer.length == 0)
                if (inCommAnswer.buffer.length < 5)
                    return false;
                else
                    fullBuffer.substring(0, 2);
            else if (1 == inCommAnswer.buffer.length)
                return false;
            else {
                if (inCommAnswer.buffer.length < 10)
                    return false;
                else
                    fullBuffer.substring(8, 10);

            }
        }
        catch(Exception ex)
        {
        }

        return false;
    }

    public static int numberOfBytesForDataType(int DataType)
    {
        // Unknown types are logged and fall back to 1 byte, the same as types 2 and 3.
        int result = 1;

        switch (DataType)
        {
            case 2:
            case 3:
                result = 1;
                break;
            case 5:
            case 7:
                result = 2;
                break;
            case 8:
                result = 4;
                break;
            default:
                UtilsBasic.myLogI("numberOfBytesForDataType ", String.format("Type is not defined %d", DataType));
                break;
        }

        return result;
    }

    public static boolean responseContainsNO_DATA(CommAnswer commAnswer) {
        byte[] pattern = new byte[]{};
        int startIndex = ProtocolLogic.findStartIndex(commAnswer.buffer, pattern);

        // True when findStartIndex finds the pattern anywhere in the raw buffer, including at
        // position 0.
        if (startIndex == -1) {
            return false;
        }

        return true;
    }

    public static boolean responseContainsCAN_ERROR(CommAnswer commAnswer) {
        byte[] pattern = new byte[]{};
        int startIndex = ProtocolLogic.findStartIndex(commAnswer.buffer, pattern);

        // Same test as responseContainsNO_DATA, with its own pattern.
        if (startIndex == -1) {
            return false;
        }

        return true;
    }

    // Searches from position 0.
    public static int  findStartIndex(byte[] array, byte[] subarray) {
        return findStartIndex(array, subarray, 0);
    }

    public static int  findStartIndex(byte[] array, byte[] subarray, int startIndex) {
        int subarrayLength = subarray.length;
        // Naive search: for each start i up to array.length - subarray.length, compare bytes until
        // one differs. Example: array 01 02 03 02 03 with subarray 02 03 returns 1. A subarray
        // longer than the array makes areaScope negative, so the loop is skipped and -1 is
        // returned.
        int areaScope = array.length - subarray.length;

        for (int i = startIndex; i <= areaScope; i++) {
            int j = 0;
            int s = subarrayLength;
            // s counts the comparisons left; setting it to 0 on a mismatch ends the inner loop and
            // moves on to the next i.
            while (s != 0) {
                byte tempInFile = array[i+j];
                s--;
                if (tempInFile == subarray[j]) {
                    j++;
                    if (j == subarrayLength) {
                        return i;
                    }
                } else {
                    s = 0;
                }
            }
        }
        return -1;
    }

    public static int findStartIndexForAdapterMessages(byte[] inByteArray, String adapterString) {
        // Decodes the bytes with the platform default charset; returns -1 when adapterString does
        // not occur.
        String inString = new String(inByteArray);
        int result = inString.indexOf(adapterString);
        return result;
    }


    public static boolean extractVoltageFromELMResponse(CommAnswer inAnswerFromAPI) {
        // result is never changed, so every path returns true; the voltage is reported only
        // through mainDataManager.elmVoltage.
        boolean result = true;

        // decimal point of the voltage value
        byte[] messageContainsVoltageIDPart = new byte[]{46};
        CommAnswer voltageResponseObject = inAnswerFromAPI;
        if (voltageResponseObject == null) {
            UtilsBasic.myLogI("extractVoltageFromELMResponse", "extractVoltageFromELMResponse: >NO VOLTAGE FOUND, NULL!<");
            return result;
        }
        int idxOfVoltage = ProtocolLogic.findStartIndex(voltageResponseObject.buffer,
                messageContainsVoltageIDPart
        );

        if (idxOfVoltage < 0)
        {
            UtilsBasic.myLogI("extractVoltageFromELMResponse", "extractVoltageFromELMResponse: >NO VOLTAGE FOUND<");
        }
        else
        {
            String fullBufferAsSring = new String(voltageResponseObject.buffer);
            int step = 2;
            // For answers of 11 or more characters, keeps two characters on each side of the
            // decimal point's start, so the text around "12.6V" yields "12.6". Shorter answers are
            // kept whole.
            if (fullBufferAsSring.length() >= 11)
            {
                fullBufferAsSring = fullBufferAsSring.substring(idxOfVoltage - step, idxOfVoltage + step) + "";
            }

            // Removes any '#' characters before the value is stored.
            fullBufferAsSring = fullBufferAsSring.replace("#", "");
            if (!fullBufferAsSring.contains(""))
            {
                fullBufferAsSring = fullBufferAsSring + "";
            }

            mainDataManager.elmVoltage = fullBufferAsSring;
        }
        return result;
    }


    public static boolean extractFzID(CommAnswer inAnswerFromAPI) {
        boolean result = false;

        UtilsBasic.myLogI("extractFzID", String.format("", "no Fz ID found"));

        return result;
    }

    // Car-make constants 0, 1, 3, 5, 6 and 7 join both strings, 2 keeps only the second, and any
    // other make is logged as unimplemented and gives an empty string.
    private static String getVariantenAndDiagIndexForCarMake(String ansChar, String ansChar2)
    {
        String result = "";
        switch (DiagConstants.getCurrentCarMakeConstant())
        {
            case 0:
            case 1:
            case 3:
            case 5:
            case 6:
            case 7:
                result = ansChar + ansChar2;
                break;
            case 2:
                result = ansChar2;
                break;
            default:
                MainDataManager.mainDataManager.markUnimplementedInLog("ReadMap", "getVariantenAndDiagIndexForCarMake");
                result = "";
                break;
        }

        return result;
    }

    // Reads answer bytes 10 and 11 through the app-mode-aware extractor and formats them as two
    // characters. If either byte is unavailable, the initial value is returned.
    public static String extractHWIndexFromDS2CommAnswer(CommAnswer commAnswer)
    {
        String result = "";

        ResultFromByteExtraction ansChar = getByteAtIndexWithCheckSkippingHeader(10, commAnswer.buffer);
        ResultFromByteExtraction ansChar2 = getByteAtIndexWithCheckSkippingHeader(11, commAnswer.buffer);

        if (ansChar != null && ansChar2 != null)
        {
            byte c1 = ansChar.theValue;
            byte c2 = ansChar2.theValue;

            result = String.format("", (char)c1, (char)c2);
        }

        return result;
    }

    // Same scheme as the hardware index, using bytes 14 and 15.
    public static String extractDiagIndexFromDS2CommAnswer(CommAnswer commAnswer)
    {
        String result = "";

        ResultFromByteExtraction ansChar = getByteAtIndexWithCheckSkippingHeader(14, commAnswer.buffer);
        ResultFromByteExtraction ansChar2 = getByteAtIndexWithCheckSkippingHeader(15, commAnswer.buffer);

        if (ansChar != null && ansChar2 != null)
        {
            byte c1 = ansChar.theValue;
            byte c2 = ansChar2.theValue;

            result = String.format("", (char)c1, (char)c2);
        }

        return result;
    }

    // Uses bytes 16 and 17, passed to String.format as byte values rather than as chars.
    public static String extractVariantenIndexFromDS3V2CommAnswer(CommAnswer commAnswer)
    {
        String result = "";

        ResultFromByteExtraction ansChar = getByteAtIndexWithCheckSkippingHeader(16, commAnswer.buffer);
        ResultFromByteExtraction ansChar2 = getByteAtIndexWithCheckSkippingHeader(17, commAnswer.buffer);

        if (ansChar != null && ansChar2 != null)
        {
            byte c1 = ansChar.theValue;
            byte c2 = ansChar2.theValue;

            result = String.format("", c1, c2);
        }

        return result;
    }

    // Bytes 14 and 15, formatted as byte values.
    public static String extractDiagIndexFromDS3V2CommAnswer(CommAnswer commAnswer)
    {
        String result = "";

        ResultFromByteExtraction ansChar = getByteAtIndexWithCheckSkippingHeader(14, commAnswer.buffer);
        ResultFromByteExtraction ansChar2 = getByteAtIndexWithCheckSkippingHeader(15, commAnswer.buffer);

        if (ansChar != null && ansChar2 != null)
        {
            byte c1 = ansChar.theValue;
            byte c2 = ansChar2.theValue;

            result = String.format("", c1, c2);
        }

        return result;
    }

    // Bytes 15 and 16, formatted as byte values.
    public static String extractVariantenIndexFromDS3CommAnswerUSB(CommAnswer commAnswer)
    {
        String result = "";

        ResultFromByteExtraction ansChar = getByteAtIndexWithCheckSkippingHeader(15, commAnswer.buffer);
        ResultFromByteExtraction ansChar2 = getByteAtIndexWithCheckSkippingHeader(16, commAnswer.buffer);

        if (ansChar != null && ansChar2 != null)
        {
            byte c1 = ansChar.theValue;
            byte c2 = ansChar2.theValue;

            result = String.format("", c1, c2);
        }

        return result;
    }

    // Bytes 13 and 14, formatted as byte values.
    public static String extractDiagIndexFromDS3CommAnswerUSB(CommAnswer commAnswer)
    {
        String result = "";

        ResultFromByteExtraction ansChar = getByteAtIndexWithCheckSkippingHeader(13, commAnswer.buffer);
        ResultFromByteExtraction ansChar2 = getByteAtIndexWithCheckSkippingHeader(14, commAnswer.buffer);

        if (ansChar != null && ansChar2 != null)
        {
            byte c1 = ansChar.theValue;
            byte c2 = ansChar2.theValue;

            result = String.format("", c1, c2);
        }

        return result;
    }

    // Returns ecuV itself on every path, null included.
    public static ECUVariant mapIdentifiedECUVToCompatibleCommunication(ECUVariant ecuV)
    {
        if (ecuV == null)
        {
            return ecuV;
        }

        if (ecuV.id == 0x55) {
            switch (mainDataManager.workableModell.protIDFromEngine) {
                default:
                    break;
            }
        }

        return ecuV;
    }

    private void _____OBD_____() {}

}
