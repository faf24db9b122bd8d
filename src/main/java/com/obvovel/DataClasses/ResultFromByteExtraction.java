/*
 * Carries up to two bytes back from an extraction step; the constructor fills only theValue,
 * leaving theValue2 at 0.
 */
package com.obvovel.DataClasses;

public class ResultFromByteExtraction {
	
	public byte theValue;
	public byte theValue2;

	public ResultFromByteExtraction(byte x){
		theValue = x;
	}
		
}
