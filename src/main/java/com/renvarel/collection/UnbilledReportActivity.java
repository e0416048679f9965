/*
 * Shows an unbilled report as two stacked lists: a one-row header list with fixed column titles
 * and a body list filled from DatabaseUtil.getUnbilledReport(). onCreate builds the header and
 * then calls loadCosnumerList, which reads the database directly on the UI thread with no progress
 * dialog. The action-bar back item and the device back button both end up in onBackPressed, which
 * closes this screen and opens Summarymenu.
 */
package com.renvarel.collection;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvarel.adapters.DailyBodyCustomAdapter;
import com.renvarel.adapters.DailyCustomListAdapter;
import com.renvarel.adapters.DailyDataObject;
import com.renvarel.adapters.DailyReportListObjClass;

import java.util.ArrayList;

public class UnbilledReportActivity extends AppCompatActivity {
    ProgressDialog pd;
    DailyBodyCustomAdapter customAdapter;
    DailyCustomListAdapter hdAdapter = null;
    String date;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.report_mainlist_daily);

        // The column titles are supplied as an ordinary list row, so the header list's adapter
        // renders them with the same row layout type it would use for data.
        DailyReportListObjClass listHeader = new DailyReportListObjClass("ROUTE","VILLAGE", "# TOTAL", "# BILL", "# NOTICE","# UNBILL");
        ArrayList<DailyReportListObjClass> list = new ArrayList<DailyReportListObjClass>();

        list.add(listHeader);

        hdAdapter = new DailyCustomListAdapter(this,
                R.layout.daily_list_hd_layout, list);
        ListView listView = (ListView) findViewById(R.id.hdlistView);
        listView.setAdapter(hdAdapter);


        // The body is loaded synchronously here, so a slow query delays the first frame of this
        // screen.
        loadCosnumerList();
    }


    public void loadCosnumerList() {
        DatabaseUtil util = new DatabaseUtil(getBaseContext());
        ArrayList<DailyDataObject> mylist = util.getUnbilledReport();
        // The helper is closed as soon as the list is returned; the adapter keeps only the
        // returned objects.
        util.close();
        customAdapter = new DailyBodyCustomAdapter(
                UnbilledReportActivity.this, R.layout.daily_list_body_layout, mylist);

        ListView listView = (ListView) findViewById(R.id.listView1);
        listView.setAdapter(customAdapter);
        // Row taps are accepted but do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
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
            // The menu item reuses the back-button path, so both exits behave the same.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // The screen finishes and Summarymenu is started fresh, so leaving always lands on a new
        // Summarymenu instance rather than whatever was below in the back stack.
        finish();
        Intent backList = new Intent(this, Summarymenu.class);
        startActivity(backList);
    }


}
