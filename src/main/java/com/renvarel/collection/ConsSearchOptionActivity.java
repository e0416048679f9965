/*
 * Lets the collector choose how consumers are picked. "S" (scroll through) or "R" (random) is
 * written to Utils.edm.activemode and saved in the database for the current employee code. Scroll
 * mode opens a dialog to go either to MruDetailsActivity for all MRUs or to VillageListActivity by
 * route. Random mode goes to VillageListActivity. When the device is online and unsent billing
 * records exist, random mode first offers an upload, done by upload_unsend_data. Opening the
 * screen also schedules a one-shot alarm to AlaramReceiver five minutes later, and Back returns to
 * MainActivity.
 */
package com.renvarel.collection;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import java.util.Calendar;

public class ConsSearchOptionActivity extends AppCompatActivity implements View.OnClickListener {
	String year;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conssearch_option);

		Button btn1 = (Button) findViewById(R.id.consearchoptionbtn1);
		btn1.setOnClickListener(this);

		Button btn2 = (Button) findViewById(R.id.consearchoptionbtn2);

		btn2.setOnClickListener(this);
		this.setTitle("Consumer Selection Mode");
		
		DatabaseUtil utils=new DatabaseUtil(getApplicationContext());
		utils.getempdevicemasdetails();
		utils.close();
		
		System.out.println("1111111111111111111111111111");
		Intent intent = new Intent(this, AlaramReceiver.class);
		// Request code 0 with flags 0 gives a matching PendingIntent each time, so
		// AlarmManager.set replaces any alarm still pending from an earlier visit instead of
		// adding a second one.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0,intent, 0);
		 System.out.println("22222222222222222222222222222");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Opening the screen at 10:00 schedules the broadcast for 10:05; RTC_WAKEUP wakes the
		// device for it.
		calendar.add(Calendar.MINUTE, 5);
	 System.out.println("33333333333333333333333333333");
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);		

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

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		    // Built on every click but shown only in random mode when the unsent-data warning
		    // applies.
		    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ConsSearchOptionActivity.this,R.style.MyAlertDialogStyle);
		 switch (v.getId()) {

		case R.id.consearchoptionbtn1:
			// The mode is set in memory and in the database before navigating, so both agree on
			// the next screen.
			Utils.edm.activemode = "S";
			updateActiveMode("S");
			showAlertDialog();
			break;
		case R.id.consearchoptionbtn2:
			Utils.edm.activemode = "R";
			updateActiveMode("R");
			System.out.println("Before stating the billing activity ---- test for random mode");

			// The warning appears only when the device is online and the unsent count is above
			// zero; offline, the village list opens directly even if unsent data exists.
			if (ServletUtillity.checkiInternet(getApplicationContext())
					&& checkWeatherBillingDataSendOrNot() > 0) {
				alertBuilder
						.setTitle("# REMARK #");
				alertBuilder
						.setMessage("Machine Contains Unposted Billing Data, Please Send Those Data To Server  Using Upload Data Option");
				alertBuilder.setIcon(R.mipmap.ic_launcher);
				alertBuilder.setPositiveButton("UPLOAD NOW",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								upload_unsend_data(ConsSearchOptionActivity.this);
								
							}
						});
				alertBuilder.setNegativeButton("LATER",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// This intent carries only columnName, while the direct path also
								// adds the year extra.
								Intent intent = new Intent(
										getApplicationContext(),
										VillageListActivity.class);
								intent.putExtra("columnName", "mru_no");
								startActivity(intent);
							}
						});
				alertBuilder.show();
			} else {
				Intent intent = new Intent(getApplicationContext(),
						VillageListActivity.class).putExtra("year", Utils.year);
				
				intent.putExtra("columnName", "mru_no");
				startActivity(intent);
			}
		}
	}
	/**
	 * Static and takes the calling Activity, so any screen can start the upload; the database work
	 * runs on a background thread and the status dialog on the UI thread.
	 */
	static void upload_unsend_data(final Activity act) {
		AsyncTask<Void, Void, Void> task3 = new AsyncTask<Void, Void, Void>() {
			String msg = "";
			ProgressDialog pd;

			@Override
			protected void onPreExecute() {
				System.out.println("11111111111111");
				pd = new ProgressDialog(act,R.style.MyAlertDialogStyle);
				System.out.println("progress di "+pd);
				pd.setTitle("Uploading Data To Server...");
				pd.setMessage("Please wait till the action completes.");
				pd.setCancelable(false);
				pd.setIndeterminate(true);
				pd.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				System.out.println("222222222");
				try {
							DatabaseUtil data = new DatabaseUtil(act.getApplicationContext());
							// The returned text is shown as the sending status; if an exception is
							// thrown, msg stays "" and an empty status dialog is shown.
							msg = data.getbillingoutdataforserver(act.getApplicationContext());	
							data.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(act,R.style.MyAlertDialogStyle);
				alertBuilder
						.setTitle("Data Sending Status");
				alertBuilder
						.setMessage(msg);
				alertBuilder.setIcon(R.mipmap.ic_launcher);
				alertBuilder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});
				alertBuilder.show();
				// The progress dialog is closed only after the status dialog has been shown.
				if (pd != null) {
					pd.dismiss();
				}
				
			}
		};
		task3.execute();
		
		
	}

	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(this, MainActivity.class));

	}

	/**
	 * Offers three buttons: Village opens MruDetailsActivity with mruno "all", Portion/Route opens
	 * VillageListActivity keyed on "mru_no", and Cancel only closes the dialog.
	 */
	public void showAlertDialog() {


		final AlertDialog alertDialog = new AlertDialog.Builder(
				ConsSearchOptionActivity.this,R.style.MyAlertDialogStyle).create();
		// Setting Dialog Message
		alertDialog.setMessage("Scroll Through.");

		// Setting Positive "Village" Button
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Village",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent mruIntent = new Intent(
								getApplicationContext(),
								MruDetailsActivity.class);
						mruIntent.putExtra("year", Utils.year);
						mruIntent.putExtra("mruno", "all");
						startActivity(mruIntent);
					}
				});

		// Setting Negative "Portion/Route" Button
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Portion/Route",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(
							getApplicationContext(),
							VillageListActivity.class).putExtra("year", Utils.year);
						
							
							intent.putExtra("columnName", "mru_no");
							startActivity(intent);
					}
				});
		// Setting Neutral "Cancel" Button
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,"Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Returns the unsent billing record count from the database; any value above zero triggers the
	 * upload prompt in random mode.
	 */
	private int checkWeatherBillingDataSendOrNot() {
		DatabaseUtil util = new DatabaseUtil(getBaseContext());
		int unsendRecordCount = util.getUnsendDataStatus();
		util.close();
		return unsendRecordCount;
	}
	/**
	 * Saves the chosen mode against Utils.edm.empcode, which must already be loaded.
	 */
	private void updateActiveMode(String val) {
		DatabaseUtil util = new DatabaseUtil(getBaseContext());
		util.updateActiveModeStatus(val, Utils.edm.empcode);
		util.close();
	}

}
