/*
 * Robolectric tests that open the main menu's report tiles, fire the alarms the app's screens arm,
 * and send a clock-change broadcast, all against the app's own database and a UtilityServer
 * listening on loopback. Before each test, setUp starts the server, saves its address as the app's
 * server setting and loads the employee record; tearDown stops the server. The tile helper clicks
 * a grid position, builds whatever screen that click started, and flattens every list row on it
 * into one string. The fire helper runs the next scheduled alarm and drains the main looper so the
 * receiver has finished before the asserts.
 */
package com.renvarel.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.UtilityServer;

/** Report screens opened from the main menu, and the app's alarm and clock-change receivers. */
@RunWith(RobolectricTestRunner.class)
public class ReportsJobsTest {

    /**
     * Field initialisers run once per test instance, so app and db belong to the Robolectric
     * environment of the current test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final DatabaseUtil db = new DatabaseUtil(app);
    private UtilityServer server;

    /** The employee record loaded, as at login: the main menu needs it. */
    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; port() reads it back so the saved setting
        // points app requests at this server.
        server = UtilityServer.start(0);
        db.saveServerSetting("127.0.0.1", String.valueOf(server.port()), "PMRA", "spotbill");
        db.insertIntoEmpDeviceMas(new BufferedReader(new FileReader("stubs/data/emp_device_mas.json")));
        // Has to come after the insert, because it reads back the row the insert stored.
        db.getempdevicemasdetails();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the main menu tile's screen and returns the rows of its lists, each row's texts joined by spaces. */
    private List<String> tile(int position) throws Exception {
        // setup() runs create, start and resume, so the grid exists before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((GridView) main.findViewById(R.id.gridServicesIcons)).performItemClick(null, position, position);
        // getNextStartedActivity removes the intent from the recorded queue. The screen's class is
        // taken from the intent's component, and the screen is built with that same intent so its
        // extras reach it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        List<String> rows = new ArrayList<>();
        // The whole decor view is searched, so lists inside nested layouts are found, and rows
        // from several lists are appended in tree order.
        lists(Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView(), rows);
        return rows;
    }

