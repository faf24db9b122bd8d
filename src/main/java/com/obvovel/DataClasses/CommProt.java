/*
 * Groups ECUs and variant request strings under a named, indexed protocol, and compares ECU
 * variants by name.
 */
package com.obvovel.DataClasses;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommProt implements Comparator<ECUVariant>,Comparable<ECUVariant> {
    public String name;
    public int nameIndex;
    public List<String> variantFragen;
    public List<ECU> ecus;

    /**
     * The no-argument form leaves both lists null, so the add methods need the two-argument
     * constructor.
     */
    public CommProt(){}

    public CommProt(String name, int nameIndexI){
        this.name=name;
        nameIndex=nameIndexI;
        variantFragen=new ArrayList<>();
        ecus=new ArrayList<>();
    }

    public void addVariantFrage(String s){
        variantFragen.add(s);
    }

    public void addECU(ECU ecu){
        ecus.add(ecu);
    }

    /**
     * compareTo and compare both use the variant's name string, so an instance can also act as a
     * Comparator for sorting ECUVariant lists.
     */
    @Override
    public int compareTo(ECUVariant ecuV) {
        return this.name.compareTo(ecuV.name);
    }

    @Override
    public int compare(ECUVariant x, ECUVariant y) {
        return x.name.compareTo(y.name);
    }

    /**
     * Walks the ECUs in list order and each ECU's variants in list order, keeping the first
     * variant seen for each fRMsgIndex. For example, indexes 3, 5, 3 keep the first two variants.
     */
    public List<ECUVariant> getListOfECUVariantsWithUniqueFaultRequests() {
        List<ECUVariant> ecuVRawList=new ArrayList<>();
        Set<Integer> alreadyUsedFaultRequestIndexS=new HashSet<>();
        for (ECU ecu:this.ecus) {
            for (ECUVariant ecuv:ecu.ECUVariants){
                int fRMsgIndex=ecuv.fRMsgIndex;
                if (alreadyUsedFaultRequestIndexS.contains(fRMsgIndex)) {
                } else {
                    alreadyUsedFaultRequestIndexS.add(fRMsgIndex);
                    ecuVRawList.add(ecuv);
                }
            }
        }
        return ecuVRawList;
    }
}
