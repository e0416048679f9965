/*
 * Runs DatabaseUtil against a real SQLite database, feeding it the JSON files under stubs/data as
 * if they were server replies. It then reads the rows back through lookup methods that fill the
 * shared Utils globals (edm, in, out, suin, mrbd, dps). Every test resets some of those static
 * globals first, because they outlive a single test. One test points the helper at a UtilityServer
 * on loopback so the upload methods can be checked end to end. The last test closes the helper
 * twice before using it again.
 */
package com.renvarel.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.UtilityServer;

/** DatabaseUtil on real SQLite, fed the replacement server's data files as download replies. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final DatabaseUtil db = new DatabaseUtil(ctx);

    @Before
    public void reset() {
        // The Utils fields are static, so values set by an earlier test would otherwise be seen
        // here. The year 2018 matches the year argument the receipt queries below pass.
        Utils.in = null;
        Utils.out = null;
        Utils.year = "2018";
    }

    @After
    public void close() {
        db.close();
    }

    private static BufferedReader reply(String text) {
        return new BufferedReader(new StringReader(text));
    }

    private static BufferedReader data(String name) throws Exception {
        // Reads the whole file as UTF-8 from stubs/data, relative to the working directory the
        // tests run in, and hands it over as one reply.
        return reply(new String(Files.readAllBytes(Paths.get("stubs/data", name + ".json")), "UTF-8"));
    }

    @Test
    public void downloadRepliesAreReadBackInTheCopyLayouts() throws Exception {
        // Only the first employee record is kept and rewrapped as a one-element array, so the
        // reply reports exactly one record.
        String emp = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/data/emp_device_mas.json")), "UTF-8"))
                .getJSONObject(0).toString();
        assertEquals("1 Records Downloaded Successfully", db.insertIntoEmpDeviceMas(reply("[" + emp + "]")));
        // A plain-text reply that is not JSON comes back unchanged as the method's result.
        assertEquals("IMEI NOT REGISTERED", db.insertIntoEmpDeviceMas(reply("IMEI NOT REGISTERED")));
        // Loads the stored employee row into Utils.edm, which the next two assertions read.
        db.getempdevicemasdetails();
        assertEquals("412345", Utils.edm.empcode);
        assertEquals("RAMESH KUMAR", Utils.edm.bc_name);

        // The same file is loaded twice, and the second call must still report all five records.
        db.insertIntoBillingInput(data("billing_input"));
        assertEquals("5 Records Downloaded Successfully", db.insertIntoBillingInput(data("billing_input")));
        assertEquals(3, db.checkCount("412345"));
        // A found account returns 1 and fills Utils.in; an unknown one, as checked below, returns
        // -1.
        assertEquals(1, db.getconsumerdetails2("1000000002"));
        assertEquals(3.0, Utils.in.connLoad, 0);
        assertEquals(5400, Utils.in.prv_mtr_reading);
        assertEquals("B", Utils.in.operationType);
        assertEquals("R", Utils.in.RUCat);
        // A blank payment date reads back as an empty string, not null.
        assertEquals("", Utils.in.lmPaydt12);
        assertEquals(-1, db.getconsumerdetails2("999"));
        assertEquals(2, db.getMruList(null).size());
        // Saving a reading returns a positive row id. Afterwards the first consumer of P1 shows
        // READ while the second is still UNREAD.
        assertTrue(db.saveReadingDeatils("412345", "1000000001", "OK", "1300", "0", "20261212", "10:00:00", "202612") > 0);
        assertEquals("READ", db.getCosnumerList("P1", "KANTAPADA", 0).get(0).getWs());
        assertEquals("UNREAD", db.getCosnumerList("P1", "KANTAPADA", 0).get(1).getReadtab());

        db.insertIntoBillingOutput(data("payment_data"));
        assertEquals(1, db.getconsumerBillingdetails2("1000000004"));
        assertEquals(1046.0, Utils.out.netbillamt_bef_duedt, 0);
        assertEquals("412346", Utils.out.mrcode);
        // Rows that came down from the server are not counted as waiting to be sent.
        assertEquals(0, db.getUnsendDataStatus());

        db.insertIntoSuInput(data("su_data"));
        assertEquals(1, db.consumerDetails("1000000006"));
        assertEquals("412347", Utils.suin.mrCode);
        assertEquals("1", Utils.suin.clstr_no);
    }

    @Test
    public void ratesRebateDayAndReceiptsComeFromTheDownloads() throws Exception {
        db.saveportionscheduledetails(data("portion_schedule"));
        db.insertIntoMrBookDetails(data("mr_books"));
        // The rebate day and tariff lookups get no consumer or bill arguments here, so Utils.in,
        // Utils.out and Utils.gNBM are filled in first.
        Utils.in = new Input();
        Utils.in.portion = "P2";
        Utils.in.catCode = "01";
        assertEquals(31, db.GetRebateDay());
        Utils.out = new Output();
        Utils.out.bill_units = 120;
        Utils.gNBM = 1;
        JSONArray ec = db.getSimpleECTarrifRate();
        assertEquals(2, ec.length());
        assertEquals(51, ec.getJSONObject(1).getInt("MIN_SLAB_UNIT"));
        assertEquals(4, db.getECTarrifRate(120, 1, 1, 30, 30).length());
        assertEquals(2, db.getFCTarrifRate(2).length());
        assertEquals(30.0, db.getFCTarrifRate(2).getJSONObject(1).getDouble("AMT_PER_LF"), 0);

        // There are 45 receipts available for the collector in 2018, more than the 25 numbered
        // 200001 to 200025 in book B2001. The first free one is put in Utils.mrbd.
        assertEquals(45, db.getAvailableMoneyReceipt("412346", "2018"));
        assertEquals("200001", Utils.mrbd.mr_no);
        assertEquals("200025", db.getMrStartEnddetails("B2001", "1").getString("maxMr"));
    }

    /** A receipt of the collector on this phone, for the year 2018. */
    private long pay(String emrf, int recpt, double amt, String mode, String payType, String collDate) {
        // A fresh DuplicatePaymentStr on each call keeps fields of the previous receipt from
        // leaking in. savePaymentMrfDetails takes the record from Utils.dps, not from its
        // arguments.
        Utils.dps = new DuplicatePaymentStr();
        Utils.dps.BC_ID = 412346;
        Utils.dps.Emrf = emrf;
        Utils.dps.BOOK_NO = "B2001";
        Utils.dps.RECPT_NO = recpt;
        Utils.dps.CONTRACT_ACC = 1000000004;
        // The int cast truncates the amount to whole rupees, so 500.0 is stored as 500.
        Utils.dps.PAID_AMT = (int) amt;
        Utils.dps.MODE_OF_PAYMENT = mode;
        Utils.dps.PayType = payType;
        // modcolldate is always today, whatever COLL_DATE says. The day sums below count the
        // April-dated receipt under today.
        Utils.dps.modcolldate = Utils.getDate("yyyy-MM-dd");
        Utils.dps.COLL_DATE = collDate;
        return db.savePaymentMrfDetails("F");
    }

    @Test
    public void unsentBillsAndReceiptsBlockUntilTheServerTakesThem() throws Exception {
        UtilityServer server = UtilityServer.start(0);
        try {
            // Saving the loopback address and the server's chosen port makes the upload calls
            // below go to the stub server.
            db.saveServerSetting("127.0.0.1", String.valueOf(server.port()), "PMRA", "spotbill");
            Utils.out = new Output();
            Utils.out.divcode = "304";
            Utils.out.cons_accno = "1000000001";
            Utils.out.bill_mth = "202612";
            Utils.out.upload_status = "F";
            // With upload_status "F" the saved bill counts as unsent until
            // getbillingoutdataforserver has delivered it.
            assertEquals("SUCCESS", db.SaveBillingData());
            assertEquals(1, db.getUnsendDataStatus());
            assertEquals("1 Of 1 Records Sent To Server", db.getbillingoutdataforserver(ctx));
            assertEquals(0, db.getUnsendDataStatus());

            db.insertIntoMrBookDetails(data("mr_books"));
            // The returned receipt form number carries today's date in ddMMyy form.
            String emrf = db.getMrfDetails("412346", "", 5, "2018");
            assertTrue(emrf.contains(Utils.getDate("ddMMyy")));
            assertTrue(pay(emrf, 200001, 500, "CASH", "C", "") > 0);
            // One cash receipt takes the available count from 45 to 44.
            assertEquals(44, db.getAvailableMoneyReceipt("412346", "2018"));
            assertEquals(1, db.checkUnsendMrCount("2018"));
            assertEquals(1, db.checkMrfCloseCount("2018"));
            // The receipt goes out as request id 15, and once the server has it nothing is left
            // unsent.
            db.getpaymentoutdataforserver(ctx, "");
            assertEquals(1, server.received("15").size());
            assertEquals(0, db.checkUnsendMrCount("2018"));

            assertEquals("1", db.getDailyClosingDetails("412346", "2018").getString("recpt_cnt"));
            // Utils.dps still holds the last receipt's fields. Only InstrFlag and MrfNo change
            // before it is saved with "S" as the closing record.
            Utils.dps.InstrFlag = "MRF";
            Utils.dps.MrfNo = "MF77";
            assertTrue(db.savePaymentMrfDetails("S") > 0);
            // After the closing record no open closing remains, the daily closing query returns an
            // empty object, and MF77 is the last form number.
            assertEquals(0, db.checkMrfCloseCount("2018"));
            assertEquals(0, db.getDailyClosingDetails("412346", "2018").length());
            assertEquals("MF77", db.getLastMMRFNo());
        } finally {
            server.stop();
        }
    }

    @Test
    public void daySumsAndReceiptCountsLeaveOutCancelledAndClosingRecords() {
        String today = Utils.getDate("yyyy-MM-dd");
        String emrf = db.getMrfDetails("412346", "", 5, "2018");
        // Four receipts are saved: 500 cash today, 250 lower-case "cash" dated in April, 1000
        // cheque today, and 900 cash with PayType X. A closing record follows them.
        pay(emrf, 1, 500, "CASH", "C", today);
        pay(emrf, 2, 250, "cash", "C", "2018-04-30");
        pay(emrf, 3, 1000, "CHEQUE", "C", today);
        pay(emrf, 4, 900, "CASH", "X", today);
        Utils.dps.InstrFlag = "MRF";
        db.savePaymentMrfDetails("S");

        // Rebuilds today's date without leading zeros, as a date picker gives it, to show the sum
        // still matches.
        String pickerDate = Integer.parseInt(today.substring(0, 4)) + "-" + Integer.parseInt(today.substring(5, 7))
                + "-" + Integer.parseInt(today.substring(8));
        // Mode 1 sums 500 + 250 = 750. The lower-case "cash" receipt counts, the April-dated one
        // counts under today, and the X receipt does not.
        assertEquals(750, db.getCashOrChequeAmount("412346", pickerDate, 1, "2018"), 0);
        // The April variant returns only the April-dated 250.
        assertEquals(250, db.getCashOrChequeAmountApr("412346", today, 1, "2018"), 0);
        assertEquals(1000, db.getCashOrChequeAmount("412346", today, 2, "2018"), 0);
        // Three receipts count, because the X receipt and the closing record are left out. The
        // April variant counts just one.
        assertEquals(3, db.getMrCount("412346", today, "2018"));
        assertEquals(1, db.getMrCountApr("412346", today, "2018"));
        assertEquals(3, db.getRoughDailyCollectionList(today, "2018").size());
        // The message joins collector code, receipt count and total with $, here 500 + 250 + 1000
        // = 1750.0. A day with no receipts gives null.
        assertEquals("412346$3$1750.0", db.getDailySmsForMrBkp(ctx, today));
        assertNull(db.getDailySmsForMrBkp(ctx, "2001-01-01"));
    }

    @Test
    public void truncateEmptiesOnlyTheNamedTableAndAClosedHelperStillServes() throws Exception {
        db.insertIntoBillingInput(data("billing_input"));
        db.insertIntoBillingOutput(data("payment_data"));
        // Closing twice must not throw, and the helper still answers the calls that follow.
        db.close();
        db.close();
        db.truncateTable("BILLING_MST");
        // The name carries a second statement, and the last assertion finds the BILLING_OUT row
        // still present.
        db.truncateTable("EMP_DEVICE_MAS; DROP TABLE BILLING_OUT");
        // Only BILLING_MST is emptied: its consumer and MRU lookups find nothing, while the output
        // row stays.
        assertEquals(-1, db.getconsumerdetails2("1000000004"));
        assertTrue(db.getMruList(null).isEmpty());
        assertEquals(1, db.getconsumerBillingdetails2("1000000004"));
    }
}
