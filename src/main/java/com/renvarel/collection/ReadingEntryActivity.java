/*
 * onCreate loads the consumer named in the tag, resets Utils.out and asks MyUploadWebService for a
 * GPS fix. The save button checks the reading, writes the entered values into Utils.out and starts
 * BillCalculation. afterSave then queues the upload and the screen's result. The caller receives
 * "con_no" through setResult only when the database reports a printable bill.
 */
package com.renvarel.collection;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

/**
 * Spot billing of one consumer, opened from the consumer list's pay tab with the tag
 * "account|division|consumer id|read tab". Takes the reading, remark, maximum demand and mobile
 * number, runs BillCalculation, uploads the saved record and hands a printable bill back to
 * ConsumerList, which prints it.
 */
public class ReadingEntryActivity extends AppCompatActivity {
    /**
     * Set to the running instance each time onCreate runs.
     */
    static Context ReadingEntryActivityContext;
    static String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reading_entry);
        ReadingEntryActivityContext = this;
        final String[] tag = getIntent().getStringExtra("con_no").split("[|]");
        DatabaseUtil util = new DatabaseUtil(this);
        util.getconsumerdetails(tag[1], tag[0]);
        util.close();
        // A fresh Output for each consumer, so no value from a previous bill carries into this
        // one.
        Utils.out = new Output();
        startService(new Intent(this, MyUploadWebService.class)
                .putExtra(MyUploadWebService.REQUEST_STRING, "getGPSCoordinate"));

        ((TextView) findViewById(R.id.conNoET)).setText(Utils.in.consAccNo);
        ((TextView) findViewById(R.id.conNameET)).setText(Utils.in.consName);
        final Spinner remark = (Spinner) findViewById(R.id.readingRemarkSpin);
        final EditText reading = (EditText) findViewById(R.id.readingET);
        final EditText maxDemand = (EditText) findViewById(R.id.maxdemandET);
        final EditText mobile = (EditText) findViewById(R.id.mobilenoET);
        // Prefilled with the registered mobile number; the user may change it before saving.
        mobile.setText(Utils.in.regMobNo);

        findViewById(R.id.exitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = ReadingNewActivity.getStatusCode(remark.getSelectedItem().toString());
                boolean noReading = TextUtils.isEmpty(reading.getText());
                // Only an OK remark needs a reading.
                if (noReading && code.equals("OK")) {
                    Toast.makeText(ReadingEntryActivity.this, "Enter Reading .", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled before the calculation starts, so a second tap cannot queue another
                // save; it stays disabled while this screen is open.
                v.setEnabled(false);
                // An empty reading is stored as 0 with isread 0, which the check above allows only
                // for a remark other than OK.
                Utils.out.current_reading = noReading ? 0 : Integer.parseInt(reading.getText().toString());
                Utils.out.reading_remark = code;
                Utils.out.reading_remark2 = "";
                // An empty maximum demand counts as 0.
                Utils.out.max_demand = TextUtils.isEmpty(maxDemand.getText()) ? 0 : Double.parseDouble(maxDemand.getText().toString());
                Utils.out.cons_mob_no = mobile.getText().toString().trim();
                // A consumer whose isRead count is above zero is marked as a revisit.
                Utils.out.is_revisit = Utils.in.isRead > 0 ? "Y" : "N";
                Utils.out.isread = noReading ? 0 : 1;
                Utils.out.readSrl = Utils.in.readSrl;
                Utils.out.mechanicalMeter = "N";
                BillCalculation.initialiseDefaultValue();
                afterSave(tag[0]);
            }
        });
    }

    /**
     * AsyncTask runs one task at a time in the order executed, so this runs after the save task
     * BillCalculation has just started: it uploads the saved record and returns a printable bill.
     */
    private void afterSave(final String accNo) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... args) {
                // Takes Utils.out when the task runs, which is the record BillCalculation has just
                // filled, and serializes it with Gson for the upload.
                Output bill = Utils.out;
                DatabaseUtil util = new DatabaseUtil(ReadingEntryActivity.this);
                int saved = util.getconsumerBillingdetails2(accNo);
                // Print details are looked up only when the account has a billing record;
                // otherwise printable stays 0.
                int printable = saved > 0 ? util.getPrintDetailsFromDB(accNo) : 0;
                util.close();
                // The upload starts only for a saved record, with the bill as JSON in the
                // "jsonObject" extra.
                if (saved > 0)
                    startService(new Intent(ReadingEntryActivity.this, MyUploadWebService.class)
                            .putExtra(MyUploadWebService.REQUEST_STRING, "uploadBillingData")
                            .putExtra("jsonObject", new Gson().toJson(bill)));
                return printable;
            }

            @Override
            protected void onPostExecute(Integer printable) {
                // With 0 the screen stays open and nothing is returned to the caller.
                if (printable != 0) {
                    setResult(RESULT_OK, new Intent().putExtra("con_no", accNo));
                    finish();
                }
            }
        }.execute();
    }
}
