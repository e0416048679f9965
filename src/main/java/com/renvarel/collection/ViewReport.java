/*
 * Lists cash-closing rows (account, MR number, amount) for the date held in
 * RoughDailyCollectionActivity.date and the year held in Utils.year. onCreate fills a one-row
 * header list and starts displayListView, whose AsyncTask shows a non-cancelable progress dialog,
 * queries the database on a worker thread into the shared field consList, and then on the UI
 * thread calls loadCosnumerList and dismisses the dialog. The body adapter reads rows from
 * consList by position, so consList must be set before loadCosnumerList runs; that order is kept
 * by calling it only from onPostExecute.
 */
package com.renvarel.collection;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ViewReport extends AppCompatActivity implements View.OnClickListener {
    ProgressDialog pd;
    MyCustomAdapter dataAdapter = null;
    CustomListAdapterForCashClosing hdAdapter = null;
    /**
     * Written on the background thread and read afterwards on the UI thread by loadCosnumerList
     * and the adapter's getView.
     */
    ArrayList<ConsumersForCashClosing> consList = null;
    private String year;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.cons_list_for_cash_closing);
        // The year is copied once from the static Utils.year when the screen is created; later
        // changes to Utils.year do not affect this screen.
        year = Utils.year;
        // The header row is a data object holding the column titles, shown through its own adapter
        // above the body list.
        ConsumersObjClassForCashClosing listHeader = new ConsumersObjClassForCashClosing("A/C NO", "MR No.", "Amount");
        ArrayList<ConsumersObjClassForCashClosing> list = new ArrayList<ConsumersObjClassForCashClosing>();

        list.add(listHeader);

        hdAdapter = new CustomListAdapterForCashClosing(this,
                R.layout.list_hd_layout_for_cash_closing, list);
        ListView listView = (ListView) findViewById(R.id.hdlistView);
        listView.setAdapter(hdAdapter);


        displayListView();
    }

    @Override
    public void onClick(View v) {

    }

    private void displayListView() {

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                pd = new ProgressDialog(ViewReport.this, R.style.MyAlertDialogStyle);
                pd.setTitle("Loading.");
                pd.setMessage("Please wait.");
                // Non-cancelable, so the user cannot leave the dialog until onPostExecute
                // dismisses it.
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
            }

            @Override
            protected Void doInBackground(Void... arg0) {

                try {
                    DatabaseUtil util = new DatabaseUtil(getBaseContext());
                    // The date comes from a static field of RoughDailyCollectionActivity, so it
                    // holds whatever that screen last set, possibly null if it never ran in this
                    // process.
                    consList = util.getRoughDailyCollectionList(RoughDailyCollectionActivity.date, year);

                    util.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the list becomes empty rather than null, so building the
                    // adapter later still works and simply shows no rows.
                    consList = new ArrayList<ConsumersForCashClosing>();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {


                // Runs on the UI thread after doInBackground has returned, so consList is already
                // assigned when the adapter is built.
                loadCosnumerList();

                // The dialog is dismissed only after the list is attached, so it stays up until
                // the rows are ready.
                if (pd != null) {
                    pd.dismiss();
                }

            }
        };

        task.execute();
    }


    public void loadCosnumerList() {
        dataAdapter = new MyCustomAdapter(
                ViewReport.this, R.layout.list_body_layout, consList);

        ListView listView = (ListView) findViewById(R.id.listView1);
        listView.setAdapter(dataAdapter);
        // Row taps are accepted but do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Adapter for the body list; the superclass holds the passed list for counting rows, while row
     * text is read from the activity's consList.
     */
    private class MyCustomAdapter extends ArrayAdapter<ConsumersForCashClosing> {
        private ArrayList<ConsumersForCashClosing> collSheet = new ArrayList<ConsumersForCashClosing>();

        public MyCustomAdapter(Context context, int textViewResourceId,
                               ArrayList<ConsumersForCashClosing> collsheet) {
            super(context, textViewResourceId, collsheet);
            // A separate copy of the rows is kept here, but getView does not read it.
            this.collSheet.addAll(collsheet);
        }

        private class ViewHolder {
            TextView contAcc;
            TextView mrNo;
            TextView amount;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Logs every row position each time a row is drawn.
            Log.v("ConvertView", String.valueOf(position));

            ViewHolder holder = null;

            // A new row view is inflated only when the list has none to recycle; recycled views
            // carry their ViewHolder in the tag, so the findViewById lookups happen once per view.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = vi.inflate(R.layout.list_body_layout_for_cash_closing,
                        null);

                holder = new ViewHolder();

                holder.contAcc = (TextView) convertView.findViewById(R.id.wsTv);
                holder.mrNo = (TextView) convertView.findViewById(R.id.vlgTv);
                holder.amount = (TextView) convertView.findViewById(R.id.consNameTV);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reads from the outer consList, which is the same list the superclass was given, so
            // positions match the row count the ListView uses.
            ConsumersForCashClosing cons = consList.get(position);

            holder.contAcc.setText(cons.getContAcc());
            holder.mrNo.setText(cons.getMr_no());
            holder.amount.setText(cons.getAmount());

            return convertView;
        }

    }
}
