/*
 * Byte and string helpers for a device protocol. They format today's date, create a folder under
 * /data/pax, cut fixed byte ranges out of a system-info block and out of command responses,
 * convert between hex text and bytes, and compute a 16-bit CRC over hex text. calculateCRC parses
 * its input with hexStringToByteArray, and readCommandResponse picks one of the private
 * single-byte readers by command name. Every method except the two hex converters catches its own
 * exceptions and returns its starting value, an empty string, instead of throwing.
 */
package com.alvevex.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class AlvevexUtil {
	
		  /**
		   * The pattern gives a two-digit day, a two-digit month and a four-digit year with no
		   * separators, in the default time zone.
		   */
		  public  String getTodayDate() {
		  
			  String s = "";
			  try
				{
					SimpleDateFormat sd = new SimpleDateFormat("ddMMyyyy"); 
					Date date = new Date();
					s = sd.format(date);
					
				}catch (Exception ex)
				{
					ex.printStackTrace();
				}
				return s;

			 
			 }
		  
		  
		  public String createDirectory(String folderName){

			  String dirName="";
				try {
					String directoryName = "/data/pax";
					String mydir = directoryName + "/" + folderName;
					File folder = new File(mydir);
					
					// The result of mkdirs is not checked, so the absolute path is returned
					// whether or not the folder exists afterwards. A null folderName becomes the
					// literal segment "null" through string concatenation.
					if (!folder.exists()) {
						folder.mkdirs();
					}
					dirName = folder.getAbsolutePath();
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				return dirName;
			}
		
		  /**
		   * Copies the eight bytes at indexes 6 to 13 and decodes them with the platform default
		   * charset. An array shorter than 14 bytes throws inside the try, so the result stays
		   * empty.
		   */
		  public String readSerialNumber(byte[] SystemInfo)
			{
				String serialNo="";

				try
				{
					byte[] machId = new byte[8];
					machId[0] = SystemInfo[6];
					machId[1] = SystemInfo[7];
					machId[2] = SystemInfo[8];
					machId[3] = SystemInfo[9];
					machId[4] = SystemInfo[10];
					machId[5] = SystemInfo[11];
					machId[6] = SystemInfo[12];
					machId[7] = SystemInfo[13];
					
					serialNo=new String(machId);
					
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
				return serialNo;
			}
		  
		  
		  /**
		   * Matches commandType case-insensitively, so a null or unknown type matches no branch
		   * and gives an empty string. For TMK1, TMK2, DPK and PPK the twelve-byte window is read
		   * first only for its console print, and its return value is dropped. The answer is the
		   * single byte at index 12, 13, 14 or 15 respectively, and each of these lies inside that
		   * window.
		   */
		  public String readCommandResponse(byte[] responseData, String commandType)
			{
				String response="";

				try
				{
					if(StringUtils.equalsIgnoreCase(commandType, "CLEAR"))
					{
						response=readClearCommandResponse(responseData);
					}else if(StringUtils.equalsIgnoreCase(commandType, "TMK1"))
					{
						readClearCommandResponse(responseData);	
						response=readTmk1Response(responseData);
						
					}else if(StringUtils.equalsIgnoreCase(commandType, "TMK2"))
					{
						readClearCommandResponse(responseData);
						response=readTmk2Response(responseData);
						
						
					}else if(StringUtils.equalsIgnoreCase(commandType, "DPK"))
					{
						readClearCommandResponse(responseData);
						response=readDpkResponse(responseData);
					}
					else if(StringUtils.equalsIgnoreCase(commandType, "PPK"))
					{
						readClearCommandResponse(responseData);
						response=readPpkResponse(responseData);
						
					}
					
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
				return response;
			}
		  
		  
		  /**
		   * Copies indexes 4 to 15 into a twelve-byte array, decodes it with the default charset
		   * and prints it. Input shorter than 16 bytes gives an empty string.
		   */
		  public String readClearCommandResponse(byte[] responseData)
			{
				String response="";

				try
				{
					byte[] responseBytes = new byte[12];
					responseBytes[0] = responseData[4];
					responseBytes[1] = responseData[5];
					responseBytes[2] = responseData[6];
					responseBytes[3] = responseData[7];
					responseBytes[4] = responseData[8];
					responseBytes[5] = responseData[9];
					responseBytes[6] = responseData[10];
					responseBytes[7] = responseData[11];
					responseBytes[8] = responseData[12];
					responseBytes[9] = responseData[13];
					responseBytes[10] = responseData[14];
					responseBytes[11] = responseData[15];
					response=new String(responseBytes);
					
					System.out.println("hexdata:"+response);
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
				return response;
			}
		  

		  /**
		   * Returns byte 12 as a one-character string; input too short to reach it leaves the
		   * result empty.
		   */
		  private String readTmk1Response(byte[] responseData)
			{
				String response="";

				try
				{
					byte[] responseBytes = new byte[1];
					responseBytes[0] = responseData[12];
					response=new String(responseBytes);
					
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
				return response;
			}

		  
		  /**
		   * Same as the TMK1 reader but at index 13, and a failure is swallowed without printing.
		   */
		  private String readTmk2Response(byte[] responseData)
			{
				String response="";

				try
				{
					byte[] responseBytes = new byte[1];
					responseBytes[0] = responseData[13];
					response=new String(responseBytes);
					
				} catch (Exception ex)
				{
				
				}
				return response;
			}



		  /**
		   * Returns byte 14 as a one-character string, empty if the input is too short.
		   */
		  private String readDpkResponse(byte[] responseData)
			{
				String response="";

				try
				{
					byte[] responseBytes = new byte[1];
					responseBytes[0] = responseData[14];
					response=new String(responseBytes);
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
				return response;
			}
		  
		  
		  /**
		   * Returns byte 15 as a one-character string, empty if the input is too short.
		   */
		  private String readPpkResponse(byte[] responseData)
			{
				String response="";

				try
				{
					byte[] responseBytes = new byte[1];
					responseBytes[0] = responseData[15];
					response=new String(responseBytes);
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
				return response;
			}
		  
		  
		  
		  
		  
		  
		  
			/**
			 * Each pair of hex digits becomes one byte, high digit first: "1A" gives 1*16+10 = 26.
			 * Odd-length input throws StringIndexOutOfBoundsException on the final charAt(i + 1),
			 * and null throws on length(); neither is caught here.
			 */
			public  byte[] hexStringToByteArray(String strhex) {
				int len = strhex.length();
				byte[] data = new byte[len / 2];
				for (int i = 0; i < len; i += 2) {
					data[i / 2] = (byte) ((Character.digit(strhex.charAt(i), 16) << 4)
							+ Character.digit(strhex.charAt(i + 1), 16));
				}
				return data;
			}

		  /**
		   * Uppercase hex digits, indexed by a nibble value from 0 to 15.
		   */
		  final protected static char[] hexArray = "0123456789ABCDEF".toCharArray();
			
		  public String bytesToHex(byte[] bytes) {
			    char[] hexChars = new char[bytes.length * 2];
			    int v;
			    for ( int j = 0; j < bytes.length; j++ ) {
			        // Masking with 0xFF turns a negative byte into 0 to 255 before it is split
			        // into nibbles, so byte -1 becomes 255 and prints as "FF". Without the mask,
			        // the shift of a negative int would index outside hexArray.
			        v = bytes[j] & 0xFF;
			        hexChars[j * 2] = hexArray[v >>> 4];
			        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
			    }
			    return new String(hexChars);
			}
		
		  
		  
		  
		  
			/**
			 * A bitwise CRC over the bytes of the hex text, most significant bit first, with
			 * polynomial 0x1021 and starting value 0, returned as four lowercase hex digits. An
			 * empty input has no bytes and gives "0000". A null or odd-length input throws inside
			 * hexStringToByteArray and is caught here, giving an empty string.
			 */
			public String calculateCRC(String hexData) {
				String crc = "";
				try {
					int crc16 = 0;// initial value
					int polynomial = 0x1021;// 0001 0000 0010 0001 (0, 5, 12)
					byte[] bytes = hexStringToByteArray(hexData);
					for (byte b : bytes) {
						for (int i = 0; i < 8; i++) {
							// The top bit (bit 15) is captured before the shift, and the
							// polynomial is XORed in after it when that bit differs from the
							// incoming data bit. crc16 is never masked inside the loop, so bits
							// above 15 pile up, but only bit 15 is tested and only the low 16 bits
							// are kept at the end.
							boolean bit = ((b >> (7 - i) & 1) == 1);
							boolean c15 = ((crc16 >> 15 & 1) == 1);
							crc16 <<= 1;
							if (c15 ^ bit)
								crc16 ^= polynomial;
						}
					}
					crc = String.format("%04x", crc16 & 0xffff);
			
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return crc;
			}

}
