/*
 * Robolectric tests of the jobs that call the server: registering the phone by its IMEI, reading a
 * reply whose body lags behind its headers, downloading while the server is down, and uploading a
 * missed consumer. Before each test, setUp types the loopback address, the server's port and two
 * path fields into the OtherOptions screen and saves them, so the settings go in the way a user
 * would enter them. AsyncTasks run inline on the calling thread, so each click's network call has
 * finished before the next line; only results and dialogs posted to the main looper still need an
 * idle.
 */
package com.renvarel.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.GridView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

import stubserver.UtilityServer;

/** Jobs run through ServletUtillity against the stand-in server on loopback, set up on the OtherOptions screen. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private UtilityServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server on a free port for each test, stopped in tearDown.
        server = UtilityServer.start(0);
        // Runnable::run makes execute() run the background work on the spot. Without it, the
        // asserts would race the network call.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        OtherOptions other = Robolectric.buildActivity(OtherOptions.class).setup().get();
        type(other, R.id.ipET, "127.0.0.1");
        type(other, R.id.portET, String.valueOf(server.port()));
        type(other, R.id.applicationET, "PMRA");
        type(other, R.id.classET, "spotbill");
        other.findViewById(R.id.serverSaveBtn).performClick();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Setup MR Id (Setuppage tile 0) with the phone's IMEI; returns the dialog's message. */
    private String setupMrId(String imei) {
        // The device id set here is the IMEI the setup tile sends.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(imei);
        Setuppage setup = Robolectric.buildActivity(Setuppage.class).setup().get();
        ((GridView) setup.findViewById(R.id.gridServicesIcons)).performItemClick(null, 0, 0);
        // Idling lets the posted result show its dialog. If no dialog appears,
        // getLatestAlertDialog returns null and the test fails with an exception.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void setupMrIdStoresTheEmployeeOfThePhonesImeiAndShowsTheRefusalOfAnUnknownOne() throws Exception {
        JSONObject emp = AppRun.employee();
        // First an IMEI the server does not know gets the refusal. Then the registered IMEI
        // downloads one record, which is read back into Utils.edm.
        assertEquals("IMEI NOT REGISTERED", setupMrId("000000000000000"));

        assertEquals("1 Records Downloaded Successfully", setupMrId(emp.getString("imeino")));
        new DatabaseUtil(app).getempdevicemasdetails();
        assertEquals(emp.getString("empcode"), Utils.edm.empcode);
    }

    @Test
    public void setupMrIdStoresAReplyWhoseBodyComesAfterItsHeaders() throws Exception {
        JSONObject emp = AppRun.employee();
        // The body is one JSON array holding the employee.
        byte[] body = new JSONArray().put(emp).toString().getBytes("UTF-8");
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", ex -> {
            // The headers announce the full length and are flushed, then the body follows 300 ms
            // later. The test passes only if the app waits for the whole body rather than parsing
            // what came with the headers.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().flush();
            try { Thread.sleep(300); } catch (InterruptedException e) { }
            ex.getResponseBody().write(body);
            ex.close();
        });
        slow.start();
        // This overrides the setting saved in setUp, so the request goes to this server.
        new DatabaseUtil(app).saveServerSetting("127.0.0.1", String.valueOf(slow.getAddress().getPort()), "PMRA", "spotbill");
        try {
            assertEquals("1 Records Downloaded Successfully", setupMrId(emp.getString("imeino")));
        } finally {
            // stop(0) sits in finally so the port is freed even when the assert fails.
            slow.stop(0);
        }
    }

    @Test
    public void downloadPageKeepsTheScheduleAndSuDataItHasWhenTheServerIsDown() throws Exception {
        DatabaseUtil db = new DatabaseUtil(app);
        db.insertIntoEmpDeviceMas(new BufferedReader(new StringReader(new JSONArray().put(AppRun.employee()).toString())));
        db.getempdevicemasdetails(); // a meter reader, operation type B
        // The first pair of clicks fills both tables from the live server, and their row counts
        // are kept.
        Downloadpage page = Robolectric.buildActivity(Downloadpage.class).setup().get();
        page.findViewById(R.id.offlinedownloadbtn).performClick();
        page.findViewById(R.id.sudatabtn).performClick();
        long schedule = DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "OPRN_SCHEDULE_MAS");
        long su = DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "SU_CONSUMER_DETAILS");
        assertTrue(schedule > 0 && su > 0);

        // Once the server is stopped, the second pair of clicks cannot connect. The error dialog
        // and the unchanged counts show that existing rows are kept when a download fails.
        server.stop();
        page.findViewById(R.id.offlinedownloadbtn).performClick();
        page.findViewById(R.id.sudatabtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unable to connect to the server.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(schedule, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "OPRN_SCHEDULE_MAS"));
        assertEquals(su, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "SU_CONSUMER_DETAILS"));
    }

    @Test
    public void missedConsumerSavedOnItsScreenReachesTheServer() throws Exception {
        // Utils.edm is set directly rather than loaded from the database. Only empcode is filled,
        // and it is sent as mr_code.
        Utils.edm = new EmpDeviceMas();
        Utils.edm.empcode = "MR01";
        MissedConsumerEntryActivity entry = Robolectric.buildActivity(MissedConsumerEntryActivity.class).setup().get();
        type(entry, R.id.consNameET, "Hari Das");
        type(entry, R.id.villageET, "Kalipur");
        entry.findViewById(R.id.saveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one request arrives under "12", and its data JSON holds the typed name. The same
        // consumer is also stored locally in MISSED_CONSUMER.
        List<Map<String, String>> got = server.received("12");
        assertEquals(1, got.size());
        JSONObject data = new JSONObject(got.get(0).get("data"));
        assertEquals("Hari Das", data.getString("consName"));
        assertEquals("MR01", data.getString("mr_code"));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Uploaded In Server"));
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(new DatabaseUtil(entry).getReadableDatabase(),
                "MISSED_CONSUMER", "consName=?", new String[]{"Hari Das"}));
    }
}
