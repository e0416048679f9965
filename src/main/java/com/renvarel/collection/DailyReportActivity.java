/*
 * Shows a daily report as two lists. One is a one-row header whose first column reads ROUTE or
 * VILLAGE depending on the "option" intent extra. The other is a body of DailyDataObject rows read
 * from the database for that same option. onCreate builds the header and then calls
 * loadCosnumerList, which queries the database, closes it and binds the rows. Leaving the screen
 * by the back key or the menu item finishes it and opens Summarymenu.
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

public class DailyReportActivity extends AppCompatActivity  {

    DailyCustomListAdapter hdAdapter;
    DailyBodyCustomAdapter customAdapter;
    ProgressDialog pd;
    String date;
    /**
     * Set from the intent in onCreate and read again in loadCosnumerList, so it must be assigned
     * before that call.
     */
    String option = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_mainlist_daily);

        // The launching intent must carry an "option" extra, since the comparison below is called
        // on it directly.
        option = this.getIntent().getStringExtra("option");
        System.out.println("option is" + option);

        DailyReportListObjClass listHeader = null;
                // Only "one", in any letter case, gives ROUTE; any other value gives VILLAGE, and
                // the other five column titles are the same either way.
                if(option.equalsIgnoreCase("one")) {
                    listHeader = new DailyReportListObjClass(
                            "ROUTE",
                            "# BILLED",
                            "# PRV BILLED",
                            "# NOTICE",
                            "# REVISIT",
                            "# UNBILLED");

                }else {
                    listHeader = new DailyReportListObjClass(
                            "VILLAGE",
                            "# BILLED",
                            "# PRV BILLED",
                            "# NOTICE",
                            "# REVISIT",
                            "# UNBILLED");
                }
        ArrayList<DailyReportListObjClass> list = new ArrayList<DailyReportListObjClass>();
        list.add(listHeader);
        // The header list holds exactly one item and goes in its own ListView, separate from the
        // body list.
        hdAdapter = new DailyCustomListAdapter(this, R.layout.daily_list_hd_layout, list);
        ListView listView = (ListView) findViewById(R.id.hdlistView);
        listView.setAdapter(hdAdapter);
        loadCosnumerList(date);
    }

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
    public void loadCosnumerList(String date){


        // The helper is closed as soon as the list is returned; the adapter then works only from
        // that in-memory list.
        DatabaseUtil util = new DatabaseUtil(getBaseContext());
        ArrayList<DailyDataObject> mylist = util.getDailyReport(option);
        util.close();
        customAdapter = new DailyBodyCustomAdapter(this, R.layout.daily_list_body_layout, mylist);
        ListView listView = (ListView) findViewById(R.id.listView1);
        listView.setAdapter(customAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


            }
        });

    }
    @Override
    public void onBackPressed() {
        // Finishes before starting Summarymenu, so this report is not left on the back stack.
        finish();
        Intent intent = new Intent(DailyReportActivity.this, Summarymenu.class);
        startActivity(intent);
    }

}
