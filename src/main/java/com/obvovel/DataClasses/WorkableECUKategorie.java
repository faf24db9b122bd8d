/*
 * Groups WorkableECU objects under a name index, together with lists of MB and VAG CAN ids. It
 * also counts how many members are flagged for diagnosis or for clearing.
 */
package com.obvovel.DataClasses;

import java.util.ArrayList;
import java.util.List;

public class WorkableECUKategorie {
    public int nameIndex;
    public List<WorkableECU> workableECUs;
    public List<CAN_ID> canIDsMB;
    public List<CAN_ID> canIDsVAG;
    public ECUKategorie ecuKategorieFromBaseFahrzeug;

    /**
     * All lists start empty and the base-vehicle category link starts null, so callers fill them
     * after construction.
     */
    public WorkableECUKategorie(int nameIndexInput) {
        nameIndex = nameIndexInput;
        workableECUs = new ArrayList<>();
        canIDsMB = new ArrayList<>();
        canIDsVAG = new ArrayList<>();
        ecuKategorieFromBaseFahrzeug = null;
    }

    /**
     * Counts by walking workableECUs on each call; an empty category gives 0.
     */
    public int getNumberOfSelectedForDiagnosisWECUsInThisKategory() {
        int numberOfSelectedForDiagnosisWECUs = 0;
        for (WorkableECU workableECU : workableECUs) {
            if (workableECU.selectedForDiagnosis) {
                ++numberOfSelectedForDiagnosisWECUs;
            }
        }
        return numberOfSelectedForDiagnosisWECUs;
    }

    /**
     * Same walk as the diagnosis count, but it tests selectedForClearing. The two flags are
     * independent, so one ECU may count in both.
     */
    public int getNumberOfSelectedForClearingWECUsInThisKategory() {
        int numberOfSelectedForDiagnosisWECUs = 0;
        for (WorkableECU workableECU : workableECUs) {
            if (workableECU.selectedForClearing) {
                ++numberOfSelectedForDiagnosisWECUs;
            }
        }
        return numberOfSelectedForDiagnosisWECUs;
    }

    public int getNumberOfAllWECUsInThisKategory() {
        return workableECUs.size();
    }
}
