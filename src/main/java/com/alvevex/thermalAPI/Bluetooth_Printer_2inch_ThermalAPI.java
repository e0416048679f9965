/*
 * Builds command strings for a thermal printer. Each public method wraps a fixed control sequence,
 * most of them starting with 0x1B, in a String. The string is either returned alone or placed in
 * front of the caller's text or barcode data. The methods keep no state between calls, so their
 * results can be joined in any order to build a print job; nothing here sends them. Barcode
 * methods put the data length into their header as one byte, and prepare2InchImageData turns a
 * header plus a hex string into raw bytes.
 */
package com.alvevex.thermalAPI;

import android.os.Environment;

import java.nio.charset.StandardCharsets;

public class Bluetooth_Printer_2inch_ThermalAPI {
	static double minThresh=70;
	static double maxThresh=255;
	static String Hexstr="";
	String capturedImgSave="";
	
	static String morphImgSave="";
	/**
	 * Set once when the class loads; adding the File to an empty string stores its path as text.
	 */
	static String imagesDir=""+Environment.getExternalStorageDirectory();

	static int imgheight = 250;
	static int imgwidth = 384;
	static int splitStrLength=24000;
	static boolean flag=false;

	// Font Constants.
	
	public String font_Courier_10(String Data)
	{
	
		
			
			   // The sixteen font_ methods each send ESC K n and differ only in n, from 0x00 here
			   // up to 0x0F in font_SansSerif_8. The sequence is prepended, so the font applies to
			   // the text that follows it.
			   byte command[] = {(byte)0x1B,(byte)0x4B,(byte)0x00};
			   // This uses the platform default charset; every byte here is below 0x80, so
			   // ASCII-compatible charsets such as UTF-8 map each byte to a char of the same
			   // value.
			   String commandText = new String(command);
			   Data = commandText + Data ;
			   
		
		
		return Data;
		
	}

	public String font_Courier_19(String Data)
	{
		
		
			 byte command[] = {(byte)0x1B,(byte)0x4B,(byte)0x01};
		   String commandText = new String(command);
		   Data = commandText + Data ;
		   

		return Data; 
		
	}
	public String font_Courier_20(String Data)
	{
	
		
			 byte command[] = {(byte)0x1B,(byte)0x4B,(byte)0x02};
		   String commandText = new String(command);
		   Data = commandText + Data ;
		   
			
		return Data; 
		
	}
	public String font_Courier_24(String Data)
	{
		

		byte command[] = {(byte)0x1B,(byte)0x4B,(byte)0x03};
		   String commandText = new String(command);
		   Data = commandText + Data ;
		   	
		return Data;
		
	}
	public String font_Courier_25(String Data)
	{
	
		
			  byte command[] = {(byte)0x1B,(byte)0x4B,(byte)0x04};
	   
		   String commandText = new String(command);
		   Data = commandText + Data ;
		   
		return  Data;
		
	}
	public String font_Courier_27(String Data)
	{
	
		
			    byte command[] = {(byte)0x1B,(byte)0x4B,(byte)0x05};
		   String commandText = new String(command);
		   Data = commandText + Data ;
		   
			
		return  Data;
		
	}
	public String font_Courier_29(String Data)
	{
	
		
		   byte command[] = {(byte)0x1B,(byte)0x4B,(byte)0x06};
		   String commandText = new String(command);
		   Data = commandText + Data ;
		   
		   
		return  Data;
		
	}
	public String font_Courier_32(String Data)
	{
	
	
		   byte command[] = {(byte)0x1B,(byte)0x4B,(byte)0x07};
		   String commandText = new String(command);
		   Data = commandText + Data ;
		   
			
		return  Data;
		
	}
	 
	public String font_Courier_34(String Data)
	{
		

		   byte command[] = {(byte)0x1B,(byte)0x4B,(byte)0x08};
		   String commandText = new String(command);
		   Data = commandText + Data ;
		   
			
		return Data;
		
	}
	