    /**
     * Depth-first search. A ListView's rows come from its adapter rather than its on-screen
     * children, so every row counts, even one that would sit off screen. A ListView's own children
     * are not searched further.
     */
    private static void lists(View view, List<String> rows) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                rows.add(texts(list.getAdapter().getView(i, null, list)).trim());
        } else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                lists(((ViewGroup) view).getChildAt(i), rows);
    }

    /**
     * A TextView gives its text plus one space, and a group joins its children's results in order.
     * For example, a row holding "Total" and "2" yields "Total 2 ", which lists() trims to "Total
     * 2". An empty TextView still adds its space, so a blank cell shows up as a doubled space.
     */
    private static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText() + " ";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /**
     * Arguments alternate between column name and value, and each value is stored as
     * String.valueOf, so 200001 goes in as "200001". An odd count throws when the last name has no
     * value, and a failed insert returns -1, which fails the assert.
     */
    private void insert(String table, Object... columnValues) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < columnValues.length; i += 2)
            cv.put((String) columnValues[i], String.valueOf(columnValues[i + 1]));
        assertTrue(db.getWritableDatabase().insert(table, null, cv) > 0);
    }

    /** Fires the alarm the screen armed and lets its broadcast reach the receiver. */
    private ShadowAlarmManager fire() {
        // Each call fires whatever alarm is scheduled next. The shadow is returned so callers can
        // look at what was scheduled after the receiver ran.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        return alarms;
    }

    @Test
    public void reportTilesShowTheCountsOfTheStoredConsumersAndBills() throws Exception {
        db.insertIntoBillingInput(new BufferedReader(new FileReader("stubs/data/billing_input.json")));
        db.insertIntoBillingOutput(new BufferedReader(new FileReader("stubs/data/payment_data.json"))); // 04, 05 billed
        // This bill is parsed by the same method as the file data. It carries PRV basis, a
        // print-notice status and the revisit flag.
        db.insertIntoBillingOutput(new BufferedReader(new StringReader("[{\"cons_accno\":\"1000000001\","
                + "\"bill_mth\":\"202612\",\"bill_basis\":\"PRV\",\"printNoticeSts\":3,\"is_revisit\":\"Y\"}]")));

        // Each string is one list row: the header first, then one row per route, then Total. Tiles
        // 10 to 14 are positions in the main menu grid.
        assertEquals(Arrays.asList("ROUTE # BILLED # PRV BILLED # NOTICE # REVISIT # UNBILLED", "BARANGA ROAD 1 0 0 0 1",
                "KANTAPADA ROAD 1 1 1 1 1", "Total 2 1 1 1 2"), tile(10));
        assertEquals(Arrays.asList("VILLAGE # BILLED # PRV BILLED # NOTICE # REVISIT # UNBILLED", "BARANGA 1 0 0 0 1",
                "KANTAPADA 1 1 1 1 1", "Total 2 1 1 1 2"), tile(11));
        assertEquals(Arrays.asList("ROUTE VILLAGE # TOTAL # BILL # NOTICE # UNBILL", "BARANGA ROAD BARANGA 2 1 0 1",
                "KANTAPADA ROAD KANTAPADA 3 2 1 1", "Total  5 3 1 2"), tile(12));
        // A header plus two consumer rows. Only the starts of the rows are checked.
        List<String> unbilled = tile(13);
        assertEquals(3, unbilled.size());
        assertTrue(unbilled.get(1).startsWith("1000000002 MINATI PRADHAN"));
        assertTrue(unbilled.get(2).startsWith("1000000003 "));
        assertEquals(Arrays.asList("# BILLED # PROV BILLED # NOTICE # REVISIT", "2 1 1 1"), tile(14));
    }

    @Test
    public void alarmArmedByConsumerSelectionUploadsWhatIsUnsentAndMarksItSent() throws Exception {
        // Seeds one unsent item of each kind the upload handles: a meter reading, a payment and a
        // manual payment with status F, and a line in dc.txt.
        db.saveReadingDeatils("412345", "1000000001", "OK", "1300", "0", "20261212", "10:00:00", "202612");
        insert("PAYMENT_DETAILS", "BOOK_NO", "B2001", "RECPT_NO", 200001, "CONTRACT_ACC", 1000000004, "UPLOAD_STATUS", "F");
        insert("MANUAL_PAYMENT", "book_no", "M01", "recpt_no", 7, "contract_acc", 1000000003, "upload_status", "F");
        File log = new File(Environment.getExternalStorageDirectory(), "NewSBApps/DC_NOTICE/dc.txt");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "1000000002|304|R1|1250|2026-12-12|10:00:00\n".getBytes());

        // Building this screen arms the repeating alarm, and fire() then runs one upload round.
        Robolectric.buildActivity(ConsSearchOptionActivity.class).setup();
        ShadowAlarmManager alarms = fire();
        // received(key) lists the requests recorded under that key, each a map of form fields
        // whose "data" field holds JSON.
        assertEquals("1000000001", new JSONObject(server.received("4").get(0).get("data")).getString("cons_accno"));
        assertEquals(2, server.received("15").size());
        assertEquals("1000000002", new JSONObject(server.received("906").get(0).get("data")).getString("CONTRACT_ACC"));
        // The asserts below show what happens after a successful send: the file is deleted and
        // every source reports nothing left to send.
        assertFalse(log.exists());
        assertEquals("No Data To Send", db.getreadingData(app));
        assertEquals("No Data To Send", db.getpaymentoutdataforserver(app, ""));
        assertEquals("No Data To Send", db.getManualpaymentoutdataforserver(app));
        // 5 * 60 * 1000 = 300000 ms, a five-minute repeat.
        assertEquals(5 * 60 * 1000, alarms.peekNextScheduledAlarm().getIntervalMs()); // armed again for the next round
    }

    @Test
    public void dailyAlarmArmedByTheMainMenuTextsTheDaysCollectionOnlyWhenThereIsOne() {
        // The permission and device id have to be set before the menu is built, because the SMS
        // ends with the device id.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        Robolectric.buildActivity(MainActivity.class).setup();
        // No payment is stored yet, so this round sends no SMS.
        fire();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        // The collection date is today's date in the same format, so the row counts as today's
        // collection. The SMS then ends with BC_ID, the count 1, the amount as the double 500.0
        // and the device id, each joined by $.
        insert("PAYMENT_DETAILS", "BC_ID", 412346, "modcolldate", Utils.getDate("yyyy-MM-dd"), "PAID_AMT", 500, "PayType", "C");
        fire();
        String sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        // The SMS text is passed as the assert message so a failure shows it.
        assertTrue(sms, sms.startsWith("DACRM$") && sms.endsWith("$412346$1$500.0$356938035643809"));
    }

    @Test
    public void clockChangeBroadcastIsStoredForTheDateChangeCheck() {
        assertEquals(0, db.checkDateChangeCount());
        // The manifest receiver gets the broadcast only once the looper is idled.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, db.checkDateChangeCount());
    }
}
