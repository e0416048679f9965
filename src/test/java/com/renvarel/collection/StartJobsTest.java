/*
 * Robolectric tests of the app's entry flows: the launcher splash, login, back navigation from
 * setup with no employee stored, the consumer selection tile, and choosing a Bluetooth printer and
 * then printing a test page. Robolectric records the activities a screen starts rather than
 * launching them. nextScreen drains the main looper, then takes the next recorded intent and
 * returns its class name, or null when nothing was started. Where a test follows the flow further,
 * it builds that screen itself.
 */
package com.renvarel.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling first makes sure starts posted to the looper are recorded. Each call removes one
     * intent, so repeated calls step through the screens in order.
     */
    private String nextScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void launcherSplashOpensNewUserAfterItsTimer() {
        // Checks that the manifest's launcher entry is the splash screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Advances the paused clock by 3200 ms. The test only shows that the splash's delay ends
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        assertEquals(NewUser.class.getName(), nextScreen());
    }

    @Test
    public void wrongPasswordStaysRightOneOpensMainActivity() throws Exception {
        JSONObject emp = AppRun.employee();
        DatabaseUtil db = new DatabaseUtil(app);
        db.insertIntoEmpDeviceMas(new BufferedReader(new StringReader(new JSONArray().put(emp).toString())));
        // Closed so the login screen works through its own connection.
        db.close();
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(emp.getString("imeino"));
        NewUser login = Robolectric.buildActivity(NewUser.class).setup().get();
        ((EditText) login.findViewById(R.id.newUserCode)).setText(emp.getString("empcode"));
        EditText password = (EditText) login.findViewById(R.id.newUserPassword);

        // A password with an extra "x" gets the toast and starts no screen. The exact password
        // then opens MainActivity.
        password.setText(emp.getString("emppassword") + "x");
        login.findViewById(R.id.newUserLogin).performClick();
        assertEquals("Wrong employee code or password", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());

        password.setText(emp.getString("emppassword"));
        login.findViewById(R.id.newUserLogin).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void setupBackWithNoRecordReturnsToLoginNotTheMenu() {
        // No employee record is stored in this test.
        Robolectric.buildActivity(NewUser.class).setup().get().findViewById(R.id.newUserSetup).performClick();
        assertEquals(Setuppage.class.getName(), nextScreen());
        Robolectric.buildActivity(Setuppage.class).setup().get().onBackPressed();
        assertEquals(MainActivity.class.getName(), nextScreen());
        // MainActivity is finishing right after setup, so it ended itself and started NewUser
        // instead.
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
        assertEquals(NewUser.class.getName(), nextScreen());
    }

    @Test
    public void consumerSelectionTileAsksPaymentYearThenOpensSearch() throws Exception {
        DatabaseUtil db = new DatabaseUtil(app);
        db.insertIntoEmpDeviceMas(new BufferedReader(new StringReader(new JSONArray().put(AppRun.employee()).toString())));
        db.getempdevicemasdetails();
        db.close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.gridServicesIcons);
        // Position 1 opens a dialog about the payment year. Clicking its negative button leaves
        // "2018" in Utils.year and opens the search screen.
        grid.performItemClick(null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(ConsSearchOptionActivity.class.getName(), nextScreen());
        assertEquals("2018", Utils.year);
    }

    @Test
    public void pickedPrinterIsSavedAndTestPrintReachesIt() throws Exception {
        String address = "00:11:22:33:44:55";
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With one bonded device the settings list has a single row, and clicking row 0 saves its
        // address as the only line of BTaddress.txt.
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice(address)));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The list is taken to be the first child of the content view.
        ListView list = (ListView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        File saved = new File(Environment.getExternalStorageDirectory(), "NewSBApps/BTaddress.txt");
        assertEquals(Collections.singletonList(address), Files.readAllLines(saved.toPath()));

        // capture must run before the print so the socket's stream is already swapped. The
        // Setuppage tile at position 2 prints a test page through an AsyncTask, which runs inline
        // here.
        ByteArrayOutputStream printer = TestPrinter.capture(address);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Setuppage setup = Robolectric.buildActivity(Setuppage.class).setup().get();
        ((GridView) setup.findViewById(R.id.gridServicesIcons)).performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(printer.toString().contains("ELECTRICITY BILL"));
    }
}