	public String font_Courier_38(String Data)
	{
		
		
			 byte command[] = {(byte)0x1B,(byte)0x4B,(byte)0x09};
		   String commandText = new String(command);
		   Data = commandText + Data ;
		   
			
		return Data ;
		
	}
	
	public String font_Courier_42(String Data)
	{
		
		
		 byte command[] = {(byte)0x1B,(byte)0x4B,(byte)0x0a};
		   String commandText = new String(command);
		   Data = commandText + Data ;
		   
		return Data;
		
	}
	public String font_Courier_48(String Data)
	{
	
			
			   byte command[] = {(byte)0x1B,(byte)0x4B,(byte)0x0b};
		   String commandText = new String(command);
		   Data = commandText + Data ;
		   
		return  Data;
		
	}
	
	public String font_SansSerif_32(String Data)
	{
		
		  byte command[] = {(byte)0x1B,(byte)0x4B,(byte)0x0c};
		   String commandText = new String(command);
		   Data = commandText + Data ;
		   
		   
		return  Data;
		
	}
	
	public String font_SansSerif_34(String Data)
	{
	
		   byte command[] = {(byte)0x1B,(byte)0x4B,(byte)0x0d};
		   String commandText = new String(command);
		   Data = commandText + Data ;
		   
		   
		return  Data;
		
	}
	
	public String font_SansSerif_38(String Data)
	{
		
		   byte command[] = {(byte)0x1B,(byte)0x4B,(byte)0x0e};
			String commandText = new String(command);
			Data = commandText + Data ;
				
		return Data;
		
	}
	public String font_SansSerif_8(String Data)
	{
		
		
		  byte command[] = {(byte)0x1B,(byte)0x4B,(byte)0x0f};
		   String commandText = new String(command);
		   Data = commandText + Data ;
		   
		return Data ;
		
	}
	public String font_Double_Height_On()
	{
	
		
			   // Returned without data: the caller places text between this byte and the 0x1D from
			   // font_Double_Height_Off.
			   byte command[] = {(byte)0x1C};
			   String commandText = new String(command);
		return commandText;
		
	}
	
	public String font_Double_Height_Off()
	{
		
		
			   byte command[] = {(byte)0x1D};
			   String commandText = new String(command);
		return commandText;
		
	}
	
	
	public String font_Double_Height_Width_On()
	{
		
		  // On and off differ only in the second byte: 0x44 ('D') switches on and 0x64 ('d')
		  // switches off.
		  byte command[] = {(byte)0x12,(byte)0x44};
		   String commandText = new String(command);
		   
		
		return commandText;
		
	}
	
	public String font_Double_Height_Width_Off()
	{
	
		   byte command[] = {(byte)0x12,(byte)0x64};
		   String commandText = new String(command);
		   
		
		return commandText;
		
	}
	
	public String textLineSpacing(int spval)
	{
		
		  ConvertIntToHex converter = new ConvertIntToHex();
		  // The third command byte is whatever ConvertIntToHex returns for spval; no range check
		  // is done here.
		  byte param = converter.convertIntToHex(spval);
		   byte command[] = {(byte)0x1B,(byte)0x61,param};
			String commandText = new String(command);
		return commandText;
		
	} 
	
	public String font_Emphasized_On()
	{
		
		
			   // The last byte is the ASCII digit '1' here and '0' in font_Emphasized_Off.
			   byte command[] = {(byte)0x1B,(byte)0x55,(byte)0x31};
			   String commandText = new String(command);
		return commandText;
		
	}
	
	public String font_Emphasized_Off()
	{
	
		   byte command[] = {(byte)0x1B,(byte)0x55,(byte)0x30};
		   String commandText = new String(command);
		return commandText;
		
	}
	//Horizontal Movement Commands 
	
	public String carriage_Return()
	{
		
		  byte command[] = {(byte)0x0D};
		   String commandText = new String(command);
			
		return commandText;
		
	}
	
