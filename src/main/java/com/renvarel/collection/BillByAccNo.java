/*
 * Takes a number typed into the account-number box and opens DuplicateBillConsumerInfo when print
 * data for it exists or can be built. onClick first asks the database for stored print details. If
 * there are none, it checks consumer input and billing records, and when both exist it prepares
 * and saves print data before counting again. The entered number and the counts are kept in public
 * static fields that other classes can read.
 */
package com.renvarel.collection;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("NewApi")
public class BillByAccNo extends AppCompatActivity implements OnClickListener {

	/**
	 * These static fields keep their values between visits to this screen, except recordCount,
	 * which onCreate sets back to 0.
	 */
	public static String input_consumer_no=null ;
	public static String input_mtr_no=null ;
	public static String acNo="";
	public static int recordCount=0;
	public static int inputrecordCount=0;
	public static int outputrecordCount=0;

	String billby=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bill_by_ac_no);
		recordCount=0;
		Button submitBtn = (Button) findViewById(R.id.SubmitBtn);
		submitBtn.setOnClickListener(this);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//setting the page in portrait mode only.


	}

	/**
	 * this method is used to create menu  in the activity.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.back, menu);
		return true;
	}
	/**
	 * this method handles the selected menu item.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnVal = false;
		switch (item.getItemId()) {
			case R.id.action_settings:
				// The action_settings menu item behaves like Back.
				onBackPressed();
				returnVal=true;
				break;
			default:
				returnVal = super.onOptionsItemSelected(item);
				break;

		}
		return returnVal;
	}
	@Override
	public void onBackPressed(){
		// Back finishes this screen and opens MainActivity.
		finish();
		Intent in = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(in);


	}

	@Override
	public void onClick(View view) {
		// billby is set to D on every click and is only printed here.
		billby="D";
		System.out.println("billing option is "+billby);
		TextView errTxt = (TextView) findViewById(R.id.invalidErrLbl);
		switch (view.getId()) {

			case R.id.SubmitBtn:

				EditText accnoEditTxt = (EditText) findViewById(R.id.AccountNoEdit);
				acNo=  accnoEditTxt.getText().toString();
				// An empty entry shows the error in the label and in a toast, and nothing else
				// happens.
				if(acNo.isEmpty()){
					errTxt.setText("Please Enter Receipt Number");
					Toast.makeText(getApplicationContext(),"Please Enter Receipt Number" ,Toast.LENGTH_LONG).show();
				}else{
					System.out.println("account number is "+acNo);
					DatabaseUtil dbUtils = new DatabaseUtil(getApplicationContext());
					recordCount = dbUtils.getPrintDetailsFromDB(acNo);
					dbUtils.close();
					// A non-zero count means print details already exist, so the screen goes
					// straight to the duplicate bill.
					if(recordCount!=0){
						finish();
						Intent in = new Intent(getApplicationContext(), DuplicateBillConsumerInfo.class);
						startActivity(in);

					}else{
						DatabaseUtil dbUtil=new DatabaseUtil(getApplicationContext());
						inputrecordCount=dbUtil.getconsumerdetails2(acNo);
						outputrecordCount=dbUtil.getconsumerBillingdetails2(acNo);
						// Negative counts mean a missing record. Input 3 with billing 1 builds
						// print data; input -1 reports missing input; input 0 with billing -1
						// reports not billed; input 0 with billing 0 gives No Consumer Found.
						// dbUtil is closed in each branch.
						if(inputrecordCount>0 && outputrecordCount>0){
							Utils.getPrintingComponent();
							dbUtil.saveDataForDuplicateBillPrinting();
							recordCount=dbUtil.getPrintDetailsFromDB(acNo);
							dbUtil.close();
							finish();
							Intent  in = new Intent(getApplicationContext(), DuplicateBillConsumerInfo.class);
							startActivity(in);
						}else if(inputrecordCount<0){
							Toast.makeText(getApplicationContext(),"Consumer Input Data Not Found",Toast.LENGTH_LONG).show();
							dbUtil.close();
						}else if(outputrecordCount<0){
							Toast.makeText(getApplicationContext(),"Consumer is not billed yet ",Toast.LENGTH_LONG).show();
							dbUtil.close();
						}else{
							Toast.makeText(getApplicationContext(),"No Consumer Found",Toast.LENGTH_LONG).show();
							dbUtil.close();
						}


					}
				}
				break;
		}
	}

}
