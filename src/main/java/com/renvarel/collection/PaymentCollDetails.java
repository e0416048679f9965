/*
 * Payment entry for one consumer: onCreate splits the pay tab tag, loads the consumer and works
 * out the amount due. collect() checks the form, takes the next free money receipt, fills
 * Utils.dps and saves it. print() then prints through a Bluetooth thermal printer and reopens the
 * consumer list. Utils.in, Utils.out, Utils.edm, Utils.mrbd and Utils.dps are static state shared
 * with other screens, and the database lookups here run before their fields are read.
 */
package com.renvarel.collection;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alvevex.thermalAPI.Bluetooth_Printer_2inch_ThermalAPI;
import com.alvevex.thermalprinter.AlvevexThermalPrinter;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Collects one consumer's payment in payment mode, opened from the consumer list's pay tab: saves
 * it on the next money receipt of the downloaded books under the current e-MRF, prints the
 * receipt and goes back to the list.
 */
public class PaymentCollDetails extends AppCompatActivity {
    String id, vlgName, portion, consNo, payMonth;
    String[] con;
    double due;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_coll_details);
        Intent intent = getIntent();
        // con_no is the pay tab tag: account no | division code | consumer id | read tab
        con = intent.getStringExtra("con_no").split("[|]");
        payMonth = intent.getStringExtra("pay_month");
        id = intent.getStringExtra("reqid");
        vlgName = intent.getStringExtra("vlg");
        portion = intent.getStringExtra("portion");
        consNo = intent.getStringExtra("consNo");

        DatabaseUtil util = new DatabaseUtil(getApplicationContext());
        util.getconsumerdetails(con[1], con[0]);
        // When getconsumerBillingdetails2 returns more than zero, the due is the net amount before
        // due date from Utils.out. With zero it falls back to the consumer's net arrear from
        // Utils.in.
        due = util.getconsumerBillingdetails2(con[0]) > 0 ? Utils.out.netbillamt_bef_duedt : Utils.in.netArrear;
        util.close();
        ((TextView) findViewById(R.id.payConsTv)).setText(Utils.in.consName + "\nContract No : " + con[0]
                + "\nDivision : " + Utils.in.division + "\nPay Month : " + payMonth + "   " + con[3]);
        ((TextView) findViewById(R.id.payDueTv)).setText(String.format("Amount Due : %.2f", due));
        findViewById(R.id.payConfirmBtn).setOnClickListener(v -> collect());
        findViewById(R.id.payBackBtn).setOnClickListener(v -> onBackPressed());
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void collect() {
        String amount = text(R.id.payAmtEt);
        RadioGroup modes = (RadioGroup) findViewById(R.id.payModeGrp);
        String mode = ((RadioButton) findViewById(modes.getCheckedRadioButtonId())).getText().toString();
        // The amount must parse as a whole number; an empty field or "0" is refused with a toast.
        if (amount.isEmpty() || Integer.parseInt(amount) == 0) {
            Toast.makeText(this, "Enter Amount .", Toast.LENGTH_SHORT).show();
            return;
        }
        // && binds tighter than ||, so every mode except CASH needs a reference, and CHEQUE also
        // needs a bank and a cheque date. CASH with all three blank passes, while CHEQUE with only
        // a reference is refused.
        if (!mode.equals("CASH") && text(R.id.payRefEt).isEmpty()
                || mode.equals("CHEQUE") && (text(R.id.payBankEt).isEmpty() || text(R.id.payChqDtEt).isEmpty())) {
            Toast.makeText(this, "Enter Cheque / Reference Details .", Toast.LENGTH_SHORT).show();
            return;
        }
        DatabaseUtil util = new DatabaseUtil(getApplicationContext());
        // loads the next unused money receipt of the downloaded books into Utils.mrbd
        if (util.getAvailableMoneyReceipt(Utils.edm.empcode, Utils.year) == 0) {
            // Closed on this early return too, since the close after saving is never reached.
            util.close();
            Toast.makeText(this, "No Money Receipt Left .", Toast.LENGTH_LONG).show();
            return;
        }
        // A new record for each payment, so nothing from an earlier receipt carries into this one;
        // the book, book serial and receipt number come from the receipt just loaded.
        Utils.dps = new DuplicatePaymentStr();
        Utils.dps.BOOK_NO = Utils.mrbd.book_no;
        Utils.dps.BOOK_SRL_NO = Utils.mrbd.book_srl_no;
        Utils.dps.RECPT_NO = Integer.parseInt(Utils.mrbd.mr_no);
        Utils.dps.Emrf = util.getMrfDetails(Utils.edm.empcode, "", 5, Utils.year);
        Utils.dps.BillMonth = Utils.in.billMonth;
        Utils.dps.DIVISION = Utils.in.division;
        Utils.dps.DIVCODE = con[1];
        Utils.dps.SU_ID = Utils.in.suId;
        Utils.dps.PORTION_NO = Utils.in.portion_no;
        // Here and for CONTRACT_ACC below, parseInt needs digits, and a non-numeric value throws
        // before anything is saved.
        Utils.dps.BC_ID = Integer.parseInt(Utils.edm.empcode);
        // The collection date and the modified collection date share one reading of the clock.
        Utils.dps.COLL_DATE = Utils.dps.modcolldate = Utils.getDate("yyyy-MM-dd");
        Utils.dps.COLL_TIME = Utils.getDate("HH:mm:ss");
        Utils.dps.CONSUMER_NAME = Utils.in.consName;
        Utils.dps.CONTRACT_ACC = Integer.parseInt(con[0]);
        Utils.dps.CONS_ACC = Utils.in.legacyAccNo;
        // The bill amount and the current bill both take the due shown on screen.
        Utils.dps.BILL_AMOUNT = Utils.dps.CUR_BILL = due;
        Utils.dps.PAID_AMT = Integer.parseInt(amount);
        Utils.dps.MODE_OF_PAYMENT = mode;
        Utils.dps.CHECK_NO = text(R.id.payRefEt);
        Utils.dps.BANK_NAME = text(R.id.payBankEt);
        Utils.dps.ChqDate = text(R.id.payChqDtEt);
        Utils.dps.MobNo = text(R.id.payMobEt);
        Utils.dps.PRINT_STS = 1;
        Utils.dps.IMEI_NO = Utils.getImeiNo(getApplicationContext());
        Utils.dps.PayType = "C";
        Utils.dps.payMonth = Utils.dps.PayPeriod = payMonth;
        Utils.dps.Category = Utils.in.catCode;
        Utils.dps.PaymentHistory = "";
        Utils.dps.DrCd = "Cr";
        Utils.dps.AppVersion = "COL-5.5";
        // Only a positive result counts as saved; on failure the button stays enabled so the user
        // can try again.
        long saved = util.savePaymentMrfDetails("F");
        util.close();
        if (saved <= 0) {
            Toast.makeText(this, "Failed To Save Payment", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, "Payment Saved . Receipt No " + Utils.dps.RECPT_NO, Toast.LENGTH_SHORT).show();
        // Disabled after a successful save so another tap cannot use a second receipt for this
        // payment.
        findViewById(R.id.payConfirmBtn).setEnabled(false);
        print();
    }

    /** Prints the saved receipt on the saved printer, then goes back to the consumer list. */
    private void print() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Turns Bluetooth on if it is off; a device with no adapter skips this step and the print
        // is still attempted.
        if (adapter != null && !adapter.isEnabled())
            adapter.enable();
        try (BufferedReader br = new BufferedReader(new FileReader(
                Environment.getExternalStorageDirectory().getPath() + "/NewSBApps/BTaddress.txt"))) {
            // The first line holds the 17-character address that SettingsActivity writes; a
            // missing file, an empty file or a shorter line ends in the catch.
            ConsumerList.address = br.readLine().substring(0, 17);
        } catch (Exception e) {
            // Without a printer address this opens printer selection and does not return to the
            // list. The payment is already saved and is not printed from here.
            startActivity(new Intent(this, SettingsActivity.class));
            return;
        }
        // Printing runs off the main thread, and onPostExecute runs back on it, so the list
        // reopens only after printReceipt returns.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                ConsumerList.printReceipt(new AlvevexThermalPrinter(), new Bluetooth_Printer_2inch_ThermalAPI(), false);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                onBackPressed();
            }
        }.execute();
    }

    /** Reopens the consumer list with the extras it passed here, as ReadingNewActivity does. */
    @Override
    public void onBackPressed() {
        // Does not call super, so going back always replaces this screen with a fresh ConsumerList
        // carrying the request, village, portion and consumer extras.
        finish();
        Intent intent = new Intent(this, ConsumerList.class);
        intent.putExtra("reqid", id);
        intent.putExtra("vlg", vlgName);
        intent.putExtra("portion", portion);
        intent.putExtra("consNo", consNo);
        startActivity(intent);
    }
}
