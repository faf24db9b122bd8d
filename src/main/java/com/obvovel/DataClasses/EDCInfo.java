/*
 * Holds an address range and related strings for one control-unit entry, and works out how many
 * whole lines fit in that range.
 */
package com.obvovel.DataClasses;

public class EDCInfo {

	public String name;

	public int variante = 0;
	public String chk;

	public long startAdr;
	public long endAdr;

	public long startAdrAll;
	public long lengthAdrAll;

	public String _all;
	public String _sp;
	public String _ok;

	public EDCInfo(String name, int variante, String chk, long startAdr,
			long endAdr, long startAdrAll, long lengthAdrAll, String _all,
			String _sp, String _ok) {
		this.name = name;
		this.variante = variante;
		this.chk = chk;
		this.startAdr = startAdr;
		this.endAdr = endAdr;
		this.startAdrAll = startAdrAll;
		this.lengthAdrAll = lengthAdrAll;
		this._all = _all;
		this._sp = _sp;
		this._ok = _ok;
	}

	/**
	 * Counts bytes inclusively, then drops the remainder so only whole lines count: start 0, end
	 * 99 and c 16 give 100 bytes, remainder 4, and 96/16 = 6 lines. A c of zero throws
	 * ArithmeticException.
	 */
	public int getNumberOfLinesToRead(int c) {
		int l = (int) (endAdr - startAdr + 1);
		int r = l % c;
		l = (l - r) / c;
		return l;
	}
}