	public String BackSpace()
	{
		
		 byte command[] = {(byte)0x08};
		   String commandText = new String(command);
		   
		return commandText;
		
	}
	
	public String horizontal_Tab()
	{
		
		
		  byte command[] = {(byte)0x09};
		   String commandText = new String(command);
		   
		return commandText;
		
	}
	
	// Vertical Movement Commands 
	
	public String line_Feed()
	{
			
		   byte command[] = {(byte)0x0A};
		   String commandText = new String(command);
		  
		   
		return commandText;
		
	}
	
	public String variable_Size_Line_Feed(int feedVal)
	{
		
		ConvertIntToHex converter = new ConvertIntToHex();
		byte param = converter.convertIntToHex(feedVal);
		
		
		   // ESC J with the converted byte as its parameter; the reverse feed below adds 0x51
		   // before this same 0x4A.
		   byte command[] = {(byte)0x1B,(byte)0x4A,param};
		   String commandText = new String(command);
		   
		return commandText;
		
	}
	
	public String variable_Size_Reverse_Line_Feed(int rfeedval)
	{
		
		ConvertIntToHex converter = new ConvertIntToHex();
		byte param = converter.convertIntToHex(rfeedval);
		
	
		 // Four bytes, unlike the three-byte forward feed.
		 byte command[] = {(byte)0x1B,(byte)0x51,(byte)0x4A,param};
		   String commandText = new String(command);
		   
			
		return commandText;  
		
	}
	
	public String vertical_Tab()
	{
		
		
		  byte command[] = {(byte)0x0B};
		   String commandText = new String(command);
			
		   
		return commandText;
		
	}
	
	public String form_Feed()
	{
		
			  byte command[] = {(byte)0x0C};
			   String commandText = new String(command);
			   
		return commandText;
		
	}
	
	// Barcode Commands
	
	public String barcode_Code_39(String barcode39)
	{
		
		
		int i= barcode39.length();
		
		// The length goes to hex text and back through Byte.parseByte, giving the same value. For
		// example, 6 becomes "6" and then 6, and 20 becomes "14" and then 20. An empty string
		// gives 0.
		String lengthHex = Integer.toHexString(i);
		
		// Byte.parseByte accepts at most 7F, so data of 128 or more chars throws
		// NumberFormatException out of this method.
		byte command[] = {(byte)0x1B,(byte)0x5A,(byte)0x31,Byte.parseByte(lengthHex, 16) ,(byte)0x50};
		String commandText = new String(command);
		barcode39 = commandText +barcode39; 
		 
		
		return barcode39 ;
		
	}

	
	public String barcodeOnly_Code_39(String barcode39)
	{

		int i= barcode39.length();
		
		String lengthHex = Integer.toHexString(i);
	
		
		// Same layout as barcode_Code_39, but with 0x7A in place of 0x5A as the second byte.
		byte command[] = {(byte)0x1B,(byte)0x7A,(byte)0x31,Byte.parseByte(lengthHex, 16) ,(byte)0x50};
		String commandText = new String(command);
		barcode39 = commandText +barcode39; 
		
		return barcode39 ;  

	}
	
	
	public String barcode_Code_128_Only_Alpabates(String barcode128)
	{
		// The +1 counts the extra selector byte placed after 0x50, so "12345" sends a length of 6.
		// This also caps the data at 126 chars before parseByte throws.
		int i=   barcode128.length()+1;
		
		String lengthHex = Integer.toHexString(i);
		
		// Byte.parseByte("A", 16) is 10, so the header ends 0x50 0x0A. The next three methods use
		// 11, 12 and 1 in the same spot.
		byte command[] = {(byte)0x1B,(byte)0x5A,(byte) 0x32,Byte.parseByte(lengthHex, 16),(byte)0x50,Byte.parseByte("A", 16)};
		String commandText = new String(command);
		barcode128 = commandText +barcode128; 
		
		return barcode128 ;
	
	}
	
