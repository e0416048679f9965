package com.alvevex.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class AlvevexUtil {
	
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
					
					if (!folder.exists()) {
						folder.mkdirs();
					}
					dirName = folder.getAbsolutePath();
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				return dirName;
			}
		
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
		  
		  
		  public String readCommandResponse(byte[] SystemInfo, String commandType)
			{
				String serialNo="";

				try
				{
					if(StringUtils.equalsIgnoreCase(commandType, "CLEAR"))
					{
						serialNo=readClearCommandResponse(SystemInfo);
					}else if(StringUtils.equalsIgnoreCase(commandType, "TMK1"))
					{
						readClearCommandResponse(SystemInfo);	
						serialNo=readTmk1Response(SystemInfo);
						
					}else if(StringUtils.equalsIgnoreCase(commandType, "TMK2"))
					{
						readClearCommandResponse(SystemInfo);
						serialNo=readTmk2Response(SystemInfo);
						
						
					}else if(StringUtils.equalsIgnoreCase(commandType, "DPK"))
					{
						readClearCommandResponse(SystemInfo);
						serialNo=readDpkResponse(SystemInfo);
					}
					else if(StringUtils.equalsIgnoreCase(commandType, "PPK"))
					{
						readClearCommandResponse(SystemInfo);
						serialNo=readPpkResponse(SystemInfo);
						
					}
					
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
				return serialNo;
			}
		  
		  
		  public String readClearCommandResponse(byte[] SystemInfo)
			{
				String serialNo="";

				try
				{
					byte[] machId = new byte[12];
					machId[0] = SystemInfo[4];
					machId[1] = SystemInfo[5];
					machId[2] = SystemInfo[6];
					machId[3] = SystemInfo[7];
					machId[4] = SystemInfo[8];
					machId[5] = SystemInfo[9];
					machId[6] = SystemInfo[10];
					machId[7] = SystemInfo[11];
					machId[8] = SystemInfo[12];
					machId[9] = SystemInfo[13];
					machId[10] = SystemInfo[14];
					machId[11] = SystemInfo[15];
					serialNo=new String(machId);
					
					System.out.println("hexdata:"+serialNo);
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
				return serialNo;
			}
		  

		  private String readTmk1Response(byte[] SystemInfo)
			{
				String response="";

				try
				{
					byte[] machId = new byte[1];
					machId[0] = SystemInfo[12];
					response=new String(machId);
					
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
				return response;
			}

		  
		  private String readTmk2Response(byte[] SystemInfo)
			{
				String response="";

				try
				{
					byte[] machId = new byte[1];
					machId[0] = SystemInfo[13];
					response=new String(machId);
					
				} catch (Exception ex)
				{
				
				}
				return response;
			}



		  private String readDpkResponse(byte[] SystemInfo)
			{
				String response="";

				try
				{
					byte[] machId = new byte[1];
					machId[0] = SystemInfo[14];
					response=new String(machId);
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
				return response;
			}
		  
		  
		  private String readPpkResponse(byte[] SystemInfo)
			{
				String response="";

				try
				{
					byte[] machId = new byte[1];
					machId[0] = SystemInfo[15];
					response=new String(machId);
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
				return response;
			}
		  
		  
		  
		  
		  
		  
		  
			public  byte[] hexStringToByteArray(String strhex) {
				int len = strhex.length();
				byte[] data = new byte[len / 2];
				for (int i = 0; i < len; i += 2) {
					data[i / 2] = (byte) ((Character.digit(strhex.charAt(i), 16) << 4)
							+ Character.digit(strhex.charAt(i + 1), 16));
				}
				return data;
			}

		  final protected static char[] hexArray = "0123456789ABCDEF".toCharArray();
			
		  public String bytesToHex(byte[] bytes) {
			    char[] hexChars = new char[bytes.length * 2];
			    int v;
			    for ( int j = 0; j < bytes.length; j++ ) {
			        v = bytes[j] & 0xFF;
			        hexChars[j * 2] = hexArray[v >>> 4];
			        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
			    }
			    return new String(hexChars);
			}
		
		  
		  
		  
		  
			public String calculateCRC(String hexData) {
				String crc = "";
				try {
					int crc16 = 0;// initial value
					int polynomial = 0x1021;// 0001 0000 0010 0001 (0, 5, 12)
					byte[] bytes = hexStringToByteArray(hexData);
					for (byte b : bytes) {
						for (int i = 0; i < 8; i++) {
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
