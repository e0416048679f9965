/*
 * Lets the user return an MR book: book numbers come from the local database, choosing one loads
 * its serial numbers, and choosing a serial shows that book's MR range in two text fields. On
 * save, the book number and the displayed range go to getunusedmrdataforserver on a background
 * thread, but only when a network check passes. The two spinner listeners share state through
 * bookNo, which the book listener writes and the serial listener reads. The progress dialog pd is
 * created and dismissed by the upload task, and a result dialog leads back to MainActivity.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MrReturnActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Book-number spinner. Selecting an item here refills bookSrlNoSpinner, so the serial list
     * always belongs to the last chosen book.
     */
    Spinner spinner;
    Spinner bookSrlNoSpinner;
    List<String> bookNoList;
    List<String> bookSrlNoList;
    /**
     * Written by the book spinner listener and read by the serial listener, so the range lookup
     * pairs the serial with the most recently chosen book.
     */
    String bookNo;
    String bookSrlNo;
    /**
     * Filled from the text fields only when save is clicked, so these hold display text, including
     * "NA" when no range was found.
     */
    String minMr;
    String maxMr;

    TextView mrFrom;
    TextView mrTo;
    Button retMrBook;
    /**
     * Shared with the upload task, which creates it in onPreExecute and dismisses it in
     * onPostExecute.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mr_return);

        DatabaseUtil db =new DatabaseUtil(getApplicationContext());
        bookNoList =db.getMrBookNoList();
        db.close();

        spinner =(Spinner) findViewById(R.id.returnMrBookSpin);
        bookSrlNoSpinner =(Spinner) findViewById(R.id.bookSrlNoSpin);
        // Needs spinner assigned and bookNoList loaded first, because the adapter is built
        // directly over that list.
        loadSpinnerData();

        mrFrom = (TextView) findViewById(R.id.mrFromTv2);
        mrTo = (TextView) findViewById(R.id.mrToTv2);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                bookNo = adapterView.getItemAtPosition(i).toString();
                System.out.println("Selected String="+adapterView.getItemAtPosition(i).toString());
                // Replaces the serial adapter for this book. The range fields change only when the
                // serial spinner reports a selection, so they can still show the previous book's
                // range until then.
                setBookSrlNo(bookNo);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        bookSrlNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                bookSrlNo = adapterView.getItemAtPosition(i).toString();
                System.out.println("Selected String="+adapterView.getItemAtPosition(i).toString());
                DatabaseUtil util =new DatabaseUtil(getBaseContext());
                try {
                    JSONObject mrRange = util.getMrStartEnddetails(bookNo,bookSrlNo);
                    // An empty object means no range exists for this book and serial pair, shown
                    // as "NA". If the object has entries but lacks "minMr" or "maxMr", getString
                    // throws JSONException. For example, with only "minMr" present, mrFrom is
                    // updated and mrTo keeps its old text.
                    if(mrRange.length()> 0) {
                        mrFrom.setText(mrRange.getString("minMr"));
                        mrTo.setText(mrRange.getString("maxMr"));
                    }
                    else {
                        mrFrom.setText("NA");
                        mrTo.setText("NA");
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the database is closed even when a JSONException
                // was caught.
                util.close();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        retMrBook =(Button) findViewById(R.id.saveBtn);
        retMrBook.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.back, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        // The action_settings item from the back menu is treated as a back press; other items go
        // to the default handling.
        if (item.getItemId() == R.id.action_settings) {
            onBackPressed();
        }else{
            flag =   super.onOptionsItemSelected(item);
        }

        return flag;
    }
    /**
     * Reloads the serial list for bookNumber from the database and installs it as a new adapter,
     * replacing any earlier list.
     */
    protected void setBookSrlNo(String bookNumber) {
        DatabaseUtil db =new DatabaseUtil(getApplicationContext());
        bookSrlNoList =db.getMrBookSrlNoList(bookNumber);
        db.close();

        ArrayAdapter<String> bookSrlNoAdapter = new ArrayAdapter<String>(MrReturnActivity.this,R.layout.layout_spinner_item,bookSrlNoList);
        bookSrlNoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bookSrlNoSpinner.setAdapter(bookSrlNoAdapter);
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and explicitly starts MainActivity, so back always lands on the
        // main screen whatever the task stack holds.
        finish();
        Intent in = new Intent(getApplicationContext(),MainActivity.class);
        startActivity(in);
    }

    private void loadSpinnerData(){
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MrReturnActivity.this,R.layout.layout_spinner_item,bookNoList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    @Override
    public void onClick(View view) {
        switch ( view.getId()){

            case R.id.saveBtn:
                // The range is taken from the text fields rather than from the last lookup, so it
                // is whatever the serial listener last displayed. getSelectedItem returns null
                // when there are no books, and nothing is then sent.
                if (spinner.getSelectedItem() == null) {
                    Toast.makeText(this, "No MR Book To Return", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Reread from the spinner rather than relying on the listener-set field, so the
                // book sent matches what is selected at click time.
                bookNo = spinner.getSelectedItem().toString();
                minMr = mrFrom.getText().toString();
                maxMr = mrTo.getText().toString();
                uploadUnUsedMrData(bookNo,minMr,maxMr);
                System.out.println("Fire Click Event On saveBtn");
                break;

        }
    }

    private void uploadUnUsedMrData(String bookNumber,String minMrNo, String maxMrNo) {
        // The upload runs only when this connectivity check succeeds; otherwise an error dialog is
        // shown and nothing is sent.
        if(ServletUtillity.checkiInternet(getApplicationContext())) {
            sendUnpostedDataToServer(bookNumber,minMrNo,maxMrNo);
        }else{
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MrReturnActivity.this,R.style.MyAlertDialogStyle);
            // Setting Dialog Title
            alertDialog.setTitle("ERROR");
            alertDialog.setMessage("Network Not Available, Check Your GPRS Setting");
            alertDialog.setIcon(R.mipmap.ic_launcher);
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    private void sendUnpostedDataToServer(final String bookNumber, final String minMrNo, final String maxMrNo) {

        AsyncTask<Void,Void,Void> task = new AsyncTask<Void, Void, Void>() {
            // Written in doInBackground and read in onPostExecute; AsyncTask makes the background
            // write visible to the UI-thread callback.
            String msg="";

            @Override
            protected void onPreExecute() {
                System.out.println("11111111111111");

                pd = new ProgressDialog(MrReturnActivity.this,R.style.MyAlertDialogStyle);
                    System.out.println("progress di "+pd);

                pd.setTitle("Mr Return ");
                pd.setMessage("Please wait till the action completes.");
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();

            }

            @Override
            protected Void doInBackground(Void... params) {
                System.out.println("222222222");
                try {
                    // If anything in this block throws, msg stays "" and the status dialog opens
                    // with an empty message.
                    DatabaseUtil data = new DatabaseUtil(getApplicationContext());
                    // send data to server
                     msg = data.getunusedmrdataforserver(getApplicationContext(),bookNumber,minMrNo,maxMrNo);
                    data.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                AlertDialog.Builder statusDialog = new AlertDialog.Builder(MrReturnActivity.this,R.style.MyAlertDialogStyle);
                    // Setting Dialog Title
                statusDialog.setTitle("Data Sending Status");
                statusDialog.setMessage(msg);
                statusDialog.setIcon(R.mipmap.ic_launcher);
                statusDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming the status closes this screen and returns to MainActivity,
                        // whether or not the send succeeded.
                        finish();
                        Intent in = new Intent(getApplicationContext(),MainActivity.class);
                        startActivity(in);
                    }
                });
                statusDialog.show();
                if(pd != null) {
                    pd.dismiss();
                }
            }
        };
        task.execute();
        // Runs right after the task is queued, not after it finishes.
        setTitle("Upload Data");
    }
}