	public String barcode_Code_128_Only_Numerics(String barcode128)
	{
		int i=   barcode128.length()+1;
		
		String lengthHex = Integer.toHexString(i);
		
		byte command[] = {(byte)0x1B,(byte)0x5A,(byte) 0x32,Byte.parseByte(lengthHex, 16),(byte)0x50,Byte.parseByte("B", 16)};
		String commandText = new String(command);
		barcode128 = commandText +barcode128; 
		
		return barcode128 ;
	
	}
	
	
	public String barcode_Code_128_Alpha_Numerics(String barcode128)
	{

		int i=   barcode128.length()+1;
		// These prints go to standard output only and do not change the returned string.
		System.out.println(i);
		String lengthHex = Integer.toHexString(i);
	    System.out.println(lengthHex);
		byte command[] = {(byte)0x1B,(byte)0x5A,(byte) 0x32,Byte.parseByte(lengthHex, 16),(byte)0x50,Byte.parseByte("C", 16)};
		
		String commandText = new String(command);
		 
		barcode128 = commandText +barcode128; 
		 
		System.out.println("sdfsdfsd::" +barcode128);
		
		return barcode128 ;
		
	}
	
	public String barcode_UCC_EAN_128(String barcode128)
	{
		int i=   barcode128.length()+1;
		
		String lengthHex = Integer.toHexString(i);
		
		byte command[] = {(byte)0x1B,(byte)0x5A,(byte) 0x32,Byte.parseByte(lengthHex, 16),(byte)0x50,Byte.parseByte("1", 16)};
		String commandText = new String(command);
		barcode128 = commandText +barcode128; 
		 
		
		return barcode128 ; 
		
	}
	
	public String barcode_UPC_A(String barUPCa)
	{

		
		int i= barUPCa.length();
		
		String lengthHex = Integer.toHexString(i);
		
		byte command[] = {(byte)0x1B,(byte)0x5A,(byte)0x34,Byte.parseByte(lengthHex, 16),(byte)0xF0};
		// ISO_8859_1 maps every byte to the char of the same value, so 0xF0 survives. A lone 0xF0
		// decoded as UTF-8 would become a replacement character.
		String commandText = new String(command, StandardCharsets.ISO_8859_1);
		barUPCa = commandText +barUPCa; 
		 
		
		return barUPCa ; 
			
		
	}
	
	public String barcode_UPC_E(String barUPCe)
	{

		int i= barUPCe.length();
		
		String lengthHex = Integer.toHexString(i);
		
		byte command[] = {(byte)0x1B,(byte)0x5A,(byte)0x34,Byte.parseByte(lengthHex, 16),(byte)0xF0};
		String commandText = new String(command, StandardCharsets.ISO_8859_1);
		barUPCe = commandText +barUPCe; 
		
		return barUPCe ;  
		
	}
	
	public String barcode_EAN_JAN_8(String strbarcode8)
	{
		
		
		
		// The length byte is fixed at 8 and is not checked against the data length.
		byte command[] = {(byte)0x1B,(byte)0x5A,(byte)0x34,(byte)0x08,(byte)0xF0};
		String commandText = new String(command, StandardCharsets.ISO_8859_1);
		strbarcode8 = commandText +strbarcode8; 
	 
		
		return strbarcode8 ;
		
	}

	
	public String barcode_EAN_JAN_13(String strbarcode13)
	{
		// 0x0D is 13, the fixed length for this variant.
		byte command[] = {(byte)0x1B,(byte)0x5A,(byte)0x34,(byte)0x0D,(byte)0xF0};
		String commandText = new String(command, StandardCharsets.ISO_8859_1);
		strbarcode13 = commandText +strbarcode13; 
		
		return strbarcode13 ;
		
	}
	
