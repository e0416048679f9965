package com.renvarel.collection;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Activity that takes a consumer number from the user
 * and opens the matching consumer list.
 */
public class SearchConsumer extends AppCompatActivity  implements View.OnClickListener {

    /* Edit-Text field having User input */
    EditText cons_no;
    /* Proceed Button clickable */
    Button proceed;
    /* Label Variable */
    TextView label;

    /**
     * AppDir is never set or read in this class.
     */
    String AppDir=null;
	/* Variable storing the input */
    public static String input_consumer_no=null, input_mtr_no=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.billby_screen);

        cons_no=(EditText)findViewById(R.id.AccountNoEdit);
        proceed=(Button)findViewById(R.id.SubmitBtn);
        proceed.setOnClickListener(this);


        /* Variable to modify label text depending on the Type of Billing option selected ie.
        *  By Account No, By Meter No, By Consumer ID, By Mobile No
        * */
        label=(TextView)findViewById(R.id.billByLabel);

            System.out.println("BillingActivity.billing_option"+BillingActivity.billing_option);
        System.out.println("=========================\n");
            // billing_option must already be set by BillingActivity; a null value would throw
            // here. An unmatched value keeps the label from the layout.
            if(BillingActivity.billing_option.equalsIgnoreCase("byAcc"))
                label.setText("Enter Account Number:");
            else if(BillingActivity.billing_option.equalsIgnoreCase("byMtr"))
                label.setText("Enter Meter Number:");
            else if(BillingActivity.billing_option.equalsIgnoreCase("byConsid"))
                label.setText("Enter Consumer ID:");
            else if(BillingActivity.billing_option.equalsIgnoreCase("byMobile"))
                label.setText("Enter Mobile Number:");


    }

    @Override
    public void onBackPressed(){
        finish();
        Intent i=new Intent(this, BillingActivity.class);
        startActivity(i);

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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.SubmitBtn:

                    // Stored in a static field so other screens can read the last entered number.
                    input_consumer_no=cons_no.getText().toString();

                    // Only an exactly empty string is refused; whitespace-only input is passed on.
                    if(!input_consumer_no.equalsIgnoreCase("")) {



                        finish();
                        Intent intent=new Intent(getApplicationContext(),ConsumerList.class);
                        // The request id "2" tells ConsumerList that the list is opened from this
                        // search.
                        intent.putExtra("reqid","2");
                        intent.putExtra("consNo",input_consumer_no);
                        startActivity(intent);
                    }
                    else
                    {
                     // Blank input is reported by replacing the hint, which is only visible while
                     // the field is empty.
                     cons_no.setHint("Blank field not allowed.");
                     cons_no.setHintTextColor(Color.WHITE);



                    }


                break;
        }
    }
}
