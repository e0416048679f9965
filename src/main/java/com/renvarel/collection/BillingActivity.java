package com.renvarel.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Lets the user pick how SearchConsumer will look up a consumer; the choice is passed through the
 * static billing_option rather than an intent extra.
 */
public class BillingActivity extends AppCompatActivity implements View.OnClickListener {
Button billbyaccnobtn,billbymtrnobtn , billbyconsidbtn , billbymobilenobtn;
TextView route_no , route_name;
/**
 * Read by SearchConsumer after this screen starts it; stays null until one of the four buttons is
 * clicked.
 */
public static String billing_option=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.billing_screen);
		// Cleared first so a stale route from an earlier visit is not left behind if
		// VillageListActivity.selectedRouteNo is null.
		MruDetailsActivity.clstr_go_through = "";
		this.setTitle("Click On Any One Option Provided Below To Search Consumer ");
		// Route number and name come from static fields set on VillageListActivity, not from the
		// intent.
		String route_no_1 = VillageListActivity.selectedRouteNo;
		String route_name_1 = VillageListActivity.selectedRouteName;
		MruDetailsActivity.clstr_go_through = route_no_1;
		// billing by	account number button record settings starts here
			billbyaccnobtn=(Button) findViewById(R.id.billbyaccountnobtn);
			billbyaccnobtn.setOnClickListener(this);
		//billing by	account number button record settings ends here
		//billing by	meter number button record settings starts here
			billbymtrnobtn=(Button) findViewById(R.id.billbymeternobtn);
			billbymtrnobtn.setOnClickListener(this);
		//billing by	meter number button record settings ends here
		//billing by	consumer id number button record settings starts here
			billbyconsidbtn=(Button) findViewById(R.id.billbyconsid);
			billbyconsidbtn.setOnClickListener(this);
		//billing by	consumer  id button record settings ends here
		//billing by	mobile number	button record settings starts here
			billbymobilenobtn=(Button) findViewById(R.id.billbymobile);
			billbymobilenobtn.setOnClickListener(this);	
		//billing by	mobile number	button record settings ends here
			
			route_no = (TextView) findViewById(R.id.textView2);
			route_no.setText(route_no_1);
			
			route_name = (TextView) findViewById(R.id.textView4);
			route_name.setText(route_name_1);

		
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
    public void onBackPressed() {
    	finish();
    	 startActivity(new Intent
		                (this, VillageListActivity.class));
    	

    }

	@Override
	public void onClick(View v) {
		// Every branch opens the same SearchConsumer screen; only the billing_option value set
		// beforehand differs.
		switch(v.getId()){
		case R.id.billbyaccountnobtn :
			billing_option = "byAcc";
			Intent intent = new Intent(getApplicationContext(), SearchConsumer.class);
		    startActivity(intent);		
			break;
			
		case R.id.billbymeternobtn :
			billing_option = "byMtr";
			 intent = new Intent(getApplicationContext(), SearchConsumer.class);
		    startActivity(intent);		
			break;
			
		case R.id.billbyconsid :
			billing_option = "byConsid";
			 intent = new Intent(getApplicationContext(), SearchConsumer.class);
		    startActivity(intent);		
			break;
			
		case R.id.billbymobile :
			billing_option = "byMobile";
			 intent = new Intent(getApplicationContext(), SearchConsumer.class);
		    startActivity(intent);		
			break;
		
		}
		
	}
	
	
}
