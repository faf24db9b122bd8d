package com.obvovel.MainDataManager;

import static org.junit.Assert.*;

import com.obvovel.BMW_diag.DiagConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theAppStartsWithItsTables() {
        MainDataManager app = MainDataManager.mainDataManager;
        assertNotNull(app);
        assertEquals(DiagConstants.CAR_MAKE_BMW, DiagConstants.getCurrentCarMakeConstant());
        assertFalse(app.allFahrzeuge.isEmpty());
        assertEquals("D50M47A", app.allDMERefsWithECUVariantNames.get("080058001E"));
        assertNotEquals(65, app.protInfo.theValue);
        assertNotNull(app.publicKey);
    }
}
