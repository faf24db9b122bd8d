/*
 * Builds a byte array from up to five int arguments, each narrowed to a byte, with the first value
 * deciding how many are kept. The array can be logged as spaced uppercase hex.
 */
package com.obvovel.DataClasses;

import android.util.Log;

public class DMERef {
    public byte[] value;
    public DMERef(int ddd,int ddd1,int ddd2,int ddd3,int ddd4) {
        // The casts keep only the low eight bits, so 0x102 becomes 2 and selects the two-byte
        // case.
        byte dd=(byte)ddd;
        byte dd1=(byte)ddd1;
        byte dd2=(byte)ddd2;
        byte dd3=(byte)ddd3;
        byte dd4=(byte)ddd4;
        // A first byte of 2 keeps two bytes and 4 keeps three. Every other value, including 7 and
        // 8, keeps all five. For example, (4, 0x10, 0x20, 9, 9) gives 04 10 20.
        switch (dd) {
            case 2:
                DMERef.this.value = new byte[2];
                DMERef.this.value[0] = dd;
                DMERef.this.value[1] = dd1;
                break;
            case 4:
                DMERef.this.value = new byte[3];
                DMERef.this.value[0] = dd;
                DMERef.this.value[1] = dd1;
                DMERef.this.value[2] = dd2;
                break;
            case 7:
                DMERef.this.value = new byte[5];
                DMERef.this.value[0] = dd;
                DMERef.this.value[1] = dd1;
                DMERef.this.value[2] = dd2;
                DMERef.this.value[3] = dd3;
                DMERef.this.value[4] = dd4;
                break;
            case 8:
                DMERef.this.value = new byte[5];
                DMERef.this.value[0] = dd;
                DMERef.this.value[1] = dd1;
                DMERef.this.value[2] = dd2;
                DMERef.this.value[3] = dd3;
                DMERef.this.value[4] = dd4;
                break;
            default:
                DMERef.this.value = new byte[5];
                DMERef.this.value[0] = dd;
                DMERef.this.value[1] = dd1;
                DMERef.this.value[2] = dd2;
                DMERef.this.value[3] = dd3;
                DMERef.this.value[4] = dd4;
                break;
        }
    }
    
    public void showYourself() {
        // Stack index 0 is getStackTrace and index 1 is this method, so index 2 names the caller.
        Log.i(getClass().getSimpleName()," ->"+Thread.currentThread().getStackTrace()[2].getMethodName());
        Log.i(getClass().getSimpleName(),"   DMERef: "+toHexString(value));
    }

    /**
     * Each byte becomes two uppercase hex digits, with single spaces between them. Negative bytes
     * print unsigned, so -1 prints as FF, and an empty array gives an empty string.
     */
    public static String toHexString(byte[] data) {
        String hex="";
        for (byte b:data) {
            if(hex.equals(""))hex=String.format("%02X", b);
            else hex=hex+String.format(" %02X", b);
        }
        return hex;
    }
}
