/*
 * Robolectric tests of the summary menu's cash closing, interim, EBDF, deposit, account and DC
 * notice jobs, plus the main menu's BDF deposit and MMRF list. setUp starts UtilityServer on a
 * free loopback port, points the app's server setting at it, saves AppRun.employee() as the
 * logged-in employee with its IMEI as the device id, and writes the printer address file; tearDown
 * stops the server. Each test clicks grid tiles and dialog buttons and builds every next screen
 * from the intent the app started. It then checks alert texts, the forms the server received under
 * each request code, and the bytes TestPrinter captured. Receipts are saved directly by pay, and
 * alarm runs the background job that sends them.
 */
package com.renvarel.collection;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.sun.net.httpserver.HttpServer;

import stubserver.UtilityServer;

/** The summary menu's cash closing and deposit jobs, against the replacement server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ClosingJobsTest {

    /**
     * Written into BTaddress.txt in setUp and used to capture print output, so both must be the
     * same address.
     */
    private static final String PRINTER = "00:11:22:33:44:55";
    private final Application app = RuntimeEnvironment.getApplication();
    private UtilityServer server;
    private String emp;
    /**
     * Incremented by each pay, so the first three receipts of a test are numbered 100001 to
     * 100003.
     */
    private int receipt = 100001;

    @Before
    public void setUp() throws Exception {
        // Background work of AsyncTasks runs inline; results posted to the main looper need
        // idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = UtilityServer.start(port);
        JSONObject employee = AppRun.employee();
        emp = employee.getString("empcode");
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(employee.getString("imeino"));
        DatabaseUtil db = new DatabaseUtil(app);
        db.saveServerSetting("127.0.0.1", String.valueOf(port), "app", "servlet");
        // The employee is inserted as a one-element JSON array, read back with
        // getempdevicemasdetails, and the database is closed before the screens open their own
        // connections.
        db.insertIntoEmpDeviceMas(reader(new JSONArray().put(employee).toString()));
        db.getempdevicemasdetails();
        db.close();
        File bt = new File(Environment.getExternalStorageDirectory(), "NewSBApps/BTaddress.txt");
        bt.getParentFile().mkdirs();
        Files.write(bt.toPath(), PRINTER.getBytes());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void printMrfDetailsListsTheDaysReceiptsAndPrintsTheSheet() throws Exception {
        pay("CASH", 500);
        pay("CHEQUE", 300);
        pay("CARD", 200);
        // Tile 0 opens the year choice that leads to the MRF details screen.
        tile(menu(), 0);
        press(BUTTON_NEGATIVE); // 2018
        RoughDailyCollectionActivity rough = next(RoughDailyCollectionActivity.class);
        rough.findViewById(R.id.enterBtn).performClick();
        // The enter button's dialog offers View Report on the negative button and Print Report on
        // the positive one.
        press(BUTTON_NEGATIVE); // View Report
        ViewReport report = next(ViewReport.class);
        idle();
        // There is one list row for each of the three receipts saved above.
        assertEquals(3, ((ListView) report.findViewById(R.id.listView1)).getAdapter().getCount());

        String sheet = printed(() -> {
            rough.findViewById(R.id.enterBtn).performClick();
            press(BUTTON_POSITIVE); // Print Report
        });
        // Each payment mode's sum is printed right-aligned after the colon, and 500 + 300 + 200
        // gives the total of 1000. The last receipt, 100003, is listed as well.
        for (String line : new String[]{"CASH PMT     :       500", "CHEQUE PMT   :       300", "CARD PMT     :       200",
                "TOTAL MR     :         3", "TOTAL AMOUNT :      1000", "100003"})
            assertTrue(line, sheet.contains(line));
        // (?s) lets "." match newlines, so the sheet only needs a line somewhere that ends in a
        // date of 2018 followed by the time.
        assertTrue(sheet, sheet.matches("(?s).*-2018 \\d\\d:\\d\\d:\\d\\d\n.*"));
    }

    @Test
    public void dcSheetStaysUnprintedWhenThePrinterIsOffOrNotSaved() throws Exception {
        pay("CASH", 500);
        tile(menu(), 0);
        press(BUTTON_NEGATIVE); // 2018
        RoughDailyCollectionActivity rough = next(RoughDailyCollectionActivity.class);
        // Clearing earlier Bluetooth shadow state first means that only the socket closed on the
        // next line decides the outcome of the print.
        ShadowBluetoothDevice.reset();
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER).createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).close(); // the printer's socket will not connect
        rough.findViewById(R.id.enterBtn).performClick();
        press(BUTTON_POSITIVE); // Print Report
        assertEquals("Printing failed. Check the printer and print again.", ShadowToast.getTextOfLatestToast());
        assertEquals("Y", new DatabaseUtil(app).getMrfDetails(emp, RoughDailyCollectionActivity.date, 4, "2018")); // not printed
        assertFalse(rough.isFinishing());

        // Deleting the file and clearing the static address leaves the screen with no printer. The
        // print is then answered by opening SettingsActivity.
        new File(Environment.getExternalStorageDirectory(), "NewSBApps/BTaddress.txt").delete();
        RoughDailyCollectionActivity.address = null;
        rough.findViewById(R.id.enterBtn).performClick();
        press(BUTTON_POSITIVE);
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Y", new DatabaseUtil(app).getMrfDetails(emp, RoughDailyCollectionActivity.date, 4, "2018"));
        assertFalse(rough.isFinishing());
    }

    @Test
    public void closeMrfRefusedWithoutMrfOrWithUnsentReceiptsElseClosedSentAndSaved() throws Exception {
        Summarymenu menu = menu();
        // With no receipts, closing is refused; with receipts not yet sent, it is refused again.
        // Only after alarm sends them is the remark dialog shown.
        assertEquals("NO MRF FOUND", closeMrf(menu));
        pay("CASH", 500);
        pay("CHEQUE", 300);
        assertEquals("UNPOSTED MR PENDING", closeMrf(menu));
        alarm();
        assertEquals("# REMARK #", closeMrf(menu));
        press(BUTTON_POSITIVE); // PROCEED TO CLOSE MRF
        DailyCashClosingActivity closing = next(DailyCashClosingActivity.class);
        // The closing screen shows the total of the two receipts, 500 + 300.
        assertEquals("800.0", text(closing, R.id.totAmttxt2));
        type(closing, R.id.manual_mrf_fldr, "MF77");
        type(closing, R.id.cashDepoedittxt, "500");
        // "." is not a number, so submit stops at a toast and nothing is posted.
        type(closing, R.id.chequeDepoedittxt, ".");
        closing.findViewById(R.id.submitBtn).performClick();
        assertEquals("Enter valid amounts", ShadowToast.getTextOfLatestToast());
        type(closing, R.id.chequeDepoedittxt, "300");
        closing.findViewById(R.id.submitBtn).performClick();
        press(BUTTON_NEGATIVE); // PROCEED
        press(BUTTON_POSITIVE); // YES
        assertEquals("Data Saved Successfully & Uploaded To The Server", message());
        // Request code 9037 carries the closing. Its data holds the total, the receipt count and
        // the manual MRF number typed above.
        JSONObject sent = data(server.received("9037").get(0));
        assertEquals(800, sent.getInt("paid_amt"));
        assertEquals(2, sent.getInt("NoOfInstall"));
        assertEquals("MF77", sent.getString("MrfNo"));
        // After the first close succeeds, a resubmission reports no MRF, and the server still
        // holds only the first form.
        alert().cancel(); // back over the result: the closed MRF submitted again is not reported as saved
        closing.findViewById(R.id.submitBtn).performClick();
        press(BUTTON_NEGATIVE);
        press(BUTTON_POSITIVE);
        assertEquals("No MRF Found In Your DataBase", message());
        assertEquals(1, server.received("9037").size());
        assertEquals("NO MRF FOUND", closeMrf(menu));
    }

    @Test
    public void interimRefusedWhileMrfOpenElseServerStateOffered() throws Exception {
        Summarymenu menu = menu();
        // With no open MRF, interim is offered. PROCEED then asks the server which state applies,
        // first Close Interim and then Open Interim once closed.
        assertEquals("Interim Close/Open", interim(menu));
        press(BUTTON_POSITIVE); // PROCEED: state asked
        assertEquals("Close Interim", title());
        press(BUTTON_POSITIVE); // YES
        assertEquals("Interim closed successfully ", message());
        interim(menu);
        press(BUTTON_POSITIVE);
        assertEquals("Open Interim", title());

        pay("CASH", 500);
        alarm();
        // After a receipt is sent, an open MRF exists and interim is refused.
        assertEquals("MRF FOUND", interim(menu));
    }

    @Test
    public void interimRequestsAnsweredWithNothingShowFailure() throws Exception {
        Summarymenu menu = menu();
        // Every path is answered with 200 and no body (length -1), so each interim request gets an
        // empty response.
        HttpServer silent = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        silent.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
        silent.start();
        new DatabaseUtil(app).saveServerSetting("127.0.0.1", String.valueOf(silent.getAddress().getPort()), "app", "servlet");
        try {
            interim(menu);
            press(BUTTON_POSITIVE); // PROCEED: state asked
            assertEquals("Failed To Update", message());
            // The public save and open methods, called directly with an empty JSON object, end in
            // the same failure alert.
            menu.saveInterimCloserDataToServer(new JSONObject());
            assertEquals("Failed To Update", message());
            menu.openInterimCloserDataToServer(new JSONObject());
            assertEquals("Failed To Update", message());
        } finally {
            silent.stop(0);
        }
    }

    @Test
    public void generateEbdfFetchesBcNameAndSavesServersNumberRefusesWithoutName() throws Exception {
        Summarymenu menu = menu();
        tile(menu, 3);
        Dialog form = ShadowDialog.getLatestDialog();
        // Typing the code alone triggers the name lookup, and an unknown code raises the alert
        // checked next.
        type(form, R.id.bc_code, "999999");
        assertEquals(" No employee exist with this BC Code.", message());
        form.findViewById(R.id.create_ebdf).performClick();
        assertEquals("Can't find BC Name", ShadowToast.getTextOfLatestToast());
        // Without a name, the create button stops at a toast, so no form reaches request code 56.
        assertTrue(server.received("56").isEmpty());

        form = ebdf(menu);
        assertEquals(AppRun.employee().getString("bc_name"), text(form, R.id.bc_name));
        assertEquals("EBDF Successfully Created", message());
        assertFalse(form.isShowing());
        assertEquals(emp, data(server.received("56").get(0)).getString("bc_code"));
        // The saved EBDF reads as digits, a dash and the employee code; the digits are the number
        // the server returned.
        assertTrue(new DatabaseUtil(app).EBDfDetails().matches("\\d+-" + emp));
    }

    @Test
    public void bdfDepositRefusesMismatchOrMissingPhotoAndUploadsWithPhoto() throws Exception {
        tile(menu(), 4);
        BDFDepNewActivity slip = next(BDFDepNewActivity.class);
        type(slip, R.id.dep_amnt_in_bank, "1000");
        photo(slip, R.id.capture_pic_bank_slip);
        slip.onBackPressed(); // the photo of a deposit left unsent counts for no later one
        // Back from the slip screen returns to the summary menu, whose tile opens a new slip
        // screen with no photo.
        tile(next(Summarymenu.class), 4);
        slip = next(BDFDepNewActivity.class);
        type(slip, R.id.dep_amnt_in_bank, "1000");
        type(slip, R.id.bdf_amnt, "1500");
        slip.findViewById(R.id.upload_btn).performClick();
        // The photo is checked before the amounts, so the mismatch is reported only once a photo
        // exists.
        assertEquals("Please take picture of Bank slip", message());
        photo(slip, R.id.capture_pic_bank_slip);
        slip.findViewById(R.id.upload_btn).performClick();
        assertEquals("BDF amount and total deposited amount mismatched", message());
        type(slip, R.id.bdf_amnt, "1000");
        slip.findViewById(R.id.upload_btn).performClick();
        assertEquals("Data uploaded Successfully.", message());
        press(BUTTON_POSITIVE);
        // Request code 9015 carries deposits from both deposit screens; the index picks which
        // deposit.
        JSONObject sent = data(server.received("9015").get(0));
        assertEquals("1000", sent.getString("pisb_dep"));
        assertFalse(sent.getString("image_pisb").isEmpty());
        type(slip, R.id.dep_amnt_in_ics, "200"); // the next deposit, in ICS only, sends no bank slip
        type(slip, R.id.ics_slip_no, "S1");
        type(slip, R.id.bdf_amnt, "200");
        photo(slip, R.id.capture_pic_ics_slip);
        slip.findViewById(R.id.upload_btn).performClick();
        press(BUTTON_POSITIVE);
        sent = data(server.received("9015").get(1));
        assertFalse(sent.getString("image_ics").isEmpty());
        // Only the ICS photo is sent for this deposit: the PISB image key is absent and its name
        // is empty.
        assertFalse(sent.has("image_pisb"));
        assertEquals("", sent.getString("image_name_pisb"));

        // main menu's deposit of another type than ICS & PISB
        tile(Robolectric.buildActivity(MainActivity.class).setup().get(), 6);
        BDFDepositActivity deposit = next(BDFDepositActivity.class);
        photo(deposit, R.id.capture_pic);
        deposit.onBackPressed();
        tile(next(MainActivity.class), 6);
        deposit = next(BDFDepositActivity.class);
        type(deposit, R.id.bdf_no_1, "B7");
        type(deposit, R.id.bdf_amnt_1, "700");
        type(deposit, R.id.amnt_dep, "700");
        ((Spinner) deposit.findViewById(R.id.ics_pisb_spinner)).setSelection(2); // PISB
        deposit.findViewById(R.id.upload_btn).performClick();
        // The photo taken on the screen left by Back does not count here, so the upload asks for a
        // picture.
        assertEquals("Please take picture first", ShadowToast.getTextOfLatestToast());
        photo(deposit, R.id.capture_pic);
        deposit.findViewById(R.id.upload_btn).performClick();
        assertEquals("Data uploaded Successfully.", message());
        press(BUTTON_POSITIVE);
        sent = data(server.received("9015").get(2));
        assertEquals("PISB", sent.getString("ics_pisb"));
        // The image name ends in .JPG, and the image field holds data rather than "NA".
        assertTrue(sent.getString("image_name").endsWith(".JPG"));
        assertNotEquals("NA", sent.getString("image"));
    }

    @Test
    public void mmrfListIsKeptAndCloseEbdfSendsIt() throws Exception {
        // An EBDF is generated first, then the main menu's tile 7 opens the MMRF list.
        ebdf(menu());
        tile(Robolectric.buildActivity(MainActivity.class).setup().get(), 7);
        BDFActivity list = next(BDFActivity.class);
        list.findViewById(R.id.add_mmrf).performClick();
        Dialog empty = ShadowDialog.getLatestDialog();
        for (int tap = 0; tap < 4; tap++) empty.findViewById(R.id.submitBtn).performClick();
        assertTrue(empty.isShowing()); // the prompts are not taken for values
        empty.dismiss();
        // Two MMRFs come to 3 + 2 receipts and 900 + 400 = 1300, the amount the close form
        // receives below.
        for (String[] mmrf : new String[][]{{"MF1", "3", "900"}, {"MF2", "2", "400"}}) {
            list.findViewById(R.id.add_mmrf).performClick();
            Dialog form = ShadowDialog.getLatestDialog();
            type(form, R.id.mmrf_no_edt, mmrf[0]);
            type(form, R.id.mr_cnt_edt, mmrf[1]);
            type(form, R.id.ttl_amnt_edt, mmrf[2]);
            form.findViewById(R.id.submitBtn).performClick();
            idle();
        }
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.mmrf_recyclerview)).getAdapter().getItemCount());

        list.findViewById(R.id.close_ebdf).performClick();
        CloseBdfActivity close = next(CloseBdfActivity.class);
        type(close, R.id.mmrf_cnt_edt, "2");
        type(close, R.id.mmrf_amt_edt, "1300");
        close.findViewById(R.id.close).performClick();
        idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        idle();
        JSONObject sent = data(server.received("9021").get(0));
        // The MMRF numbers are sent joined with "|" in the order they were added.
        assertEquals("MF1|MF2", sent.getString("mmrfs"));
        assertEquals("", new DatabaseUtil(app).EBDfDetails()); // the server accepted: closed locally
        assertTrue(close.isFinishing());

        list.findViewById(R.id.add_mmrf).performClick(); // back on the list, a new MMRF goes alone
        Dialog later = ShadowDialog.getLatestDialog();
        type(later, R.id.mmrf_no_edt, "MF3");
        type(later, R.id.mr_cnt_edt, "1");
        type(later, R.id.ttl_amnt_edt, "100");
        later.findViewById(R.id.submitBtn).performClick();
        // The list kept under the "data" key in shared preferences no longer holds the MMRFs sent
        // with the closed EBDF.
        assertFalse(app.getSharedPreferences(app.getPackageName(), 0).getString("data", "").contains("MF1"));
    }

    @Test
    public void myAccountShowsTheServersCollectionOfTheLocalReceipts() throws Exception {
        pay("CASH", 500);
        pay("CHEQUE", 300);
        alarm();
        tile(menu(), 6);
        MyAccountActivity account = next(MyAccountActivity.class);
        idle();
        // The amounts are the server's collection totals for the two receipts that alarm sent.
        assertEquals("CASH : RS 500.0", text(account, R.id.cash_col));
        assertEquals("CHEQUE : RS 300.0", text(account, R.id.cheque_col));
        assertEquals("RS 800.0", text(account, R.id.total_col_amnt));
        assertEquals("RS 0.0", text(account, R.id.total_dep_amnt));

        // the e-MRF's row is tinted while nothing is deposited; the row view reused for a matching one is not
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows =
                ((RecyclerView) account.findViewById(R.id.recyclerView)).getAdapter();
        // Both receipts belong to one e-MRF, so there is a single row.
        assertEquals(1, rows.getItemCount());
        // Creating and binding one holder by hand, then rebinding it after the deposit is set
        // equal to the collection, checks that the reused view has its tint cleared.
        RecyclerView.ViewHolder row = rows.createViewHolder((RecyclerView) account.findViewById(R.id.recyclerView), 0);
        rows.bindViewHolder(row, 0);
        assertNotNull(row.itemView.getBackground());
        account.list.get(0).setDepAmnt(account.list.get(0).getCollAmnt());
        rows.bindViewHolder(row, 0);
        assertNull(row.itemView.getBackground());

        // With no active network, a freshly built account screen shows the error alert.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null); // offline
        Robolectric.buildActivity(MyAccountActivity.class).setup();
        assertEquals("Some Error.", message());
    }

    @Test
    public void dcNoticePrintedForListedAccountAndEveryLoggedNoticeUploaded() throws Exception {
        JSONArray consumers = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/data/billing_input.json")), "UTF-8"));
        // Index 4 of the input array is flagged for the DC list and given an arrear, then the
        // whole array is inserted again.
        consumers.getJSONObject(4).put("DC_LIST", "Y").put("ARR_17_18", "250"); // a second account on the list
        new DatabaseUtil(app).insertIntoBillingInput(reader(consumers.toString()));
        Summarymenu menu = menu();
        tile(menu, 8);
        // With no notice logged yet, the tile that sends the log finds nothing.
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        // An account that is not listed prints nothing, so the captured text is empty.
        assertEquals("", notice(menu, "1000000001"));
        assertEquals("Not listed within DC Notice list.", ShadowToast.getTextOfLatestToast());
        String paper = notice(menu, "1000000002");
        for (String line : new String[]{"DISCONNECTION", "DC No : 304RO1", "CA No :    1000000002", "MINATI PRADHAN", "Total               :   1250.00"})
            assertTrue(line, paper.contains(line));
        notice(menu, "1000000005");
        // Each printed notice is logged in a file under DC_NOTICE, and the first file found there
        // is taken as the log.
        File log = new File(Environment.getExternalStorageDirectory(), "NewSBApps/DC_NOTICE").listFiles()[0];
        // The bytes are kept so the same log can be written back after the background job deletes
        // it.
        byte[] lines = Files.readAllBytes(log.toPath());

        alarm(); // the background job sends the log
        assertEquals(Arrays.asList("1000000002", "1000000005"), noticesSent());
        // The job deletes the log once its notices are sent.
        assertFalse(log.exists());

        Files.write(log.toPath(), lines); // the same log left unsent: the menu's tile sends it
        tile(menu, 8);
        // The tile reports its own counts, and the server receives both accounts a second time.
        assertEquals("Total record : 1\n Uploaded : 1\n Failed : 0", message());
        assertEquals(Arrays.asList("1000000002", "1000000005", "1000000002", "1000000005"), noticesSent());
        assertFalse(log.exists());
    }

    // ---- the app as a user drives it

    /** The summary menu, opened from the main menu's "Collection Menu" tile. */
    private Summarymenu menu() {
        tile(Robolectric.buildActivity(MainActivity.class).setup().get(), 9);
        return next(Summarymenu.class);
    }

    /**
     * Performs the item click with no view and passes the position as the id too.
     */
    private static void tile(Activity screen, int position) {
        ((GridView) screen.findViewById(R.id.gridServicesIcons)).performItemClick(null, position, position);
    }

    /** The screen the app started last, created with the app's intent. */
    private <T extends Activity> T next(Class<T> screen) {
        // Idling first lets a start posted to the main looper happen. getNextStartedActivity
        // removes the intent, so each started screen is taken only once.
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume on the new screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The answer to "Close My MRF" for 2018. */
    private String closeMrf(Summarymenu menu) {
        tile(menu, 1);
        // The negative button picks 2018 on the year choice.
        press(BUTTON_NEGATIVE);
        return title();
    }

    private String interim(Summarymenu menu) {
        tile(menu, 2);
        press(BUTTON_NEGATIVE);
        return title();
    }

    /** Generates an EBDF for the logged-in BC code on the menu's form. */
    private Dialog ebdf(Summarymenu menu) {
        tile(menu, 3);
        Dialog form = ShadowDialog.getLatestDialog();
        type(form, R.id.bc_code, emp);
        // Idling lets the BC name lookup finish before the date is typed and create is pressed.
        idle();
        // The entry date is today in the yyyy-MM-dd form.
        type(form, R.id.entry_date, Utils.getDate("yyyy-MM-dd"));
        form.findViewById(R.id.create_ebdf).performClick();
        return form;
    }

    /** Prints the DC notice of the account; returns what reached the printer. */
    private String notice(Summarymenu menu, String account) throws Exception {
        return printed(() -> {
            // Tile 7 opens the form that takes the account number for a DC notice.
            tile(menu, 7);
            Dialog form = ShadowDialog.getLatestDialog();
            type(form, R.id.dialogMaxLoad, account);
            form.findViewById(R.id.dialogButtonMaxloadConfirm).performClick();
            idle();
        });
    }

    /** The bytes the printer received while the action ran (a fresh socket for each print). */
    private String printed(Runnable action) throws Exception {
        // Each print gets a fresh socket, so bytes from an earlier print do not carry over.
        ShadowBluetoothDevice.reset();
        ByteArrayOutputStream paper = TestPrinter.capture(PRINTER);
        action.run();
        return paper.toString();
    }

    /**
     * Takes the slip photo: the camera writes its JPEG where the app asked and answers OK. Android
     * hands a file Uri of an app targeting SDK < 30 to the media store, which Robolectric lacks: a
     * stand-in answers with the same file.
     */
    private static void photo(Activity screen, int button) throws Exception {
        // Registers the provider below under MediaStore.AUTHORITY before the camera button is
        // pressed.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        screen.findViewById(button).performClick();
        // The camera intent carries the file Uri where the app expects the JPEG.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            // An 8 by 8 bitmap compressed to JPEG at quality 90 is enough for the app to read and
            // send.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // The result carries no data; the app reads the photo from the file it named.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * A content provider that answers call with a Bundle whose EXTRA_STREAM is a file Uri built
     * from the path argument. Its other methods return null or 0.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The app's five-minute alarm job: sends unsent receipts and DC notice logs. */
    private void alarm() {
        // Calls onReceive directly, so the job runs once, synchronously, without an alarm being
        // scheduled.
        new AlaramReceiver().onReceive(app, new Intent(app, AlaramReceiver.class));
    }

    /** Saves a receipt of today as PaymentCollDetails does: a money receipt, the current e-MRF, not yet sent. */
    private void pay(String mode, int amount) {
        Utils.year = "2018";
        DatabaseUtil db = new DatabaseUtil(app);
        Utils.dps = new DuplicatePaymentStr();
        Utils.dps.BOOK_NO = "B1001";
        // Post-increment gives each receipt the next number in turn.
        Utils.dps.RECPT_NO = receipt++;
        // The current e-MRF comes from getMrfDetails, so every receipt of a test joins the same
        // one.
        Utils.dps.Emrf = db.getMrfDetails(emp, "", 5, Utils.year);
        Utils.dps.BC_ID = Integer.parseInt(emp);
        Utils.dps.COLL_DATE = Utils.dps.modcolldate = Utils.getDate("yyyy-MM-dd");
        Utils.dps.CONTRACT_ACC = 1000000001;
        Utils.dps.PAID_AMT = amount;
        Utils.dps.MODE_OF_PAYMENT = mode;
        Utils.dps.PayType = "C";
        Utils.dps.InstrFlag = "MR";
        // A positive return shows that the receipt was saved.
        assertTrue(db.savePaymentMrfDetails("F") > 0);
        db.close();
    }

    /**
     * Returns the CONTRACT_ACC of each form under request code 906, in the order the server
     * received them.
     */
    private List<String> noticesSent() throws Exception {
        List<String> accounts = new ArrayList<>();
        for (Map<String, String> form : server.received("906"))
            accounts.add(data(form).getString("CONTRACT_ACC"));
        return accounts;
    }

    // ---- small helpers

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog alert() {
        // Idling first lets a dialog that is shown by posted work exist before the latest one is
        // fetched.
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String title() {
        return shadowOf(alert()).getTitle().toString();
    }

    private static String message() {
        return shadowOf(alert()).getMessage().toString();
    }

    /**
     * Clicks a button of the latest alert and idles, so the work it starts finishes before the
     * next check.
     */
    private static void press(int button) {
        alert().getButton(button).performClick();
        idle();
    }

    private static TextView view(Object screen, int id) {
        // Looks up the view in an Activity or a Dialog; any other type throws ClassCastException.
        return (TextView) (screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id));
    }

    private static void type(Object screen, int id, String text) {
        view(screen, id).setText(text);
    }

    private static String text(Object screen, int id) {
        return view(screen, id).getText().toString();
    }

    private static JSONObject data(Map<String, String> form) throws Exception {
        return new JSONObject(form.get("data"));
    }

    private static BufferedReader reader(String text) {
        return new BufferedReader(new StringReader(text));
    }
}
