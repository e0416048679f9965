/*
 * Shows a three-column grid of nine setup tiles and routes each tap through drawReportLayout to an
 * action. The actions are: open the settings or other-options screens, send a test print, empty
 * the BILLING_MST or BILLING_OUT table, or download device setup data. Setup and both deletions
 * first call checkWeatherBillingDataSendOrNot and refuse with a dialog when the database reports
 * unsent billing records. The download and the test print run as AsyncTasks that share the pd
 * progress-dialog field. The download leaves the server's text in the static msg1, which its
 * onPostExecute shows before moving on to NewUser. Leaving by back or by the menu item finishes
 * this screen and opens MainActivity.
 */
package com.renvarel.collection;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.alvevex.thermalAPI.Bluetooth_Printer_2inch_ThermalAPI;
import com.alvevex.thermalprinter.AlvevexThermalPrinter;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Setuppage extends AppCompatActivity {

	GridView gridView;
	ArrayList<Item> gridArray = new ArrayList<Item>();
	CustomGridViewAdapter customGridAdapter;
	ProgressDialog pd;

	public static int mrdsuccess = 0;
	public static int mrdfailure = 0;
	public static int mrdtotal = 0;
	/**
	 * Folder on external storage where checkBloothPairingStatus looks for BTaddress.txt.
	 */
	String AppDir = Environment.getExternalStorageDirectory().getPath()
			+ "/NewSBApps";
	static Context ctx;
	
	/**
	 * Printer address read from BTaddress.txt; it is null until a read succeeds, and
	 * onclickTestPrint prints only when it is non-null. Once set it keeps its value for the life
	 * of the activity.
	 */
	String BTaddress=null;
	/**
	 * Written by the setup download task on its worker thread and shown as the message of the
	 * result dialog in onPostExecute.
	 */
	public static String msg1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// permitAll turns off StrictMode's checks for this thread, so disk work done on the UI
		// thread is not flagged, such as the database and file reads in the click handlers. The
		// call is made only on SDK versions above 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Static reference to this activity instance; each onCreate overwrites it.
		ctx = Setuppage.this;
		gridView = (GridView) findViewById(R.id.gridServicesIcons);
		gridView.setNumColumns(3);

		Bitmap setup = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.setup_id);
		Bitmap pairBlueTooth = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.pair_blueetooth);
		Bitmap missedconsumer = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.missed_consumer);
		Bitmap help = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.help);
		Bitmap testPrint = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.test_print);
		Bitmap otherOptions = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.other);
		Bitmap uploadData = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.support);

		// The order of this list fixes the positions drawReportLayout switches on: setup 0, pair
		// 1, test print 2, delete input 3, delete output 4, delete photo 5, support 6, other 7,
		// help 8. Inserting or moving a tile shifts the action of every tile after it.
		gridArray.add(new Item(setup, "Setup\nMR Id"));
		gridArray.add(new Item(pairBlueTooth, "Pair\nBlue Tooth"));
		gridArray.add(new Item(testPrint, "Test\nPrint"));
		gridArray.add(new Item(missedconsumer, "Delete\nInput Data"));
		gridArray.add(new Item(missedconsumer, "Delete\nOutput Data"));
		gridArray.add(new Item(missedconsumer, "Delete \nPhoto"));
		gridArray.add(new Item(uploadData, "Support"));
		gridArray.add(new Item(otherOptions, "Other"));
		gridArray.add(new Item(help, "Help"));

		customGridAdapter = new CustomGridViewAdapter(this, R.layout.row_grid,
				gridArray);

		gridView.setAdapter(customGridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				
				// position is the tile's index in gridArray, since the adapter shows the list in
				// order.
				drawReportLayout(position);

			}
		});
	}

	
	/**
	 * Maps a grid index to its action. Indices 6 and 8 fall to default and do nothing, so those
	 * tiles show but do not respond.
	 */
	private void drawReportLayout(int selectedOption) {
		
		switch (selectedOption) {
		

		case 0:
			onclickSetupMrId();
			break;
		case 1:
			onclickPairBT();
			break;
		case 2:
			onclickTestPrint();
			break;
		case 7:
			onclickOther();
			break;
			
		case 3:
			
			// Nothing is erased unless Proceed is tapped, and even then onclickDeleteInputData
			// runs its own unsent-data check before truncating.
			AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
			alertDialog2.setTitle("# REMARK #");
			alertDialog2.setMessage("This will erase all consumer input data . Click on Proceed to erase data");
			alertDialog2.setIcon(R.mipmap.ic_launcher);
			alertDialog2.setPositiveButton("Proceed",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
					onclickDeleteInputData();
				}
			});
			alertDialog2.show();
			break;
			
		case 4:
			
			// Same confirm-first pattern as case 3, leading to onclickDeleteOutputData.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
			alertDialog.setTitle("# REMARK #");
			alertDialog.setMessage("This will erase all consumer billing data . Click on Proceed to erase data");
			alertDialog.setIcon(R.mipmap.ic_launcher);
			alertDialog.setPositiveButton("Proceed",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
					onclickDeleteOutputData();
				}
			});
			alertDialog.show();
			break;
			
		case 5:
			
			onclickDeletePhoto();
			break;
			
		default:
			break;
		
		}
		

	}

	
	
	private void onclickOther() {
		Intent intent = new Intent(this, OtherOptions.class);
		startActivity(intent);
	}


    private void onclickDeletePhoto() {}


	private void onclickDeleteOutputData() {
		
		// Any count above zero blocks the delete and shows a dialog instead; only a count of zero
		// or less reaches truncateTable.
		int dataSendStatus=checkWeatherBillingDataSendOrNot();
		
		if(dataSendStatus>0)
		{
			// Showing Alert Message
			AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
			alertDialog2.setTitle("# REMARK #");
			alertDialog2.setMessage("Machine Contains Some Previous Billing Data, Please Send Those Data To Server First Using Upload Data Option");
			alertDialog2.setIcon(R.mipmap.ic_launcher);
			alertDialog2.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
				}
			});
			alertDialog2.show();
		}
		else
		{
			// Each action opens its own DatabaseUtil and closes it straight after emptying
			// BILLING_OUT.
			DatabaseUtil data1 = new DatabaseUtil(getApplicationContext());
			data1.truncateTable("BILLING_OUT");
			data1.close();
			Toast.makeText(getApplicationContext(), "All Output Data Deleted.",Toast.LENGTH_LONG).show();
		}
	
	}

   private void onclickDeleteInputData() {
		
	   // Same guard and flow as onclickDeleteOutputData, applied to BILLING_MST.
	   int dataSendStatus=checkWeatherBillingDataSendOrNot();
		
		if(dataSendStatus>0)
		{
			// Showing Alert Message
			AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
			alertDialog2.setTitle("# REMARK #");
			alertDialog2.setMessage("Machine Contains Some Previous Billing Data, Please Send Those Data To Server First Using Upload Data Option");
			alertDialog2.setIcon(R.mipmap.ic_launcher);
			alertDialog2.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
				}
			});
			alertDialog2.show();
		}
		else
		{
			DatabaseUtil data1 = new DatabaseUtil(getApplicationContext());
			data1.truncateTable("BILLING_MST");
			data1.close();
			Toast.makeText(getApplicationContext(), "All Input Data Deleted.",Toast.LENGTH_LONG).show();
		}
	
	}


	/**
	 * Loads the saved printer address, then starts the print task; with no address file
	 * SettingsActivity is opened instead.
	 */
	private void onclickTestPrint()
	{
		// Fills BTaddress from the address file, or opens SettingsActivity when the file is
		// missing, in which case BTaddress keeps its previous value.
		checkBloothPairingStatus();
		
		if (BTaddress != null)
			testBtPrinting();
		
	}

	private void onclickPairBT()
	{
		// The same screen that checkBloothPairingStatus opens when no address file exists.
		Intent printintent=new Intent(this,SettingsActivity.class);
			startActivity(printintent);
	}
	
	
	private void onclickSetupMrId() 
	{
		
		// Setup is refused while unsent billing records exist, and then while checkiInternet
		// reports no connection. The download starts only when both checks pass.
		int dataSendStatus=checkWeatherBillingDataSendOrNot();
		
		if(dataSendStatus>0)
		{
			// Showing Alert Message
			AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
			alertDialog2.setTitle("# REMARK #");
			alertDialog2.setMessage("Machine Contains Some Previous Billing Data, Please Send Those Data To Server First Using Upload Data Option");
			alertDialog2.setIcon(R.mipmap.ic_launcher);
			alertDialog2.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
				}
			});
			alertDialog2.show();
		}
		
		else
		{
			boolean iConTest = ServletUtillity.checkiInternet(getApplicationContext());
			if (!iConTest) {
				
				// Showing Alert Message
				AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
				alertDialog2.setTitle("# REMARK #");
				alertDialog2.setMessage("No Active Internet In Your Mobile");
				alertDialog2.setIcon(R.mipmap.ic_launcher);
				alertDialog2.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						}
				});
				alertDialog2.show();
			}
				
				
			else {
				
				// Read on the UI thread and declared final so the anonymous task can send it in
				// doInBackground.
				final String imei_no = Utils.getImeiNo(getApplicationContext());
				
				
				// Cleared first so a skipped download shows an empty message instead of
				// the text from an earlier run.
				msg1="";
				
		
					// onPreExecute shows a non-cancelable progress dialog on the UI thread.
					// doInBackground talks to the server on a worker thread. onPostExecute, back
					// on the UI thread, replaces the progress dialog with the result.
					AsyncTask<Void, Void, Void> task1 = new AsyncTask<Void, Void, Void>() {
						@Override
						protected void onPreExecute() {

							pd = new ProgressDialog(Setuppage.this,R.style.MyAlertDialogStyle);
							System.out.println("progress di " + pd);
							pd.setTitle("Processing...");
							pd.setMessage("Please wait.");
							pd.setCancelable(false);
							pd.setIndeterminate(true);
							pd.show();
						}

						protected Void doInBackground(Void... arg0) {
							String status = "";

							try {
								
								
								// Gives the worker thread a Looper if it lacks one, which Android
								// requires before, for example, a Handler can be created on that
								// thread.
								if (Looper.myLooper() == null) {
						            Looper.prepare();
						        }
								
								// Connectivity is checked again on the worker thread. If it has
								// dropped, msg1 keeps the empty value set before the task started,
								// and the result dialog shows no text.
								boolean iConTest = ServletUtillity.checkiInternet(getApplicationContext());
								if(iConTest) {
									
									
									// Whatever text this call returns becomes msg1 below, so the
									// dialog shows the server's own wording.
									status = ServletUtillity.downloadEmployeeDeviceMass(getApplicationContext(),imei_no,"");
									System.out.println("Status from server is"+ status);
	
								
								try {
									/*Downloading*/
									msg1 = status; 
									
									System.out.println("Status from download is =====" + status);
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								} else {
									
									System.out.println("NO ACTIVE INTERNET CONNECTION");
								}
	
							} catch (Exception e) 
							{
								e.printStackTrace();
								// Any exception from the check or the download replaces msg1 with
								// a fixed connection-error message.
								msg1 = "Unable to connect to the server.";
							}
							return null;
						}

						protected void onPostExecute(Void unused) 
						{
							// onPreExecute always sets pd before this runs, so the result dialog
							// is always shown.
							if (pd != null) 
							{
								pd.dismiss();
								
								// Showing Alert Message
								AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(Setuppage.this,R.style.MyAlertDialogStyle);
								alertDialog2.setTitle("Downloaded Data...");
								alertDialog2.setMessage(msg1);
								alertDialog2.setIcon(R.mipmap.ic_launcher);
								alertDialog2.setPositiveButton("OK",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();
										
										// Tapping OK finishes this screen before starting NewUser,
										// so back from NewUser does not return here.
										finish();
											Intent in = new Intent( getApplicationContext(), NewUser.class);
										   startActivity(in);}
								});
								alertDialog2.show();
								
							}
						}
					};

					task1.execute();
				

			}
		
		}
		
		
	}

	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.back, menu);
		return true;
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		switch (item.getItemId()) {

		// The action_settings item in the back menu acts as a back button.
		case R.id.action_settings:

			onBackPressed();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes this screen and opens MainActivity explicitly, so back always lands there,
		// whichever screen started this one.
		finish();
		Intent in = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(in);
		
	}
	
	private int checkWeatherBillingDataSendOrNot()
	{
		// Opens a DatabaseUtil, reads the unsent billing count and closes it again. Callers treat
		// any positive result as a reason to block setup or deletion.
		DatabaseUtil	data=new DatabaseUtil(getBaseContext());
		int unsendBillingRecordCount=data.getUnsendDataStatus();
		data.close();
		return unsendBillingRecordCount;
	}
	private void checkBloothPairingStatus()
	{
		File infoFile = new File(AppDir + "/"+"BTaddress.txt");
		if (infoFile.exists()) {

			try {
				// Open the file
				FileInputStream fstream = new FileInputStream(AppDir
						+ "/"+"BTaddress.txt");
				// Get the object of DataInputStream
				DataInputStream in = new DataInputStream(fstream);
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String strLine;
				// Read File Line By Line
				while ((strLine = br.readLine()) != null) {
					// Print the content on the console
						BTaddress=strLine;
						// Each line read replaces BTaddress, so the last line of the file wins; an
						// empty file leaves BTaddress as it was.
						System.out.println("address==="+BTaddress);
						// ReadingEntryActivity gets the same address through its static field.
						ReadingEntryActivity.address=BTaddress;
						System.out.println("printbill address"+ReadingEntryActivity.address);
						
								
				}
				// Close the input stream
				in.close();

			} catch (Exception e) {
				// A read error is only logged: BTaddress keeps its earlier value (null on first
				// use), and no settings screen opens.
				System.err.println("Error: " + e.getMessage());

			}

		} else {
			// We can not find the information file to load BD settings. So we
			// can to show setting activity to user.
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);

		}
	
	}
	
	/**
	 * Builds a short Courier header and sends it to BTaddress over Bluetooth, all on the worker
	 * thread. Errors are only logged, so a failed print simply closes the progress dialog without
	 * a message.
	 */
	public void testBtPrinting() {
		
		AsyncTask<Void, Void, Void> task2 = new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {

				pd = new ProgressDialog(Setuppage.this,R.style.MyAlertDialogStyle);
				pd.setTitle("Bill Printing.........");
				pd.setMessage("Please wait till the action completes.");
				pd.setCancelable(false);
				pd.setIndeterminate(true);
				pd.show();
			}

			protected Void doInBackground(Void... arg0) {
				
					try {
					Bluetooth_Printer_2inch_ThermalAPI mPrint = new Bluetooth_Printer_2inch_ThermalAPI();
					
					// String.format gets no arguments here, so the text passes through unchanged
					// unless it contains a % sign.
					String printBillData = mPrint.font_Courier_19(String.format("CENTRAL ELECTRICITY" +"SUPPLY UTILITY \nOF ODISHA\n"));
					// The run of newlines prints as blank lines after the title.
					printBillData += mPrint.font_Courier_19(String.format("  ELECTRICITY BILL "+ "\n\n\n\n\n\n\n\n\n\n"));
					
					AlvevexThermalPrinter conn = new AlvevexThermalPrinter();
					// The connection is opened, used and closed within this one task. If openBT
					// throws, printData and closeBT are skipped.
					conn.openBT(BTaddress);
					conn.printData(printBillData);
					conn.closeBT();
			
					} catch (Exception e) 
					{
							e.printStackTrace();
					}
				
				return null;
			}

			protected void onPostExecute(Void unused) {
				
				System.out.println("333333333");
				// Dismisses the dialog whether or not printing succeeded.
				if (pd != null) {
					pd.dismiss();
					
				}
			}
		};

		task2.execute();
		
		
	}
	
	
}
