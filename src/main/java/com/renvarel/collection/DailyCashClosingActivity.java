/*
 * Closes a bill collector's day: it reads the day's collected totals for five payment modes from
 * the local database, takes the amounts deposited and a manual MRF folder number, and reports how
 * the two differ. After two confirmations, an AsyncTask builds one closing record in Utils.dps
 * from getDailyClosingDetails and posts it as JSON. onPostExecute then shows the result and
 * returns to Summarymenu. The static amount fields, the static msg and Utils.dps carry state
 * between onClick, the worker thread and the dialog that shows the result.
 */
package com.renvarel.collection;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyCashClosingActivity extends AppCompatActivity implements View.OnClickListener{
	TextView bccodetxtTv, cashAmttxtTv, chequeAmttxtTv, rtgsAmtTv, cardPaymentAmtTv, paytmAmtTv, totAmttxtTv;
	/**
	 * Static fields that onCreate fills and onClick compares; depoAmount is also read on the
	 * worker thread by finalClosingData, which truncates it to an int for PAID_AMT.
	 */
	public static double cashAmt = 0, chequeAmt=0, depoAmount=0, rtgsAmt=0 ;
	public static double cardPaymentAmt = 0;
	public static double paytmAmt = 0;
	private String year;
	EditText amtDepo, manualMrfFldrNo, chequeAmtDepo,rtgsAmtDepo,cardPaymentAmtDepo ,payTmAmtDepo;
	Button submit;
	ProgressDialog pd;
	/**
	 * Result text set on the worker thread by finalClosingData and sendPaymentDataToServer, then
	 * shown by onPostExecute; the msg local to onClick is a different variable.
	 */
	static String msg = null;
	String date, time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_cash_closing);
		setTitle("Daily Cash Closing Activity");
		year=Utils.year;
		// The totals are zeroed first and then replaced by the database reads below, so the screen
		// never shows amounts left in the static fields by an earlier instance.
		cashAmt = 0.0;
		chequeAmt = 0.0;
		rtgsAmt = 0.0;
		cardPaymentAmt = 0.0;
		paytmAmt = 0.0;

		submit = (Button)findViewById(R.id.submitBtn);
		submit.setOnClickListener(this);
		
		bccodetxtTv = (TextView)findViewById(R.id.bccodetxt2);
		cashAmttxtTv = (TextView)findViewById(R.id.cashAmttxt2);
		chequeAmttxtTv = (TextView)findViewById(R.id.chequeAmttxt2);
		rtgsAmtTv = (TextView)findViewById(R.id.rtgsAmttxt2);
		cardPaymentAmtTv = (TextView)findViewById(R.id.cardPaymentAmttxt2);
		paytmAmtTv = (TextView)findViewById(R.id.paytmAmttxt2);
		totAmttxtTv = (TextView)findViewById(R.id.totAmttxt2);				
		
		amtDepo = (EditText)findViewById(R.id.cashDepoedittxt);
		chequeAmtDepo = (EditText)findViewById(R.id.chequeDepoedittxt);
		rtgsAmtDepo = (EditText)findViewById(R.id.rtgsDepoedittxt);
		cardPaymentAmtDepo = (EditText)findViewById(R.id.cardpaymentDepoedittxt);
		payTmAmtDepo = (EditText)findViewById(R.id.paytmDepoedittxt);
		
		manualMrfFldrNo = (EditText)findViewById(R.id.manual_mrf_fldr);
				// Today's date in yyyy-MM-dd form is both the key for the totals query and the
				// ChqDate later sent with the closing record.
				date = Utils.getDate("yyyy-MM-dd");

		// Each of the five calls passes a different type code, and its result goes into the
		// matching static field; the helper is closed only after all five reads.
		DatabaseUtil util = new DatabaseUtil(getBaseContext());
		cashAmt = util.getCashOrChequeAmount(Utils.edm.empcode, date, 1, year);
		chequeAmt = util.getCashOrChequeAmount(Utils.edm.empcode, date, 2, year);
		rtgsAmt = util.getCashOrChequeAmount(Utils.edm.empcode, date, 3, year);
		cardPaymentAmt = util.getCashOrChequeAmount(Utils.edm.empcode, date, 4, year);
		paytmAmt = util.getCashOrChequeAmount(Utils.edm.empcode, date, 5, year);
		util.close();

		bccodetxtTv.setText(Utils.edm.empcode);
		cashAmttxtTv.setText(Double.toString(cashAmt));
		chequeAmttxtTv.setText(Double.toString(chequeAmt));
		rtgsAmtTv.setText(Double.toString(rtgsAmt));
		cardPaymentAmtTv.setText(Double.toString(cardPaymentAmt));
		paytmAmtTv.setText(Double.toString(paytmAmt));

		// The total is a plain double sum, so cash 1500.0 and cheque 250.5 with the rest zero
		// displays 1750.5.
		totAmttxtTv.setText(Double.toString(cashAmt+chequeAmt+rtgsAmt+cardPaymentAmt+paytmAmt));				
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.back, menu);
		return true;																		
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Back finishes this screen and starts Summarymenu explicitly, so the user lands on the
	 * summary menu whatever was below this activity.
	 */
	public void onBackPressed(){
		DailyCashClosingActivity.this.finish();
		Intent intent = new Intent(getApplicationContext(),
				Summarymenu.class);
		startActivity(intent);
	}

	public void onClick(View v){
		switch(v.getId()){
		case R.id.submitBtn:
			// The folder number is checked first; without it the handler leaves the switch before
			// any amount is read.
			if(TextUtils.isEmpty(manualMrfFldrNo.getText())){
				manualMrfFldrNo.setError("Enter manual mrf folder no");
				break;
			}

			// Reset before parsing so that a failed parse leaves no total from an earlier attempt.
			depoAmount = 0.0;
			String amount = amtDepo.getText().toString();
			String chequeAmount = chequeAmtDepo.getText().toString();
			String  rtgsAmount = rtgsAmtDepo.getText().toString();
			String cardAmount= cardPaymentAmtDepo.getText().toString();
			String payTmAmount = payTmAmtDepo.getText().toString();

			System.out.println("amtDepo="+amount);
			System.out.println("chequeAmtDepo="+chequeAmount);
			System.out.println("rtgsAmtDepo="+rtgsAmount);
			System.out.println("cardPaymentAmtDepo="+cardAmount);
			System.out.println("payTmAmtDepo="+payTmAmount);

			// At least one of the five deposit fields must be filled; when all are blank, the cash
			// field shows a red hint and nothing else happens.
			if(amount.length() == 0 && chequeAmount.length() == 0 && rtgsAmount.length() == 0 && cardAmount.length() == 0 && payTmAmount.length() == 0){
				amtDepo.setHint("Enter Amount");
				amtDepo.setHintTextColor(Color.RED);
				break;
			}

			// Each blank field counts as zero, so entering only a cheque amount of 500 gives a
			// depoAmount of 500.0.
			if(amount.length() == 0)
				amount = "0";

			if(chequeAmount.length() == 0)
				chequeAmount = "0";

			if(rtgsAmount.length() == 0)
				rtgsAmount = "0";

			if(cardAmount.length() == 0)
				cardAmount = "0";

			if(payTmAmount.length() == 0)
				payTmAmount = "0";


			// Blank fields were replaced with "0" above so parseDouble never sees an empty string.
			// Non-numeric text, such as a lone ".", stops the submit with a message.
			try {
				depoAmount = Double.parseDouble(amount)+Double.parseDouble(chequeAmount)+Double.parseDouble(rtgsAmount)+Double.parseDouble(cardAmount)+Double.parseDouble(payTmAmount);
			} catch (NumberFormatException e) {
				Toast.makeText(this, "Enter valid amounts", Toast.LENGTH_SHORT).show();
				break;
			}

			System.out.println("amount" + amount + "depo Amount" + depoAmount);
			System.out.println("cashAmt="+cashAmt);
			System.out.println("chequeAmt"+chequeAmt);
			System.out.println("rtgsAmt"+rtgsAmt);
			System.out.println("cardPaymentAmt"+cardPaymentAmt);
			System.out.println("paytmAmt"+paytmAmt);
			System.out.println("depoAmount"+depoAmount);

			// differences within one unit count as an exact deposit
			String msg;
			// The difference is the expected total minus the deposit. With 1000 expected, a
			// deposit of 997.5 leaves 2.5 and gives "2.5 Short Amount Deposited". A deposit of
			// 1002 gives -2.0 and the excess message "2.0 Excess Amount Deposited". A deposit of
			// 999.4 is within the margin and gives "999.4 Amount Deposited". A difference of
			// exactly 1 or -1 also counts as exact.
			if(((cashAmt+chequeAmt+rtgsAmt+cardPaymentAmt+paytmAmt) - depoAmount) >1){
				msg = ((cashAmt+chequeAmt+rtgsAmt+cardPaymentAmt+paytmAmt) - depoAmount)+" Short Amount Deposited ";
			}else if(((cashAmt+chequeAmt+rtgsAmt+cardPaymentAmt+paytmAmt) - depoAmount)<-1){
				msg = (depoAmount  - (cashAmt+chequeAmt+rtgsAmt+cardPaymentAmt+paytmAmt))+" Excess Amount Deposited";
			}else{
				msg = depoAmount+" Amount Deposited";
			}			
				// The positive button is labelled CANCEL and only closes the dialog; the negative
				// button, PROCEED, is the only path that leads on to saveClosingData.
				AlertDialog.Builder	alertDialog = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
				alertDialog.setTitle("# COLLECTION DETAILS #");
				alertDialog.setMessage(msg);
				alertDialog.setIcon(R.mipmap.ic_launcher);
				alertDialog.setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.out.println("Inside cancel ********"+"\n");
					}
				});
				alertDialog.setNegativeButton("PROCEED", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						saveClosingData();
						System.out.println("Inside proceed*******");
					}
				});
				alertDialog.show();

			break;
		}
	}

	public void saveClosingData(){
		// A second confirmation: YES starts the upload task and NO only closes the dialog, so
		// nothing is sent until both dialogs are accepted.
		final AlertDialog alertDialog = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle).create();
		alertDialog.setTitle("Confirm");
		alertDialog.setMessage("Are you sure, You Want To Save Details ?");
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				// onPreExecute runs on the UI thread and shows a progress dialog that cannot be
				// cancelled. doInBackground does the database and network work. onPostExecute runs
				// back on the UI thread and shows whatever msg holds at that point.
				AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

					@Override
					protected void onPreExecute() {
						pd = new ProgressDialog(DailyCashClosingActivity.this,R.style.MyAlertDialogStyle);							  
						pd.setTitle("Loading.");		          	
						pd.setMessage("Please wait.");		          			        	
						pd.setCancelable(false);
						pd.setIndeterminate(true);
						pd.show();
					}

					@Override
					protected Void doInBackground(Void... arg0) {
						try{
							// This runs off the UI thread. Any exception is printed and swallowed,
							// so onPostExecute still runs and shows the failure set here unless
							// the upload set another message.
							msg = "Failed To Upload To The Server";
							finalClosingData();
						}catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(final Void result) {
						// OK always finishes this screen and opens Summarymenu, whether the upload
						// worked or failed.
						final AlertDialog alertDialog = new AlertDialog.Builder(DailyCashClosingActivity.this,R.style.MyAlertDialogStyle).create();
						alertDialog.setTitle("ALERT");
						alertDialog.setMessage(msg);
						alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								alertDialog.dismiss();
								DailyCashClosingActivity.this.finish();							
								Intent in= new Intent(DailyCashClosingActivity.this.getApplicationContext(), Summarymenu.class);
								DailyCashClosingActivity.this.startActivity(in);
							}
						});
						alertDialog.show();


						// The progress dialog is dismissed after the result alert is shown; the
						// null check covers a task whose onPreExecute did not create it.
						if (pd != null)
							pd.dismiss();
					}
				};
				task.execute();
			}
		});

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
	
	/**
	 * Runs on the worker thread. An empty details object sets msg to the no-MRF message and blanks
	 * the stored Emrf values through updateEmrf. A JSONException, for example from a missing key,
	 * is printed and msg keeps the failure text preset in doInBackground. A NumberFormatException
	 * from parseInt reaches the catch in doInBackground instead.
	 */
	protected void finalClosingData() {
		TelephonyManager mngr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);		
		// The device identifier from TelephonyManager is sent as imei_no.
		String UID = mngr.getDeviceId(); 			
		// A fresh record is built for each closing. Fields not set below, such as CONSUMER_NAME or
		// CLSTR_NO, keep their defaults and are later turned into fallback values by
		// sendPaymentDataToServer.
		Utils.dps = new DuplicatePaymentStr();
		
			JSONObject closingDetails = null;
			DatabaseUtil util = new DatabaseUtil(getBaseContext());
			try {
			// The details object is converted to a string and parsed into a new JSONObject; an
			// empty result means no row was found.
			closingDetails = new JSONObject(util.getDailyClosingDetails(Utils.edm.empcode,year).toString());
			Log.i("mrfNo",""+closingDetails);
			if(closingDetails.length()>0){
				Utils.dps.BillMonth = closingDetails.getString("billmonth");
				Utils.dps.DIVISION = closingDetails.getString("division");
				Utils.dps.DIVCODE = closingDetails.getString("divcode");
				Utils.dps.SU_ID  = closingDetails.getString("su_id");
				Utils.dps.BC_ID = Integer.parseInt(closingDetails.getString("bc_id"));				
				Utils.dps.BOOK_NO = closingDetails.getString("book_no");
				Utils.dps.BOOK_SRL_NO  = "0";
				// The receipt number is the current time, formatted with the pattern HHmmssS and
				// parsed as an int, so it changes with each upload.
				Utils.dps.RECPT_NO = Integer.parseInt(Utils.getDate("HHmmssS"));
				Utils.dps.COLL_DATE =  Utils.getDate("yyyy-MM-dd");
				Utils.dps.COLL_TIME = Utils.getDate("HH:mm:ss");
				// The int cast drops the fraction, so a deposit of 1750.75 is sent as a paid
				// amount of 1750.
				Utils.dps.PAID_AMT = (int) depoAmount;
				Utils.dps.PRINT_STS = 1;
				Utils.dps.IMEI_NO = UID;
				Utils.dps.PayType = "C";
				Utils.dps.ChqDate =date;
				Utils.dps.Remark = "";
				// The folder number comes from the value the user entered, which onClick has
				// already checked is not blank.
				Utils.dps.MrfNo = manualMrfFldrNo.getText().toString();
				Utils.dps.Emrf = closingDetails.getString("emrf");
				Utils.dps.DrCd = "Dr";
				Utils.dps.InstrFlag ="MRF";
				Utils.dps.NoOfInstall = Integer.parseInt(closingDetails.getString("recpt_cnt"));
				Utils.dps.Category = "";
				Utils.dps.PayPeriod = "";
				Utils.dps.AppVersion = "COL-5.5";
				
				System.out.println("**************Printing Components are***************"+"\n");
				System.out.println("BillMonth "+Utils.dps.BillMonth);
				System.out.println("Utils.dps.DIVISION ="+Utils.dps.DIVISION);
				System.out.println("Utils.dps.DIVCODE ="+Utils.dps.DIVCODE);
				System.out.println("Utils.dps.SU_ID="+Utils.dps.SU_ID);
				System.out.println("Utils.dps.CLSTR_NO="+Utils.dps.CLSTR_NO);
				System.out.println("Utils.dps.PORTION_NO="+Utils.dps.PORTION_NO);
							
				System.out.println("Utils.dps.BC_ID ="+Utils.dps.BC_ID);
				System.out.println("Utils.dps.BOOK_NO ="+Utils.dps.BOOK_NO);
				System.out.println("Utils.dps.BOOK_SRL_NO ="+Utils.dps.BOOK_SRL_NO);
				System.out.println("Utils.dps.RECPT_NO ="+Utils.dps.RECPT_NO);
				System.out.println("Utils.dps.COLL_DATE ="+Utils.dps.COLL_DATE);
				System.out.println("Utils.dps.COLL_TIME ="+Utils.dps.COLL_TIME);
				System.out.println("Utils.dps.CONSUMER_NAME ="+Utils.dps.CONSUMER_NAME);
				System.out.println("Utils.dps.CONTRACT_ACC ="+Utils.dps.CONTRACT_ACC);
				System.out.println("Utils.dps.CONS_ACC ="+Utils.dps.CONS_ACC);
				System.out.println("Utils.dps.BILL_AMOUNT ="+Utils.dps.BILL_AMOUNT);
				
				System.out.println("Utils.dps.CUR_BILL ="+Utils.dps.CUR_BILL);
				System.out.println("Utils.dps.PAID_AMT ="+Utils.dps.PAID_AMT);
				System.out.println("Utils.dps.MODE_OF_PAYMENT ="+Utils.dps.MODE_OF_PAYMENT);
				System.out.println("Utils.dps.BANK_NAME ="+Utils.dps.BANK_NAME);
				System.out.println("Utils.dps.CHECK_NO ="+Utils.dps.CHECK_NO);
				System.out.println("Utils.dps.PRINT_STS ="+Utils.dps.PRINT_STS);
				System.out.println("Utils.dps.IMEI_NO ="+Utils.dps.IMEI_NO);
				System.out.println("Utils.dps.PayType="+Utils.dps.PayType);
				System.out.println("Utils.dps.ChqDate="+Utils.dps.ChqDate);
				System.out.println("Utils.dps.Remark="+Utils.dps.Remark);
				System.out.println("Utils.dps.MrfNo="+Utils.dps.MrfNo);
				System.out.println("Utils.dps.Emrf="+Utils.dps.Emrf);
				System.out.println("Utils.dps.MobNo="+Utils.dps.MobNo);
				System.out.println("Utils.dps.DrCd="+Utils.dps.DrCd);
				System.out.println("Utils.dps.InstrFlag="+Utils.dps.InstrFlag);
				System.out.println("Utils.dps.NoOfInstall="+Utils.dps.NoOfInstall);
							
				// Reached only when a closing details row exists, so the upload and local save
				// happen only for a record built from stored data.
				sendPaymentDataToServer(getApplicationContext());						
			}else{
				msg = "No MRF Found In Your DataBase";
				util.updateEmrf("", "");
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			util.close();		
	}

	/**
	 * Copies Utils.dps into a JSON object. Null strings become "0" for billmonth and book_srl_no
	 * and "" for the others, while the numeric fields are put as they are. The result of the post
	 * then sets msg and, on success, the local save.
	 */
	public static void sendPaymentDataToServer(Context cont){
		JSONObject obj = new JSONObject();
		try {
			obj.put("billmonth", (Utils.dps.BillMonth != null ? Utils.dps.BillMonth : "0"));
			obj.put("division", (Utils.dps.DIVISION != null ? Utils.dps.DIVISION : ""));
			obj.put("divcode", (Utils.dps.DIVCODE != null ? Utils.dps.DIVCODE : ""));
			obj.put("su_id", (Utils.dps.SU_ID != null ? Utils.dps.SU_ID : ""));
			obj.put("clstr_no", Utils.dps.CLSTR_NO);
			obj.put("portion_no", (Utils.dps.PORTION_NO != null ? Utils.dps.PORTION_NO : ""));
			obj.put("bc_code", Utils.dps.BC_ID);
			obj.put("book_no",(Utils.dps.BOOK_NO != null ? Utils.dps.BOOK_NO : ""));
			obj.put("book_srl_no",(Utils.dps.BOOK_SRL_NO != null ? Utils.dps.BOOK_SRL_NO : "0"));
			obj.put("recpt_no", Utils.dps.RECPT_NO);
			obj.put("coll_date", (Utils.dps.COLL_DATE != null ? Utils.dps.COLL_DATE : ""));
			obj.put("coll_time", (Utils.dps.COLL_TIME != null ? Utils.dps.COLL_TIME : ""));
			obj.put("cons_name",(Utils.dps.CONSUMER_NAME != null ? Utils.dps.CONSUMER_NAME : ""));
			obj.put("contract_acc",Utils.dps.CONTRACT_ACC);
			obj.put("cons_acc",(Utils.dps.CONS_ACC != null ? Utils.dps.CONS_ACC : ""));
			obj.put("bill_amt", Utils.dps.BILL_AMOUNT);
			obj.put("cur_bill", Utils.dps.CUR_BILL);
			obj.put("paid_amt", Utils.dps.PAID_AMT);
			obj.put("pay_mode", (Utils.dps.MODE_OF_PAYMENT != null ? Utils.dps.MODE_OF_PAYMENT : ""));
			obj.put("pay_bank", (Utils.dps.BANK_NAME != null ? Utils.dps.BANK_NAME : ""));
			obj.put("cheqe_no", (Utils.dps.CHECK_NO != null ? Utils.dps.CHECK_NO : ""));
			obj.put("print_sts", Utils.dps.PRINT_STS);
			obj.put("imei_no", (Utils.dps.IMEI_NO != null ? Utils.dps.IMEI_NO : ""));
			obj.put("PayType", (Utils.dps.PayType != null ? Utils.dps.PayType : ""));
			obj.put("ChqDate", (Utils.dps.ChqDate != null ? Utils.dps.ChqDate : ""));
			obj.put("Remark", (Utils.dps.Remark != null ? Utils.dps.Remark : ""));
			obj.put("MrfNo", (Utils.dps.MrfNo != null ? Utils.dps.MrfNo : ""));
			obj.put("Emrf", (Utils.dps.Emrf != null ? Utils.dps.Emrf : ""));
			obj.put("MobNo", (Utils.dps.MobNo != null ? Utils.dps.MobNo : ""));
			obj.put("DrCd", (Utils.dps.DrCd != null ? Utils.dps.DrCd : ""));
			obj.put("InstrFlag", (Utils.dps.InstrFlag != null ? Utils.dps.InstrFlag : ""));
			obj.put("NoOfInstall", Utils.dps.NoOfInstall);
			obj.put("category",(Utils.dps.Category != null ? Utils.dps.Category : ""));
			obj.put("payperiod", (Utils.dps.PayPeriod != null ? Utils.dps.PayPeriod : ""));
			obj.put("appversion",( Utils.dps.AppVersion != null ? Utils.dps.AppVersion : ""));			

			// The server reply is compared without regard to case. SUCCESS and ALREADYBILLED both
			// mark the upload as "S" and set different messages; any other reply keeps "F" and the
			// failure message.
			String status = ServletUtillity.sendPaymentDrDataToServer(cont,obj.toString());
			String  upload_stat = "F";
			if(status == "SUCCESS" || status.equalsIgnoreCase("SUCCESS")){
				upload_stat = "S"; 
				msg = "Uploaded To The Server";
			}else if(status == "ALREADYBILLED" || status.equalsIgnoreCase("ALREADYBILLED")){
				upload_stat = "S"; 
				msg = "Already In The Server";
			}else{
				msg = "Failed To Upload To The Server";
			}

			DatabaseUtil util1 = new DatabaseUtil(cont);
			// The local save runs only after an "S" upload. A positive count from
			// savePaymentMrfDetails adds the success prefix to msg and empties BILLING_MST;
			// otherwise the failed-save prefix is added. After an "F" upload nothing is stored
			// locally.
			if(upload_stat == "S"){
				if(util1.savePaymentMrfDetails(upload_stat) > 0){
					 msg = "Data Saved Successfully & "+msg;
					 util1.truncateTable("BILLING_MST");
				}else{
					 msg = "Failed to save data & "+msg;				 
				}
			}
			util1.close();			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
