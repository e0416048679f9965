/*
 * Records a manual payment for one contract account, checks its book and receipt numbers with the
 * server, and stores the result through DatabaseUtil. onCreate loads the last MMRF number, date
 * and BC code, and both the server check and the save use them. Typing the sixth receipt character
 * starts FetchReceiptTask, whose reply sets validRecpt. The save button refuses to store anything
 * unless that flag is set and the book and receipt still match checkedRecpt. Miscellaneous amounts
 * arrive through a local broadcast that fills the misc field and miscData, and the keys in that
 * JSON become separate arguments of the save call.
 */
package com.renvarel.collection;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualPaymentColActivity extends AppCompatActivity {

    TextView payDate;
    EditText contAcc, bookSrsNo, recptNo, revAmnt, capitalAmnt, miscAmnt, chequeET, mobNoET,choose_dateET;

    Spinner bankNameSpinner, payModeSpinner , billMonthSpinner;
    Button exit, save;
    /**
     * revenue, capital, miscAmt and ttlAMnt are recomputed on every save that passes validation,
     * so no value from an earlier attempt carries over.
     */
    double revenue, misc, capital, ttlAMnt, cap, rev, ttl,miscAmt;
    /**
     * Snapshots of the form, taken at save time only after every check has passed.
     */
    String payMode, bankName, bookNo, reciptNo, consNo, chequeNo,mobNo,chequeDate,billMonth;
    ImageView dateImg;
    LinearLayout chequeNoLayout, bankNameLayout,chequeDateLayout;
    /**
     * Read once in onCreate from the last MMRF record. bcCode goes into each receipt check and,
     * parsed as an integer, into the saved row; mmrfdate is both shown and saved.
     */
    private String bcCode, mmrfNo, mmrfdate;

    Spinner miscSpinner;
    /**
     * Raw JSON from the most recent misc broadcast. While it is still null, every misc column is
     * saved as an empty string.
     */
    String miscData;

    /**
     * Listens for local broadcasts with the action misc_amnt, registered in onCreate and
     * unregistered in onDestroy. A later broadcast replaces both the shown amount and miscData.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null){
                // A missing extra gives 0, so the field shows "0.0". The double is turned into
                // text by concatenation, so 150 becomes "150.0", which Double.parseDouble reads
                // back at save.
                double amount = intent.getDoubleExtra("ttl_amnt", 0);
                miscData = intent.getStringExtra("misc_data");
                miscAmnt.setText(amount + "");
            }
        }
    };

    /**
     * False until a server check answers SUCCESS, and any other reply resets it. Editing the
     * fields does not reset it, so save also compares the current values with checkedRecpt.
     */
    boolean validRecpt = false;
    // The book and receipt numbers last sent for validation, as "book/receipt".
    String checkedRecpt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_details_manual);

        payDate = (TextView) findViewById(R.id.payDtTv);
        contAcc = (EditText) findViewById(R.id.contractAcEdt);
        bookSrsNo = (EditText) findViewById(R.id.bookNoEdt);
        recptNo = (EditText) findViewById(R.id.receiptNoEdt);
        revAmnt = (EditText) findViewById(R.id.revenueAmtEdt);
        capitalAmnt = (EditText) findViewById(R.id.capitalAmtEdt);
        miscAmnt = (EditText) findViewById(R.id.miscAmtEdt);
        chequeET = (EditText) findViewById(R.id.payDetChqNoET);
        mobNoET = (EditText) findViewById(R.id.mobileNoET);
        choose_dateET  = (EditText) findViewById(R.id.choose_date);
        bankNameSpinner = (Spinner) findViewById(R.id.payDetBankNameET);
        payModeSpinner = (Spinner) findViewById(R.id.payDetModeSpin);
        billMonthSpinner = (Spinner) findViewById(R.id.billMonthSpinner);
        exit = (Button) findViewById(R.id.payDetresetBtn);
        save = (Button) findViewById(R.id.payDetsaveBtn);
        dateImg = (ImageView) findViewById(R.id.imageButton1);
        chequeNoLayout = (LinearLayout) findViewById(R.id.payDetchqNoLayout);
        bankNameLayout = (LinearLayout) findViewById(R.id.payDetBankNmLayout);
        chequeDateLayout = (LinearLayout) findViewById(R.id.payDateNoLayout);

        // Registered before the user can open MiscAmountActivity from the misc field, so a
        // broadcast sent while that screen is in front still reaches this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("misc_amnt"));

        // The helper is closed as soon as the three values are read; save opens its own instance.
        DatabaseUtil util = new DatabaseUtil(getApplicationContext());
        mmrfNo = util.getLastMMRFNo();
        mmrfdate = util.getLastMMRFDate();
        bcCode = util.getLastMMRFBCCode();
        util.close();

        payDate.setText(mmrfdate);

        initSpinner();

        setClick();

        // Only onTextChanged does any work; the other two callbacks are empty.
        recptNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Validate the receipt with the server once six digits are entered
                if (charSequence.length() == 6){
                    // Without a connection nothing is sent and validRecpt keeps its old value.
                    if (ServletUtillity.checkiInternet(ManualPaymentColActivity.this)){

                        // The book number must be typed first. After this return, a new check only
                        // starts when the receipt field reaches six characters again.
                        if (TextUtils.isEmpty(bookSrsNo.getText())){
                            Toast.makeText(ManualPaymentColActivity.this, "Enter book no", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        JSONObject jsonMMrfObj = new JSONObject();

                        try {
                            jsonMMrfObj.put("bc_code", bcCode);
                            // When Utils.in is null, div_code is sent as an empty string.
                            jsonMMrfObj.put("div_code", Utils.in != null ? Utils.in.divCode : "");
                            jsonMMrfObj.put("book_no", bookSrsNo.getText().toString());
                            jsonMMrfObj.put("receipt_no", charSequence.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Stored before the task starts so that save compares against exactly the
                        // pair that was sent. For example, book 12 with receipt 000345 gives
                        // "12/000345".
                        checkedRecpt = bookSrsNo.getText() + "/" + charSequence;
                        new FetchReceiptTask().execute(jsonMMrfObj.toString());

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setClick() {
        // Tapping the misc field opens MiscAmountActivity instead of editing the text; the amount
        // comes back through the receiver.
        miscAmnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(ManualPaymentColActivity.this, MiscAmountActivity.class));

            }
        });

        dateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        // The checks run in order, and only the first one that fails shows its error; the rest are
        // not evaluated.
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (TextUtils.isEmpty(contAcc.getText())) {
                    contAcc.setError("Contract Acc No!!");
                    contAcc.requestFocus();

                } else if (TextUtils.isEmpty(bookSrsNo.getText())) {
                    bookSrsNo.setError("Book No!!");
                    bookSrsNo.requestFocus();

                }else if (TextUtils.isEmpty(recptNo.getText())) {
                    recptNo.setError("Receipt No!!");
                    recptNo.requestFocus();
                }
                else if (TextUtils.isEmpty(revAmnt.getText()) && TextUtils.isEmpty(capitalAmnt.getText()) && TextUtils.isEmpty(miscAmnt.getText()) ) {
                    Toast.makeText(ManualPaymentColActivity.this, "Enter some amount", Toast.LENGTH_SHORT).show();

                } else if (revAmnt.getText().toString().equals(".") || capitalAmnt.getText().toString().equals(".")) {
                    Toast.makeText(ManualPaymentColActivity.this, "Enter Valid Amount", Toast.LENGTH_SHORT).show();

                } else if(!payModeSpinner.getSelectedItem().toString().equalsIgnoreCase("CASH")
                        && TextUtils.isEmpty(chequeET.getText())){
                    chequeET.setError("Cheque No!!");
                    chequeET.requestFocus();
                }else{

                    // validRecpt is set only by FetchReceiptTask, which runs when the receipt
                    // field reaches exactly six characters. It holds only while the book and
                    // receipt numbers are still the ones that were checked.
                    if (!validRecpt || !checkedRecpt.equals(bookSrsNo.getText() + "/" + recptNo.getText())){
                        Toast.makeText(ManualPaymentColActivity.this, "Enter Valid Book No or Receipt No", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    bookNo = bookSrsNo.getText().toString();
                    reciptNo = recptNo.getText().toString();
                    consNo = contAcc.getText().toString();
                    chequeNo = chequeET.getText().toString();
                    mobNo = mobNoET.getText().toString();
                    chequeDate = choose_dateET.getText().toString();
                    bankName = bankNameSpinner.getSelectedItem().toString();
                    payMode = payModeSpinner.getSelectedItem().toString();
                    billMonth = billMonthSpinner.getSelectedItem().toString();

                    // Empty fields count as zero. A lone "." was refused above; the decimal
                    // fields take no other text that does not parse.
                    if (!capitalAmnt.getText().toString().equalsIgnoreCase("")) {
                        capital = Double.parseDouble(capitalAmnt.getText().toString());
                    } else {
                        capital = 0;
                    }
                    if (!revAmnt.getText().toString().equalsIgnoreCase("")) {
                        revenue = Double.parseDouble(revAmnt.getText().toString());
                    } else {
                        revenue = 0;
                    }
                    if (!miscAmnt.getText().toString().equalsIgnoreCase("")) {
                        miscAmt = Double.parseDouble(miscAmnt.getText().toString());
                    } else {
                        miscAmt = 0;
                    }
                    // For example, an empty capital field, revenue "120.5" and misc "30.0" give 0
                    // + 120.5 + 30.0 = 150.5.
                    ttlAMnt = capital + revenue + miscAmt;
                    // If an exception stops the try block before saveManualPaymentDetails returns,
                    // msg stays empty and the dialog below opens with no message.
                    String msg = "";
                    // All nineteen misc values start empty, so they are saved as empty strings
                    // when no misc broadcast has arrived.
                    String msc_4 = "";
                    String msc_5 = "";
                    String msc_10 = "";
                    String msc_9 = "";
                    String msc_8 = "";
                    String msc_21 = "";
                    String msc_18 = "";
                    String msc_14 = "";
                    String msc_6 = "";
                    String msc_19 = "";
                    String msc_22 = "";
                    String msc_15 = "";
                    String msc_11 = "";
                    String msc_17 = "";
                    String msc_7 = "";
                    String msc_3 = "";
                    String msc_12 = "";
                    String msc_23 = "";
                    String msc_24 = "";

                    DatabaseUtil util = new DatabaseUtil(ManualPaymentColActivity.this);
                    try {
                        // Each key that is missing from the JSON is saved as an empty string
                        // instead of failing the save.
                        if (miscData != null){
                            JSONObject obj = new JSONObject(miscData);
                            if (obj.has("msc_4"))
                                msc_4 = obj.getString("msc_4");
                            else
                                msc_4 = "";

                            if (obj.has("msc_5"))
                                msc_5 = obj.getString("msc_5");
                            else
                                msc_5 = "";

                            if (obj.has("msc_10"))
                                msc_10 = obj.getString("msc_10");
                            else
                                msc_10 = "";


                            if (obj.has("msc_9"))
                                msc_9 = obj.getString("msc_9");
                            else
                                msc_9 = "";

                            if (obj.has("msc_8"))
                                msc_8 = obj.getString("msc_8");
                            else
                                msc_8 = "";

                            if (obj.has("msc_21"))
                                msc_21 = obj.getString("msc_21");
                            else
                                msc_21 = "";

                            if (obj.has("msc_18"))
                                msc_18 = obj.getString("msc_18");
                            else
                                msc_18 = "";


                            if (obj.has("msc_14"))
                                msc_14 = obj.getString("msc_14");
                            else
                                msc_14 = "";

                            if (obj.has("msc_6"))
                                msc_6 = obj.getString("msc_6");
                            else
                                msc_6 = "";

                            if (obj.has("msc_19"))
                                msc_19 = obj.getString("msc_19");
                            else
                                msc_19 = "";


                            if (obj.has("msc_22"))
                                msc_22 = obj.getString("msc_22");
                            else
                                msc_22 = "";

                            if (obj.has("msc_15"))
                                msc_15 = obj.getString("msc_15");
                            else
                                msc_15 = "";

                            if (obj.has("msc_11"))
                                msc_11 = obj.getString("msc_11");
                            else
                                msc_11 = "";

                            if (obj.has("msc_17"))
                                msc_17 = obj.getString("msc_17");
                            else
                                msc_17 = "";

                            if (obj.has("msc_7"))
                                msc_7 = obj.getString("msc_7");
                            else
                                msc_7 = "";


                            if (obj.has("msc_3"))
                                msc_3 = obj.getString("msc_3");
                            else
                                msc_3 = "";

                            if (obj.has("msc_12"))
                                msc_12 = obj.getString("msc_12");
                            else
                                msc_12 = "";


                            if (obj.has("msc_23"))
                                msc_23 = obj.getString("msc_23");
                            else
                                msc_23 = "";

                            if (obj.has("msc_24"))
                                msc_24 = obj.getString("msc_24");
                            else
                                msc_24 = "";
                        }
                        // bcCode and the receipt number are parsed as integers here and the
                        // contract account, which can pass the integer range, as a long.
                        msg = util.saveManualPaymentDetails(Integer.parseInt(bcCode), bookNo,
                                Integer.parseInt(reciptNo), mmrfdate, Long.parseLong(consNo), revenue,
                                capital, miscAmt, ttlAMnt, msc_4, msc_5 , msc_10, msc_9, msc_8, msc_21, msc_18, msc_14, msc_6,
                                msc_19, msc_22, msc_15, msc_11, msc_17, msc_7, msc_3, msc_12, msc_23, msc_24,
                                payMode, bankName, chequeNo, "F", Utils.getImeiNo(ManualPaymentColActivity.this.getApplicationContext()),
                                chequeDate, "", mmrfNo, mobNo, "COL-5.3",billMonth);

                    } catch (JSONException e) {
                        // Only JSON errors are caught here. The finally block still closes the
                        // database and shows whatever msg holds.
                        e.printStackTrace();
                    }finally {
                        // Runs on every path out of the try, so the helper is closed and the user
                        // sees the outcome even when parsing fails.
                        util.close();
                        final String finalMsg = msg;
                        AlertDialog.Builder dialog = new AlertDialog.Builder(ManualPaymentColActivity.this);
                        dialog.setMessage(msg);
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The activity closes only when the message contains this exact
                                // phrase. Any other text leaves the form open with its values, so
                                // the user can correct them and save again.
                                if (finalMsg.contains("Data Saved Successfully")){
                                    dialogInterface.dismiss();
                                    finish();
                                }else {
                                    dialogInterface.dismiss();
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });

    }

    /**
     * Shows or hides the cheque number, bank name and cheque date rows to follow the selected pay
     * mode. The values are still read at save even while the rows are hidden.
     */
    private void initSpinner() {
        payModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selected = adapterView.getItemAtPosition(i).toString();
                // The comparison ignores case, as the cheque check in save does, so "Cash" and
                // "CASH" both hide the rows.
                if (selected.equalsIgnoreCase("cash")) {
                    chequeNoLayout.setVisibility(View.GONE);
                    bankNameLayout.setVisibility(View.GONE);
                    chequeDateLayout.setVisibility(View.GONE);
                } else {
                    chequeNoLayout.setVisibility(View.VISIBLE);
                    bankNameLayout.setVisibility(View.VISIBLE);
                    chequeDateLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


/**
 * Shows a dialog with a DatePicker and writes the chosen day into choose_dateET as yyyy-MM-dd.
 * Cancel closes the dialog and leaves the field unchanged.
 */
private void showDatePicker() {
    final Dialog dialog = new Dialog(this);
    dialog.setContentView(R.layout.dialog_date_pick);
    dialog.setTitle("Select Date");
    Button dialogButton = (Button) dialog.findViewById(R.id.dialogSummaryButtonOK);
    Button cancelButton = (Button) dialog.findViewById(R.id.dialogSummaryButtonCancle);
    dialogButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            DatePicker dt = (DatePicker) dialog.findViewById(R.id.dpResult);
            // The Date constructor adds 1900 back to the year, and both DatePicker and Date count
            // months from zero. The MM pattern therefore prints the month index plus one, so index
            // 2 is printed as 03.
            Date date1 = new Date(dt.getYear() - 1900, dt.getMonth(), dt.getDayOfMonth());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = sdf.format(date1);
            System.out.println("date is  :::::::::::::  " + dateString);
            choose_dateET.setText(dateString);
        }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    });
    dialog.show();
}


    /**
     * Closes the screen at once without asking, so any unsaved entry is lost; the exit button
     * calls this too.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that the destroyed activity no longer
        // receives misc broadcasts.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Shows the server reply as-is with one Ok button. Dismissing it does not change validRecpt.
     */
    private void showServerResponseDialog(String s) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setMessage(s);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Sends one receipt check off the main thread and stores the answer in validRecpt. An
     * AsyncTask can execute only once, so each check creates a new instance.
     */
    class FetchReceiptTask extends AsyncTask<String, Void, String> {

        /**
         * Created together with the task, so each check gets its own progress dialog, shown before
         * the request and dismissed after it.
         */
        ProgressDialog dialog = new ProgressDialog(ManualPaymentColActivity.this, R.style.MyAlertDialogStyle);

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Sending Request...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // The JSON built in onTextChanged arrives as strings[0]; the reply string goes to
            // onPostExecute unchanged.
            return  ServletUtillity.MMrfDataSendToserver(ManualPaymentColActivity.this, strings[0], "52");
        }

        @Override
        protected void onPostExecute(String s) {

            System.out.print("RESPONSE : "+ s);

            dialog.dismiss();

            // Only a reply equal to SUCCESS, ignoring case, marks the receipt as valid. Every
            // other reply clears the flag, so save refuses until a later check succeeds.
            if (s.equalsIgnoreCase("SUCCESS")){
                validRecpt = true;
                showServerResponseDialog(s);
            }
            else {
                validRecpt = false;
                showServerResponseDialog(s);
            }
        }
    }
}
