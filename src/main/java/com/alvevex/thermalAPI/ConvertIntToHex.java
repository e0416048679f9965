package com.alvevex.thermalAPI;

/**
 * Turns a printer command parameter into its single byte (12 becomes 0x0C).
 */
public class ConvertIntToHex {

	public byte convertIntToHex(int value)
	{
		// Keeps only the low eight bits: 300 becomes 44, 255 becomes -1.
		return (byte) value;
	}
}
