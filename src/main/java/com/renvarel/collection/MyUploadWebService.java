/*
 * Runs background requests one intent at a time on the IntentService worker thread, choosing the
 * work by the myRequest extra, compared case-insensitively. getGPSCoordinate reads the GPSTracker
 * position, reverse-geocodes it into an address, and copies coordinates and address into Utils.out
 * through the static fields below. uploadBillingData sends the jsonObject extra to the server and,
 * on a success or already-billed reply, updates that record's sending status in DatabaseUtil.
 * uploadMessage sends the same way but only prints the reply.
 */
package com.renvarel.collection;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.renvarel.gps.GPSTracker;

import java.util.List;
import java.util.Locale;

public class MyUploadWebService extends IntentService {
	private static final String LOG_TAG = "MyWebService";

	public static final String REQUEST_STRING = "myRequest";
	public static final String RESPONSE_STRING = "myResponse";
	public static final String RESPONSE_MESSAGE = "myResponseMessage";

	private static final int WAIT_TIMEOUT = 30*1000;
	private static final int REGISTRATION_TIMEOUT = 3*1000;
	private String URL = null;
	GPSTracker gps;
	/**
	 * Static, so they outlive each intent: when the location cannot be read, the previous
	 * coordinates are kept and copied to Utils.out again.
	 */
	public static double latitude = 0;
	public static double longitude = 0;
	public static StringBuilder strReturnedAddress = null;

	public MyUploadWebService() {
		super("MyWebService");
	}

	@Override
	protected void onHandleIntent(Intent intent) 
	{
		String requestString = intent.getStringExtra(REQUEST_STRING);
		System.out.println("requestString"+requestString);
		if(requestString.equalsIgnoreCase("getGPSCoordinate"))
		{
			// Any exception in this branch falls into the empty catch below, so Utils.out keeps
			// whatever it held before.
			try {
				gps = new GPSTracker(MyUploadWebService.this);

				// check if GPS enabled
				if(gps.canGetLocation())
				{
					System.out.println("indise gps start.................");
					latitude = gps.getLatitude();
					longitude = gps.getLongitude();

					Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
			        try {
			            // Only the first match is requested; each of its address lines is appended
			            // with a trailing newline, the index running up to getMaxAddressLineIndex
			            // inclusive.
			            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
			            if(addresses.size()>0)
			            {
			               Address returnedAddress = addresses.get(0);
			               strReturnedAddress = new StringBuilder();
			               for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++)
			               {
			               	strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
			               }
			            }
			            else
			            {
			               // NOADDRESS marks each case without an address: no match, a geocoder
			               // exception, or no location available.
			               strReturnedAddress = new StringBuilder("NOADDRESS");
			            }
			        }
			        catch (Exception e)
			        {
			            e.printStackTrace();
			            strReturnedAddress = new StringBuilder("NOADDRESS");
			        }
					System.out.println("indise gps end.................");
				}
				else
				{
					strReturnedAddress = new StringBuilder("NOADDRESS");
				}
				System.out.println("===========================================");
				System.out.println("latitude="+latitude);
				System.out.println("longitude="+longitude);
				System.out.println("strReturnedAddress="+strReturnedAddress);

				Utils.out.latitude = latitude;
				Utils.out.longitude = longitude;
				Utils.out.strReturnedAddress = strReturnedAddress.toString();
			}
			catch (Exception e) 
			{

			}

		}
		else if(requestString.equalsIgnoreCase("uploadBillingData"))
		{

			String jsonString = intent.getStringExtra("jsonObject");
			String server_status = ServletUtillity.sendReadingDeatilsToServer(getApplicationContext(), jsonString);
			System.out.println("Status =========="+server_status);
			DatabaseUtil dbUpdateUtil = new DatabaseUtil(getApplicationContext());
			// contains accepts SUCCESS or ALREADYBILLED anywhere in the reply, and either one
			// leads to updating the sending status for that record.
			if(server_status.contains("SUCCESS")||server_status.contains("ALREADYBILLED"))
			{
				System.out.println("server_status"+server_status);
				String divcode="";
				String cons_accno="";
				// Server reply is of the form STATUS-divcode-accno
				String output[] = server_status.split("-");
				divcode = output[1];
				cons_accno = output[2];
				dbUpdateUtil.updateGprsSendingSts(divcode,cons_accno);
			}
			// Closed whatever the reply, so replies outside the two accepted ones leave the local
			// record untouched.
			dbUpdateUtil.close();
		}else if(requestString.equalsIgnoreCase("uploadMessage"))
		{

			String jsonString = intent.getStringExtra("jsonObject");
			// Same server call as the billing upload, but the reply is only printed and nothing is
			// written locally.
			String server_status = ServletUtillity.sendReadingDeatilsToServer(getApplicationContext(), jsonString);
			System.out.println("Status =========="+server_status);
		}

	}

}
