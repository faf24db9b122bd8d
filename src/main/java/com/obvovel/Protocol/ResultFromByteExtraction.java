/*
 * Holds a byte extracted from a response buffer; theValue2 stays 0.
 */
package com.obvovel.Protocol;

public class ResultFromByteExtraction
{
	public byte theValue;
	public byte theValue2;

	public ResultFromByteExtraction (byte value)
	{
		theValue = value;
	}
}
