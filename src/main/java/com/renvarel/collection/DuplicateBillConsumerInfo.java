/*
 * Shows the details of a consumer who has already been billed, taken from the shared
 * Utils.duplicateBill_in record, and on Continue reprints the bill, a reading notice, or both on a
 * Bluetooth thermal printer. onCreate fills the labels only when BillByAccNo.recordCount is
 * non-zero. onClick picks the print path from the record's PRINTBILL and PRINTNOTICE values and
 * calls getNotice first, so Utils.noticeMessage is set before printing starts. printDuplicateBill
 * checks the adapter, loads the printer address into the static address field and caches the
 * display month strings, then runs SendData. SendData's AsyncTask shows a blocking progress
 * dialog, builds one formatted string in the background and sends it with open, print and close
 * calls, so state passes between these steps through fields rather than parameters.
 */
package com.renvarel.collection;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alvevex.thermalAPI.Bluetooth_Printer_2inch_ThermalAPI;
import com.alvevex.thermalprinter.AlvevexThermalPrinter;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Activity that is also its own click listener, so the Continue button registered in onCreate is
 * handled by onClick below.
 */
public class DuplicateBillConsumerInfo extends AppCompatActivity implements
		View.OnClickListener {
	private final static int REQUEST_ENABLE_BT = 1;
	/**
	 * Static, so it outlives any one instance; printDuplicateBill and SendData.run both reassign
	 * it from getDefaultAdapter before using it.
	 */
	private static BluetoothAdapter mBluetoothAdapter = null;
	static final UUID MY_UUID = UUID.randomUUID();
	private final static String TAG = null;
	/**
	 * Printer address filled by getBTaddress and passed to openBT; being static, a value read on
	 * an earlier print stays set if the file later goes missing.
	 */
	static String address = null;
	/**
	 * Checked by printDuplicateBill: only 0 lets printing start, and any other value closes the
	 * activity instead.
	 */
	public static int progress = 0;
	/**
	 * Filled in onCreate and printed before and after the deposit figures in the security deposit
	 * demand notice; being static, each onCreate overwrites both.
	 */
	public static String demandMessage = null;
	public static String demandMessage2 = null;

	/**
	 * Created in onPreExecute and dismissed in onPostExecute; it is kept in a field because those
	 * two callbacks run at different times.
	 */
	ProgressDialog pd;

	JSONObject obj = new JSONObject();
	int sequence = 0;
	Button proceed;
	TextView name, acc_no, addr1, addr2, meterNo, prevMeterStatus, kwhp,
			catagory;
	TextView newAccNo;
	String billby = null;

	/**
	 * Used only by CheckBlueToothState, apart from the static mBluetoothAdapter.
	 */
	BluetoothAdapter bluetoothAdapter;
	/**
	 * A new instance is made for every print in printDuplicateBill.
	 */
	SendData sendData = null;
	BluetoothDevice mDevice = null;
	String input_consumer_no = "";

	/**
	 * Cached by printDuplicateBill before SendData runs; doInBackground reads dispbillmonth for
	 * the bill title, dispprvmonth for the payment, rebate and DPSC lines, and dispprvmonth2 only
	 * for the adjustment line.
	 */
	String dispbillmonth = null;
	String dispprvmonth = null;
	String dispprvmonth2 = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consumer_info_for_duplicate_bill);

		// The embedded newlines break each text into short lines on the narrow receipt.
		demandMessage = "As per Regulation 20(2) of "
				+ "\nOdisha Electricity Regulatory "
				+ "\nCommission, Distribution "
				+ "\n(Conditions of Supply) Code "
				+ "\n2004, you are required to pay "
				+ "\nand maintain a security deposit as  follows.";

		demandMessage2 = "Please note that the security "
				+ "\ndeposit maintained against your"
				+ "\naccount shall earn interest & "
				+ "\nthe interest shall be credited "
				+ "\nto your electricity account "
				+ "\noncein a year.\n\n"
				+ "The above demand is to be paid"
				+ "\nin one go (no installment "
				+ "\nallowed) against a separate "
				+ "\nmoney receipt.\n\n"
				+ "In case of failure to pay the "
				+ "\nabove demand, the electricity "
				+ "\nsupply shall be liable for "
				+ "\ndisconnection as per the "
				+ "\nregulation 100 of the OERC "
				+ "\nSupply Code 2004.\n\n";


		System.out.println(" Already Billed");
		proceed = (Button) findViewById(R.id.ContinueBtn);
		proceed.setOnClickListener(this);
		name = (TextView) findViewById(R.id.ConsumerNameTxt);
		acc_no = (TextView) findViewById(R.id.AccountNoTxt);
		addr1 = (TextView) findViewById(R.id.Address1Txt);
		addr2 = (TextView) findViewById(R.id.Address2Txt);
		meterNo = (TextView) findViewById(R.id.meterNo);
		prevMeterStatus = (TextView) findViewById(R.id.prevMeterStatus);

		kwhp = (TextView) findViewById(R.id.kwhp);
		catagory = (TextView) findViewById(R.id.catagory);
		try {

			// A zero recordCount from BillByAccNo means no consumer was loaded, so no record field
			// is read and only empty labels and a toast are shown.
			if (BillByAccNo.recordCount != 0) {

				// Label prefixes are padded to the same width so the values line up: 'NAME
				// : ' and 'CATEGORY    : ' are both 14 characters.
				name.setText("NAME        : "
						+ Utils.duplicateBill_in.CONSUMER_NAME);
				acc_no.setText("NEW AC NO   : "
						+ Utils.duplicateBill_in.CONSUMER_ACCNO);
				meterNo.setText("METER NO.   : "
						+ Utils.duplicateBill_in.METER_NO);
				catagory.setText("CATEGORY    : "
						+ Utils.duplicateBill_in.CATEGORY);
				addr1.setText("ADDRESS 1   : " + Utils.duplicateBill_in.ADDR1);
				addr2.setText("ADDRESS 2   : " + Utils.duplicateBill_in.ADDR2);
				prevMeterStatus.setText("PRV STATUS  : "
						+ Utils.duplicateBill_in.PREV_RDG_INFO);

				// The kwhp view shows the current bill amount.
				kwhp.setText("CURRENT BILL   : "
						+ Utils.duplicateBill_in.CURRENT_BILL);

			} else {
				name.setText("NAME        : ");
				acc_no.setText("NEW AC NO   : ");
				meterNo.setText("METER NO    : ");
				catagory.setText("CATEGORY    : ");
				addr1.setText("ADDRESS 1   : ");
				addr2.setText("ADDRESS 2   : ");
				prevMeterStatus.setText("PRV STATUS  : ");

				kwhp.setText("CURRENT BILL   : ");

				Toast.makeText(getApplicationContext(), "No Consumer Found", Toast.LENGTH_LONG)
						.show();
			}

		} catch (Exception e) {
			// Any exception while filling the labels, such as a null record, is only logged, and
			// the screen keeps whatever labels were already set.
			e.printStackTrace();
		}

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

		// The action_settings item of the back menu is handled as a back press, which returns to
		// BillByAccNo.
		if (id == R.id.action_settings) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Finishing before starting BillByAccNo takes this screen off the back stack, so pressing
		// back from the search screen does not come back here.
		finish();
		Intent in = new Intent(getApplicationContext(), BillByAccNo.class);
		startActivity(in);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.ContinueBtn: // continue button prints the duplicate bill and/or notice
			
			// Without a loaded record nothing prints, whatever the flags say.
			if(BillByAccNo.recordCount != 0)
			{
											
				// Path table: PRINTBILL 1 with PRINTNOTICE 3 prints the bill with notice 3 added;
				// PRINTBILL 1 with PRINTNOTICE 0 prints the bill alone; PRINTBILL 0 with
				// PRINTNOTICE 3 prints the notice-only slip; both off shows a toast. getNotice
				// runs first on each notice path because the print code reads Utils.noticeMessage.
				if (Utils.duplicateBill_in.PRINTBILL == 1 && Utils.duplicateBill_in.PRINTNOTICE > 0  ) {

					getNotice(Utils.duplicateBill_in.PRINTNOTICE);
					printDuplicateBill();

				} 
				
				else if (Utils.duplicateBill_in.PRINTBILL == 1) {
					// Utils.noticeMessage is not reset on this path, but the bill layout prints it
					// only when PRINTNOTICE is above 0.
					printDuplicateBill();
				} 
				
				else if (Utils.duplicateBill_in.PRINTNOTICE > 0) {

					// printDuplicateBill is still the entry point here; SendData picks the
					// notice-only layout because PRINTBILL is not 1.
					getNotice(Utils.duplicateBill_in.PRINTNOTICE);
					printDuplicateBill();

				} else {
					
					Toast.makeText(getApplicationContext(), "No Print Will Generate", Toast.LENGTH_LONG).show();

				}
			}
			
			else
			{
				Toast.makeText(getApplicationContext(), "No Print Will Generate", Toast.LENGTH_LONG).show();
			}
			
			break;

		}

	}

	/**
	 * Maps the notice code to a text and stores it in the shared Utils.noticeMessage, which both
	 * print layouts read. The message is cleared first, so a code outside 1 to 7 falls to default
	 * and leaves it empty rather than holding text from an earlier consumer.
	 */
	private void getNotice(int printNotice) {

		System.out.println("pRINTNOTICE is" + printNotice);

		Utils.noticeMessage = "";

		switch (printNotice) {

		// Each case only stores its text; nothing is printed here.
		case 1:
			Utils.noticeMessage = "Your Premises was visited to "
					+ "\ntake Reading of the Electricity"
					+ "\nMeter. As the Premises was "
					+ "\nlocked the reading could not be taken."
					+ "Pl contact our call centre"
					+ "at 999 000 1111 or visit the "
					+ "\nnearest Service Centre to "
					+ "\nfacilitate reading by making the"
					+ "meter accessible for reading to avoid disconnection of power "
					+ "\nsupply. You are also requested "
					+ "\nto arrange for shifting your "
					+ "\nMeter to a" + "location where it can"
					+ "\nbe accessible for reading.";
			break;

		case 2:
			Utils.noticeMessage = "Your Premises was visited to "
					+ "\ntake Reading of the Electricity"
					+ "\nMeter. As Power supply was not "
					+ "\navailable the reading could not be taken."
					+ "Pl contact our call "
					+ "\ncentre at 999 000 1111 or visit the nearest Service Centre to"
					+ "\nfacilitate reading.";
			break;

		// Codes 3 and 4 set identical text.
		case 3:
			Utils.noticeMessage = "Your Premises was visited to "
					+ "\ntake Reading of the Electricity"
					+ "\nMeter. The reading could not be taken as the Meter is placed at a high location."
					+ "You are "
					+ "\nrequested to arrange for "
					+ "\nshifting it to eye label "
					+ "\nposition. Pl contact our call "
					+ "\ncentre at 999 000 1111 or "
					+ "\nvisit the nearest Service Centre"
					+ "to facilitate shifting of Meter"
					+ "\nto an accessible position for "
					+ "\nreading to avoid disconnection "
					+ "\nof power supply.";
			break;

		case 4:
			Utils.noticeMessage = "Your Premises was visited to "
					+ "\ntake Reading of the Electricity"
					+ "\nMeter. The reading could not be taken as the Meter is placed at a high location."
					+ "You are "
					+ "\nrequested to arrange for "
					+ "\nshifting it to eye label "
					+ "\nposition. Pl contact our call "
					+ "\ncentre at 999 000 1111 or "
					+ "\nvisit the nearest Service Centre"
					+ "to facilitate shifting of Meter"
					+ "\nto an accessible position for "
					+ "\nreading to avoid disconnection "
					+ "\nof power supply.";
			break;

		case 5:
			Utils.noticeMessage = "Your Premises was visited to "
					+ "\ntake Reading of the Electricity"
					+ "\nMeter. The reading particulars"
					+ "\ntaken needs to be validated "
					+ "\nfurther and the Bill will be"
					+ "\ndelivered shortly, however we"
					+ "\nhave issued a provisional bill"
					+ "\nfor now. In case of any "
					+ "\nclarification Pl contact our "
					+ "\ncall centre at 999 000 1111 or "
					+ "\nvisit the nearest Service Centre";
			break;

		case 6:
			Utils.noticeMessage = "Your Premises was visited to "
					+ "\ntake Reading of the Electricity"
					+ "\nMeter. The reading could not be taken as you refused access to "
					+ "\nthe Meter. Notice is here by "
					+ "\ngiven to you under Clause 99(1) to make the Meter accessible "
					+ "\nwithin next seven days to avoid"
					+ "\ndisconnection of power supply. "
					+ "\nPl contact our call centre at"
					+ "\n999 000 1111 or visit the "
					+ "\nnearest Service Centre to fix "
					+ "\nthe date and time for taking"
					+ "\nthe reading.";

			break;

		case 7:
			Utils.noticeMessage = "Your Premises was visited to "
					+ "\ntake Reading of the Electricity"
					+ "\nMeter. The reading particulars"
					+ "\ntaken needs to be validated "
					+ "\nfurther and the Bill will be"
					+ "\ndelivered shortly In case of any"
					+ "clarification Pl contact our "
					+ "\ncall centre at "
					+ "\n999 000 1111 or visit the "
					+ "\nnearest Service Centre.";
			break;

		default:

			break;
		}

	}

	
	/**
	 * Prepares shared state and then starts the print. The order matters: the adapter check can
	 * end the activity, getBTaddress must fill address, and the month strings must be cached
	 * before SendData reads them in the background.
	 */
	private void printDuplicateBill() {

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// On a device without Bluetooth this screen closes and nothing prints.
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "Bluetooth is not available.",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		if (!mBluetoothAdapter.isEnabled()) {

			// enable() returns before the radio is on, so the printer connection in doInBackground
			// may be tried while it is still starting; a failure there is caught and logged.
			mBluetoothAdapter.enable();

		}

		// If the address file is missing this opens settings, but printing still goes on with the
		// current static address.
		getBTaddress();
		dispbillmonth = Utils.getDuplicateDisplayBillMonth();
		dispprvmonth = Utils.getDuplicateDisplayPrvMonth();
		dispprvmonth2 = Utils.getDuplicateDisplayPrvMonth2();

		System.out.println("########1.Bluetooth Address " + address);


		sendData = new SendData();

		if (progress == 0) {

			System.out.println("11111111111111\n");

			// run() is called directly, so SendData.run executes on this UI thread; only the
			// AsyncTask it creates moves work off it.
			Thread t = new Thread(sendData);

			t.run();

		} else {

			System.out.println("22222222222222222222\n");

			// Any non-zero progress closes the screen without printing.
			finish();
		}
		
	}
	
	

	/**
	 * Reads the printer address from NewSBApps/BTaddress.txt on external storage into the static
	 * address field. An empty file leaves address unchanged, and a read error is printed to stderr
	 * while address keeps the last line read before the failure.
	 */
	private void getBTaddress() {

		String AppDir = Environment.getExternalStorageDirectory().getPath()
				+ "/NewSBApps";
		File f = new File(AppDir + "/BTaddress.txt");

		// Without the file the user is sent to SettingsActivity; the caller does not wait for that
		// screen to return.
		if (f.exists()) {

			try {
				FileInputStream fstream = new FileInputStream(AppDir
						+ "/BTaddress.txt");

				// Get the object of DataInputStream
				DataInputStream in = new DataInputStream(fstream);
				BufferedReader br = new BufferedReader(
						new InputStreamReader(in));
				String strLine;
				// Read File Line By Line; the last line is kept as the address
				while ((strLine = br.readLine()) != null) {
					address = strLine;
					System.out.println("address===" + address);
				}
				// Close the input stream
				in.close();
			} catch (Exception e) {// Catch exception if any
				System.err.println("Error: " + e.getMessage());
			}

		} else {
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Reports the adapter state with toasts and, when the adapter is off, asks the user to turn it
	 * on through the system ACTION_REQUEST_ENABLE screen with request code REQUEST_ENABLE_BT. It
	 * uses the bluetoothAdapter field, not the static mBluetoothAdapter.
	 */
	private void CheckBlueToothState() {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			Toast.makeText(getBaseContext(),
					"Bluetooth is NOT Available", Toast.LENGTH_LONG).show();

		} else {
			if (bluetoothAdapter.isEnabled()) {
				// Discovery is only reported here, not cancelled.
				if (bluetoothAdapter.isDiscovering()) {
					Toast.makeText(
							getBaseContext(),
							"Bluetooth is currently in device discovery process.",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getBaseContext(), "Bluetooth is Enabled.",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getBaseContext(),
						"Bluetooth is NOT Enabled.",
						Toast.LENGTH_LONG).show();
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			}
		}

	}

	/**
	 * Thread subclass whose run only builds and launches an AsyncTask; the layout and printing
	 * happen in doInBackground on the AsyncTask's background thread.
	 */
	@SuppressLint("NewApi")
	class SendData extends Thread {
		public SendData() {

		}

		public void run() {
			
			try {
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

				AsyncTask<Void, Void, Void> task2 = new AsyncTask<Void, Void, Void>() {

					@Override
					protected void onPreExecute() {
						// The dialog is indeterminate and not cancelable, so back cannot dismiss
						// it; onPostExecute is the only place it is closed.
						pd = new ProgressDialog(DuplicateBillConsumerInfo.this,R.style.MyAlertDialogStyle);
						pd.setTitle("Bill Printing.........");
						pd.setMessage("Please wait till the action completes.");
						pd.setCancelable(false);
						pd.setIndeterminate(true);
						pd.show();

					}

					@Override
					protected Void doInBackground(Void... args) {

						// All layout and printing sit in one try block: any exception, such as a
						// null address field or a format mismatch, skips the print and is only
						// logged, and onPostExecute still closes the dialog.
						try {
							String finalstr;
							// PRINTBILL 1 builds the full bill; any other value builds the
							// notice-only slip.
							if (Utils.duplicateBill_in.PRINTBILL == 1) {

								// Stays null unless PRINTNOTICE is above 0, and it is appended
								// only in the matching join below, because
								// StringBuilder.append(null) would print the text null.
								String notice=null;

								// Each section is a string wrapped by the printer API's
								// font_Courier_ and line_Feed calls; the sections are joined at
								// the end in a different order from the one they are built in.
								Bluetooth_Printer_2inch_ThermalAPI printer = new Bluetooth_Printer_2inch_ThermalAPI();

								String head1 = printer.font_Courier_10(String
										.format("   CESU\n"));

								head1 += printer.font_Courier_29(String.format(
										"  ELECTRICITY BILL %s\n",
										dispbillmonth));

								String head2 = printer.font_Courier_20(String
										.format(" DUE DATE %s\n",
												Utils.duplicateBill_in.DUE_DT));
								// %.0f rounds to whole units, so 1234.56 prints here as 1235,
								// while the account summary shows the same amount as 1234.56.
								head2 += printer.font_Courier_24(String.format(
										"\nPAY AFT DUE DT : %.0f",
										Utils.duplicateBill_in.AMOUNT_DUE));
								head2 += printer.font_Courier_24(String.format(
										"PAY BEF DUE DT : %.0f",
										Utils.duplicateBill_in.AMOUNT_DUE_BY_DUEDT));

								String consdet = printer
										.font_Courier_20(String.format(
												"Cons Acc No %s",
												Utils.duplicateBill_in.CONSUMER_ACCNO));

								consdet += printer.font_Courier_20(String
										.format("%s\n",
												Utils.duplicateBill_in.CONSUMER_NAME));

								// Blank address lines are skipped so no empty rows print; a null
								// address field would throw and stop the whole print.
								if (!Utils.duplicateBill_in.ADDR1
										.equalsIgnoreCase(""))
									consdet += printer.font_Courier_32(String
											.format("%s\n",
													Utils.duplicateBill_in.ADDR1));

								if (!Utils.duplicateBill_in.ADDR2
										.equalsIgnoreCase(""))
									consdet += printer.font_Courier_32(String
											.format("%s\n",
													Utils.duplicateBill_in.ADDR2));

								if (!Utils.duplicateBill_in.ADDR3
										.equalsIgnoreCase(""))
									consdet += printer.font_Courier_32(String
											.format("%s\n",
													Utils.duplicateBill_in.ADDR3));

								if (!Utils.duplicateBill_in.ADDR4
										.equalsIgnoreCase(""))
									consdet += printer.font_Courier_32(String
											.format("%s\n",
													Utils.duplicateBill_in.ADDR4));

								// Route and walking sequence are joined by a slash, so R12 and 7
								// print as R12/7.
								consdet += printer.font_Courier_32(String
										.format("Route/Walking Seq :%s%s%s\n",
												Utils.duplicateBill_in.ROUTE_NAME_NO,
												"/",
												Utils.duplicateBill_in.walkSeq));

								consdet += printer.font_Courier_32(String
										.format("Old Acc No        :%s\n",
												Utils.duplicateBill_in.CONSUMER_ACCNO_OLD));

								String accSum = printer
										.font_Courier_20("YOUR ACCOUNT SUMMARY");

								// Summary amounts use %10.2f, right aligned in ten characters:
								// 1234.5 prints as '   1234.50'.
								String accSumDet = printer.font_Courier_32(String
										.format("Last Bill           :%10.2f\n",
												Utils.duplicateBill_in.LAST_BILL));

								// The previous month breakdown and the adjusted total print only
								// when ADJ_LAST_BILL differs from LAST_BILL.
								if (Utils.duplicateBill_in.LAST_BILL != Utils.duplicateBill_in.ADJ_LAST_BILL) {

									// The payment, rebate and adjustment lines test != 0, so
									// negative values also print, while the DPSC line needs LPSC
									// above 0.
									if (Utils.duplicateBill_in.LM_PAYMENT_ADJ != 0) {
										accSumDet += printer
												.font_Courier_32(String
														.format("%s  Bill Payment   :%10.2f\n",
																dispprvmonth,
																Utils.duplicateBill_in.LM_PAYMENT_ADJ));
									}

									if (Utils.duplicateBill_in.LM_REBATE_ADJ != 0) {
										accSumDet += printer
												.font_Courier_32(String
														.format("%s  Bill Rebate    :%10.2f\n",
																dispprvmonth,
																Utils.duplicateBill_in.LM_REBATE_ADJ));
									}

									if (Utils.duplicateBill_in.LPSC > 0) {			
										accSumDet += printer.font_Courier_32(String.format("%s  Bill DPSC      :%10.2f\n",dispprvmonth,Utils.duplicateBill_in.LPSC));
									}
									
									if (Utils.duplicateBill_in.LM_ADJUSTMENT_ADJ != 0) {
										
										accSumDet += printer.font_Courier_32(String.format("%s  Bill Adjustment:%10.2f\n",dispprvmonth2,Utils.duplicateBill_in.LM_ADJUSTMENT_ADJ));
									}
									
									accSumDet += printer.font_Courier_32(String.format("Last Bill (Adjusted):%10.2f\n\n",Utils.duplicateBill_in.ADJ_LAST_BILL));
								}

								accSumDet += printer.font_Courier_32(String
										.format("Payment             :%10.2f\n",
												Utils.duplicateBill_in.PAYMENT));

								accSumDet += printer
										.font_Courier_32(String.format(
												"Rebate Availed      :%10.2f\n",
												Utils.duplicateBill_in.LM_REBATE));

								// Only a positive adjustment prints here.
								if (Utils.duplicateBill_in.LM_ADJ > 0) {
									accSumDet += printer
											.font_Courier_32(String.format(
													"Adjustment          :%10.2f\n",
													Utils.duplicateBill_in.LM_ADJ));

								}

								// The enforcement amount, paid and due lines print together, and
								// only when ENF_AMOUNT is above 0.
								if (Utils.duplicateBill_in.ENF_AMOUNT > 0) {

									accSumDet += printer
											.font_Courier_32(String.format(
													"Enforcement Amount  :%10.2f\n",
													Utils.duplicateBill_in.ENF_AMOUNT));

									accSumDet +=printer.font_Courier_32(String.format("Enforcement Amt Paid:%10.2f\n",Utils.duplicateBill_in.ENF_AMT_PAID));

									accSumDet += printer
											.font_Courier_32(String.format(
													"Enforcement Amt Due :%10.2f\n",
													Utils.duplicateBill_in.ENF_AMOUNT_REMAINING));
								}

								accSumDet += printer.font_Courier_32(String
										.format("Net Arrear          :%10.2f\n\n",
												Utils.duplicateBill_in.NET_ARREAR));

								accSumDet += printer
										.font_Courier_32(String.format(
												"Current Bill        :%10.2f\n\n",
												Utils.duplicateBill_in.CURRENT_BILL));

								accSumDet += printer
										.font_Courier_32(String.format(
												"Amount Due          :%10.2f\n",
												Utils.duplicateBill_in.AMOUNT_DUE));

								// Rebate Allowable is derived, not stored: AMOUNT_DUE 1050.00
								// minus AMOUNT_DUE_BY_DUEDT 1000.00 prints 50.00.
								accSumDet += printer
										.font_Courier_32(String
												.format("Rebate Allowable    :%10.2f\n",
														(Utils.duplicateBill_in.AMOUNT_DUE - Utils.duplicateBill_in.AMOUNT_DUE_BY_DUEDT)));

								accSumDet += printer.font_Courier_32(String.format(
										"Amt Due By Due date :%10.2f\n",
										Utils.duplicateBill_in.AMOUNT_DUE_BY_DUEDT));
															
								accSumDet += printer.font_Courier_32(String.format("\nCurrent FY Arrear   :%10.2f\n", Utils.duplicateBill_in.CURR_FIN_YR_ARR));
								
								// The enforcement arrear and previous year arrear lines print only
								// when non-zero, while the current financial year arrear line
								// always prints.
								if (Utils.duplicateBill_in.ENF_NET_ARREAR != 0)
								{
									accSumDet += printer.font_Courier_32(String.format("Enforcement Arrear  :%10.2f\n", Utils.duplicateBill_in.ENF_NET_ARREAR));
									
								}
									
								if(Utils.duplicateBill_in.LAST_FY_ARR != 0)
									
								{
									
									accSumDet += printer.font_Courier_32(String.format("March-16  Arrear    :%10.2f\n", Utils.duplicateBill_in.LAST_FY_ARR));
									
								}

								String consumpsionHd = printer
										.font_Courier_20("  YOUR CONSUMPTION\n");

								// Reading strings are right aligned in 18 characters; a longer
								// value is printed in full and runs past the column, since %s does
								// not cut it.
								String consmBody = printer
										.font_Courier_32(String.format(
												"Curr Reading :%18s",
												Utils.duplicateBill_in.CURR_RDG_INFO));

								consmBody += printer.font_Courier_32(String
										.format("Prev Reading :%18s",
												Utils.duplicateBill_in.PREV_RDG_INFO));

								// Unit Consumed appears only when the bill basis is Actual,
								// compared case-insensitively; other bases show only Unit Billed.
								if (Utils.duplicateBill_in.BILL_BASIS
										.equalsIgnoreCase("Actual")) {
									consmBody += printer
											.font_Courier_32(String.format(
													"Unit Consumed:%6d\n",
													Utils.duplicateBill_in.UNIT_CONSUMED));
								}

								consmBody += printer.font_Courier_32(String
										.format("Unit Billed  :%6d\n",
												Utils.duplicateBill_in.UNIT_BILLED));

								consmBody += printer.font_Courier_32(String
										.format("Mtr Status/MDI    %14s",
												Utils.duplicateBill_in.MTR_STATUS_MDI));

								consmBody += printer.font_Courier_32((String.format(
										"Bill Basis   :%18s",
										Utils.duplicateBill_in.BILL_BASIS)));

								consmBody += printer.font_Courier_32(String
										.format("Slab For     :%12d Month",
												Utils.duplicateBill_in.SLAB_FOR));

								String currDemHd = printer
										.font_Courier_20(" YOUR CURRENT DEMAND");

								String currDemBody = printer
										.font_Courier_32(String.format("%s\n\n",
												Utils.duplicateBill_in.SLAB));

								currDemBody += printer
										.font_Courier_32(String.format(
												"Energy Charge       :%10.2f\n",
												Utils.duplicateBill_in.ENERGY_CHG));

								currDemBody += printer
										.font_Courier_32(String.format(
												"Monthly Fixed Chg   :%10.2f\n",
												Utils.duplicateBill_in.FIXED_CHG));

								currDemBody += printer
										.font_Courier_32(String.format(
												"Electricity Duty    :%10.2f\n",
												Utils.duplicateBill_in.ELECT_DUTY));

								// Meter rent prints only when above 0, and the OTEHRS line
								// whenever it is non-zero.
								if (Utils.duplicateBill_in.METER_RENT > 0) {

									currDemBody += printer
											.font_Courier_32(String.format(
													"Meter Rent          :%10.2f\n",
													Utils.duplicateBill_in.METER_RENT));
								}

								if (Utils.duplicateBill_in.OTEHRS != 0) {

									currDemBody += printer.font_Courier_32(String.format("Interest On SD      :%10.2f\n",Utils.duplicateBill_in.OTEHRS));
								}

								// The minus sign is literal text before a nine-wide field, which
								// keeps the ten-character column: HL_ADJ 12.5 prints as '-
								// 12.50'.
								if (Utils.duplicateBill_in.HL_ADJ > 0) {
									currDemBody += printer
											.font_Courier_32(String.format(
													"HL Adjustment       :-%9.2f\n",
													Utils.duplicateBill_in.HL_ADJ));
								}

								currDemBody += printer.font_Courier_32(String
										.format("Total               :%10.2f\n",
												Utils.duplicateBill_in.TOTAL));

								String pmyHd = printer
										.font_Courier_20(" PAYMENT MADE BY YOU");

								// DATE_MRNO_AMOUNT is printed as one ready-made string.
								String pmyBody = printer.font_Courier_32(String
										.format("%s\n",
												Utils.duplicateBill_in.DATE_MRNO_AMOUNT));

								String connHd = printer
										.font_Courier_20(" CONNECTION DETAILS ");

								String connBody = printer
										.font_Courier_32(String.format(
												"Div/SU    :%s\n",
												Utils.duplicateBill_in.AREA_DIVISION));

								// Category and load are joined as category/load followed by KW, so
								// category X with load 2 prints 'X/2KW'.
								connBody += printer.font_Courier_32(String.format(
										"Category  :%s%s%sKW\n",
										Utils.duplicateBill_in.CATEGORY, "/",
										Utils.duplicateBill_in.LOAD));

								connBody += printer.font_Courier_32(String.format(
										"Mtr No    :%s\n",
										Utils.duplicateBill_in.METER_NO));

								// %d needs an integral SECURITY_DEPOSIT and prints only when it is
								// above 0, while the demand notice below prints the same field
								// with %s whatever its value.
								if (Utils.duplicateBill_in.SECURITY_DEPOSIT > 0)

								{
									connBody += printer
											.font_Courier_32(String.format(
													"Sec Depo  :%d\n",
													Utils.duplicateBill_in.SECURITY_DEPOSIT));
								}

								String billDet = printer
										.font_Courier_32(String.format(
												"Bill No.  :%s\n",
												Utils.duplicateBill_in.BILLSERIAL_NO));

								billDet += printer.font_Courier_32(String.format(
										"Date      :%s\n",
										Utils.duplicateBill_in.BILL_DATE));

								billDet += printer
										.font_Courier_32(String.format(
												"Device No.:%s\n",
												Utils.duplicateBill_in.BILLING_DEVICE_NO));

								String billFooter = printer
										.font_Courier_20(String
												.format("   BILL ISSUED BY\n"));

								billFooter += printer
										.font_Courier_29(String.format(
												"Riverside Utilities Pvt. Ltd."));

								billFooter += printer
										.font_Courier_20(String
												.format(" FRANCHISE OF CESU"));

								billFooter += printer
										.font_Courier_42(String
										.format("\n     For Any Clarification Call 24X7\n"));

								billFooter += printer
										.font_Courier_34(String
												.format("  999 000 1111 OR 0000 000 1111"));

								String linefeed = printer.line_Feed();
							
								// The notice block reads Utils.noticeMessage, which onClick filled
								// through getNotice before printing.
								if (Utils.duplicateBill_in.PRINTNOTICE > 0) {
									
									notice = printer
											.font_Courier_19("\n      MESSAGE\n\n");
									
									notice= notice + printer
									.font_Courier_19("Dear Consumer, ");
									
									notice = notice + printer
											.font_Courier_32(String
													.format("\n%s",
															Utils.noticeMessage));

									notice = notice + printer
											.font_Courier_27(String
													.format("\nHead of Meter Reading Group"));
								
								}
								

								// Message choice: when MSG1 and MSG2 are both empty only a newline
								// prints; when only MSG1 is empty, MSG2 prints alone; otherwise
								// both print on their own lines, so MSG1 'A' with an empty MSG2
								// gives 'A' followed by a blank line.
								String message=null;
								
								if ("".equals(Utils.duplicateBill_in.MSG1)
										&& "".equals(Utils.duplicateBill_in.MSG2))

								{
									message = printer
											.font_Courier_38(String
													.format(
															"\n%s%s",
															Utils.duplicateBill_in.MSG1,
															Utils.duplicateBill_in.MSG2));

								}

								else if ("".equals(Utils.duplicateBill_in.MSG1)) {
									message = printer
											.font_Courier_38(String
													.format(
															"\n%s\n",
															Utils.duplicateBill_in.MSG2));

								}

								else {
									message = printer
											.font_Courier_38(String
													.format(
															"\n%s\n%s\n",
															Utils.duplicateBill_in.MSG1,
															Utils.duplicateBill_in.MSG2));

								}
								
								// Starts empty rather than null, so appending it in either join
								// adds nothing when no demand notice is built.
								String sdDemandNotice="";
								
								// The demand notice is built only when ASD_ARREAR is above 50, so
								// 50 gives none and 51 gives one; it prints after the bill in the
								// same job.
								if (Utils.duplicateBill_in.ASD_ARREAR > 50) {
							
									// Demand notice for the additional security deposit (ASD_ARREAR)

									sdDemandNotice = printer.font_Courier_10(String.format("   CESU\n"));

									sdDemandNotice += printer.font_Courier_20(String.format("  DEMAND NOTICE FOR\n\n"));

									sdDemandNotice += printer.font_Courier_32(String.format("ADDITIONAL SECURITY DEPOSIT(ASD)\n"));

									sdDemandNotice += printer.font_Courier_20(String.format("DUE DATE 30-07-2016"));

									sdDemandNotice += printer.font_Courier_20(String.format(
											"\nCons Acc No %s",
											Utils.duplicateBill_in.CONSUMER_ACCNO));

									sdDemandNotice += printer.font_Courier_32(String
											.format("Old Acc No        :%s",
													Utils.duplicateBill_in.CONSUMER_ACCNO_OLD));

									sdDemandNotice += printer.font_Courier_32(String
											.format("%s\n",
													Utils.duplicateBill_in.CONSUMER_NAME));

									if (!Utils.duplicateBill_in.ADDR1
											.equalsIgnoreCase(""))
										sdDemandNotice += printer.font_Courier_32(String
												.format("%s\n",
														Utils.duplicateBill_in.ADDR1));

									if (!Utils.duplicateBill_in.ADDR2
											.equalsIgnoreCase(""))
										sdDemandNotice += printer.font_Courier_32(String
												.format("%s\n",
														Utils.duplicateBill_in.ADDR2));

									if (!Utils.duplicateBill_in.ADDR3
											.equalsIgnoreCase(""))
										sdDemandNotice += printer.font_Courier_32(String
												.format("%s\n",
														Utils.duplicateBill_in.ADDR3));

									if (!Utils.duplicateBill_in.ADDR4
											.equalsIgnoreCase(""))
										sdDemandNotice += printer.font_Courier_32(String
												.format("%s\n",
														Utils.duplicateBill_in.ADDR4));

									sdDemandNotice += printer.font_Courier_32(String.format(
											"DIVISION / SU :%s\n",
											Utils.duplicateBill_in.AREA_DIVISION));

									sdDemandNotice += printer.font_Courier_32(String.format(
											"Category  :%s%s%sKW\n",
											Utils.duplicateBill_in.CATEGORY, "/",
											Utils.duplicateBill_in.LOAD));

									sdDemandNotice += printer.font_Courier_32(String.format(
											"\n%s\n",
											demandMessage));

									// The deposit figures use %s, so they print in their default
									// string form without the two-decimal column used on the bill.
									sdDemandNotice += printer.font_Courier_32(String.format(
											"\nSecurity Deposit Due :%s\n",
											Utils.duplicateBill_in.SECURITY_DEPOSIT));

									sdDemandNotice += printer.font_Courier_32(String.format(
											"Existing SD          :%s\n",
											Utils.duplicateBill_in.CUR_SD));

									sdDemandNotice += printer.font_Courier_32(String.format(
											"Addl. SD Payable     :%s\n",
											Utils.duplicateBill_in.ASD_ARREAR));

									sdDemandNotice += printer.font_Courier_32(String.format(
											"\n%s\n",
											demandMessage2));

									sdDemandNotice += printer.font_Courier_20(String
											.format("   NOTICE ISSUED BY\n"));
									
									sdDemandNotice +=  printer
							.font_Courier_29(String.format("Riverside Utilities Pvt. Ltd."));
					sdDemandNotice +=  printer
							.font_Courier_20(String
									.format(" FRANCHISE OF CESU"));
									
									sdDemandNotice += printer
											.font_Courier_42(String
									.format("\n     For Any Clarification Call 24X7\n"));
									
									sdDemandNotice += printer
											.font_Courier_34(String
													.format( "  999 000 1111 OR 0000 000 1111" ));
									
								}
									
									// Both joins use the same section order and end with trailing
									// line feeds; the notice path adds the notice after the
									// footer, plus a line feed between connBody and billDet that
									// the other path does not have.
									if (Utils.duplicateBill_in.PRINTNOTICE > 0) {
										
								finalstr = new StringBuilder().append(head1).append(linefeed).append(head2).append(linefeed).append(linefeed).append(consdet).append(linefeed)
										.append(consumpsionHd).append(linefeed).append(consmBody).append(linefeed).append(currDemHd).append(linefeed)
										.append(currDemBody).append(linefeed).append(accSum).append(linefeed).append(accSumDet).append(linefeed)
										.append(pmyHd).append(linefeed).append(pmyBody).append(linefeed).append(connHd).append(linefeed).append(connBody)
										.append(linefeed).append(billDet).append(linefeed).append(message).append(billFooter).append(linefeed)
										.append(linefeed).append(notice).append(linefeed).append(linefeed).append(sdDemandNotice).append(linefeed)
										.append(linefeed).append(linefeed).append(linefeed).append(linefeed).append(linefeed).toString();
										
									} else {
									
										finalstr = new StringBuilder().append(head1).append(linefeed).append(head2).append(linefeed).append(linefeed).append(consdet).append(linefeed)
										.append(consumpsionHd).append(linefeed).append(consmBody).append(linefeed).append(currDemHd).append(linefeed)
										.append(currDemBody).append(linefeed).append(accSum).append(linefeed).append(accSumDet).append(linefeed)
										.append(pmyHd).append(linefeed).append(pmyBody).append(linefeed).append(connHd).append(linefeed).append(connBody).append(billDet)
										.append(linefeed).append(message).append(billFooter).append(linefeed).append(linefeed).append(linefeed).append(sdDemandNotice)
										.append(linefeed).append(linefeed).append(linefeed).append(linefeed).append(linefeed).toString();

									}


							} else {

								// The notice-only slip holds the header, consumer block, stored
								// notice text, connection details and footer. It always prints
								// Utils.noticeMessage, which is empty when the notice code was
								// outside 1 to 7.
								Bluetooth_Printer_2inch_ThermalAPI printer = new Bluetooth_Printer_2inch_ThermalAPI();

								String head1 = printer
										.font_Courier_10(String
												.format("   CESU\n"));

								head1 += printer.font_Courier_27(String.format("CENTRAL ELECTRICITY SUPPLY\n     UTILITY OF ODISHA\n---------------------------"));

								String consdet = printer.font_Courier_32(String.format(
										"Consumer A/C :%s/%s\n",
										Utils.duplicateBill_in.CONSUMER_ACCNO,
										Utils.duplicateBill_in.CONSUMER_ACCNO_OLD));

								// The old customer ID is trimmed so padding does not widen the
								// line; a null old ID throws and cancels the print.
								consdet += printer.font_Courier_32(String.format(
										"Customer ID  :%s/%s\n\n",
										Utils.duplicateBill_in.CONSUMER_ID,
										Utils.duplicateBill_in.CONSUMER_ID_OLD
												.trim()));

								consdet += printer.font_Courier_32(String.format(
										"%s\n",
										Utils.duplicateBill_in.CONSUMER_NAME));

								if (!Utils.duplicateBill_in.ADDR1
										.equalsIgnoreCase(""))
									consdet += printer.font_Courier_32(String.format(
											"%s\n",
											Utils.duplicateBill_in.ADDR1));

								if (!Utils.duplicateBill_in.ADDR2
										.equalsIgnoreCase(""))
									consdet += printer.font_Courier_32(String.format(
											"%s\n",
											Utils.duplicateBill_in.ADDR2));

								if (!Utils.duplicateBill_in.ADDR3
										.equalsIgnoreCase(""))
									consdet += printer.font_Courier_32(String.format(
											"%s\n",
											Utils.duplicateBill_in.ADDR3));

								if (!Utils.duplicateBill_in.ADDR4
										.equalsIgnoreCase(""))
									consdet += printer.font_Courier_32(String.format(
											"%s\n",
											Utils.duplicateBill_in.ADDR4));

								String noticeSum = printer
										.font_Courier_19("\n      MESSAGE\n\n");
								
								noticeSum += printer
								.font_Courier_19("Dear Consumer, ");
								
								noticeSum += printer
										.font_Courier_32(String
												.format("\n%s",
														Utils.noticeMessage));

								noticeSum += printer
										.font_Courier_27(String
												.format("\nHead of Meter Reading Group"));

								String connHd = printer
										.font_Courier_20(" CONNECTION DETAILS ");

								String connBody = printer.font_Courier_32(String.format(
										"Div/SU    :%s\n",
										Utils.duplicateBill_in.AREA_DIVISION));

								connBody += printer.font_Courier_32(String.format(
										"Route     :%s\n",
										Utils.duplicateBill_in.ROUTE_NAME_NO));

								connBody += printer.font_Courier_32(String.format(
										"Category  :%s%s%sKW\n",
										Utils.duplicateBill_in.CATEGORY, "/",
										Utils.duplicateBill_in.LOAD));

								connBody += printer.font_Courier_32(String.format(
										"Mtr No    :%s\n",
										Utils.duplicateBill_in.METER_NO));

								connBody += printer.font_Courier_32(String.format(
										"Mtr Owner :%s\n",
										Utils.duplicateBill_in.METER_OWNER));

								if (Utils.duplicateBill_in.SECURITY_DEPOSIT > 0)

								{
									connBody += printer.font_Courier_32(String
											.format("Sec Depo  :%d\n",
													Utils.duplicateBill_in.SECURITY_DEPOSIT));
								}

								// On this slip the serial number is labelled Message No instead of
								// Bill No.
								String billDet = printer.font_Courier_32(String.format(
										"Message No:%s\n",
										Utils.duplicateBill_in.BILLSERIAL_NO));

								billDet += printer.font_Courier_32(String.format(
										"Date      :%s\n",
										Utils.duplicateBill_in.BILL_DATE));

								billDet += printer.font_Courier_32(String.format(
										"Device No.:%s\n",
										Utils.duplicateBill_in.BILLING_DEVICE_NO));

								String billFooter = printer
										.font_Courier_20(String
												.format(" MESSAGE ISSUED BY\n"));
								
								billFooter += printer
										.font_Courier_29(String.format(
												"Riverside Utilities Pvt. Ltd."));

								billFooter += printer
										.font_Courier_20(String
												.format(" FRANCHISE OF CESU"));

								billFooter += printer
										.font_Courier_42(String
										.format("\n     For Any Clarification Call 24X7\n"));

								billFooter += printer
										.font_Courier_34(String
												.format(" 999 000 1111 OR 0000 000 1111" ));


								String linefeed = printer.line_Feed();

								// The slip sections are joined in the order they are built,
								// followed by trailing line feeds.
								finalstr = new StringBuilder().append(head1).append(linefeed).append(consdet).append(linefeed).append(noticeSum).append(linefeed)
										.append(linefeed).append(connHd).append(linefeed).append(connBody).append(billDet).append(linefeed)
										.append(billFooter).append(linefeed).append(linefeed).append(linefeed).append(linefeed).append(linefeed)
										.append(linefeed).append(linefeed).toString();

							}

							// Open, print and close run in sequence on the background thread; if
							// openBT or printData throws, closeBT is skipped and the exception is
							// only logged.
							AlvevexThermalPrinter alvevexThermalPrinter = new AlvevexThermalPrinter();
							// address is the static value loaded by getBTaddress and is null if no
							// address file has ever been read.
							alvevexThermalPrinter.openBT(address);
							alvevexThermalPrinter.printData(finalstr);
							alvevexThermalPrinter.closeBT();
							
						} catch (Exception exe) {
							exe.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {

						System.out.println("333333333");
					
						// Guards against the dialog never having been created.
						if (pd != null) {
							pd.dismiss();
						}

					}
				};
				
				// execute() has to be called on the UI thread, and it is here because
				// printDuplicateBill calls run directly.
				task2.execute();

			} catch (Exception e) {
				// Failures while setting up the task show a toast with the message; failures
				// during printing are handled inside doInBackground instead.
				e.printStackTrace();
				Toast.makeText(getBaseContext(),
						"exception in sendMsg : " + e.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}

	}
	
}
