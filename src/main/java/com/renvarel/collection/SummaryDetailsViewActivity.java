/*
 * Shows a summary report for the option passed in the launching Intent. It has a one-row header
 * list with four fixed column titles, then a body list filled from
 * DatabaseUtil.getSummaryReport(option). Row taps and menu items do nothing, and back finishes
 * this screen and opens Summarymenu.
 */
package com.renvarel.collection;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvarel.adapters.SummaryBodyCustomAdapter;
import com.renvarel.adapters.SummaryCustomListAdapter;
import com.renvarel.adapters.SummaryDataObject;
import com.renvarel.adapters.SummaryReportListObjClass;

import java.util.ArrayList;

public class SummaryDetailsViewActivity extends Activity {
	SummaryCustomListAdapter hdAdapter;
	SummaryBodyCustomAdapter customAdapter;
	ProgressDialog pd;
	
	String option = null;
	ArrayList<SummaryDataObject> mylist = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_mainlist_summary);
		 // option is null if the Intent lacks the extra, and it is passed to getSummaryReport
		 // unchanged.
		 option = getIntent().getStringExtra("option");
		 System.out.println("option is"+option);

		// The date is only printed; it does not filter the report.
		String date = Utils.getDate("dd-MM-yyyy");
		System.out.println("date in SummaryDetails is"+date);

		// The header list holds this single object, giving one row of titles above the body list.
		SummaryReportListObjClass myObj = new SummaryReportListObjClass("# BILLED","# PROV BILLED","# NOTICE","# REVISIT");
		ArrayList<SummaryReportListObjClass> hdArry = new ArrayList<SummaryReportListObjClass>();

		hdArry.add(myObj);

		hdAdapter = new SummaryCustomListAdapter(this,R.layout.summary_list_hd_layout, hdArry);
		ListView h = (ListView) findViewById(R.id.hdlistView);
		h.setAdapter(hdAdapter);
	
			loadCosnumerList();
		

	}


	public void loadCosnumerList() {
		DatabaseUtil data = new DatabaseUtil(getBaseContext());
		// The database is closed as soon as the rows are read; the adapter then works only from
		// the returned list.
		mylist = data.getSummaryReport(option);
		data.close();
		customAdapter = new SummaryBodyCustomAdapter(this,
				R.layout.summary_list_body_layout, mylist);
		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(customAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with nothing inflated shows an empty options menu.
		getMenuInflater();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every item selection is consumed and ignored.
		return true;
	}

	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(this, Summarymenu.class));
	}

}
