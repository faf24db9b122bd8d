/*
 * Orders ECU variants by fRMsgIndex read as an unsigned byte, ascending, by the same rule as
 * ECUVariant.compare.
 */
package com.obvovel.DataClasses;

import java.util.Comparator;

class ECUVariant_fRMsgIndexComparator implements Comparator<ECUVariant> {
	
	public int compare(ECUVariant ecv1, ECUVariant ecv2) {
		return (ecv1.fRMsgIndex & 0xFF) - (ecv2.fRMsgIndex & 0xFF);
	}

}
