/*
 * Drives the download screen: each button click is routed through onClick, which checks
 * connectivity and either shows a "No Active Internet" alert or starts an AsyncTask. Every task
 * shows a non-cancelable progress dialog, calls a ServletUtillity download on a worker thread,
 * keeps the returned status text in the msg1 field and shows it in an alert from onPostExecute.
 * The pd and msg1 fields are shared by all tasks and reassigned each time one starts. Back
 * navigation, from the key or the menu item, finishes the screen and opens MainActivity.
 */
package com.renvarel.collection;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

/**
 * Download screen: schedule master download, billing input download (allowed only once a
 * schedule exists), SU consumer data, payment data and money-receipt book downloads. Every action
 * first checks for internet access.
 */
public class Downloadpage extends AppCompatActivity implements View.OnClickListener{


    /**
     * Starts the schedule download, which fetches both schedule lists and joins their status
     * texts.
     */
    Button offline;
    /**
     * Starts the billing input download, but only after a schedule row count check passes.
     */
    Button online;
    /**
     * These two buttons share one click branch with mrbookbtn; the task picks the download from
     * the clicked view's id.
     */
    Button sudata,paymentdata;
    Button mrbookbtn;
    /**
     * Holds the progress dialog of whichever task started last; each onPreExecute replaces it and
     * onPostExecute dismisses it.
     */
    ProgressDialog pd;
    /**
     * Status text shown after a download: written on the worker thread in doInBackground and read
     * on the UI thread in onPostExecute, an order that AsyncTask guarantees.
     */
    String msg1 = null;
    public static int total_record = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_page);
        offline = (Button)findViewById(R.id.offlinedownloadbtn);
        offline.setOnClickListener(this);
        online = (Button)findViewById(R.id.onlinedownloadbtn);
        online.setOnClickListener(this);
        sudata = (Button)findViewById(R.id.sudatabtn);
        sudata.setOnClickListener(this);
        paymentdata = (Button)findViewById(R.id.paymentdata);
        paymentdata.setOnClickListener(this);
        mrbookbtn = (Button)findViewById(R.id.mrbookbtn);
        mrbookbtn.setOnClickListener(this);

        // Utils.edm must already be set when this screen opens, since its empcode here and its
        // operationtype below are read with no null check.
        DatabaseUtil utilDb = new DatabaseUtil(getApplicationContext());
        utilDb.checkCount(Utils.edm.empcode);
        utilDb.close();
        // For operation type "B" in any letter case the payment data button is disabled and
        // relabelled; for other types it stays enabled with its layout text.
        if(Utils.edm.operationtype.equalsIgnoreCase("B")){
            paymentdata.setEnabled(false);
            paymentdata.setText("Download Payment Data");
        }
    }

    @Override
    public void onClick(final View view) {
        // Ids not listed fall to the default branch and do nothing.
        switch (view.getId()){
            case R.id.offlinedownloadbtn:
                // Connectivity is checked on the UI thread before any task is created; without it
                // only an alert is shown and nothing is downloaded.
                if (!ServletUtillity.checkiInternet(getApplicationContext())) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,R.style
                            .MyAlertDialogStyle);
                    alertDialog.setTitle("# REMARK #");
                    alertDialog.setMessage("No Active Internet In Your Mobile");
                    alertDialog.setIcon(R.mipmap.ic_launcher);
                    alertDialog.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }else {
                    // Cleared so that a status left by an earlier download is not shown if this
                    // run sets no new text.
                    msg1 = "";
                    // The schedule table is replaced only when the server's rows are stored, so a
                    // failed download keeps the earlier schedule.
                    AsyncTask<Void , Void , Void> task1 = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected void onPreExecute() {
                            // Created in onPreExecute, on the UI thread, so showing it is allowed;
                            // the reference replaces any dialog kept from an earlier task.
                            pd = new ProgressDialog(Downloadpage.this,R.style.MyAlertDialogStyle);
                            System.out.println("progress di " + pd);
                            pd.setTitle("Processing...");
                            pd.setMessage("Please wait.");
                            // The dialog cannot be dismissed with back, which keeps it on screen
                            // until onPostExecute and stops a second download from starting and
                            // overwriting pd and msg1 meanwhile.
                            pd.setCancelable(false);
                            pd.setIndeterminate(true);
                            pd.show();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                // Gives the worker thread a Looper only if it has none, because
                                // Looper.prepare throws when called twice on the same thread.
                                if (Looper.myLooper() == null) {
                                    Looper.prepare();
                                }
                                // Rechecked on the worker thread since the connection can drop
                                // between the click and this run; if it has, msg1 stays empty and
                                // the alert shows no text.
                                if (ServletUtillity.checkiInternet(getApplicationContext())) {
                                    String status = ServletUtillity.downloadOpnrScheduleDetails(getApplicationContext());
                                    // The two status texts are joined by a line break, for example
                                    // "X" and "Y" give "X\nY", so the alert shows one line for
                                    // each schedule download. If the first call throws, the second
                                    // never runs.
                                    status += "\n" + ServletUtillity.downloadPortionScheduleDetails(getApplicationContext());
                                    System.out.println("Status from server is" + status);
                                    try {
                                        msg1 = status;
                                        System.out.println("Status from download is =====" + status);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    System.out.println("NO ACTIVE INTERNET CONNECTION");

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception from either download replaces the status with this
                                // fixed message.
                                msg1 = "Unable to connect to the server.";
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            // The alert appears only when a progress dialog exists to dismiss
                            // first.
                            if (pd != null) {
                                pd.dismiss();
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Downloadpage.this,R.style.MyAlertDialogStyle);
                                alertDialog.setTitle("Downloaded Data...");
                                alertDialog.setMessage(msg1);
                                alertDialog.setIcon(R.mipmap.ic_launcher);
                                alertDialog.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                                // Only the schedule download runs this database
                                                // step, and only after the user taps OK, whatever
                                                // status the download returned.
                                                DatabaseUtil utils = new DatabaseUtil(getApplicationContext());
                                                utils.getempdevicemasdetails();
                                                utils.close();

                                            }
                                        });
                                alertDialog.show();

                            }
                        }
                    };
                    // Started from the UI thread as AsyncTask requires; each click creates a new
                    // task object because one AsyncTask instance can run only once.
                    task1.execute();

                }
                break;
            case R.id.onlinedownloadbtn:
                if (!ServletUtillity.checkiInternet(getApplicationContext())) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,R.style
                            .MyAlertDialogStyle);
                    alertDialog.setTitle("# REMARK #");
                    alertDialog.setMessage("No Active Internet In Your Mobile");
                    alertDialog.setIcon(R.mipmap.ic_launcher);
                    alertDialog.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }else {
                    DatabaseUtil utilDb = new DatabaseUtil(getApplicationContext());
                    // Number of rows in the schedule table; for example 0 leads to the "Schedule
                    // Meter Reader" alert instead of a download.
                    int recordCount = utilDb.checkOprnScheduleMasCount();
                    utilDb.close();
                    if(recordCount > 0){
                        downloadBillingInputData();
                    }else {
                        AlertDialog.Builder altDialog = new AlertDialog.Builder(this,R.style
                                .MyAlertDialogStyle);
                        // The message spans two lines because of the embedded line break.
                        String msg = "Schedule Meter Reader First \n"+"For all Portion";

                        altDialog.setTitle("Schedule Meter Reader");
                        altDialog.setMessage(msg);
                        // The listener is empty; the button still closes the dialog because
                        // AlertDialog buttons dismiss it by default.
                        altDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        // Not cancelable, so the user must tap OK to close it.
                        altDialog.setCancelable(false);
                        altDialog.show();
                    }
                }
                break;
            // All three ids share the same connectivity check, task and result alert; only the
            // download call differs.
            case R.id.sudatabtn:
            case R.id.paymentdata:
            case R.id.mrbookbtn:
                if (!ServletUtillity.checkiInternet(getApplicationContext())) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,R.style
                            .MyAlertDialogStyle);
                    alertDialog.setTitle("# REMARK #");
                    alertDialog.setMessage("No Active Internet In Your Mobile");
                    alertDialog.setIcon(R.mipmap.ic_launcher);
                    alertDialog.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }else {
                    // Cleared for the same reason as in the schedule branch, so an earlier status
                    // is not shown again.
                    msg1 = "";
                    AsyncTask<Void , Void , Void> sudownoadtask = new AsyncTask<Void, Void,
                            Void>() {
                        @Override
                        protected void onPreExecute() {
                            pd = new ProgressDialog(Downloadpage.this,R.style.MyAlertDialogStyle);
                            System.out.println("progress di " + pd);
                            pd.setTitle("Processing...");
                            pd.setMessage("Please wait.");
                            pd.setCancelable(false);
                            pd.setIndeterminate(true);
                            pd.show();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                if (Looper.myLooper() == null) {
                                    Looper.prepare();
                                }
                                if (ServletUtillity.checkiInternet(getApplicationContext())) {
                                    // Chooses by the clicked view's id, captured as the final view
                                    // parameter: paymentdata calls downloadPaymentData, mrbookbtn
                                    // calls downloadMrData with Utils.year, and any other id, here
                                    // only sudatabtn, calls downloadsudata.
                                    String status = view.getId() == R.id.paymentdata ? ServletUtillity.downloadPaymentData(getApplicationContext())
                                            : view.getId() == R.id.mrbookbtn ? ServletUtillity.downloadMrData(getApplicationContext(), Utils.year)
                                            : ServletUtillity.downloadsudata(getApplicationContext());
                                    System.out.println("Status from server is" + status);
                                    try {
                                        msg1 = status;
                                        System.out.println("Status from download is =====" + status);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    System.out.println("NO ACTIVE INTERNET CONNECTION");

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // On any exception the alert shows this fixed message instead of a
                                // server status.
                                msg1 = "Unable to connect to the server.";
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            if (pd != null) {
                                pd.dismiss();
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Downloadpage.this,R.style.MyAlertDialogStyle);
                                alertDialog.setTitle("Downloaded Data...");
                                alertDialog.setMessage(msg1);
                                alertDialog.setIcon(R.mipmap.ic_launcher);
                                alertDialog.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // Unlike the schedule task, tapping OK here only
                                                // closes the alert.
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();

                            }
                        }
                    };
                    sudownoadtask.execute();

                }
                break;
            default:
                break;
        }
    }

    private void sendSms() {
        String sms = "@" + Utils.getImeiNo(getApplicationContext());

        try {
            // Get the default instance of the SmsManager
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage("5550100123", null, sms, null,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs the billing input download in an AsyncTask with the same progress and result dialogs as
     * the other downloads; onClick calls it only after the connectivity and schedule count checks
     * pass.
     */
    private void downloadBillingInputData() {
        // Reset before the task starts; on a lost connection or an exception it stays empty.
        msg1 = "";
        AsyncTask<Void , Void , Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                pd = new ProgressDialog(Downloadpage.this,R.style.MyAlertDialogStyle);
                System.out.println("progress di " + pd);
                pd.setTitle("Processing...");
                pd.setMessage("Please wait.");
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    if (ServletUtillity.checkiInternet(getApplicationContext())) {
                        // Its returned text is shown as it is in the alert.
                        String status = ServletUtillity.download(getApplicationContext());
                        System.out.println("Status from server is" + status);
                        try {
                            msg1 = status;
                            System.out.println("Status from download is =====" + status);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        System.out.println("NO ACTIVE INTERNET CONNECTION");

                    }
                } catch (Exception e) {
                    // Unlike the other two tasks, an exception sets no message here, so the alert
                    // shows the empty text set at the start.
                    e.printStackTrace();

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (pd != null) {
                    pd.dismiss();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Downloadpage.this,R.style.MyAlertDialogStyle);
                    alertDialog.setTitle("Downloaded Data...");
                    alertDialog.setMessage(msg1);
                    alertDialog.setIcon(R.mipmap.ic_launcher);
                    alertDialog.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();

                }
            }
        };
        task.execute();

    }
    /**
     * Inflates the back menu; its action_settings item is handled in onOptionsItemSelected as a
     * back press.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.back, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.


        boolean returnValue = false;
        int id = item.getItemId();
        switch (id) {

            // The action_settings item acts as back, so it leads to the same MainActivity screen
            // as the back key.
            case R.id.action_settings:
                this.onBackPressed();
                returnValue = true;
                break;

            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }
    /**
     * Finishes this screen and starts MainActivity rather than returning to whatever screen opened
     * this one.
     */
    public void onBackPressed()
    {
        finish();
        Intent intent=new Intent(getApplicationContext(),MainActivity.class);
        startActivity(intent);
    }

}
