/*
 * Looks up a typed consumer number in the local database and shows the route, village and meter
 * reader for that consumer. If the consumer's reader code differs from the logged-in employee
 * code, the user may claim the consumer. Claiming runs a background task that saves a mapping
 * record locally and then posts it to the server as JSON. Consumer and employee details come from
 * the static Utils.suin and Utils.edm objects. The cancel button, the back key and the finished
 * upload all close this screen and open MainActivity.
 */
package com.renvarel.collection;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

public class RandomModeConsumerSearchActivity extends AppCompatActivity implements View.OnClickListener {

	EditText consNoEt;
	Button cancelBtn, proceedBtn;
	/**
	 * Progress dialog created in the upload task's onPreExecute and dismissed in its
	 * onPostExecute; it is a field so both callbacks reach the same instance.
	 */
	ProgressDialog pd;
	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.random_scroll);

		consNoEt=(EditText)findViewById(R.id.rmConsNoEt);
		proceedBtn=(Button)findViewById(R.id.rmProceedBtn);
		proceedBtn.setOnClickListener(this);
		cancelBtn=(Button)findViewById(R.id.rmCancelBtn);
		cancelBtn.setOnClickListener(this);
		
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

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	/**
	 * Back replaces this screen with a new MainActivity instead of returning to whatever was below
	 * it in the stack.
	 */
	public void onBackPressed() {

		finish();

		Intent in=new Intent(getApplicationContext(),MainActivity.class);

		startActivity(in);
	}
	public void onClick(View v) {
		
		String consNo;
	
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
			 switch(v.getId()) {
			
			case R.id.rmProceedBtn:
		
				consNo=consNoEt.getText().toString();
			
				// An empty field shows a toast and skips the lookup; input made only of spaces
				// still counts as non-empty and is searched.
				if(consNo.length()>0){
		
				DatabaseUtil dbUtils=new DatabaseUtil(getApplicationContext());
				// A count of zero leads to the "No Consumer Found" toast; for a non-zero count the
				// dialogs read route, village and reader from Utils.suin right after this lookup.
				int recordCount=dbUtils.consumerDetails(consNo);
				dbUtils.close();
			
				if(recordCount!=0){	
			
					// If the consumer's reader code matches the employee code, ignoring case, the
					// consumer is already assigned here, so only an information dialog is shown
					// and nothing is saved.
					if(Utils.suin.mrCode.equalsIgnoreCase(Utils.edm.empcode)){
				
							alertDialog.setTitle("Consumer Search Info");
							alertDialog.setMessage("The Consumer That You are Searching is belongs To You\n\n\n"
									+"Route   :"+Utils.suin.routeName+"\n"+
									"Village :"+Utils.suin.village+"\n"+
										"Meter Reader :"+Utils.suin.mrName);
													
							alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener()
													{
														public void onClick(DialogInterface dialog, int which) 
														{
															return;
														}
													});				
						
							alertDialog.setCancelable(false);
							alertDialog.show();
				
					  break;
					}
				
			else
			{		
				// For a different reader the user is asked whether the consumer belongs to their
				// area; YES dismisses the dialog and starts the save-and-upload task, and NO only
				// dismisses it.
				alertDialog.setTitle("Consumer Belongs To");
				alertDialog.setMessage("Route   :"+Utils.suin.routeName+"\n"+
								"Village :"+Utils.suin.village+"\n"+
									"Meter Reader :"+Utils.suin.mrName+
							"\n\n\nClick On Yes Button if the consumer belongs to your area\n");	
						
		
				alertDialog.setIcon(R.mipmap.ic_launcher);
				alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {		
			
				public void onClick(final DialogInterface dialog, int which)
				{		
					dialog.dismiss();
					saveAndUploadMappingDataToServer();
				}
		});	

			alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
				    }
			});

			alertDialog.show();
			break;
			}
		
			}
			
		else
		{
				
			Toast.makeText(getApplicationContext(),"No Consumer Found", Toast.LENGTH_LONG).show();
			break;
		}
			
			}
			else
			{
				
				Toast.makeText(getApplicationContext(),"Please insert a valid consumer number.", Toast.LENGTH_LONG).show();
				break;
				
			}	
	
		// Cancel leaves the same way as back: it finishes this screen and starts MainActivity.
		case R.id.rmCancelBtn:
			finish();
			Intent in=new Intent(getApplicationContext(),MainActivity.class);
			startActivity(in);
			break;
				
	
	}
	
}
	
/**
 * Saves the mapping record through DatabaseUtil and closes the helper; the status returned by
 * SaveMappingData is discarded here.
 */
