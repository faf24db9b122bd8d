package com.obvovel.MainDataManager;

import android.os.Environment;

import com.obvovel.Protocol.Connect;
import com.obvovel.Protocol.ProtocolLogic;
import com.obvovel.Protocol.ProtocolLogicExtended;
import com.obvovel.Protocol.ReadInfo;
import com.obvovel.Protocol.Test_1;
import com.obvovel.communication.ConnectionThreadUSB;
import com.obvovel.communication.InterUSB;
import com.syletro.lib_main_utils_basic.UtilsBasic;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric's application for the tests: a phone with mounted storage, and, since a JVM runs
 * many tests, the singletons that earlier tests' applications left behind are dropped first.
 */
public class TestMainDataManager extends MainDataManager {

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UtilsBasic.utilsBasic = null;
        ConnectionThreadUSB.mainUSBConnectionThreadSingleton = null;
        try {
            java.lang.reflect.Field inter = InterUSB.class.getDeclaredField("mInterSingleton");
            inter.setAccessible(true);
            inter.set(null, null);
            // a Snackbar of an earlier test would otherwise stay "showing" and queue all later ones
            java.lang.reflect.Field snackbars = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("snackbarManager");
            snackbars.setAccessible(true);
            snackbars.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        ProtocolLogic.mainDataManager = this;
        ProtocolLogicExtended.mainDataManager = this;
        ReadInfo.mainDataManager = this;
        Connect.mainDataManager = this;
        Test_1.mainDataManager = this;
    }
}
