/*
 * Wraps one or more ECU objects with per-brand CAN ids, selection flags and identification results
 * used during diagnosis.
 */
package com.obvovel.DataClasses;

import com.obvovel.BMW_diag.DiagConstants;

import java.util.ArrayList;
import java.util.List;

public class WorkableECU {
    public List<ECU> theECUs = new ArrayList<>();
    public byte ecuGroupBMW;
    public CAN_ID theCANIdMB;
    public CAN_ID theCANIdVAG;
    public CAN_ID theCANIdPorsche;
    public String hwInfoMB;
    public boolean selectedForDiagnosis;
    public boolean selectedForClearing;
    public Integer ecuOrigin;

    public ECUVariant identifiedVariant;
    public int ecuVariantID;

    public int communicationType211_or_212_MB;
    public int protID;
    public int responseType = DiagConstants.RESPONSE_TYPE_NO_RESPONSE;

    private static final boolean DEBUG = true;

    /**
     * Starts the ECU list with the given ECU and copies its groupID into ecuGroupBMW. The other
     * fields begin null, false or zero, ecuOrigin is set to 70, and responseType starts as the
     * no-response constant.
     */
    public WorkableECU(ECU workableECUInput) {
        theECUs.add(workableECUInput);
        ecuGroupBMW = workableECUInput.groupID;

        this.theCANIdMB = null;
        this.theCANIdVAG = null;
        this.hwInfoMB = null;
        this.selectedForDiagnosis = false;
        this.selectedForClearing = false;
        this.ecuOrigin = 70;
        this.identifiedVariant = null;
        this.protID = 0;
    }
}
