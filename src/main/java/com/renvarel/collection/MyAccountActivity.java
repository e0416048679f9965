/*
 * Shows the logged-in collector's own collection summary. onCreate fills the name and code labels
 * from Utils.edm, then loadData runs one AsyncTask that fetches a JSON string for that empcode off
 * the main thread. Back on the main thread, that string becomes list rows plus cash, cheque and
 * total labels. The task's status string decides the outcome: a JSON array fills the list, NODATA
 * shows the empty message, and FAILED shows a blocking error dialog. Both the back key and the
 * menu item leave by finishing this screen and starting Summarymenu.
 */
package com.renvarel.collection;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.renvarel.adapters.MyCollData;
import com.renvarel.adapters.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAccountActivity extends AppCompatActivity {
    Context context;
    TextView ttlColAmnt, ttlDepAmnt, bcName, bcCode, cashAmnt, chequeAmnt, noData;
    ProgressDialog pd;
    RecyclerView recyclerView;
    /**
     * Filled by onPostExecute from the array rows and handed to RecyclerAdapter for display.
     */
    List<MyCollData> list = new ArrayList<>();
    RecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        context = this;
        bcName = (TextView) findViewById(R.id.bc_name);
        bcCode = (TextView) findViewById(R.id.bc_code);
        cashAmnt = (TextView) findViewById(R.id.cash_col);
        chequeAmnt = (TextView) findViewById(R.id.cheque_col);
        ttlColAmnt = (TextView) findViewById(R.id.total_col_amnt);
        ttlDepAmnt = (TextView) findViewById(R.id.total_dep_amnt);
        noData = (TextView) findViewById(R.id.no_data);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        bcName.setText(Utils.edm.bc_name);
        bcCode.setText(Utils.edm.empcode);
        // The task starts here, but its onPostExecute is posted to the main thread and runs after
        // onCreate returns, so the layout manager set below is already in place when the adapter
        // is attached.
        loadData();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.back, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            // The action_settings item acts as a back button, reusing onBackPressed's return to
            // Summarymenu.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadData()
    {
        AsyncTask<Void, Void, Void> at = new AsyncTask<Void, Void, Void>()
        {
            // Result slot shared between the worker step and the main-thread step; it keeps FAILED
            // unless a connected fetch replaces it with the server's reply.
            String status = "FAILED";
            @Override
            protected void onPreExecute()
            {
                pd = new ProgressDialog(context);
                pd.setMessage("Please wait");
                pd.setCancelable(true);
                pd.setIndeterminate(true);
                // A failure in show is printed and ignored, so the fetch still runs without a
                // dialog.
                try {
                    pd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected Void doInBackground(Void... params)
            {
                // Looper.prepare throws if the thread already has a Looper, so it is called only
                // when none exists, giving the worker thread one for any code below that needs it.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // Without internet, status stays FAILED.
                if (ServletUtillity.checkiInternet(MyAccountActivity.this.getApplicationContext()))
                {
                    String serverStatus = ServletUtillity.getMyCollectionData(MyAccountActivity.this.getApplicationContext(), Utils.edm.empcode);
                    System.out.println("status is " + serverStatus);
                    status = serverStatus;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
                try
                {
                    if (pd != null && pd.isShowing())
                    {
                        pd.dismiss();
                    }
                    // The reply is routed by content: text starting with [ is parsed as data,
                    // NODATA and FAILED get their own views, and any other reply only dismisses
                    // the progress dialog.
                    if (status.startsWith("["))
                    {
                        JSONArray jsonArray = new JSONArray(status);
                        // The last element holds the totals, the rest are collection rows
                        for (int i = 0; i < jsonArray.length() - 1; i++)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            MyCollData myCollData = new MyCollData();
                            // Amounts are read as doubles and turned back into text, so a value of
                            // 1500 shows as 1500.0.
                            myCollData.setDepAmnt(String.valueOf(jsonObject.getDouble("dep_amnt")));
                            myCollData.setEmrfNo(jsonObject.getString("emrfno"));
                            myCollData.setDate(jsonObject.getString("date"));
                            myCollData.setCollAmnt(String.valueOf(jsonObject.getDouble("coll_amnt")));
                            list.add(myCollData);
                            adapter = new RecyclerAdapter(list, context);
                            adapter.notifyDataSetChanged();
                            recyclerView.setAdapter(adapter);
                        }
                        // The totals object supplies the cash and cheque split plus the deposit
                        // and collection totals, each shown with an RS prefix.
                        JSONObject jsonObject  = jsonArray.getJSONObject(jsonArray.length()-1);
                        String cashAmount = String.valueOf(jsonObject.getDouble("cash_payment"));
                        String chequeAmount = String.valueOf(jsonObject.getDouble("cheque_payment"));
                        String ttlDepAmount = String.valueOf(jsonObject.getDouble("dep_amnt"));
                        String ttlColAmount = String.valueOf(jsonObject.getDouble("coll_amnt"));
                        cashAmnt.setText("CASH : RS " + cashAmount);
                        chequeAmnt.setText("CHEQUE : RS " + chequeAmount);
                        ttlDepAmnt.setText("RS " + ttlDepAmount);
                        ttlColAmnt.setText("RS " + ttlColAmount);
                    }
                    else if (status.equals("NODATA"))
                    {
                        recyclerView.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                    else if (status.equals("FAILED")) {
                        recyclerView.setVisibility(View.GONE);
                        noData.setVisibility(View.GONE);
                        // Not cancelable, so the user must press Ok, which closes this screen and
                        // opens Summarymenu.
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                MyAccountActivity.this);
                        builder.setMessage("Some Error.");
                        builder.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dia,
                                                        int arg1) {
                                        dia.dismiss();
                                        finish();
                                        startActivity(new Intent(
                                                MyAccountActivity.this,
                                                Summarymenu.class));
                                    }
                                });
                        builder.setCancelable(false);
                        builder.show();
                    }
                }
                catch (Exception ex)
                {
                    // JSON errors, missing keys and view errors are only printed; the screen stays
                    // as it was, and the progress dialog is already dismissed by the first step of
                    // the try.
                    ex.printStackTrace();
                }
            }
        };
        at.execute();
    }

    @Override
    public void onBackPressed() {
        // finish comes before starting Summarymenu so this screen is removed rather than left
        // under the new one.
        finish();
        startActivity(new Intent(MyAccountActivity.this,
                Summarymenu.class));
    }
}