protected void insertintoconsumermapping()
{
	
	DatabaseUtil dbUtil=new DatabaseUtil(getBaseContext());
   	dbUtil.SaveMappingData();
   	dbUtil.close();
}

/**
 * Posts route, village and the two reader codes as JSON and returns the server status, or "FAILED"
 * if building or sending throws. Null fields become empty strings, so every key is present.
 */
protected String sendmappingDataToServer()
{
	String status="FAILED";
	JSONObject obj=new JSONObject();
	
	
		
		System.out.println("Inside getbillingdataforserver function \n ");
		
		
		try{

				
				obj.put("routeno",Utils.suin.routeNo!=null  ? Utils.suin.routeNo :"" );			
				obj.put("villagecode",Utils.suin.villageCode!=null  ? Utils.suin.villageCode :"" );
				obj.put("asignmrcode",Utils.edm.empcode!=null  ? Utils.edm.empcode :"" );
				obj.put("demandmrcode",Utils.suin.mrCode!=null  ? Utils.suin.mrCode :"" );
				
					

			
			System.out.println("Data send ing to Server =========================\n" + obj.toString());
			status=ServletUtillity.sendmappingDeatilsToServer(getBaseContext(),obj.toString());
			
		}
		
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
		return status;



	
}

public void showAlert(String title,String msg)
{
	final AlertDialog alertDialog = new AlertDialog.Builder(getBaseContext(),R.style.MyAlertDialogStyle).create();

	alertDialog.setTitle(title);
	alertDialog.setMessage(msg);

	alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			alertDialog.dismiss();
		}
	});

	alertDialog.show();
}

/**
 * Runs the local save and the upload off the main thread. The progress dialog covers the work, and
 * the result message is shown afterwards with an OK button that returns to MainActivity.
 */
private void saveAndUploadMappingDataToServer()
{
	AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>()
	{
		// Result text written in doInBackground and read in onPostExecute; it stays empty if an
		// exception is thrown before any branch sets it.
		String msg="";
		@Override
		protected void onPreExecute()
		{
			System.out.println("11111111111111");
			pd = new ProgressDialog(RandomModeConsumerSearchActivity.this,R.style.MyAlertDialogStyle);
			System.out.println("progress di " + pd);
			pd.setTitle("Uploading Data To Server...");
			pd.setMessage("Please wait till the action completes.");
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pd.show();

		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			System.out.println("222222222");
			try
			{
				JSONObject obj=new JSONObject();

				DatabaseUtil dbUtil=new DatabaseUtil(getBaseContext());
					String status=dbUtil.SaveMappingData();
				dbUtil.close();

				// The upload happens only after a successful local save. For example, if the save
				// returns "success" and the server answers anything but SUCCESS, the message
				// becomes "Data Saved Successfully But Failed To Upload".
				if(status.equalsIgnoreCase("success"))
				{
					msg="Data Saved Successfully ";
					// Uses the same four keys as sendmappingDataToServer plus the consumer account
					// and device number; null fields are sent as empty strings.
					obj.put("routeno",Utils.suin.routeNo!=null  ? Utils.suin.routeNo :"" );
					obj.put("villagecode",Utils.suin.villageCode!=null  ? Utils.suin.villageCode :"" );
					obj.put("asignmrcode",Utils.edm.empcode!=null  ? Utils.edm.empcode :"" );
					obj.put("demandmrcode",Utils.suin.mrCode!=null  ? Utils.suin.mrCode :"" );
					obj.put("contractaccno",Utils.suin.consAccNo!=null  ? Utils.suin.consAccNo :"" );
					obj.put("imei_no",Utils.edm.imeino!=null  ? Utils.edm.imeino :"" );

					System.out.println("Data send ing to Server =========================\n" + obj.toString());
					if (!"SUCCESS".equalsIgnoreCase(ServletUtillity.sendmappingDeatilsToServer(getBaseContext(),obj.toString())))
						msg = msg + "But Failed To Upload";



				}
				else
				{
					msg="Failed To Save Data In Local";
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}



			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(RandomModeConsumerSearchActivity.this,R.style.MyAlertDialogStyle);
			alertDialog.setTitle("Data Sending Status");
			alertDialog.setMessage(msg);
			alertDialog.setIcon(R.mipmap.ic_launcher);
			alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					finish();
					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);
					startActivity(intent);

				}
			});
			alertDialog.show();
			// The status dialog is shown first, and then the progress dialog is dismissed if it
			// was created.
			if(pd!=null) {
				pd.dismiss();
			}

		}
	};
	task.execute();
}

}
