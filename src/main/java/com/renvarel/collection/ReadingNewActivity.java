/*
 * Records a meter reading for one consumer passed in through the launching intent. The user enters
 * a reading and an optional maximum demand and picks a remark; Save stores them through
 * DatabaseUtil with the current date, time and bill month. getStatusCode turns the remark text
 * into a two-letter status code. After a successful save, and on back, the screen returns to
 * ConsumerList with the request id, village, portion and consumer number it was opened with.
 */
package com.renvarel.collection;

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

public class ReadingNewActivity extends AppCompatActivity {
  /**
   * Intent extras kept so that onBackPressed can reopen ConsumerList with the same context.
   */
  String ConSno,id,vlgName,portion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_new);
        ConSno =getIntent().getStringExtra("con_no");
        String conName=getIntent().getStringExtra("con_name");
        final String billMonth=getIntent().getStringExtra("bill_month");
        id =getIntent().getStringExtra("reqid");
        vlgName =getIntent().getStringExtra("vlg");
        portion =getIntent().getStringExtra("portion");

        Button Exit=(Button)findViewById(R.id.exitBtn);
        Button Save=(Button)findViewById(R.id.saveBtn);
        TextView conNoTxt = (TextView) findViewById(R.id.conNoET);
        TextView conNameTxt = (TextView) findViewById(R.id.conNameET);
        conNoTxt.setText(ConSno);
        conNameTxt.setText(conName);
        final Spinner readingRemark=(Spinner)findViewById(R.id.readingRemarkSpin);

        final EditText reading=(EditText)findViewById(R.id.readingET);
        final EditText maxDemand=(EditText)findViewById(R.id.maxdemandET);

         Exit.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 finish();
             }
         });

        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank reading blocks saving with a toast. A blank maximum demand is saved as
                // "0"; otherwise both values are trimmed before storing.
                if (TextUtils.isEmpty(reading.getText())) {
                    Toast.makeText(ReadingNewActivity.this, "Enter Reading .", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(maxDemand.getText()))
                {
                    String statusCode=getStatusCode(readingRemark.getSelectedItem().toString());
                    // Date and time strings come from Utils.getDate with the patterns yyyyMMdd and
                    // HH:mm:ss.
                    saveReadingDataInLocal(ConSno,statusCode,reading.getText().toString().trim(),"0", Utils.getDate("yyyyMMdd"),Utils.getDate("HH:mm:ss"),billMonth);
                } else
                    {
                    String statusCode=getStatusCode(readingRemark.getSelectedItem().toString());
                    saveReadingDataInLocal(ConSno,statusCode,reading.getText().toString().trim(),maxDemand.getText().toString().trim(), Utils.getDate("yyyyMMdd"),Utils.getDate("HH:mm:ss"),billMonth);
                }
            }
        });
    }

    /**
     * A result above zero counts as saved: a toast is shown and onBackPressed leaves for
     * ConsumerList. Otherwise nothing is shown and the user stays on the form. The helper is
     * closed in both cases after the result check.
     */
    private void saveReadingDataInLocal(String conSno, String statusCode, String reading, String maxdemand, String readDate, String readTime, String billMonth) {
        long v;
        DatabaseUtil util=new DatabaseUtil(this);
        v=util.saveReadingDeatils(Utils.edm.empcode,conSno,statusCode,reading,maxdemand,readDate,readTime,billMonth);

        if(v>0){
            Toast.makeText(this, "Successfully saved in local", Toast.LENGTH_SHORT).show();
            onBackPressed();

        }
        util.close();


    }

    /**
     * Maps a remark label to its code by case-insensitive comparison, so "premise found locked"
     * gives "HL". Any label not listed falls back to "NA", the same code as "Address Not Found". A
     * null label would throw on the first comparison.
     */
    static String getStatusCode(String readingReamrk)
    {
        System.out.println("Assign Code for Reading Remark 2\n");
        String remarkCode=null;
        System.out.println("Assign Code For Reading Remark "+"\n");

        if(readingReamrk.equalsIgnoreCase("OK Reading")) 	{ remarkCode="OK"; }
        else if(readingReamrk.equalsIgnoreCase("Address Not Found")) 		{ remarkCode="NA";}
        else if(readingReamrk.equalsIgnoreCase("Premise Found Locked")) 	{ remarkCode="HL";}
        else if(readingReamrk.equalsIgnoreCase("Entry Not Allowed"))		{ remarkCode="EN";}
        else if(readingReamrk.equalsIgnoreCase("Meter Position High"))     { remarkCode="MH";}
        else if(readingReamrk.equalsIgnoreCase("Transformer Burnt"))      { remarkCode="TB";}
        else if(readingReamrk.equalsIgnoreCase("No Power"))          	 { remarkCode="NP";}
        else if(readingReamrk.equalsIgnoreCase("No Meter At Site")  )      { remarkCode="NM";}
        else if(readingReamrk.equalsIgnoreCase("Meter Defective/ Faulty"))  { remarkCode="MF";}
        else if(readingReamrk.equalsIgnoreCase("Suspected Faulty"))        { remarkCode="SF";}
        else if(readingReamrk.equalsIgnoreCase("No Display"))         		{ remarkCode="ND"; }
        else if(readingReamrk.equalsIgnoreCase("Glass Broken"))               { remarkCode="GB"; }
        else if(readingReamrk.equalsIgnoreCase("Dis Connected"))             { remarkCode="DC"; }
        else if(readingReamrk.equalsIgnoreCase("Meter Stop"))                { remarkCode="MS"; }
        else if(readingReamrk.equalsIgnoreCase("Direct Theft"))          	   {remarkCode="DT"; }
        else {remarkCode="NA";}

        return remarkCode;



    }



    /**
     * Finishes this screen and starts ConsumerList with the stored extras. The key consNo carries
     * the consumer number, which this screen read from the con_no extra.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent=new Intent(this,ConsumerList.class);
        intent.putExtra("reqid",id);
        intent.putExtra("vlg",vlgName);
        intent.putExtra("portion",portion);
        intent.putExtra("consNo",ConSno);
        startActivity(intent);
    }
}
