/*
 * Opens the USB diagnostic session with the engine unit. connect checks the app mode and hands off
 * to connectUSBMode. connectUSBMode puts the USB interface into the shared inter field and sends
 * one identification request. On an empty reply it posts the connection procedure screen and
 * returns 1. Otherwise it marks the status as connected, stores an engine build date parsed from
 * the reply in the current vehicle model, and returns 0. A mode without USB support returns -1.
 */
package com.obvovel.Protocol;

import android.content.Intent;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.DataClasses.ECU;
import com.obvovel.DataClasses.FahrzeugModell;
import com.obvovel.DataClasses.WorkableECU;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Screen_Home.HomeScreen;
import com.obvovel.Screens.Screen_Verbindungsprozedur.Verbindungsprozedur_Screen;
import com.obvovel.communication.CommMessage;
import com.obvovel.communication.InterUSB;

public class Connect extends ProtocolLogicExtended {

    public static MainDataManager mainDataManager = MainDataManager.mainDataManager;


    //0 successful, 1 unsuccessful, -1 unsupported app mode
    public static int connect() {
        ECU dme = new ECU("Engine", 18, null);
        WorkableECU mWorkableECU = new WorkableECU(dme);
        // Only the two USB modes go on; any other mode returns -1 before anything is sent.
        if (mainDataManager.appMode != DiagConstants.MODE_USB && mainDataManager.appMode != DiagConstants.MODE_USB_SIMULATION) {
            return -1;
        }
        return connectUSBMode(mWorkableECU, 53);
    }

    //0 successful, 1 unsuccessful, -1 unsupported app mode
    public static int connectUSBMode(WorkableECU mWorkableECU, int mode) {
        int result = -1;
        // Both USB modes use the InterUSB singleton and the Bluetooth modes return -1. Any other
        // mode keeps whatever inter already holds.
        switch (mainDataManager.appMode) {
            case DiagConstants.MODE_USB_SIMULATION: {
                inter = InterUSB.getSingleton();
            }break;
            case DiagConstants.MODE_USB: {
                inter = InterUSB.getSingleton();
            }break;

            case DiagConstants.MODE_BLUETOOTH:
            case DiagConstants.MODE_BLUETOOTH_SIMULATION: {
                return result;
            }
            default:
                break;
        }
        //hack START
        if (mainDataManager.isDemoSimUser()){
            inter.setReceivedMessageCounter(0);
        }
        //hack END

        UtilsBasic.myLogI("Connect.connectUSBMode",Thread.currentThread().getStackTrace()[2].getMethodName());
        // Read before the request so the success branch can extend it.
        String connectionStatus = MainDataManager.mainDataManager.connectionStatus;
        CommMessage commMessage = createCommMessageUSB(18, 205, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, mode);
        String my_dummy = inter.getResponseToCommMessage(commMessage).getAnswerString_BMW();

        FahrzeugModell mFahrzeugModell = mainDataManager.workableModell.model;
        if (my_dummy.equals("")) {
            // Posted to the home screen's handler so the activity is started on that handler's
            // thread. NEW_TASK is needed because the start goes through the application context.
            HomeScreen.handler.post(new Runnable()
            {
                public void run()
                {


                    Intent intent = new Intent(MainDataManager.mainDataManager.applicationContext, Verbindungsprozedur_Screen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainDataManager.mainDataManager.applicationContext.startActivity(intent);

                }
            });

            return 1;
        }
        else {

            // Appends to the status read earlier, so each successful call adds another "
            // connected".
            mainDataManager.connectionStatus = connectionStatus + " connected";

            String engineBuildDate = "";
            String uppercaseCommAnswer = my_dummy.toUpperCase();
            String[] hexByteArray = uppercaseCommAnswer.split(" ");

            // Token 3 is the fourth byte; 7F there leaves the stored build date unchanged.
            if (hexByteArray.length >= 4) {
                if (!"7F".equals(hexByteArray[3])) {
                    try {

                        // Tokens 17 to 20 are reordered as [20].[19].[17][18], so 20, 15, 06, 12
                        // give "12.06.2015". A reply with fewer than 21 tokens throws here and
                        // stores an empty date.
                        engineBuildDate = hexByteArray[20] + "." +
                                hexByteArray[19] + "." +
                                hexByteArray[17] +
                                hexByteArray[18];
                    } catch (Exception e) {
                        engineBuildDate = "";
                    }
                    mFahrzeugModell.engineBuildDate = engineBuildDate;
                }
            }
        }


        // Also 0 for a 7F reply or one too short for a date; only an empty reply gives 1.
        return 0;
    }

}
