/*
 * This screen lists MMRF entries stored as a Gson JSON array under the key "data" in the app's
 * private SharedPreferences, and it lets the user add entries or go on to close the BDF. Adding an
 * entry validates three fields and rejects a number equal to the last one in the database. It then
 * appends to the in-memory list, writes the whole list back and sends a local "update" broadcast.
 * The receiver registered in onCreate handles that broadcast by reloading the list from
 * preferences and rebuilding the adapter.
 */
package com.renvarel.collection;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvarel.adapters.MMRFAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BDFActivity extends AppCompatActivity {

    Button closeEBDFButton, addMmrfButton;
    RecyclerView mmrfRecyclerView;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * In-memory copy of the stored list. It is replaced on each reload, and after each add the
     * whole list is written back.
     */
    ArrayList<MMRF> arrayList;
    /**
     * Raw JSON read from preferences by the last reload.
     */
    String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bdf);
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = preferences.edit();
        closeEBDFButton = (Button) findViewById(R.id.close_ebdf);
        addMmrfButton = (Button) findViewById(R.id.add_mmrf);
        mmrfRecyclerView = (RecyclerView) findViewById(R.id.mmrf_recyclerview);

        mmrfRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The list is loaded before any click, so arrayList is set by the time an entry is added.
        initMMRFList();
        closeEBDFButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatabaseUtil databaseUtil = new DatabaseUtil(getApplicationContext());
                int count = databaseUtil.checkMMrfCloseCount();
                databaseUtil.close();
                // A count of two or more blocks closing and shows a message; zero or one opens
                // CloseBdfActivity.
                if (count > 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BDFActivity.this);
                    builder.setMessage("Please close last mmrf");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else
                    startActivity(new Intent(BDFActivity.this, CloseBdfActivity.class));
            }
        });
        addMmrfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(BDFActivity.this);
                dialog.setContentView(R.layout.dialog_mmrf_add);
                final EditText mmrfNo = (EditText) dialog.findViewById(R.id.mmrf_no_edt);
                final EditText mrCount = (EditText) dialog.findViewById(R.id.mr_cnt_edt);
                final EditText ttlAmnt = (EditText) dialog.findViewById(R.id.ttl_amnt_edt);
                Button submit = (Button) dialog.findViewById(R.id.submitBtn);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DatabaseUtil util = new DatabaseUtil(BDFActivity.this);
                        // The last number is fetched before validation. The later comparison
                        // ignores case, so "ab1" and "AB1" count as the same number.
                        String lastMMRFNO = util.getLastMMRFNo();
                        util.close();
                        // An empty field is marked with an error and nothing is saved.
                        if (TextUtils.isEmpty(mmrfNo.getText())) {
                            mmrfNo.setError("Enter emmrf no");
                        } else if (TextUtils.isEmpty(mrCount.getText())) {
                            mrCount.setError("Enter total receipt no");

                        } else if (TextUtils.isEmpty(ttlAmnt.getText())) {
                            ttlAmnt.setError("Enter total amount");
                        } else {
                            if (lastMMRFNO.equalsIgnoreCase(mmrfNo.getText().toString())) {
                                Toast.makeText(BDFActivity.this, "Please close this emmrf first.", Toast.LENGTH_SHORT).show();
                            } else {
                                // The dialog is dismissed only for a valid, new number, so after
                                // any error it stays open for correction.
                                dialog.dismiss();
                                MMRF mmrf = new MMRF(mmrfNo.getText().toString(), mrCount.getText().toString(), ttlAmnt.getText().toString());
                                if (arrayList != null) {
                                    arrayList.add(mmrf);
                                    Gson gson = new Gson();
                                    String data = gson.toJson(arrayList);
                                    // commit updates the preferences before the broadcast goes
                                    // out, so the reload triggered by it reads the appended list.
                                    editor.putString("data", data).commit();
                                }
                                // The receiver below reloads from preferences instead of reusing
                                // arrayList, which keeps the screen in step with what was stored.
                                LocalBroadcastManager.getInstance(BDFActivity.this).sendBroadcast(new Intent("update"));
                            }
                        }
                    }
                });
                dialog.show();
            }
        });
        // The receiver is registered on the application context, and onBackPressed unregisters it
        // through the same manager.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, new IntentFilter("update"));
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initMMRFList();
        }
    };

    private void initMMRFList() {
        arrayList = new ArrayList<>();
        // An empty string is the default when nothing has been stored yet.
        data = preferences.getString("data", "");

        Type type = new TypeToken<ArrayList<MMRF>>() {
        }.getType();
        Gson gson = new Gson();
        // A missing or empty value gives an empty list instead of a parse.
        if (data != null && !data.equalsIgnoreCase("")) {
            arrayList = gson.fromJson(data, type);
        } else {
            arrayList = new ArrayList<>();
        }
        // With an empty list no adapter is set, so the RecyclerView keeps whatever adapter it
        // already had.
        if (arrayList != null && arrayList.size() > 0) {
            MMRFAdapter mmrfAdapter = new MMRFAdapter(arrayList, BDFActivity.this);
            mmrfRecyclerView.setAdapter(mmrfAdapter);
            mmrfAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Unregistering after finish ties the receiver's lifetime to the back press.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
    }
}
