/*
 * Shows the list of routes and villages for the column named in the launching intent and lets the
 * user tap a row's consumer-count cell to continue. onCreate reads the year and columnName extras,
 * fills a one-row header list, loads device settings into Utils.edm to choose the screen title,
 * then starts displayListView. That AsyncTask shows a blocking progress dialog, loads rows into
 * vlgList on a worker thread, and on the UI thread builds the body adapter and dismisses the
 * dialog. A tap decodes the tapped cell's tag into three static fields and opens BillingActivity
 * when Utils.edm.activemode is "R", otherwise MruDetailsActivity.
 */
package com.renvarel.collection;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvarel.adapters.VlgListAdapters;

import java.util.ArrayList;

public class VillageListActivity extends AppCompatActivity implements View.OnClickListener {
    ProgressDialog pd;
    MyCustomAdapter dataAdapter = null;
    VlgListAdapters vlgAdapter;
    /**
     * Written on the background thread and handed to the adapter on the UI thread in loadVlgList.
     */
    ArrayList<Villages> vlgList = null;
    String year;
    /**
     * These three are static, so the values from the last tap stay visible to any code in the
     * process after this screen closes.
     */
    static String selectedRouteNo = null;
    static String selectedRouteName = null;
    static String selectedMruno = null;
    /**
     * Passed unchanged to getMruList; it may be null when the launching intent carries no such
     * extra.
     */
    String columnName;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.vlg_list);


        // The year is only set when the extra is present; otherwise the field stays null.
        if (getIntent() != null && getIntent().getStringExtra("year") != null) {
            year = getIntent().getStringExtra("year");
        }
        columnName = getIntent().getStringExtra("columnName");
        System.out.println("columnName=========" + columnName);

        // Header titles are placed in the same Villages slots a data row uses: mruno, routeNo,
        // routeName, vlgCount, then total consumers.
        Villages listHeader = new Villages("PT NO.", "RT NO.", "ROUTE", "#VILLAGE", "#CONS");


        ArrayList<Villages> list = new ArrayList<Villages>();

        list.add(listHeader);

        vlgAdapter = new VlgListAdapters(this,
                R.layout.list_hd_layout, list);

        ListView listView = (ListView) findViewById(R.id.vlgHDListView);
        listView.setAdapter(vlgAdapter);

        DatabaseUtil utils = new DatabaseUtil(getApplicationContext());
        // This call fills Utils.edm, which the next lines read; Utils.edm.activemode must be
        // non-null or equalsIgnoreCase throws.
        utils.getempdevicemasdetails();
        utils.close();
        System.out.println("#########################3 Utils.edm.activemode is" + Utils.edm.activemode);
        // Mode "S" and every other mode only change the title text here; the mode is checked again
        // on tap to pick the next screen.
        if (Utils.edm.activemode.equalsIgnoreCase("S")) {
            setTitle("Click On Go Button To View Route Wise Village Details");
        } else {
            setTitle("Click On Go Button To View Billing Option ");
        }


        displayListView();
    }

    private void displayListView() {

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                pd = new ProgressDialog(VillageListActivity.this, R.style.MyAlertDialogStyle);
                pd.setTitle("Loading.");
                pd.setMessage("Please wait.");
                // Non-cancelable, so the user waits until onPostExecute dismisses it.
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
            }

            @Override
            protected Void doInBackground(Void... arg0) {

                try {
                    DatabaseUtil util = new DatabaseUtil(getBaseContext());
                    // The query is filtered by columnName from the intent. Any failure is only
                    // logged and leaves vlgList empty.
                    vlgList = util.getMruList(columnName);
                    util.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    vlgList = new ArrayList<Villages>();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {


                // Runs on the UI thread after doInBackground, so vlgList is already assigned
                // (empty at worst) when the adapter is built.
                loadVlgList();

                if (pd != null) {
                    pd.dismiss();
                }

            }
        };

        task.execute();
    }


    public void loadVlgList() {

        dataAdapter = new MyCustomAdapter(VillageListActivity.this, R.layout.vlg_list_layout, vlgList);

        ListView listView = (ListView) findViewById(R.id.vlgListView);
        listView.setAdapter(dataAdapter);

        // Taps on the row as a whole do nothing; navigation happens only through the
        // consumer-count cell's own click listener.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    @Override
    public void onClick(View v) {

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

        // The screen finishes and a new MainActivity is started, so back always lands on a fresh
        // MainActivity.
        finish();
        Intent backList = new Intent(this, MainActivity.class);
        startActivity(backList);
    }


    // inner class for custom adapter
    private class MyCustomAdapter extends ArrayAdapter<Villages> {
        /**
         * Shadows the activity's vlgList; getView reads this copy, which is filled once in the
         * constructor and does not follow later changes to the passed list.
         */
        private ArrayList<Villages> vlgList = new ArrayList<Villages>();

        public MyCustomAdapter(Context context, int textViewResourceId,
                               ArrayList<Villages> vlgList) {
            super(context, textViewResourceId, vlgList);
            this.vlgList.addAll(vlgList);

        }

        private class ViewHolder {
            TextView totcons;
            TextView mruno;
            TextView vlgCount;
            TextView routeName;
            TextView routeNo;

        }

        @Override

        public View getView(int position, View convertView, ViewGroup parent) {
            Log.v("ConvertView", String.valueOf(position));

            ViewHolder holder = null;

            // The click listener is attached only when a view is first inflated; because the
            // handler reads the tag at click time and getView resets the tag for each bound row, a
            // recycled view still acts on its current row.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = vi.inflate(R.layout.vlg_list_layout,
                        null);

                holder = new ViewHolder();

                holder.totcons = (TextView) convertView.findViewById(R.id.vlgListTotCons);
                holder.mruno = (TextView) convertView.findViewById(R.id.vlgListName);
                holder.vlgCount = (TextView) convertView.findViewById(R.id.vlgListVlgCount);
                holder.routeName = (TextView) convertView.findViewById(R.id.vlgListRouteName);
                holder.routeNo = (TextView) convertView.findViewById(R.id.vlgListRouteNo);

                convertView.setTag(holder);
                holder.totcons.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        System.out.println("55555555555555555555555555555555555\n");
                        TextView tv = (TextView) v;

                        // The cell text is read only for logging; navigation depends on the tag.
                        String totcons = tv.getText().toString();

                        System.out.println("totcons is-----------------------" + totcons);
                        // tag format: routeNo|routeName_mruno
                        String routeTag = tv.getTag().toString();

                        System.out.println("totcons name is " + totcons + "\n route no  and name is " + routeTag);
                        // Example: tag "12|North_345" gives p = 2 and q = 8, so routeNo is "12",
                        // routeName is substring(3, 8) = "North", and mruno is substring(9) =
                        // "345".
                        int p = routeTag.indexOf('|');
                        int q = routeTag.lastIndexOf('_');
                        System.out.println("p is" + p + "q is-------------" + q);
                        // This assumes '_' comes after '|'; if q is -1 or lies before p, substring
                        // throws. The last '_' is taken, so an underscore inside the route name
                        // stays in the name.
                        if (p >= 0) {
                            selectedRouteNo = routeTag.substring(0, p);
                            selectedRouteName = routeTag.substring(p + 1, q);
                        }
                        // q > 0 also skips a tag that starts with '_', leaving the previous
                        // selectedMruno in place.
                        if (q > 0) {
                            selectedMruno = routeTag.substring(q + 1);
                        }
                        System.out.println("@@@@@@@@@@@@@@@@Route Number ===="
                                + selectedRouteNo + "Route Name=====" + selectedRouteName + "Mru no is" + selectedMruno);

                        System.out.println("####@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ " + Utils.edm.activemode);
                        // In mode "R" only the MRU number is passed; every other mode passes the
                        // year from Utils.year, not the year extra read in onCreate.
                        if (Utils.edm.activemode.equalsIgnoreCase("R")) {
                            Intent in = new Intent(getApplicationContext(), BillingActivity.class);
                            in.putExtra("mruno", selectedMruno);
                            startActivity(in);
                        } else {
                            System.out.println("11111111111111111\n");
                            Intent mruin = new Intent(getApplicationContext(), MruDetailsActivity.class);
                            mruin.putExtra("year", Utils.year);
                            mruin.putExtra("mruno", selectedMruno);
                            startActivity(mruin);
                        }

                    }
                });

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Row data comes from the adapter's own copy of the list.
            Villages vlg = vlgList.get(position);

            holder.mruno.setText(vlg.getMruno());
            holder.totcons.setText(vlg.getTotalcons());
            holder.vlgCount.setText(vlg.getVlgCount());
            holder.routeName.setText(vlg.getRouteName());
            holder.routeNo.setText(vlg.getRouteNo());

            // Because getRouteNo() is a String, the '|' and '_' chars are appended as text,
            // producing the routeNo|routeName_mruno form the click handler parses.
            holder.totcons.setTag(vlg.getRouteNo() + '|' + vlg.getRouteName() + '_' + vlg.getMruno());
            System.out.println("------------------------On village list activity end actual is route one-----------------------");

            return convertView;
        }

    }
}
