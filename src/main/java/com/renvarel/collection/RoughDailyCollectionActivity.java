/*
 * Lets a collector pick a day, look up that day's collection records and closing status in the
 * local database, and then open a report view or print a daily collection sheet on a Bluetooth
 * thermal printer. Pressing Enter reads the date, the closing status and the record list. A status
 * of "Y" offers printing as well as viewing, any other non-null status offers viewing only, and
 * null shows a no-record message. Choosing Print reloads the records and the per-mode totals into
 * static fields, reads the printer address from a file, and has SendData start an AsyncTask that
 * opens the connection, sends one or more formatted sheets and closes it. The static date, totals
 * and list are the state shared by the dialog handlers and the print task, so they must be loaded
 * before SendData runs. After a print without error, the record is marked printed and control
 * returns to Summarymenu.
 */
package com.renvarel.collection;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alvevex.thermalAPI.Bluetooth_Printer_2inch_ThermalAPI;
import com.alvevex.thermalprinter.AlvevexThermalPrinter;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * Implements View.OnClickListener itself, so one onClick serves both the calendar icon and the
 * Enter button, switched on the view id.
 */
public class RoughDailyCollectionActivity extends AppCompatActivity implements View.OnClickListener {
	String Year;
	static String last_read = null;
	private EditText choose_date;
	private ImageView image1;
	Button enter;
	/**
	 * Holds the day taken from the date field at the last Enter press. The dialogs and the print
	 * task read it from here, not from the field, so a date changed after Enter is not used until
	 * Enter is pressed again.
	 */
	public static String date = null;
	private static BluetoothAdapter mBluetoothAdapter = null;
	private static final int REQUEST_ENABLE_BT = 1;
	SendData sendData = null;
	static final java.util.UUID MY_UUID = java.util.UUID.randomUUID();
	BluetoothDevice mDevice = null;
	private static final String TAG = null;
	static String address = null;
	/**
	 * printReport prints only while this is 0. Any other value makes it finish the activity
	 * instead of printing.
	 */
	public static int progress = 0;
	ArrayList<ConsumersForCashClosing> consList = null;
	/**
	 * Net totals per payment mode for the main sheet. Once Print is chosen, each holds the day's
	 * total minus the part counted in the matching Apr field below.
	 */
	public static double cashAmt = 0, chequeAmt = 0, rtgsAmt = 0, cardPaymentAmt=0, paytmAmt=0;
	public static int paymentCount = 0;
	/**
	 * Share of each total, and of the receipt count, that goes on the separate sheet. These are
	 * filled only when Print Report is chosen, and onCreate does not reset them.
	 */
	public static double cashAmtApr = 0, chequeAmtApr = 0, rtgsAmtApr = 0, cardPaymentAmtApr=0, paytmAmtApr=0;
	public static int paymentCountApr = 0;
	private Calendar cal;
	/**
	 * Today's date, used only as the starting selection of the DatePickerDialog from
	 * onCreateDialog. month is zero-based, as Calendar gives it.
	 */
	private int day, month, year;
	ProgressDialog pd;
	/**
	 * conn carries the Bluetooth link through openBT, printData and closeBT. printer is only used
	 * to build formatted strings, which are joined and then sent through conn.
	 */
	AlvevexThermalPrinter conn = new AlvevexThermalPrinter();
	String eMrfNo, eMrfStatus, mrfNo;
	Bluetooth_Printer_2inch_ThermalAPI printer = new Bluetooth_Printer_2inch_ThermalAPI();
	/**
	 * Overwritten by getBTaddress with the text after the last space of each line in the address
	 * file.
	 */
	private String Btname = "AT";
	BluetoothAdapter bluetoothAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rough_daily_collection);
		setTitle("View / Print DC Sheet");
		// Year is passed to every database query here and also picks the month heading of the main
		// sheet.
		Year = Utils.year;
		cal = Calendar.getInstance();
		day = cal.get(Calendar.DAY_OF_MONTH);
		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);
		// The non-Apr totals start from zero on each new screen, while the Apr fields keep
		// whatever a previous print left in them.
		cashAmt = 0.0;
		chequeAmt = 0.0;
		rtgsAmt = 0.0;
		cardPaymentAmt = 0.0;
		paytmAmt = 0.0;
		mrfNo = "";
		eMrfNo = "";
		paymentCount = 0;
		choose_date = (EditText) findViewById(R.id.choose_date);
		// This local date shadows the static field, which stays as it was until Enter. The field
		// starts at today in yyyy-MM-dd, the same form that showDatePicker writes.
		String date = Utils.getDate("yyyy-MM-dd");
		choose_date.setText(date);
		enter = (Button) findViewById(R.id.enterBtn);
		enter.setOnClickListener(this);
		image1 = (ImageView) findViewById(R.id.imageButton1);
		image1.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {

		// Back always opens Summarymenu as a new activity instead of returning to whatever lay
		// below this screen.
		this.finish();
		Intent in = new Intent(getApplicationContext(), Summarymenu.class);
		startActivity(in);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.back, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The only item of the back menu is handled as a back press.
		if (id == R.id.action_settings) {
			onBackPressed();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			showDatePicker();
			break;
		case R.id.enterBtn:

			// Kept in the static field so the dialogs and the print task all work on the same
			// date.
			date = choose_date.getText().toString();
			System.out.println("date is" + date);
			// An empty field only shows a hint and never touches the database.
			if (date.length() > 0) {
				DatabaseUtil util = new DatabaseUtil(getBaseContext());
				// Request type 4 returns the closing status. The list is loaded in the same pass
				// so the view buttons can check it for emptiness.
				eMrfStatus = util.getMrfDetails(Utils.edm.empcode, date, 4, Year);
				consList = util.getRoughDailyCollectionList(date, Year);
				if (eMrfStatus != null) {
					// Only a status of "Y", in any case, offers printing. Other non-null values
					// get the view-only dialog below.
					if (eMrfStatus.equalsIgnoreCase("Y")) {
						showAlertDialog();
					} else {
						final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).create();
						alertDialog.setTitle("Select");
						alertDialog.setMessage("What you want to do? ");
						alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "View Report",
								new DialogInterface.OnClickListener() {
									@SuppressWarnings("static-access")
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// An empty list gives a toast instead of opening
										// ViewReport.
										if (!consList.isEmpty()) {
											Intent in = new Intent(getApplicationContext(), ViewReport.class);
											// Sends the int calendar year from onCreate, not the
											// Year string used for the queries.
											in.putExtra("year", year);
											startActivity(in);
										} else {
											Toast.makeText(RoughDailyCollectionActivity.this, "No Data", Toast.LENGTH_SHORT).show();
											dialog.dismiss();
										}
									}
								});
						
						alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										alertDialog.dismiss();
									}
								});
						alertDialog.show();
					}
				} else {

					// A null status from request type 4 ends here with only a message, whatever
					// the list holds.
					final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).create();
					alertDialog.setMessage("No record found.");
					// Setting OK Button
					alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismiss();
						}
					});
					// Showing Alert Message
					alertDialog.show();
				}

			} else {

				Toast.makeText(getApplicationContext(), "Choose Date", Toast.LENGTH_LONG).show();
			}

			break;
		default:
			break;

		}

	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Reached only through showDialog. The calendar icon uses showDatePicker instead. The
		// picker starts on today's date as read in onCreate.
		return new DatePickerDialog(this, datePickerListener, year, month, day);
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

			// The parts are joined without zero padding, so month index 2 and day 5 end in "-3-5",
			// not the "-03-05" that the default text and showDatePicker produce.
			choose_date.setText(selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay);

		}
	};

	
	/**
	 * Dialog for a day whose status is "Y". Print reloads all figures and starts printing. View
	 * opens the report if the list has entries. Cancel only dismisses.
	 */
	public void showAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).create();
		alertDialog.setTitle("Select");
		alertDialog.setMessage("What you want to do? ");
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Print Report", new DialogInterface.OnClickListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DatabaseUtil util = new DatabaseUtil(getBaseContext());
				// Everything is fetched again instead of reusing what Enter loaded, so the sheet
				// reflects the database at the moment Print is chosen.
				consList = util.getRoughDailyCollectionList(date, Year);
				mrfNo = util.getMrfDetails(Utils.edm.empcode, date, 1, Year);
				eMrfNo = util.getMrfDetails(Utils.edm.empcode, date, 2, Year);
				eMrfStatus = util.getMrfDetails(Utils.edm.empcode, date, 4, Year);
				// Modes 1 to 5 fill cashAmt, chequeAmt, rtgsAmt, cardPaymentAmt and paytmAmt in
				// that order. The Apr queries below use the same numbering.
				cashAmt = util.getCashOrChequeAmount(Utils.edm.empcode, date, 1, Year);
				chequeAmt = util.getCashOrChequeAmount(Utils.edm.empcode, date, 2, Year);
				rtgsAmt = util.getCashOrChequeAmount(Utils.edm.empcode, date, 3, Year);
				cardPaymentAmt = util.getCashOrChequeAmount(Utils.edm.empcode, date, 4, Year);
				paytmAmt = util.getCashOrChequeAmount(Utils.edm.empcode, date, 5, Year);
				paymentCount = util.getMrCount(Utils.edm.empcode, date, Year);
				cashAmtApr = util.getCashOrChequeAmountApr(Utils.edm.empcode, date, 1, Year);
				// Each net total is the full total minus its Apr share. With 5000 cash in all and
				// 1200 in the Apr share, the main sheet shows 3800 and the separate sheet 1200.
				cashAmt = cashAmt - cashAmtApr;
				chequeAmtApr = util.getCashOrChequeAmountApr(Utils.edm.empcode, date, 2, Year);
				chequeAmt = chequeAmt - chequeAmtApr;
				rtgsAmtApr = util.getCashOrChequeAmountApr(Utils.edm.empcode, date, 3, Year);
				rtgsAmt = rtgsAmt - rtgsAmtApr;
				cardPaymentAmtApr = util.getCashOrChequeAmountApr(Utils.edm.empcode, date, 4, Year);
				cardPaymentAmt = cardPaymentAmt - cardPaymentAmtApr;
				paytmAmtApr = util.getCashOrChequeAmountApr(Utils.edm.empcode, date, 5, Year);
				paytmAmt = paytmAmt - paytmAmtApr;
				paymentCountApr = util.getMrCountApr(Utils.edm.empcode, date, Year);
				// The receipt count is split the same way. With 10 receipts and 3 in the Apr
				// share, the main sheet shows 7.
				paymentCount = paymentCount - paymentCountApr;
				// Closed before printing, since the print task needs only the fields set above.
				util.close();
				printReport(consList);
			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "View Report", new DialogInterface.OnClickListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Unless a print has reloaded it, consList is still the list loaded when Enter was
				// pressed.
				if (!consList.isEmpty()) {
					Intent in = new Intent(getApplicationContext(), ViewReport.class);
					in.putExtra("year", year);
					startActivity(in);
				} else {
					dialog.dismiss();
					Toast.makeText(RoughDailyCollectionActivity.this, "No data", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Uses the neutral slot because the negative slot already holds View Report.
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * A custom dialog with its own DatePicker and OK and cancel buttons. Only OK writes back to
	 * the date field.
	 */
	private void showDatePicker() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_date_pick);
		dialog.setTitle("Select Date");

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogSummaryButtonOK);
		Button cancelButton = (Button) dialog.findViewById(R.id.dialogSummaryButtonCancle);
		dialogButton.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// selected date and set date to edit text
				dialog.dismiss();
				DatePicker dt = (DatePicker) dialog.findViewById(R.id.dpResult);
				// java.util.Date counts years from 1900, hence the subtraction. The month stays
				// zero-based, and SimpleDateFormat turns month index 2 into "03", giving a padded
				// yyyy-MM-dd string.
				Date date = new Date(dt.getYear() - 1900, dt.getMonth(), dt.getDayOfMonth());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String dateString = sdf.format(date);// formatted date

				System.out.println("date is  :::::::::::::  " + dateString);
				choose_date.setText(dateString);

			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void printReport(ArrayList<ConsumersForCashClosing> consList2) {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// With no adapter at all, the activity closes instead of printing.
		if (mBluetoothAdapter == null) {
			// Device does not support Bluetooth
			Toast.makeText(this, "Bluetooth is not available.", Toast.LENGTH_LONG).show();
			finish();
		} else {
			if (!mBluetoothAdapter.isEnabled()) {
				// The adapter is switched on directly without asking the user, and the print goes
				// ahead without waiting for it to finish turning on. A connect that fails meanwhile
				// is reported by the print task, and the sheet is left unprinted.
				mBluetoothAdapter.enable();
			}
			// Must run before SendData, because the task connects to the static address this sets.
			getBTaddress();
			System.out.println("########1.Bluetooth Address " + address);
			sendData = new SendData();
			if (progress == 0) {
				System.out.println("11111111111111\n");
				Thread t = new Thread(sendData);
				// run is called directly, not start, so SendData.run executes on this UI thread.
				// That lets AsyncTask.execute and the progress dialog be called from the main
				// thread.
				t.run();
			} else {
				System.out.println("22222222222222222222\n");
				finish();
			}
		}
	}

	private void getBTaddress() {
		// The printer address is read from a text file on external storage. If the file is
		// missing, the settings screen is opened instead, and address keeps its old value, which
		// may be null; the print task then fails and reports it.
		String AppDir = Environment.getExternalStorageDirectory().getPath() + "/NewSBApps";
		File f = new File(AppDir + "/BTaddress.txt");
		if (f.exists()) {
			try (FileInputStream fstream = new FileInputStream(AppDir + "/BTaddress.txt")) {
				DataInputStream in = new DataInputStream(fstream);
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String strLine;

				while ((strLine = br.readLine()) != null) {
					// Each line holds the printer MAC address followed by its name
					Btname = strLine.substring(strLine.lastIndexOf(" ") + 1);
					// The first 17 characters are taken as the address, the length of a
					// colon-separated MAC such as "00:11:22:33:44:55". A line shorter than that
					// throws, and the catch below only logs it after the file is closed. The loop
					// keeps overwriting, so the last line in the file wins.
					address = strLine.substring(0, 17);
					System.out.println("address===" + address);
				}
				in.close();
			} catch (Exception e) {
				System.err.println("Error: " + e.getMessage());
			}
		} else {
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);

		}
	}

	/**
	 * Reports the adapter state in a toast. When the adapter is off, it asks the user through the
	 * system request dialog to turn it on, using REQUEST_ENABLE_BT. Unlike printReport, it never
	 * switches the adapter on itself.
	 */
	private void CheckBlueToothState() {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			Toast.makeText(getBaseContext(), "Bluetooth is NOT Available", Toast.LENGTH_LONG).show();
		} else {
			if (bluetoothAdapter.isEnabled()) {
				if (bluetoothAdapter.isDiscovering()) {
					Toast.makeText(getBaseContext(), "Bluetooth is currently in device discovery process.",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getBaseContext(), "Bluetooth is Enabled.", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getBaseContext(), "Bluetooth is NOT Enabled.", Toast.LENGTH_LONG).show();
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			}
		}
	}

	@SuppressLint("NewApi")
	class SendData extends Thread {

		public SendData() {
		}

		@Override
		public void run() {

			try {
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				AsyncTask<Void, Void, Void> task2 = new AsyncTask<Void, Void, Void>() {
					boolean error = false;

					@Override
					protected void onPreExecute() {
						// setCancelable(false) keeps back from dismissing the dialog while
						// printing runs. Only onPostExecute dismisses it.
						pd = new ProgressDialog(RoughDailyCollectionActivity.this, R.style.MyAlertDialogStyle);
						pd.setTitle("MR Book Printing.........");
						pd.setMessage("Please wait till the action completes.");
						pd.setCancelable(false);
						pd.setIndeterminate(true);
						pd.show();
					}

					protected Void doInBackground(Void... arg0) {
						// entries dated 2018-04-30 are printed on a separate April sheet
						ArrayList<ConsumersForCashClosing> aprilList = new ArrayList<ConsumersForCashClosing>();
						ArrayList<ConsumersForCashClosing> mayList = new ArrayList<ConsumersForCashClosing>();
						// An empty consList leaves both lists empty, which the third block below
						// handles.
						for (ConsumersForCashClosing cons : consList) {
							if (cons.getDate().equalsIgnoreCase("2018-04-30")) {
								aprilList.add(cons);
							} else {
								mayList.add(cons);
							}
						}
						try {
							try {
								// A failed connect is logged and passed on to the outer catch, as
								// is any error from printData, while closeBT in finally still runs.
								conn.openBT(address);
							} catch (IOException ex) {
								ex.printStackTrace();
								throw ex;
							}

							String finalstr;
							String boldHeaderOn, boldHeaderOff;

							// The double-height codes wrap only the month heading of each sheet.
							boldHeaderOn = printer.font_Double_Height_On();
							boldHeaderOff = printer.font_Double_Height_Off();
							System.out.println("array size is " + consList.size());
							// The separate sheet is printed first and only when it has entries. It
							// uses the Apr totals and always carries the Self Closing heading.
							if (aprilList.size() > 0) {
								String formatDate = "30-04-2018";
								String systemTime = Utils.getDate("HH:mm:ss");
								String mon = printer.font_Courier_20(String.format("     APRIL-2018\n"));
								String finalHeader = printer.font_Courier_10(String.format("   CESU\n"));
								finalHeader += printer.font_Courier_19(String.format("====Self Closing==="));
								finalHeader += printer.font_Courier_24(
										String.format(" Daily Collection Sheet ========================"));
								finalHeader += printer.font_Courier_24(String.format("EMRF No.     : %s", eMrfNo));
								finalHeader += printer.font_Courier_24(String.format("Manual MRF   : %s\n", mrfNo));
								finalHeader += printer.font_Courier_24(String.format("BC Code      : %s\n", Utils.edm.empcode));
								finalHeader += printer.font_Courier_34(String.format("BC Name : %s\n", Utils.edm.bc_name));
								finalHeader += printer.font_Courier_24(String.format("\nPay Date     :%s\n", formatDate));
								// A payment line appears only for a positive amount. %10.0f rounds
								// half up to a whole number right-aligned in 10 columns, so 1200.5
								// prints as "      1201".
								if (cashAmtApr > 0) {
									finalHeader += printer
											.font_Courier_24(String.format("CASH PMT     :%10.0f\n", cashAmtApr));
								}
								if (chequeAmtApr > 0) {
									finalHeader += printer
											.font_Courier_24(String.format("CHEQUE PMT   :%10.0f\n", chequeAmtApr));
								}
								if (rtgsAmtApr > 0) {
									finalHeader += printer
											.font_Courier_24(String.format("RTGS/NEFT PMT:%10.0f\n", rtgsAmtApr));
								}
								if (cardPaymentAmtApr > 0) {
									finalHeader += printer
											.font_Courier_24(String.format("CARD PMT     :%10.0f\n", cardPaymentAmtApr));
								}
								if (paytmAmtApr > 0) {
									finalHeader += printer
											.font_Courier_24(String.format("PAYTM PMT    :%10.0f\n", paytmAmtApr));
								}
								
								// TOTAL MR is the Apr receipt count from the database, not the
								// number of rows printed below.
								finalHeader += printer.font_Courier_24(String.format("TOTAL MR     :%10d\n", paymentCountApr));
								finalHeader += printer.font_Courier_24(
										String.format("TOTAL AMOUNT :%10.0f\n", cashAmtApr + chequeAmtApr + rtgsAmtApr + cardPaymentAmtApr + paytmAmtApr));
								finalHeader += printer.font_Courier_25(
										String.format("A/C NO   MRNO      AMOUNT========================="));
								for (ConsumersForCashClosing cons : aprilList) {
									// Each row is account, receipt number and amount,
									// right-aligned in 8, 13 and 11 columns for 32 characters.
									// Longer values are not cut and widen the row.
									finalHeader += printer.font_Courier_32(
											String.format("%8s%13s%11s", cons.getContAcc(), cons.getMr_no(), cons.getAmount()));
								}
								finalHeader += printer.font_Courier_24(String.format(
										"\n========================TOTAL AMOUNT :%10.0f\n",
										cashAmtApr + chequeAmtApr + rtgsAmtApr + cardPaymentAmtApr + paytmAmtApr));
								// The barcode is built from eMrfNo through the numerics-only Code
								// 128 helper.
								String barcode = printer.barcode_Code_128_Only_Numerics(String.format("%s", eMrfNo));
								finalHeader += barcode;
								finalHeader += printer.font_Courier_24(String.format("\n\n    Signature Of MR\n\n\n\n"));
								finalHeader += printer.font_Courier_24(String.format("    Signature Of SM\n\n"));
								finalHeader += printer
										.font_Courier_24(String.format("   %s\n", formatDate + " " + systemTime));
								String linefeed = printer.line_Feed();
								// Two feeds come before the month heading and six after the block,
								// with only the heading between double-height on and off.
								finalstr = linefeed + linefeed + boldHeaderOn + mon + boldHeaderOff + finalHeader + linefeed
										+ linefeed + linefeed + linefeed + linefeed + linefeed;
								System.out.println("========================\n");
								System.out.println("final str" + finalstr);
								System.out.println("address is" + address);
								// Uses the connection opened above. A throw here skips any later
								// sheet, goes to the outer catch and sets error.
								conn.printData(finalstr);
							}
							if (mayList.size() > 0) {
								String systemDate = Utils.getDate("dd-MM-yyyy");
								String systemTime = Utils.getDate("HH:mm:ss");
								String mon;
								String formatDate;
								// Year "2017" selects the March heading and pay date. Any other
								// value selects May.
								if (Year.equalsIgnoreCase("2017")) {
									formatDate = "31-03-2018";
									mon = printer.font_Courier_20(String.format("      MAR-2018\n"));
								} else {
									formatDate = "31-05-2018";
									mon = printer.font_Courier_20(String.format("      MAY-2018\n"));
								}

								String finalHeader = printer.font_Courier_10(String.format("   CESU\n"));
								// Status "Y" gives Self Closing when today's date in dd-MM-yyyy
								// equals the fixed pay date, and System Closing on any other day.
								// Any other status gives Force Closing.
								if(eMrfStatus.equalsIgnoreCase("Y")) {
									if(formatDate.equalsIgnoreCase(systemDate)) {
										finalHeader += printer.font_Courier_19(String.format("====Self Closing==="));
									} else {
										finalHeader += printer.font_Courier_19(String.format("===System Closing=="));
									}
								} else {
									finalHeader += printer.font_Courier_19(String.format("===Force Closing==="));
								}
								finalHeader += printer.font_Courier_24(
										String.format(" Daily Collection Sheet ========================"));
								finalHeader += printer.font_Courier_24(String.format("EMRF No.     : %s", eMrfNo));
								finalHeader += printer.font_Courier_24(String.format("Manual MRF   : %s\n", mrfNo));
								finalHeader += printer.font_Courier_24(String.format("BC Code      : %s\n", Utils.edm.empcode));
								finalHeader += printer.font_Courier_34(String.format("BC Name : %s\n", Utils.edm.bc_name));
								finalHeader += printer.font_Courier_24(String.format("\nPay Date     :%s\n", formatDate));
								if (cashAmt > 0) {
									finalHeader += printer.font_Courier_24(String.format("CASH PMT     :%10.0f\n", cashAmt));
								}
								if (chequeAmt > 0) {
									finalHeader += printer.font_Courier_24(String.format("CHEQUE PMT   :%10.0f\n", chequeAmt));
								}
								if (rtgsAmt > 0) {
									finalHeader += printer.font_Courier_24(String.format("RTGS/NEFT PMT:%10.0f\n", rtgsAmt));
								}
								if (cardPaymentAmt > 0) {
									finalHeader += printer.font_Courier_24(String.format("CARD PMT     :%10.0f\n", cardPaymentAmt));
								}
								if (paytmAmt > 0) {
									finalHeader += printer.font_Courier_24(String.format("PAYTM PMT    :%10.0f\n", paytmAmt));
								}
								// Uses the net count and totals from showAlertDialog, so this
								// sheet and the separate one together add up to the day's figures.
								finalHeader += printer.font_Courier_24(String.format("TOTAL MR     :%10d\n", paymentCount));
								finalHeader += printer.font_Courier_24(
										String.format("TOTAL AMOUNT :%10.0f\n", cashAmt + chequeAmt + rtgsAmt + cardPaymentAmt + paytmAmt));
								finalHeader += printer.font_Courier_25(
										String.format("A/C NO   MRNO      AMOUNT========================="));
								for (ConsumersForCashClosing cons : mayList) {
									finalHeader += printer.font_Courier_32(
											String.format("%8s%13s%11s", cons.getContAcc(), cons.getMr_no(), cons.getAmount()));
								}
								finalHeader += printer.font_Courier_24(String.format(
										"\n========================TOTAL AMOUNT :%10.0f\n", cashAmt + chequeAmt + rtgsAmt + cardPaymentAmt + paytmAmt));
								String barcode = printer.barcode_Code_128_Only_Numerics(String.format("%s", eMrfNo));
								finalHeader += barcode;
								finalHeader += printer.font_Courier_24(String.format("\n\n    Signature Of MR\n\n\n\n"));
								finalHeader += printer.font_Courier_24(String.format("    Signature Of SM\n\n"));
								finalHeader += printer
										.font_Courier_24(String.format("   %s\n", formatDate + " " + systemTime));
								String linefeed = printer.line_Feed();
								finalstr = linefeed + linefeed + boldHeaderOn + mon + boldHeaderOff + finalHeader + linefeed
										+ linefeed + linefeed + linefeed + linefeed + linefeed;
								System.out.println("========================\n");
								System.out.println("final str" + finalstr);
								System.out.println("address is" + address);
								conn.printData(finalstr);
							}
							// An empty day still prints one sheet. It has the same heading logic
							// and totals as above but no rows, since mayList is empty.
							if(consList.size() == 0) {
								String systemDate = Utils.getDate("dd-MM-yyyy");
								String systemTime = Utils.getDate("HH:mm:ss");
								String mon;
								String formatDate;
								if (Year.equalsIgnoreCase("2017")) {
									formatDate = "31-03-2018";
									mon = printer.font_Courier_20(String.format("      MAR-2018\n"));
								} else {
									formatDate = "31-05-2018";
									mon = printer.font_Courier_20(String.format("      MAY-2018\n"));
								}

								String finalHeader = printer.font_Courier_10(String.format("   CESU\n"));
								if(eMrfStatus.equalsIgnoreCase("Y")) {
									if(formatDate.equalsIgnoreCase(systemDate)) {
										finalHeader += printer.font_Courier_19(String.format("====Self Closing==="));
									} else {
										finalHeader += printer.font_Courier_19(String.format("===System Closing=="));
									}
								} else {
									finalHeader += printer.font_Courier_19(String.format("===Force Closing==="));
								}
								finalHeader += printer.font_Courier_24(
										String.format(" Daily Collection Sheet ========================"));
								finalHeader += printer.font_Courier_24(String.format("EMRF No.     : %s", eMrfNo));
								finalHeader += printer.font_Courier_24(String.format("Manual MRF   : %s\n", mrfNo));
								finalHeader += printer.font_Courier_24(String.format("BC Code      : %s\n", Utils.edm.empcode));
								finalHeader += printer.font_Courier_34(String.format("BC Name : %s\n", Utils.edm.bc_name));
								finalHeader += printer.font_Courier_24(String.format("\nPay Date     :%s\n", formatDate));
								if (cashAmt > 0) {
									finalHeader += printer.font_Courier_24(String.format("CASH PMT     :%10.0f\n", cashAmt));
								}
								if (chequeAmt > 0) {
									finalHeader += printer.font_Courier_24(String.format("CHEQUE PMT   :%10.0f\n", chequeAmt));
								}
								if (rtgsAmt > 0) {
									finalHeader += printer.font_Courier_24(String.format("RTGS/NEFT PMT:%10.0f\n", rtgsAmt));
								}
								if (cardPaymentAmt > 0) {
									finalHeader += printer.font_Courier_24(String.format("CARD PMT     :%10.0f\n", cardPaymentAmt));
								}
								if (paytmAmt > 0) {
									finalHeader += printer.font_Courier_24(String.format("PAYTM PMT    :%10.0f\n", paytmAmt));
								}
								finalHeader += printer.font_Courier_24(String.format("TOTAL MR     :%10d\n", paymentCount));
								finalHeader += printer.font_Courier_24(
										String.format("TOTAL AMOUNT :%10.0f\n", cashAmt + chequeAmt + rtgsAmt + cardPaymentAmt + paytmAmt));
								finalHeader += printer.font_Courier_25(
										String.format("A/C NO   MRNO      AMOUNT========================="));
								for (ConsumersForCashClosing cons : mayList) {
									finalHeader += printer.font_Courier_32(
											String.format("%8s%13s%11s", cons.getContAcc(), cons.getMr_no(), cons.getAmount()));
								}
								finalHeader += printer.font_Courier_24(String.format(
										"\n========================TOTAL AMOUNT :%10.0f\n", cashAmt + chequeAmt + rtgsAmt + cardPaymentAmt + paytmAmt));
								String barcode = printer.barcode_Code_128_Only_Numerics(String.format("%s", eMrfNo));
								finalHeader += barcode;
								finalHeader += printer.font_Courier_24(String.format("\n\n    Signature Of MR\n\n\n\n"));
								finalHeader += printer.font_Courier_24(String.format("    Signature Of SM\n\n"));
								finalHeader += printer
										.font_Courier_24(String.format("   %s\n", formatDate + " " + systemTime));
								String linefeed = printer.line_Feed();
								finalstr = linefeed + linefeed + boldHeaderOn + mon + boldHeaderOff + finalHeader + linefeed
										+ linefeed + linefeed + linefeed + linefeed + linefeed;
								System.out.println("========================\n");
								System.out.println("final str" + finalstr);
								System.out.println("address is" + address);
								conn.printData(finalstr);
							}
						} catch (Exception e) {
							// Any failure, including the rethrown connect error, sets error so
							// onPostExecute reports it instead of marking the record printed.
							e.printStackTrace();
							error = true;
						} finally {
							try {
								// Runs on every path. A failure to close is only logged and does
								// not set error.
								conn.closeBT();
							} catch (IOException e) {
								e.printStackTrace();
							}

						}
						return null;
					}

					// Closing the progress dialog, marking the EMRF as printed and going back to
					// Summarymenu all depend on pd. pd is set in onPreExecute, so in practice this
					// path always runs. A failed print is reported and leaves the EMRF unprinted on
					// this screen, so it can be printed again.
					protected void onPostExecute(Void result) {
						System.out.println("333333333");
						if (pd != null) {
							pd.dismiss();
							if (error) {
								Toast.makeText(RoughDailyCollectionActivity.this, "Printing failed. Check the printer and print again.", Toast.LENGTH_LONG).show();
								return;
							}
							DatabaseUtil util = new DatabaseUtil(RoughDailyCollectionActivity.this);
							// Reached only after a print without error. The printed status is
							// keyed by the EMRF number loaded when Print was chosen.
							util.updatePrintSts(eMrfNo);
							util.close();
							finish();
							// Leaves the same way as a back press: this activity is finished and
							// Summarymenu is started anew.
							Intent in = new Intent(getApplicationContext(), Summarymenu.class);
							startActivity(in);
						}
					}
				};
				// Called on the UI thread, because printReport invokes run directly rather than
				// starting a new thread.
				task2.execute();
			} catch (Exception e) {
				e.printStackTrace();
				// This toast covers failures in building or starting the task. Print errors inside
				// the task are reported through error instead.
				Toast.makeText(getBaseContext(), "exception in sendMsg : " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
}
