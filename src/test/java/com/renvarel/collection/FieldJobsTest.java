/*
 * Drives the app's own screens under Robolectric with a UtilityServer on a free loopback port
 * answering every request. The screens covered run from the main menu through downloads, consumer
 * lists, searches, readings, receipt return and data deletion. AsyncTask work runs inline and the
 * main looper is idled after clicks, so a dialog, toast or started activity is ready to check once
 * the step returns. Helpers open the next started activity from its intent, click grid tiles and
 * dialog buttons, and read back what the server received by request id. Setup logs the reader in,
 * and some tests switch to the collector first.
 */
package com.renvarel.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvarel.adapters.Consumers;
import com.renvarel.adapters.ConsumersObjClass;
import com.renvarel.adapters.CustomListAdapter;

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
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.UtilityServer;

/** The meter reader's jobs from the main menu against the server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class FieldJobsTest {

    /**
     * Device ids of the two employees in the server data, and the printer address written to the
     * file the app reads.
     */
    private static final String READER = "356938035643809", COLLECTOR = "356938035643817", PRINTER = "00:11:22:33:44:55";
    private final Application app = RuntimeEnvironment.getApplication();
    private UtilityServer server;
    private DatabaseUtil db;

    /** Server setting saved, then the reader (412345, operation "B") set up and logged in on this phone. */
    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, which is then saved as the app's server
        // setting.
        server = UtilityServer.start(0);
        // Runs each AsyncTask's background work on the calling thread, so downloads and uploads
        // finish before the click that started them returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        db = new DatabaseUtil(app);
        db.saveServerSetting("127.0.0.1", String.valueOf(server.port()), "PMRA", "spotbill");
        login(READER);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login(String imei) {
        // The app identifies the employee by the phone's device id, so the id is set before the
        // employee download and again on every switch.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(imei);
        ServletUtillity.downloadEmployeeDeviceMass(app, imei, "");
        // Loads the downloaded employee into Utils.edm for the screens that follow.
        db.getempdevicemasdetails();
    }

    private static void idle() {
        // Runs main-thread work posted by a click, such as dialogs and activity starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private Activity next() throws Exception {
        // Throws if the previous step started no activity, which turns a missing screen into a
        // test failure.
        return open(shadowOf(app).getNextStartedActivity());
    }

    private static void tile(Activity grid, int position) {
        ((GridView) grid.findViewById(R.id.gridServicesIcons)).performItemClick(null, position, position);
        idle();
    }

    /** The main menu's tile of that position and the screen it opens. */
    private Activity menu(int position) throws Exception {
        // A fresh main menu is opened on every call.
        tile(open(new Intent(app, MainActivity.class)), position);
        return next();
    }

    private Activity download(int... buttons) throws Exception {
        // Tile 0 opens the download page. Each button is clicked in the given order and idled
        // before the next.
        Activity page = menu(0);
        for (int button : buttons) {
            page.findViewById(button).performClick();
            idle();
        }
        return page;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String message() {
        // Text of the most recent alert dialog, even one already dismissed.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static View row(Activity screen, int list, int position) {
        ListView rows = (ListView) screen.findViewById(list);
        // Builds the row through the adapter without laying out the list, so rows off screen can
        // be reached too.
        return rows.getAdapter().getView(position, null, rows);
    }

    private static List<String> accounts(Activity consumerList) {
        ListAdapter rows = ((ListView) consumerList.findViewById(R.id.listView1)).getAdapter();
        List<String> accounts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++)
            accounts.add(((Consumers) rows.getItem(i)).getCons_no());
        return accounts;
    }

    private JSONObject sent(String reqId) throws Exception {
        // Only the first request with that id is read, and its "data" parameter is parsed as JSON.
        return new JSONObject(server.received(reqId).get(0).get("data"));
    }

    @Test
    public void downloadsFillTheirTablesAndBillingInputWaitsForTheSchedule() throws Exception {
        login(COLLECTOR);
        Utils.year = "2018";
        Activity page = download(R.id.onlinedownloadbtn);
        // Billing input clicked before any other download is refused with this message and stores
        // nothing for 412346.
        assertTrue(message().startsWith("Schedule Meter Reader First"));
        assertEquals(0, db.checkCount("412346"));
        // Because the offline button comes first, the billing input that follows succeeds, and
        // every button must report a successful download.
        for (int button : new int[]{R.id.offlinedownloadbtn, R.id.onlinedownloadbtn, R.id.sudatabtn, R.id.paymentdata, R.id.mrbookbtn}) {
            page.findViewById(button).performClick();
            idle();
            assertTrue(message(), message().endsWith("Records Downloaded Successfully"));
        }
        // Two schedule rows, two consumers for the collector, one billing output, one SU row and
        // 45 receipts end up stored.
        assertEquals(2, db.checkOprnScheduleMasCount());
        assertEquals(2, db.checkCount("412346"));
        assertEquals(1, db.getconsumerBillingdetails2("1000000005"));
        assertEquals(1, db.consumerDetails("1000000006"));
        assertEquals(45, db.getAvailableMoneyReceipt("412346", "2018"));
    }

    @Test
    public void consumersAreListedByRouteAndVillageOrSearchedInRandomMode() throws Exception {
        download(R.id.offlinedownloadbtn, R.id.onlinedownloadbtn);
        // Every P1 consumer gets the same route name before the lists are opened.
        db.getWritableDatabase().execSQL("UPDATE BILLING_MST SET routeName=? WHERE portion=?", new Object[]{"KANTAPADA_ROAD", "P1"});
        tile(open(new Intent(app, MainActivity.class)), 1);
        // The negative button of the dialog that tile 1 shows leads on to the screen with the
        // search modes.
        press(DialogInterface.BUTTON_NEGATIVE);
        Activity mode = next();
        mode.findViewById(R.id.consearchoptionbtn1).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        Activity routes = next();
        // The route list is keyed by the mru_no column, and picking its first row passes P1 on to
        // the village list.
        assertEquals("mru_no", routes.getIntent().getStringExtra("columnName"));
        row(routes, R.id.vlgListView, 0).findViewById(R.id.vlgListTotCons).performClick();
        Activity villages = next();
        assertEquals("P1", villages.getIntent().getStringExtra("mruno"));
        row(villages, R.id.vlgListView, 0).findViewById(R.id.vlgListTotCons).performClick();
        // Confirming the village opens the consumer list, which holds both P1 accounts in order.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("1000000001", "1000000002"), accounts(next()));

        // In the second mode a route is picked, then each of four search buttons is tried with a
        // value of one consumer. The values are its account, meter number, consumer id and mobile.
        mode.findViewById(R.id.consearchoptionbtn2).performClick();
        row(next(), R.id.vlgListView, 0).findViewById(R.id.vlgListTotCons).performClick();
        Activity options = next(), found = null;
        String[] by = {"1000000002", "M1002", "PP", "9000000002"};
        int[] buttons = {R.id.billbyaccountnobtn, R.id.billbymeternobtn, R.id.billbyconsid, R.id.billbymobile};
        for (int i = 0; i < by.length; i++) {
            options.findViewById(buttons[i]).performClick();
            Activity search = next();
            type(search, R.id.AccountNoEdit, by[i]);
            search.findViewById(R.id.SubmitBtn).performClick();
            found = next();
            assertTrue(by[i], accounts(found).contains("1000000002"));
        }
        // Read from the search's list: after the reading, Back lists the consumer by its account number
        row(found, R.id.listView1, 0).findViewById(R.id.billtabTv).performClick();
        Activity reading = next();
        type(reading, R.id.readingET, "5500");
        reading.findViewById(R.id.saveBtn).performClick();
        // After the save, Back lists only the searched account.
        assertEquals(List.of("1000000002"), accounts(next()));
    }

    @Test
    public void consumerListHeaderShowsRowsAddedToItsAdapter() {
        // The adapter starts empty, and a row added later must still be what getView draws.
        CustomListAdapter rows = new CustomListAdapter(app, R.layout.list_hd_layout, new ArrayList<>());
        rows.add(new ConsumersObjClass("W1", "KANTAPADA", "MINATI PRADHAN", "1000000002", "PP", "0", "B", "P"));
        assertEquals("MINATI PRADHAN", ((TextView) rows.getView(0, null, null).findViewById(R.id.hdconsNameTV)).getText().toString());
    }

    @Test
    public void readingTakenFromTheConsumerListIsSavedAndUploadedByTheAlarm() throws Exception {
        download(R.id.offlinedownloadbtn, R.id.onlinedownloadbtn);
        // Opens the consumer list of village KANTAPADA in portion P1 straight by intent, without
        // the menu.
        Activity list = open(new Intent(app, ConsumerList.class).putExtra("reqid", "1").putExtra("vlg", "KANTAPADA").putExtra("portion", "P1"));
        ListView rows = (ListView) list.findViewById(R.id.listView1);
        // Row 0's view is passed back as the convert view for row 1. The click reaches the second
        // consumer only if the recycled view is rebound.
        View recycled = rows.getAdapter().getView(1, rows.getAdapter().getView(0, null, rows), rows);
        recycled.findViewById(R.id.billtabTv).performClick();
        Activity reading = next();
        assertEquals("MINATI PRADHAN", ((TextView) reading.findViewById(R.id.conNameET)).getText().toString());
        // Saving with no reading is refused with a toast, and nothing is stored.
        reading.findViewById(R.id.saveBtn).performClick();
        assertEquals("Enter Reading .", ShadowToast.getTextOfLatestToast());
        ((Spinner) reading.findViewById(R.id.readingRemarkSpin)).setSelection(2);
        type(reading, R.id.readingET, "1325");
        reading.findViewById(R.id.saveBtn).performClick();
        assertEquals("Successfully saved in local", ShadowToast.getTextOfLatestToast());

        // The alarm uploads the saved reading as request 4, with account, reader code, reading,
        // remark and bill month.
        new AlaramReceiver().onReceive(app, new Intent(app, AlaramReceiver.class));
        JSONObject sent = sent("4");
        assertEquals("1000000002 412345 1325 HL 202612", sent.getString("cons_accno") + " " + sent.getString("mrcode") + " "
                + sent.getString("current_reading") + " " + sent.getString("reading_remark") + " " + sent.getString("bill_mth"));
        // Once the reading is sent, none is left to upload.
        assertEquals("No Data To Send", db.getreadingData(app));
    }

    @Test
    public void duplicateBillOfAnAccountIsShownFromItsStoredBillAndPrinted() throws Exception {
        login(COLLECTOR);
        download(R.id.offlinedownloadbtn, R.id.onlinedownloadbtn, R.id.paymentdata);
        // The app reads the printer's Bluetooth address from this file on external storage, and
        // TestPrinter captures what is sent to that address.
        File saved = new File(Environment.getExternalStorageDirectory(), "NewSBApps/BTaddress.txt");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), PRINTER.getBytes());
        ByteArrayOutputStream paper = TestPrinter.capture(PRINTER);
        // Tile 5 opens the search for a duplicate bill.
        Activity search = menu(5);
        type(search, R.id.AccountNoEdit, "1000000009");
        search.findViewById(R.id.SubmitBtn).performClick();
        // An account not in the downloaded data is refused with a toast and opens nothing.
        assertEquals("Consumer Input Data Not Found", ShadowToast.getTextOfLatestToast());
        type(search, R.id.AccountNoEdit, "1000000005");
        search.findViewById(R.id.SubmitBtn).performClick();
        Activity bill = next();
        assertEquals("NAME        : GITA ROUT", ((TextView) bill.findViewById(R.id.ConsumerNameTxt)).getText().toString());
        // Continue prints the stored bill, putting the account number and consumer name on paper.
        bill.findViewById(R.id.ContinueBtn).performClick();
        idle();
        assertTrue(paper.toString(), paper.toString().contains("Cons Acc No 1000000005") && paper.toString().contains("GITA ROUT"));
    }

    @Test
    public void randomSearchMapsAnotherReadersConsumerToTheReader() throws Exception {
        // Only SU data is downloaded, and tile 2 opens the random search by consumer number.
        download(R.id.sudatabtn);
        Activity search = menu(2);
        type(search, R.id.rmConsNoEt, "SU/0006");
        search.findViewById(R.id.rmProceedBtn).performClick();
        // The consumer belongs to another reader, whose name the dialog shows before asking to map
        // it.
        assertTrue(message().contains("Meter Reader :ANIL BEHERA"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Data Saved Successfully ", message());
        // Request 7 asks the server to assign the consumer to 412345, taken from 412347.
        JSONObject sent = sent("7");
        assertEquals("1000000006 412345 412347", sent.getString("contractaccno") + " " + sent.getString("asignmrcode")
                + " " + sent.getString("demandmrcode"));

        // After a fresh SU download the same consumer is reported as the reader's own.
        download(R.id.sudatabtn);
        search = menu(2);
        type(search, R.id.rmConsNoEt, "SU/0006");
        search.findViewById(R.id.rmProceedBtn).performClick();
        assertTrue(message().startsWith("The Consumer That You are Searching is belongs To You"));
    }

    @Test
    public void unusedReceiptsOfABookAreReturned() throws Exception {
        login(COLLECTOR);
        download(R.id.mrbookbtn);
        // Tile 4 opens MR return, showing the book's unused range.
        Activity mrReturn = menu(4);
        assertEquals("200001-200025", ((TextView) mrReturn.findViewById(R.id.mrFromTv2)).getText() + "-"
                + ((TextView) mrReturn.findViewById(R.id.mrToTv2)).getText());
        mrReturn.findViewById(R.id.saveBtn).performClick();
        idle();
        assertEquals("Unused MR Returned Successfully", message());
        // Request 31 carries the book and its first and last unused receipt. The book's range is
        // then gone from the device.
        JSONObject sent = sent("31");
        assertEquals("B2001 200001 200025", sent.getString("book_no") + " " + sent.getString("min_mr") + " " + sent.getString("max_mr"));
        assertEquals(0, db.getMrStartEnddetails("B2001", "1").length());
    }

    @Test
    public void mrReturnWithoutBooksSendsNothing() throws Exception {
        login(COLLECTOR);
        // With no MR book downloaded, save stops at a toast.
        menu(4).findViewById(R.id.saveBtn).performClick();
        assertEquals("No MR Book To Return", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("31").isEmpty());
    }

    @Test
    public void setupDeletesInputAndOutputDataOnlyWhenEveryBillIsSent() throws Exception {
        download(R.id.offlinedownloadbtn, R.id.onlinedownloadbtn);
        Utils.out = new Output();
        Utils.out.divcode = "304";
        Utils.out.cons_accno = "1000000001";
        Utils.out.bill_mth = "202612";
        Utils.out.upload_status = "F";
        // One bill saved with upload status "F" is left unsent.
        db.SaveBillingData();
        // Tile 16 opens the setup screen. Its tile 3 deletes input data and tile 4 deletes output
        // data, each after a confirmation.
        Activity setup = menu(16);
        tile(setup, 3);
        press(DialogInterface.BUTTON_POSITIVE);
        // With an unsent bill the input is kept, so all three consumers of 412345 remain.
        assertTrue(message().startsWith("Machine Contains Some Previous Billing Data"));
        assertEquals(3, db.checkCount("412345"));

        // Tile 15 on the main menu uploads the bill, after which both deletions go through.
        tile(open(new Intent(app, MainActivity.class)), 15);
        assertEquals("1 Of 1 Records Sent To Server", message());
        tile(setup, 3);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("All Input Data Deleted.", ShadowToast.getTextOfLatestToast());
        tile(setup, 4);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("All Output Data Deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.checkCount("412345"));
        assertEquals(-1, db.getconsumerBillingdetails2("1000000001"));
    }
}