	public String barcode_Codabar(String strbarcod)
	{

		int i= strbarcod.length();
		
		String lengthHex = Integer.toHexString(i);
	
		// The length counts only the caller's data, not the 0x0A selector or the trailing 0x54.
		byte command[] = {(byte)0x1B,(byte)0x7A,(byte)0x35,Byte.parseByte(lengthHex, 16),(byte)0xA0,Byte.parseByte("A", 16)};
	
		
		byte stopChar[] = {(byte)0x54};
		String commandText = new String(command, StandardCharsets.ISO_8859_1);
		// The stop byte 0x54 ('T') goes after the data. It is below 0x80, so the default charset
		// keeps it as is.
		String stopText=new String(stopChar);
		strbarcod = commandText +strbarcod+stopText;
		
		
		 
		
		return strbarcod ;
		
	}
	
	
	// Cancel Commands
	
	public String bell()
	{
		
	
		byte command[] = {(byte)0x07};
		String commandText = new String(command);
		
		return commandText ;
		
	}
	
	public String cancel()
	{
		byte command[] = {(byte)0x18};
		String commandText = new String(command);
		
		
		return commandText ;
		
	}
	
	// Miscellaneous Commands
	
	public String print_Contrast(int conval)
	{

		ConvertIntToHex converter = new ConvertIntToHex();
		byte param = converter.convertIntToHex(conval);
	
		 // The contrast byte comes from ConvertIntToHex, as in textLineSpacing.
		 byte command[] = {(byte)0x1B,(byte)0x50,param};
		   String commandText = new String(command);
		
		return commandText;
		
	}
	
	public String Reset()
	{

		 byte command[] = {(byte)0x1B,(byte)0x63};
		   String commandText = new String(command);
		   
			
		return commandText;
		
	}
	
	public String turn_Printer_Off()
	{
		 byte command[] = {(byte)0x1B,(byte)0x2A,(byte)0x01};
		   String commandText = new String(command);
		
		return commandText;
		
	}
	
	public String getVersion()
	{
		 // Shares the 1B 50 prefix with print_Contrast but always sends 0x28 as the third byte.
		 byte command[] = {(byte)0x1B,(byte)0x50,(byte)0x28};
		   String commandText = new String(command);
		
		return commandText;
	
	}
	/**
	 * The Hexstr parameter shadows the static field of the same name, so only the argument is
	 * used. The result is the header bytes followed by the decoded image hex.
	 */
	public byte[] prepare2InchImageData(String capturedImgSave,String Hexstr,int mdval) 
	{
		byte[] value1 = null;
		try {
			
			
		    byte[] a = new byte[1];
		    // Byte.valueOf accepts only -128 to 127. Any other mdval throws NumberFormatException,
		    // which the catch below handles, and null is returned.
		    a[0] =  Byte.valueOf(mdval+"");
		    
			 
		  // The header is 1B 23, the mode byte, 30, and the image hex follows it directly.
		  String h24 = "1B23"+String.format("%02X", a[0])+"30";
		 
		     
		     // Example: mdval 1 with Hexstr "FF00" gives "1B230130FF00", which decodes to the six
		     // bytes 1B 23 01 30 FF 00.
		     h24=h24+Hexstr;
		     
		     // Convert the hex string into bytes, two hex digits per byte
		     value1 = new byte[h24.length()/2];
		     int j=0;
		     for (int h=0; h < h24.length()-1; h=h+2){
		    	 int l =  Integer.parseInt(h24.substring(h,h+1),16);
		    	 int q =  Integer.parseInt(h24.substring(h+1,h+2),16);
		    	 // l*16+q runs from 0 to 255; the cast keeps the low eight bits, so "FF" is stored
		    	 // as -1.
		    	 value1[j] = (byte)(l*16+q);
		    	 j++;
		     }
				
		           
		    } 
			catch (Exception e) {
				// If a non-hex character fails during the loop, the array is already allocated. It
				// is returned partly filled, with zeros after the failing pair.
				e.printStackTrace();
			}
			
			
      return value1;
}
}
