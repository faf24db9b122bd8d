/*
 * Bundles a vehicle model with its workable ECU categories, a name, an engine variant and counters
 * that start at zero.
 */
package com.obvovel.DataClasses;

import java.util.List;

public class WorkableModell {
    public FahrzeugModell model;
    public List<WorkableECUKategorie> workableECUKategorien;
    public String name = "";
    public ECUVariant motor = null;
    public int numberOfWECUs = 0;
    public int protIDFromEngine = 0;
    private int communicationProtocolToUse = 0x3a;
    void ______INIT() {}
}
