/*
 * On each alarm broadcast, when the device is online, this receiver pushes payout, manual payout
 * and reading data through DatabaseUtil. It then uploads pending DC notice lines from a folder on
 * external storage and deletes each file whose lines were all accepted. Whether or not it was
 * online, it re-arms itself with an inexact repeating RTC_WAKEUP alarm that starts five minutes
 * later and repeats every five minutes, reusing the received intent.
 */
package com.renvarel.collection;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONObject;

public class AlaramReceiver extends BroadcastReceiver{
	
	/**
	 * Five minutes in milliseconds (1000 * 60 * 5 = 300000), used as the repeat interval of the
	 * alarm.
	 */
	private static final long REPEAT_TIME =  1000 * 60 * 5;
	/**
	 * The path ends with a slash because file names are appended directly to it when a file is
	 * deleted.
	 */
	String dcNoticePath = Environment.getExternalStorageDirectory().getPath()+ "/NewSBApps/DC_NOTICE/";
	

	@Override
	public void onReceive(Context context, Intent intent) {
		
		System.out.println("working alaram at  "+Utils.getDate("yyyy/MM/dd HH:mm:ss"));
		// Uploads run only when connected, but the alarm below is rescheduled in both cases.
		if(ServletUtillity.checkiInternet(context))
		{
			DatabaseUtil data = new DatabaseUtil(context);
			// sending payout data to server
			data.getpaymentoutdataforserver(context,"");
			data.getManualpaymentoutdataforserver(context);
			String result_read =data.getreadingData(context);
			Log.i("Result reading data :", result_read);
			// The database is closed before the notice upload, which works from files and does not
			// use it.
			data.close();
			sendUnDCNoticesData(context);
		}                                                 
        
        AlarmManager alarmManager = ( AlarmManager ) context. getSystemService( Context.ALARM_SERVICE );
        // Reuses the incoming intent; FLAG_CANCEL_CURRENT replaces
        // any earlier pending intent with the same request code 0, so repeated calls keep one
        // alarm.
        PendingIntent pendingIntent = PendingIntent. getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT );
        // The first trigger is now plus five minutes. Because the repeat is inexact, the system
        // may shift or batch later deliveries.
        Calendar time = Calendar.getInstance();
        time. add(Calendar.MINUTE, 5);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, time. getTimeInMillis(), REPEAT_TIME , pendingIntent);
		
	}
	
	/**
	 * Sends each line of each file under the DC notice folder to the server and deletes the file
	 * only when every reply equals SUCCESS ignoring case; otherwise the file stays for the next run.
	 */
	protected void sendUnDCNoticesData(Context context) {
		
			
		
		    File dir = new File(dcNoticePath);
		    if(dir.length()>0)
		    {
		    	 File[] listFile = dir.listFiles();
		    	
		         BufferedReader br = null;
		         
		         try 
		         {
		        	 
		    	 for(int i=0;i<listFile.length;i++)
		    	 {
		             if (listFile[i].isFile())
		             {
		                 br = new BufferedReader(new FileReader(listFile[i]));
		                 String line;
		                 // This flag stays true for a file with no pipe-delimited lines, so such a
		                 // file is also deleted.
		                 boolean allSent = true;
		       			while ((line = br.readLine()) != null)
		       			{
		 		        	System.out.println("Line ="+ line);
		 		        	
		 		        	System.out.println("line length="+line.length());
		 		        	
		 		        	// Lines without a pipe are skipped and do not affect allSent.
		 		        	if(line.contains("|"))
		 		        	{
		 		        	JSONObject jsonObject=new JSONObject();
		 		        	// The pipe is escaped as a character class because split takes a
		 		        	// regex. Fields map to keys by position, so a line like A|B|C fills
		 		        	// only CONTRACT_ACC, DIV_CODE and RO_CODE, and fields after the sixth
		 		        	// are ignored.
		 		        	String[] sepDeatils = line.split( "[|]" );
		 		        	
		 		        	int len=sepDeatils.length;
		 		        	System.out.println("length ="+ len );
		 		        	
		 		        	for(int j=0;j<len;j++)
		 		        	{
		 		        		if(j==0)
		 		        		{
		 		        			jsonObject.put("CONTRACT_ACC", sepDeatils[j].trim());
		 		        		}else if(j==1)
		 		        		{
		 		        			jsonObject.put("DIV_CODE", sepDeatils[j].trim());
		 		        		}else if(j==2)
		 		        		{
		 		        			jsonObject.put("RO_CODE", sepDeatils[j].trim());
		 		        		}else if(j==3)
		 		        		{
		 		        			jsonObject.put("NET_ARR", sepDeatils[j].trim());
		 		        		}else if(j==4)
		 		        		{
		 		        			jsonObject.put("PRINT_DATE", sepDeatils[j].trim());
		 		        		}else if(j==5)
		 		        		{
		 		        			jsonObject.put("PRINT_TIME", sepDeatils[j].trim());
		 		        		}
		 		        		
		 		        	}
		 		        	// Every remaining line is still sent after a failed reply; the &= only
		 		        	// records that the file must be kept.
		 		        	allSent &= "SUCCESS".equalsIgnoreCase(ServletUtillity.sendDCNoticeDataToServer(context,jsonObject.toString()));
		 		        	
		 		        }
		       			}
		       			br.close();
		       			
		   				if(allSent)
		   				{
		   					// The path is rebuilt from the folder path and the file name instead
		   					// of reusing the listed File.
		   					String filename =dcNoticePath+listFile[i].getName();
		   			        File file = new File(filename);
		   			        if(!file.exists()){
		   			            System.out.println("File Not Exist");
		   			        }else{
		   			            boolean deleted = file.delete();
		   			            if(deleted)
		   			                System.out.println("Successfully Deleted");
		   			            else
		   			                System.out.println("Failed To Delete");
		   			        }
		   					
		   				}
		       			
		             }
		       		
		    	 		}
		         
		         }
		         
		         
		         catch (Exception e) 
		         {
		        	// Any exception ends processing of the remaining files until the next alarm.
		        	e.printStackTrace();
		         }
		         finally
		         {	try {
		         		// Closes the reader of a file whose reading threw.
		         		if (br != null){br.close();}
		         	}
		         	catch (IOException ex)
		         	{
		         		ex.printStackTrace();
		         	}
		         }
		    }
	}
	
}
