/*
 * A form that records a consumer missing from existing records. It saves the entry locally and
 * uploads it when a network is available. The save click copies the eight fields into static
 * strings, which the background task then reads. That task stores them through DatabaseUtil,
 * builds a JSON object, sends it through ServletUtillity, and shows the outcome in a dialog. The
 * back key, the exit button, the action_settings menu item and the dialog's OK button each finish
 * this screen and start MainActivity.
 */
package com.renvarel.collection;

import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Serves as the click listener for both saveBtn and exitBtn and tells them apart by view id.
 */
public class MissedConsumerEntryActivity extends AppCompatActivity implements View.OnClickListener {
    EditText consumerNameET;
    EditText accountNoET;
    EditText mobileET;
    EditText meterNoET;
    EditText villageET;
    EditText landmarkET;
    EditText categoryET;
    EditText remarkET;
    Button saveBtn;
    Button exitBtn;
    ProgressDialog pd;
    /**
     * Written from the background thread by doInBackground; onCreate clears it.
     */
    String status = null;
    /**
     * The upload task declares its own msg, so the dialog text comes from that one, not from this
     * field.
     */
    String msg = null;
    /**
     * Set to this activity in onCreate. The background task passes it to the network check, the
     * upload call and a DatabaseUtil.
     */
    public static Context missedConsumerEntryContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        missedConsumerEntryContext = this;
        status = null;
        msg = null;
        this.setTitle("Missed Consumer Entry Page");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.missed_consumer_entry);
        consumerNameET = (EditText) findViewById(R.id.consNameET);
        accountNoET = (EditText) findViewById(R.id.accnoET);
        mobileET = (EditText) findViewById(R.id.mobilenoET);
        meterNoET = (EditText) findViewById(R.id.meternoET);
        villageET = (EditText) findViewById(R.id.villageET);
        landmarkET = (EditText) findViewById(R.id.landmarkET);
        categoryET = (EditText) findViewById(R.id.categoryET);
        remarkET = (EditText) findViewById(R.id.remarkET);

        saveBtn = (Button) findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(this);

        exitBtn = (Button) findViewById(R.id.exitBtn);
        exitBtn.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.back, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
// Handle action bar item clicks here.
        int id = item.getItemId();
//noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The action_settings item acts as back navigation.
            MissedConsumerEntryActivity.this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes and starts MainActivity rather than just returning to the previous screen.
        MissedConsumerEntryActivity.this.finish();

        Intent intent = new Intent(this, com.renvarel.collection.MainActivity.class);
        startActivity(intent);

    }

    /**
     * Shared between instances. onClick fills them on the UI thread before the task starts, and
     * doInBackground reads them, so they hold the most recent submission.
     */
    static String consName = null;
    static String acc_no = null;
    static String mobile_no = null;
    static String meter_no = null;
    static String village = null;
    static String landmark = null;
    static String category = null;
    static String remark = null;
    static String mobid = null;


    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {
            case R.id.saveBtn:
                // Looks the views up again by the same ids rather than using the fields set in
                // onCreate.
                consName = ((EditText) findViewById(R.id.consNameET)).getText().toString();
                acc_no = ((EditText) findViewById(R.id.accnoET)).getText().toString();
                mobile_no = ((EditText) findViewById(R.id.mobilenoET)).getText().toString();
                meter_no = ((EditText) findViewById(R.id.meternoET)).getText().toString();
                village = ((EditText) findViewById(R.id.villageET)).getText().toString();
                landmark = ((EditText) findViewById(R.id.landmarkET)).getText().toString();
                category = ((EditText) findViewById(R.id.categoryET)).getText().toString();
                remark = ((EditText) findViewById(R.id.remarkET)).getText().toString();
                System.out.println("*****************" + consName + village + mobile_no);

                // One non-empty value among name, mobile, village and landmark is enough to pass.
                // Example: only an account number "123" shows the toast and saves nothing.
                if (consName.equals("") && mobile_no.equals("") && village.equals("") && landmark.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter the minimum requirements",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Read on the UI thread before the task starts, so doInBackground only uses
                    // the stored value.
                    mobid = Utils.getImeiNo(getApplicationContext());

                    saveAndUploadDataToServer();
                }
                break;

            case R.id.exitBtn:
                finish();
                Intent mainIntent = new Intent(MissedConsumerEntryActivity.this, MainActivity.class);
                startActivity(mainIntent);
                break;
        }

    }
    // ***********************Saving data to the server in background****************************

    private void saveAndUploadDataToServer() {
        // onPreExecute and onPostExecute run on the UI thread; doInBackground does the database
        // and network work in between.
        AsyncTask<Void, Void, Void> task3 = new AsyncTask<Void, Void, Void>() {
            String msg = "";

            @Override
            protected void onPreExecute() {
                System.out.println("11111111111111");
                pd = new ProgressDialog(MissedConsumerEntryActivity.this, R.style.MyAlertDialogStyle);

                System.out.println("progress di " + pd);
                pd.setTitle("Uploading Data To Server...");

                pd.setMessage("Please wait till the action completes.");

                // Not cancelable, so the user cannot dismiss it mid-upload; onPostExecute
                // dismisses it.
                pd.setCancelable(false);

                pd.setIndeterminate(true);

                pd.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                System.out.println("222222222");
                try {

                    DatabaseUtil dbUtil = new DatabaseUtil(getApplicationContext());
                    // The status is compared case-insensitively with "success". A null status
                    // throws NullPointerException, which the catch turns into the local-save
                    // failure message.
                    status = dbUtil.saveDataOfMissedConsumer(consName, acc_no, mobile_no, meter_no, village, landmark, category, remark);
                    dbUtil.close();
                    if (status.equalsIgnoreCase("success")) {// if data saved successfully then send it to server
                        msg = "Data Saved Successfully ";

                        JSONObject obj = new JSONObject();
                        obj.put("consName", consName);
                        obj.put("acc_no", acc_no);
                        obj.put("mobile_no", mobile_no);
                        obj.put("meter_no", meter_no);
                        obj.put("village", village);
                        obj.put("landmark", landmark);
                        obj.put("category", category);
                        obj.put("remark", remark);
                        obj.put("mr_code", Utils.edm.empcode);
                        obj.put("imei", mobid);
                        // Without a connection, the row stays saved locally and only the message
                        // records that the upload did not happen.
                        if (ServletUtillity.checkiInternet(missedConsumerEntryContext)) {// if internet connection is
                            // available
                            String server_status = ServletUtillity.sendMissedConsumerDataToServer(missedConsumerEntryContext,
                                    obj.toString());
                            DatabaseUtil dbUpdateUtil = new DatabaseUtil(missedConsumerEntryContext);
                            // The server reply is also compared case-insensitively, so "success"
                            // counts as well.
                            if (server_status.equalsIgnoreCase("SUCCESS")) {
                                msg = msg + " And Uploaded In Server\n";
                            } else {
                                msg = msg + " But Failed To Upload\n";
                            }
                            dbUpdateUtil.close();
                        } else {
                            msg = msg + " But Failed To Upload \nAs GPRS Connection Is Not Available\n";
                        }

                    } else {
                        msg = "Failed To Save Data In Local";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // An empty msg means the failure came before a successful local save.
                    // Otherwise the save worked and the JSON or upload step failed, giving "Data
                    // Saved Successfully  But Failed To Upload".
                    msg = msg.isEmpty() ? "Failed To Save Data In Local" : msg + " But Failed To Upload\n";
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(MissedConsumerEntryActivity.this, R.style.MyAlertDialogStyle);
                alertDialog2.setTitle("Data Sending Status");
                alertDialog2.setMessage(msg);
                alertDialog2.setIcon(R.mipmap.ic_launcher);
                alertDialog2.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Like the other exits, OK finishes this screen and opens
                                // MainActivity.
                                finish();
                                Intent intent = new Intent(getApplicationContext(),
                                        MainActivity.class);
                                startActivity(intent);
                            }
                        });

                alertDialog2.show();
                // The progress dialog is dismissed only after the result dialog is shown.
                if (pd != null) {
                    pd.dismiss();
                }
            }
        };
        task3.execute();
    }

}
