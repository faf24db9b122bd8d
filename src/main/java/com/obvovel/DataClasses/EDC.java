/*
 * Pairs a control-unit name with a variant number and builds a display name from them.
 */
package com.obvovel.DataClasses;

public class EDC {

	public int variante = 0;

	public String name;

	public EDC(String name) {
		this.name = name;
		variante = 0;
	}
	public EDC(String name, int variante) {
		this.name = name;
		this.variante = variante;
	}

	
	/**
	 * Variant 0 means no suffix: name ABC with variant 3 gives ABC-3, and with variant 0 gives
	 * just ABC.
	 */
	public String getEDCNameWithVariant() {
		String result = "";
		if (variante != 0) {
			result = "-" + Integer.toString(variante);
		}
		return name + result;
	}

}
