/*
 * Robolectric tests that drive meter reading and billing through the app's screens, database and
 * upload service, with UtilityServer from stubserver listening on a free loopback port. The first
 * test downloads the employee, consumer and tariff data from that server. It opens the pay tab
 * from the consumer list, saves a reading and runs each started service by hand. It then checks
 * the computed bill, the JSON the server received and the text that reached the printer. The
 * second test loads billing input and portion schedule from JSON files and checks remark,
 * provisional, due-date and split-tariff rules through the static Utils.out that
 * getconsumerBillingdetails2 fills. Utils.year and Utils.out are static, so each test sets the
 * values it relies on.
 */
package com.renvarel.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;

import stubserver.UtilityServer;

@RunWith(RobolectricTestRunner.class)
public class BillingJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // AsyncTask background work runs inline on the calling thread, so a click finishes its
        // task at once. Callbacks posted to the main looper still need the looper idled, which the
        // tests do after each action.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Code that reads the device id needs READ_PHONE_STATE. The id set here is the same one
        // passed to downloadEmployeeDeviceMass below.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
    }

    @Test
    public void payTabBillsTheReadingThenUploadsAndPrintsTheBill() throws Exception {
        String printerAddress = "00:11:22:33:44:55";
        // The app reads the printer's Bluetooth address from this file on external storage. The
        // parent directory has to exist before the write.
        File btFile = new File(Environment.getExternalStorageDirectory(), "NewSBApps/BTaddress.txt");
        btFile.getParentFile().mkdirs();
        Files.write(btFile.toPath(), printerAddress.getBytes());
        // TestPrinter.capture returns a stream that collects the bytes the app sends to that
        // address; its text is checked at the end.
        ByteArrayOutputStream printer = TestPrinter.capture(printerAddress);
        // The app reads this last known GPS fix, and its latitude is asserted in the uploaded
        // JSON.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(20.46);
        here.setLongitude(85.88);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        int port;
        // Binding port 0 yields a free port. The socket is closed again so UtilityServer can bind
        // the same number.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        UtilityServer server = UtilityServer.start(port);
        try {
            DatabaseUtil db = new DatabaseUtil(app);
            // The app builds its request URLs from this setting, so every request goes to the
            // local server.
            db.saveServerSetting("127.0.0.1", String.valueOf(port), "app", "servlet");
            // The employee rows are fetched and read back with getempdevicemasdetails before
            // download and downloadPortionScheduleDetails fetch the rest.
            ServletUtillity.downloadEmployeeDeviceMass(app, "356938035643809", "");
            db.getempdevicemasdetails();
            ServletUtillity.download(app);
            ServletUtillity.downloadPortionScheduleDetails(app);
            Utils.year = "2018";

            Intent search = new Intent(app, ConsumerList.class).putExtra("reqid", "2").putExtra("consNo", "1000000002");
            ConsumerList list = Robolectric.buildActivity(ConsumerList.class, search).setup().get();
            // Idling lets the list's search finish so the adapter has its rows.
            shadowOf(Looper.getMainLooper()).idle();
            ListView rows = (ListView) list.findViewById(R.id.listView1);
            // The ListView is not laid out, so the first row's view is built directly from the
            // adapter and its pay tab is clicked.
            rows.getAdapter().getView(0, null, rows).findViewById(R.id.paytabTv).performClick();
            // The pay tab starts the entry screen for a result. The intent is kept both to build
            // that screen and to deliver its result back to the list.
            ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();

            ReadingEntryActivity entry = Robolectric.buildActivity(ReadingEntryActivity.class, opened.intent).setup().get();
            // getNextStartedService pops services in start order, so the calls to runService must
            // follow the order in which the app started them.
            runService(); // getGPSCoordinate
            ((EditText) entry.findViewById(R.id.readingET)).setText("5520");
            entry.findViewById(R.id.saveBtn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // A valid save finishes the entry screen and leaves exactly one record waiting to
            // upload.
            assertTrue(entry.isFinishing());
            assertEquals(1, db.getUnsendDataStatus());
            runService(); // uploadBillingData
            // Handing the entry screen's result back to the list is what triggers the bill print
            // checked below.
            shadowOf(list).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(entry).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();

            // 5520 - 5400 = 120 units on category 01's current tariff: 50 x 2.50 + 70 x 4.20 = 419.00;
            // ED 4 % = 16.76; load 3 kW over the load slabs 1 x 20 + 1 x 30 + 1 x 40 = 90; meter rent
            // (type 01) 20. Current bill 545.76, with the arrear of 1250: 1795.76 after the due date,
            // less the rebate 120 x 0.10: 1783.76 before it.
            db.getconsumerBillingdetails2("1000000002");
            assertEquals("ACT", Utils.out.bill_basis);
            // The 0.005 tolerance is half a paisa, enough to absorb floating-point rounding in the
            // slab sums.
            assertEquals(545.76, Utils.out.cur_total, 0.005);
            assertEquals(1795.76, Utils.out.netbillamt_aft_duedt, 0.005);
            assertEquals(1783.76, Utils.out.netbillamt_bef_duedt, 0.005);
            // "S" here and the zero unsent count below both come from the upload service run
            // above.
            assertEquals("S", Utils.out.upload_status);
            assertEquals(0, db.getUnsendDataStatus());
            // received returns the forms posted under a request code; the bill travels as JSON in
            // the form's "data" field.
            JSONObject sent = new JSONObject(server.received("4").get(0).get("data"));
            assertEquals("1000000002", sent.getString("cons_accno"));
            assertEquals(20.46, sent.getDouble("latitude"), 0.001);
            String printed = printer.toString();
            // The printed amounts are rounded to whole rupees: 1795.76 prints as 1796 and 1783.76
            // as 1784.
            assertTrue(printed, printed.contains("ELECTRICITY BILL") && printed.contains("PAY AFT DUE DT : 1796")
                    && printed.contains("PAY BEF DUE DT : 1784") && printed.contains("DUE DATE 10-12-26"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void billingRules() throws Exception {
        DatabaseUtil db = new DatabaseUtil(app);
        // The JSON files are opened relative to the working directory the tests run in.
        db.insertIntoBillingInput(new BufferedReader(new FileReader("stubs/data/billing_input.json")));
        db.saveportionscheduledetails(new BufferedReader(new FileReader("stubs/data/portion_schedule.json")));

        // An OK remark needs a reading; remarks TB, DC and NA save the visit without charges.
        ReadingEntryActivity entry = bill("1000000001", "OK Reading", "");
        // With no reading, the OK remark stops at a toast and nothing is saved, so the lookup
        // returns -1.
        assertEquals("Enter Reading .", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, db.getconsumerBillingdetails2("1000000001"));
        entry = bill("1000000001", "Dis Connected", "");
        assertFalse(entry.isFinishing()); // no bill to print
        db.getconsumerBillingdetails2("1000000001");
        assertEquals("DC", Utils.out.reading_remark);
        assertEquals("", Utils.out.bill_basis);
        assertEquals(0, Utils.out.netbillamt_aft_duedt, 0);

        // A reading below the previous one bills the last recorded consumption (lrc) provisionally.
        // The portion's rebate day 31 is capped to February's 28; load 1 kW pays only the first load slab.
        update("1000000004", "billMonth", "202602", "lrc", "80");
        bill("1000000004", "OK Reading", "2250");
        db.getconsumerBillingdetails2("1000000004");
        assertEquals("PRV", Utils.out.bill_basis);
        // A reading of 2250 is below the previous one, so the bill uses lrc = 80 units instead of
        // a negative difference.
        assertEquals(80, Utils.out.bill_units);
        // Here 50 units at 2.50 plus 30 at 4.20 gives 125 + 126 = 251.00.
        assertEquals(50 * 2.5 + 30 * 4.2, Utils.out.energy_charge, 0.005);
        assertEquals("2026-02-28", Utils.out.due_date);
        // mfc is 20, the first load slab alone for 1 kW.
        assertEquals(20, Utils.out.mfc, 0);

        // A reading from before the tariff change of 1 April 2017: the units are shared by days
        // between the old tariff (2.00 here) and the new one (3.00).
        update("1000000005", "dateLastMtrReading", "2017-03-02", "catCode", "22");
        // Two rows of category 22 are inserted, each one slab from 1 to 99999 units. Tariff id 1
        // carries the old rate of 2.00 and id 2 the new rate of 3.00.
        for (String[] slab : Arrays.asList(new String[]{"1", "2.0"}, new String[]{"2", "3.0"})) {
            ContentValues cv = new ContentValues();
            cv.put("CAT_CODE", "22");
            cv.put("TARIFF_ID", slab[0]);
            cv.put("MIN_SLAB_UNIT", 1);
            cv.put("MAX_SLAB_UNIT", 99999);
            cv.put("AMT_PER_UNIT", slab[1]);
            db.getWritableDatabase().insert("PORTION_SCHEDULE", null, cv);
        }
        bill("1000000005", "OK Reading", "3200");
        db.getconsumerBillingdetails2("1000000005");
        // Today is taken in GMT+05:30, so the expected day counts are computed against that zone's
        // date.
        LocalDate today = LocalDate.now(ZoneId.of("GMT+05:30"));
        // The new-tariff share is 100 times the days from 1 April 2017 to today, counted
        // inclusively, divided by the days since the last reading; integer division truncates. For
        // example, today = 2017-04-11 gives 100 × 11 / 40 = 27.
        long newUnits = 100 * (ChronoUnit.DAYS.between(LocalDate.of(2017, 4, 1), today) + 1)
                / ChronoUnit.DAYS.between(LocalDate.of(2017, 3, 2), today);
        // Continuing the example: 27 × 3.00 + 73 × 2.00 = 227.00.
        assertEquals(newUnits * 3.0 + (100 - newUnits) * 2.0, Utils.out.energy_charge, 0.005);
    }

    @Test
    public void datesThatDoNotParseAreKeptAndDayCountsCrossTheYear() {
        // An empty input that does not parse comes back unchanged rather than as an error.
        assertEquals("", Utils.formatDate("", "yyyy-MM-dd", "dd-MM-yy"));
        // 31 Dec 2023 to 1 Jan 2024 counts as one day across the year boundary.
        assertEquals(1, Utils.DateDifference2("20231231", "20240101"));
    }

    /**
     * Opens the entry screen for an account, picks a remark and a reading, then saves. The con_no
     * extra joins the account with fixed fields using "|".
     */
    private ReadingEntryActivity bill(String account, String remark, String reading) {
        ReadingEntryActivity entry = Robolectric.buildActivity(ReadingEntryActivity.class,
                new Intent(app, ReadingEntryActivity.class).putExtra("con_no", account + "|304|x|UNREAD")).setup().get();
        Spinner remarks = (Spinner) entry.findViewById(R.id.readingRemarkSpin);
        // The remark is chosen by its index in the reading_remarks array; text that is not in the
        // array gives index -1.
        remarks.setSelection(Arrays.asList(app.getResources().getStringArray(R.array.reading_remarks)).indexOf(remark));
        ((EditText) entry.findViewById(R.id.readingET)).setText(reading);
        entry.findViewById(R.id.saveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    /**
     * Takes column and value pairs. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException when the last value is read.
     */
    private void update(String account, String... columnValues) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < columnValues.length; i += 2)
            cv.put(columnValues[i], columnValues[i + 1]);
        new DatabaseUtil(app).getWritableDatabase().update("BILLING_MST", cv, "consAccNo=?", new String[]{account});
    }

    /**
     * Builds the next started service from its intent and runs handleIntent synchronously on the
     * test thread.
     */
    private void runService() {
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(MyUploadWebService.class, intent).create().handleIntent();
    }
}
