/*
 * On opening, loads a list of MMRF entries kept as JSON under "data" in the app's private shared
 * preferences, and splits the EBDF number and BC code out of DatabaseUtil.EBDfDetails() to fill
 * the first two fields. The Close button checks that the total MMRF count and total amount are
 * filled in. It then joins the stored MMRF numbers, packs every form field into one JSON object
 * and hands its text to CloseEBDFTask for upload. The server's reply is shown in a dialog. Only a
 * SUCCESS reply clears the stored list, broadcasts "update", closes the screen and marks the EBDF
 * as updated in the database.
 */
package com.renvarel.collection;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Close EBDF Info
 *
 */
public class CloseBdfActivity extends AppCompatActivity {

    private EditText ebdfEd;
    private EditText bcCodeEd;
    private String ebdf;
    private String bcCode;
    String data;
    private EditText emrf17;
    private EditText emrf18;
    private EditText emrf17Amt;
    private EditText emrf18Amt;
    private EditText emrf17MRs;
    private EditText emrf18MRs;
    private EditText mmrfCntEd;
    private EditText ttlAmntEd;
    ArrayList<MMRF> arrayList;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ebdf_close);

        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = preferences.edit();
        // The default "[]" gives an empty list when nothing has been stored yet, and the joined
        // MMRF string is then empty.
        arrayList = new Gson().fromJson(preferences.getString("data", "[]"), new TypeToken<ArrayList<MMRF>>() {
        }.getType());

        DatabaseUtil util = new DatabaseUtil(getApplicationContext());
        // The returned string must hold at least one "-": the part before it is the EBDF number
        // and the part after it is the BC code, so arr[1] can be read.
        String[] arr = util.EBDfDetails().split("-");
        util.close();

        ebdf = arr[0];
        bcCode = arr[1];

        ebdfEd = (EditText) findViewById(R.id.ebdf_no_edt);
        bcCodeEd = (EditText) findViewById(R.id.bc_code);
        emrf17 = (EditText) findViewById(R.id.emrf_no17_edt);
        emrf18 = (EditText) findViewById(R.id.emrf_no18_edt);
        emrf17MRs = (EditText) findViewById(R.id.emrf_mrCnt17_edt);
        emrf18MRs = (EditText) findViewById(R.id.emrf_mrCnt18_edt);
        emrf17Amt = (EditText) findViewById(R.id.emrf_amnt17_edt);
        emrf18Amt = (EditText) findViewById(R.id.emrf_amnt18_edt);
        mmrfCntEd = (EditText) findViewById(R.id.mmrf_cnt_edt);
        ttlAmntEd = (EditText) findViewById(R.id.mmrf_amt_edt);
        Button close = (Button) findViewById(R.id.close);

        ebdfEd.setText(ebdf);
        bcCodeEd.setText(bcCode);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the MMRF count and total amount are checked; the EMRF 17/18 numbers,
                // amounts and MR counts are sent as typed, even when empty.
                if (TextUtils.isEmpty(mmrfCntEd.getText())) {
                    mmrfCntEd.setError("Please enter total mmrf");
                } else if (TextUtils.isEmpty(ttlAmntEd.getText())) {
                    ttlAmntEd.setError("Please enter total mmrf amount");
                } else {
                    if (ServletUtillity.checkiInternet(CloseBdfActivity.this)) {
                        String mmmrf = "";
                        // Joins the MMRF numbers with "|" and no trailing separator, because the
                        // last entry is added without one, e.g. A, B, C becomes "A|B|C" and a
                        // single entry A stays "A".
                        for (int i = 0; i < arrayList.size(); i++) {
                            if (i == arrayList.size() - 1) {
                                mmmrf += arrayList.get(i).getEmmrfNo();
                            } else {
                                mmmrf += arrayList.get(i).getEmmrfNo() + "|";
                            }

                        }

                        try {
                            JSONObject object = new JSONObject();
                            object.put("bc_code", bcCode);
                            object.put("ebdf_no", ebdf);
                            object.put("emrf_17", emrf17.getText().toString());
                            object.put("emrf_18", emrf18.getText().toString());
                            object.put("emrf_17_amt", emrf17Amt.getText().toString());
                            object.put("emrf_18_amt", emrf18Amt.getText().toString());
                            object.put("emrf_17_mrcnt", emrf17MRs.getText().toString());
                            object.put("emrf_18_mrcnt", emrf18MRs.getText().toString());
                            object.put("imei_no", Utils.getImeiNo(CloseBdfActivity.this));
                            object.put("mmrfs", mmmrf);
                            object.put("appversion", "COL-5.4");
                            object.put("mmrf_cnt", mmrfCntEd.getText().toString());
                            object.put("total_mmrf_amt", ttlAmntEd.getText().toString());
                            if (ServletUtillity.checkiInternet(CloseBdfActivity.this)) {
                                new CloseEBDFTask().execute(object.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        });
    }

    /**
     * Runs the upload off the UI thread with an indeterminate progress dialog. The server's reply
     * text becomes the message of the result dialog.
     */
    class CloseEBDFTask extends AsyncTask<String, Void, String> {

        /**
         * Built together with the task, so each execution owns its own dialog bound to this
         * activity.
         */
        ProgressDialog pd = new ProgressDialog(CloseBdfActivity.this);


        @Override
        protected void onPreExecute() {
            pd.setMessage("Uploading...");
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected void onPostExecute(final String s) {
            pd.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(CloseBdfActivity.this);
            builder.setMessage(s);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // Only an exact SUCCESS reply, ignoring case, clears all preferences, has the
                    // MMRF list reload them and marks the EBDF as updated; any other text is just
                    // shown to the user.
                    if (s.equalsIgnoreCase("SUCCESS")) {
                        editor.clear().commit();
                        LocalBroadcastManager.getInstance(CloseBdfActivity.this).sendBroadcast(new Intent("update"));
                        finish();
                        // finish() only schedules the activity to close, so this database update
                        // and the log of its returned row count still run.
                        DatabaseUtil util = new DatabaseUtil(CloseBdfActivity.this);
                        int count = util.updateEbdf(ebdf);
                        util.close();
                        Log.i("updated", "" + count);
                    }
                }
            });
            builder.show();
        }

        @Override
        protected String doInBackground(String... datas) {
            // datas[0] is the JSON text built in the click handler. The returned string is passed
            // to onPostExecute as s.
            return ServletUtillity.sendEBDFdetailsToServer(CloseBdfActivity.this, datas[0]);
        }
    }
}
