/*
 * Shows one consumer's number and name from the launching Intent and lets the user enter a meter
 * reading, an optional maximum demand and a remark chosen from a spinner. Save checks the reading
 * and turns the remark text into a two-letter status code through getStatusCode. It adds the
 * current date and time from Utils and hands everything to saveReadingDataInLocal, which writes
 * one row through DatabaseUtil. The screen closes after a successful write or when Exit is
 * pressed; a failed write leaves it open with the entered values.
 */
package com.fenrovan.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renvarel.collection.DatabaseUtil;
import com.renvarel.collection.R;
import com.renvarel.collection.Utils;

public class ReadingNewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_new);

        // The three extras are read once here, and con_no and bill_month are captured by the Save
        // listener; a missing extra reaches the database call as null.
        Intent i = getIntent();
        final String ConSno = i.getStringExtra("con_no");
        String conName = i.getStringExtra("con_name");
        final String billMonth = i.getStringExtra("bill_month");
        Button Exit = (Button) findViewById(R.id.exitBtn);
        Button Save = (Button) findViewById(R.id.saveBtn);

        final TextView conNoTxt = (TextView) findViewById(R.id.conNoET);
        final TextView conNameTxt = (TextView) findViewById(R.id.conNameET);
        conNoTxt.setText(ConSno);
        conNameTxt.setText(conName);
        final Spinner readingRemark = (Spinner) findViewById(R.id.readingRemarkSpin);
        final EditText reading = (EditText) findViewById(R.id.readingET);
        final EditText maxDemand = (EditText) findViewById(R.id.maxdemandET);

        Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadingNewActivity.this.finish();
            }
        });
        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reading is required, and an empty field only shows a toast with nothing saved.
                // An empty maximum demand is not an error: the next branch stores it as "0", so
                // reading 1234 with no demand is saved as reading "1234", demand "0".
                if (TextUtils.isEmpty(reading.getText())) {
                    Toast.makeText(ReadingNewActivity.this, "Enter Reading .", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(maxDemand.getText())) {
                    String statusCode = getStatusCode(readingRemark.getSelectedItem().toString());
                    // Reading and demand are trimmed before storage, and date and time are fetched
                    // by two separate calls in yyyyMMdd and HH:mm:ss form.
                    saveReadingDataInLocal(ConSno,statusCode, reading.getText().toString().trim(),"0", Utils.getDate("yyyyMMdd"),Utils.getDate("HH:mm:ss"),billMonth);
                } else {
                    String statusCode = getStatusCode(readingRemark.getSelectedItem().toString());
                    saveReadingDataInLocal(ConSno,statusCode, reading.getText().toString().trim(), maxDemand.getText().toString().trim(), Utils.getDate("yyyyMMdd"),Utils.getDate("HH:mm:ss"),billMonth);

                }
            }
        });

    }

    /**
     * Opens a DatabaseUtil and writes one reading row tagged with Utils.edm.empcode; a returned
     * value above zero counts as success.
     */
    private void saveReadingDataInLocal(String conSno,String statusCode, String reading, String maxdemand, String readDate, String readTime, String billMonth) {
        DatabaseUtil util = new DatabaseUtil(this);
        long status = util.saveReadingDeatils(Utils.edm.empcode, conSno, statusCode, reading, maxdemand, readDate,readTime, billMonth);
        // Only on success does the user get a toast and the screen finish; a zero or negative
        // result gives no message and keeps the form open for another try.
        if (status>0) {
            Toast.makeText(this, "Successfully saved in local", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
        // close runs on both paths, even after onBackPressed, because finish only schedules the
        // activity's end and then returns.
        util.close();
    }

    /**
     * Maps the spinner's display text to a two-letter code with case-insensitive matching, so "ok
     * reading" and "OK Reading" both give "OK".
     */
    private String getStatusCode(String readingReamrk) {
        System.out.println("Assign Code for Reading Remark 2\n");
        String remark;
        System.out.println("Assign Code For Reading Remark \n");
        if (readingReamrk.equalsIgnoreCase("OK Reading")) {
            remark = "OK";
        } else if (readingReamrk.equalsIgnoreCase("Address Not Found")) {
            remark = "NA";
        } else if (readingReamrk.equalsIgnoreCase("Premise Found Locked")) {
            remark = "HL";
        } else if (readingReamrk.equalsIgnoreCase("Entry Not Allowed")) {
            remark = "EN";
        } else if (readingReamrk.equalsIgnoreCase("Meter Position High")) {
            remark = "MH";
        } else if (readingReamrk.equalsIgnoreCase("Transformer Burnt")) {
            remark = "TB";
        } else if (readingReamrk.equalsIgnoreCase("No Power")) {
            remark = "NP";
        } else if (readingReamrk.equalsIgnoreCase("No Meter At Site")) {
            remark = "NM";
        } else if (readingReamrk.equalsIgnoreCase("Meter Defective/ Faulty")) {
            remark = "MF";
        } else if (readingReamrk.equalsIgnoreCase("Suspected Faulty")) {
            remark = "SF";
        } else if (readingReamrk.equalsIgnoreCase("No Display")) {
            remark = "ND";
        } else if (readingReamrk.equalsIgnoreCase("Glass Broken")) {
            remark = "GB";
        } else if (readingReamrk.equalsIgnoreCase("Dis Connected")) {
            remark = "DC";
        } else if (readingReamrk.equalsIgnoreCase("Meter Stop")) {
            remark = "MS";
        } else if (readingReamrk.equalsIgnoreCase("Direct Theft")) {
            remark = "DT";
        }  else {
            remark = "NA";

        }
        return remark;
    }

    /**
     * Back simply finishes this screen; saveReadingDataInLocal calls this method to close after a
     * successful save.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
