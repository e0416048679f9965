package com.renvarel.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.GridView;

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

import java.util.List;
import java.util.Map;

import stubserver.UtilityServer;

/** Jobs run through ServletUtillity against the stand-in server on loopback, set up on the OtherOptions screen. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private UtilityServer server;

    @Before
    public void setUp() throws Exception {
        server = UtilityServer.start(0);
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
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(imei);
        Setuppage setup = Robolectric.buildActivity(Setuppage.class).setup().get();
        ((GridView) setup.findViewById(R.id.gridServicesIcons)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void setupMrIdStoresTheEmployeeOfThePhonesImeiAndShowsTheRefusalOfAnUnknownOne() throws Exception {
        JSONObject emp = AppRun.employee();
        assertEquals("IMEI NOT REGISTERED", setupMrId("000000000000000"));

        assertEquals("1 Records Downloaded Successfully", setupMrId(emp.getString("imeino")));
        new DatabaseUtil(app).getempdevicemasdetails();
        assertEquals(emp.getString("empcode"), Utils.edm.empcode);
    }

    @Test
    public void missedConsumerSavedOnItsScreenReachesTheServer() throws Exception {
        Utils.edm = new EmpDeviceMas();
        Utils.edm.empcode = "MR01";
        MissedConsumerEntryActivity entry = Robolectric.buildActivity(MissedConsumerEntryActivity.class).setup().get();
        type(entry, R.id.consNameET, "Hari Das");
        type(entry, R.id.villageET, "Kalipur");
        entry.findViewById(R.id.saveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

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
