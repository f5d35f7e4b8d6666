/*
 * Parses a numeric colour string into an opaque Color and prints it back as "#" followed by two
 * lowercase hex digits per channel. Because of that format, the string the class prints can be fed
 * to its String constructor to get the same colour again.
 */
package com.zenbetro.params.objects;

import java.awt.Color;

public class PColor extends Color 
{

	public static Color getSColor ( String str, int defInt )
	{
		// Integer.decode accepts "0x", "#" and leading-zero octal forms; a null or bad string
		// gives defInt.
		Integer tempInt = null;
		try
		{
			tempInt = Integer.decode( str );
		}
		catch ( NumberFormatException | NullPointerException ex ) {}
		
		int colorInt = (tempInt != null)?tempInt.intValue() : defInt;
		
		// Only the low 24 bits are used, and alpha is always 255. For 0xFF8000 the shifts give red
		// 255, green 128 and blue 0.
		return new Color( colorInt >> 16 & 0xFF, colorInt >> 8 & 0xFF, colorInt >> 0 & 0xFF);
	}	
	

	
	public PColor( String str )
	{
		super( getSColor( str, 0 ).getRGB() );
	}
	
	public PColor( int rgb )
	{
		super( rgb );
	}
	
	
	private String getHex( int intval )
	{
		String hexStr = Integer.toHexString( intval );
		
		// Pads one-digit values so that every channel takes two characters; 10 gives "0a".
		if ( intval < 16 )
		{
			hexStr = new StringBuffer("0").append(hexStr).toString();
		}
		
		return hexStr;
	}
		
	public String toString()
	{
			
		String str = "#";
		str = new StringBuffer( str ).append(getHex(getRed())).toString();
		str = new StringBuffer( str ).append(getHex(getGreen())).toString();
		str = new StringBuffer( str ).append(getHex(getBlue())).toString();
		return str;
	}
}
