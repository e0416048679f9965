/*
 * Exercises the collector's payment screens under Robolectric with a UtilityServer on loopback.
 * The cases are collection from the consumer list, the duplicate receipt printed on a long click,
 * manual receipt entry with misc amounts, and the checks that refuse collection. Setup saves the
 * server setting, logs the collector in by device id, and downloads the employee, consumers and
 * schedule. AsyncTask work runs inline, so each download is finished when its call returns.
 * TestPrinter captures printed receipts at the address written to the app's Bluetooth file, and
 * uploads are triggered by firing AlaramReceiver directly, then read back from the server by
 * request id.
 */
package com.renvarel.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import stubserver.UtilityServer;

/** Payment collection in payment mode ("P"), the duplicate receipt and the manual receipt, against the server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    private static final String PRINTER = "00:11:22:33:44:55";
    private final Application app = RuntimeEnvironment.getApplication();
    private UtilityServer server;

    /** The collector of the server's data (employee 412346, operation "P") downloads the employee, consumers and schedule. */
    @Before
    public void setUp() throws Exception {
        server = UtilityServer.start(0);
        // Background work of each AsyncTask runs on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new DatabaseUtil(app).saveServerSetting("127.0.0.1", String.valueOf(server.port()), "PMRA", "spotbill");
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643817");
        ServletUtillity.downloadEmployeeDeviceMass(app, "356938035643817", "");
        // Loads the collector into Utils.edm before the other downloads run.
        new DatabaseUtil(app).getempdevicemasdetails();
        ServletUtillity.download(app);
        ServletUtillity.downloadOpnrScheduleDetails(app);
        // Receipts and sums below are queried for 2018.
        Utils.year = "2018";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ByteArrayOutputStream printer() throws Exception {
        // The app takes the printer address from this file, and capture returns a stream that
        // receives what is printed there.
        File saved = new File(Environment.getExternalStorageDirectory(), "NewSBApps/BTaddress.txt");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), PRINTER.getBytes());
        return TestPrinter.capture(PRINTER);
    }

    /** Opens the consumer list of the village and returns its first row. */
    private View row(String village, String portion) {
        // reqid "1", a village and a portion are the extras the consumer list is opened with.
        Intent list = new Intent(app, ConsumerList.class).putExtra("reqid", "1").putExtra("vlg", village).putExtra("portion", portion);
        ListView rows = (ListView) Robolectric.buildActivity(ConsumerList.class, list).setup().get().findViewById(R.id.listView1);
        // Runs the list's posted work before a row is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        return rows.getAdapter().getView(0, null, rows);
    }

    private AlertDialog payTab(String village, String portion) {
        row(village, portion).findViewById(R.id.paytabTv).performClick();
        // The pay tab answers with a dialog, and the latest one is returned whatever it holds.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Activity next() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Unlike the field tests, this helper does not idle the looper; callers idle it where a
        // check depends on posted work.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void alarm() {
        // Fires the alarm directly, which uploads whatever is waiting.
        new AlaramReceiver().onReceive(app, new Intent(app, AlaramReceiver.class));
    }

    @Test
    public void cashPaymentFromTheConsumerListIsSavedPrintedAndUploaded() throws Exception {
        // The MR data gives the collector receipts for 2018, and the payment data gives the due
        // shown on the pay screen.
        ServletUtillity.downloadMrData(app, "2018");
        ServletUtillity.downloadPaymentData(app);
        ByteArrayOutputStream paper = printer();
        payTab("KANTAPADA", "P1");
        // The pay tab dialog's button opens the payment screen, which shows 615.00 due.
        ShadowDialog.getLatestDialog().findViewById(R.id.apr_col_btn).performClick();
        Activity pay = next();
        assertTrue(((TextView) pay.findViewById(R.id.payDueTv)).getText().toString().contains("615.00"));

        // Confirming without an amount is refused with a toast.
        pay.findViewById(R.id.payConfirmBtn).performClick();
        assertEquals("Enter Amount .", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.payAmtEt, "615");
        pay.findViewById(R.id.payConfirmBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The receipt prints the amount in words, the book and receipt number B2001 200001, and
        // both copies. The app then returns to the consumer list.
        String receipt = paper.toString();
        assertTrue(receipt.contains("Rupees Six Hundred Fifteen Only"));
        assertTrue(receipt.contains("B2001 200001") && receipt.contains("Customer Copy") && receipt.contains("Bill Collector Copy"));
        assertEquals(ConsumerList.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        DatabaseUtil db = new DatabaseUtil(app);
        // Today's cash total is 615, and the free receipts drop from 45 to 44.
        assertEquals(615, db.getCashOrChequeAmount("412346", Utils.getDate("yyyy-MM-dd"), 1, "2018"), 0);
        assertEquals(44, db.getAvailableMoneyReceipt("412346", "2018"));

        alarm();
        // The upload is request 15 with paid_amt 615, leaving nothing unsent. MyAccountActivity
        // then shows the cash total.
        JSONObject sent = new JSONObject(server.received("15").get(0).get("data"));
        assertEquals(615, sent.getDouble("paid_amt"), 0);
        assertEquals(0, db.checkUnsendMrCount("2018"));
        Activity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CASH : RS 615.0", ((TextView) account.findViewById(R.id.cash_col)).getText().toString());
    }

    @Test
    public void payTabLongClickPrintsTheLastReceiptAsDuplicate() throws Exception {
        // Seeds a stored receipt of 250 for account 1000000005 on book B2001, saved with "S". A
        // long click on the pay tab then prints it marked DUPLICATE.
        Utils.dps = new DuplicatePaymentStr();
        Utils.dps.BOOK_NO = "B2001";
        Utils.dps.RECPT_NO = 200001;
        Utils.dps.CONTRACT_ACC = 1000000005;
        Utils.dps.PAID_AMT = 250;
        Utils.dps.modcolldate = Utils.dps.COLL_DATE = "2018-04-20";
        Utils.dps.MODE_OF_PAYMENT = "CASH";
        Utils.dps.DIVISION = "CED";
        new DatabaseUtil(app).savePaymentMrfDetails("S");
        ByteArrayOutputStream paper = printer();
        row("KANTAPADA", "P1").findViewById(R.id.paytabTv).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(paper.toString().contains("DUPLICATE") && paper.toString().contains("Rupees Two Hundred Fifty Only"));
    }

    @Test
    public void manualPaymentWithMiscAmountsIsSavedAndUploaded() throws Exception {
        Utils.in = null; // opened from the main menu, no consumer loaded
        // Typing the account, book and receipt number makes the screen check the receipt, and
        // idling brings up the reply SUCCESS.
        ManualPaymentColActivity manual = Robolectric.buildActivity(ManualPaymentColActivity.class).setup().get();
        type(manual, R.id.contractAcEdt, "3000000003");
        type(manual, R.id.bookNoEdt, "B2001");
        type(manual, R.id.receiptNoEdt, "200009");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SUCCESS", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A lone "." is not a valid amount.
        type(manual, R.id.revenueAmtEdt, ".");
        manual.findViewById(R.id.payDetsaveBtn).performClick();
        assertEquals("Enter Valid Amount", ShadowToast.getTextOfLatestToast());
        type(manual, R.id.revenueAmtEdt, "300");
        type(manual, R.id.bookNoEdt, "B2002"); // the receipt was checked against B2001
        manual.findViewById(R.id.payDetsaveBtn).performClick();
        assertEquals("Enter Valid Book No or Receipt No", ShadowToast.getTextOfLatestToast());
        type(manual, R.id.bookNoEdt, "B2001");
        // The misc field opens its own screen, where 20 in the first box plus 300 revenue gives
        // 320 paid.
        manual.findViewById(R.id.miscAmtEdt).performClick();
        Activity misc = next();
        type(misc, R.id.mscEt1, "20");
        type(misc, R.id.mscEt2, ".");
        misc.findViewById(R.id.saveBtn).performClick();
        assertEquals("Enter Valid Amount", ShadowToast.getTextOfLatestToast());
        // An empty misc box is accepted where "." is refused.
        type(misc, R.id.mscEt2, "");
        misc.findViewById(R.id.saveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving after the misc screen closes stores the manual receipt.
        manual.findViewById(R.id.payDetsaveBtn).performClick();
        assertEquals("Data Saved Successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        alarm();
        // The receipt is uploaded as request 15 with InstrFlag MMRF, paid_amt 300 + 20 = 320, and
        // the first misc box sent as msc_4. Nothing manual is left to send.
        JSONObject sent = new JSONObject(server.received("15").get(0).get("data"));
        assertEquals("MMRF", sent.getString("InstrFlag"));
        assertEquals(320, sent.getDouble("paid_amt"), 0);
        assertEquals(3000000003L, sent.getLong("contract_acc"));
        assertEquals("20", sent.getString("msc_4"));
        assertTrue(new DatabaseUtil(app).getManualpaymentoutdataforserver(app).startsWith("No Data"));
    }

    @Test
    public void payTabRefusesCollectionOutOfYearWithoutReceiptsAndOutsideTheSchedule() throws Exception {
        // Refusals are read from the dialog the pay tab opens. The P2 consumer of BARANGA gives
        // MARCH UNPAID, and with year 2017 the P1 consumer gives UNPAID.
        assertEquals("MARCH UNPAID", shadowOf(payTab("BARANGA", "P2")).getTitle().toString());
        Utils.year = "2017";
        assertEquals("UNPAID", shadowOf(payTab("KANTAPADA", "P1")).getTitle().toString());
        Utils.year = "2018";
        // In 2018 the tab refuses because this test downloaded no MR data, and so no receipts.
        assertEquals("InSufficent Money Receipt", shadowOf(payTab("KANTAPADA", "P1")).getTitle().toString());

        DatabaseUtil db = new DatabaseUtil(app);
        // Replaces the schedule with one window that the phone's date falls outside. The tab
        // reports this as an invalid mobile date and opens no screen.
        db.truncateTable("OPRN_SCHEDULE_MAS");
        db.saveopnrscheduledetails(new BufferedReader(new StringReader(
                "[{\"EMP_CODE\":\"412346\",\"OPRN_TYPE\":\"P\",\"START_DATE\":\"2020-01-01\",\"END_DATE\":\"2020-01-31\"}]")));
        assertTrue(shadowOf(payTab("KANTAPADA", "P1")).getMessage().toString().startsWith("Invalid Mobile Date"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
