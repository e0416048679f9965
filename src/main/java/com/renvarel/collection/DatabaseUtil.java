package com.renvarel.collection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvarel.adapters.Consumers;
import com.renvarel.adapters.DailyDataObject;
import com.renvarel.adapters.SummaryDataObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The app's SQLite store. Each table's columns are listed below in the order the
 * Utils.copyResultsetTo* methods read them by position (":i" INTEGER, ":d" REAL, else TEXT);
 * trailing columns after those positions are extras the copies do not read.
 * Download replies (insertInto* / save*scheduledetails) are one JSON array of objects whose keys
 * are column names of the table that stores them; keys that are no column are ignored.
 * Upload flags: "F" not yet sent, "S" sent.
 */
public class DatabaseUtil extends SQLiteOpenHelper {

    /**
     * Column order matters. The Utils copies read by position, and saveManualPaymentDetails and
     * saveDataOfMissedConsumer fill columns by index, so inserting a column shifts them. Installed
     * databases only see a change here through onUpgrade.
     */
    private static final String[][] TABLES = {
        {"IP_SETTINGS", "IP PORT APPLICATION CLASS_NAME"},
        {"EMP_DEVICE_MAS", "empcode emppassword adminpassword imeino isactive activeuser activeoperation"
            + " activemode operationtype bc_name"},
        // Utils.in layout (143 columns), then the DC-notice list flag and arrear buckets.
        {"BILLING_MST", "billMonth divCode division suId suName portion routeNo routeName villageCode village"
            + " mrCode mrName wS:i consAccNo consId consName consAdd1 consAdd2 consAdd3 consAdd4 dtCapacity:i"
            + " legacyAccNo legacyConsId catCode catagory connLoad:d energizationDt meterNo meterType meterMake"
            + " meterOwnCd maxDigit:i meterMf:d newMeterNo newMtrIr:i mtrChangeDt prvMtrCond dateLastMtrReading"
            + " lmBookN01 lmMrNo1 lmPayment1:d lmPaydt1 lmBookN02 lmMrNo2 lmPayment2:d lmPaydt2 lmBookN03 lmMrNo3"
            + " lmPayment3:d lmPaydt3 lmBookN04 lmMrNo4 lmPayment4:d lmPaydt4 lmBookN05 lmMrNo5 lmPayment5:d"
            + " lmPaydt5 hlMonths:i hlUnits:i pec:d netArrear:d currentYearArrear:d prvYearArrear:d priorArrear:d"
            + " sdInterest:d asdAmount:d asdArrear:d miscCharge:d creditAdjustment:d debitAdjustment:d lpsc:d"
            + " averageUnit:i lrc:i specialRebateFlag edExmpt lfUnit:i lunitBld:i prvMd:i appVersion"
            + " prv_mtr_reading:i lmBldAmt:d amtPaidLM:d rebateLM:d adjAmtLM:d adjAmtAutoLM:d lastBillRevised:d"
            + " lmRebateAlw:d regMobNo msg1 msg2 isRead:i prvBillBasis prvReadingRemark disputedArrear:d"
            + " lm_paid_amt:d operationType isVIP:i portion_no clstr_no isCollect:i readSrl:i bc_code bc_name"
            + " ro_code ro_name enf_amount:d enf_amount_paid:d enf_amount_remaining:d enf_cy_arrear:d"
            + " enf_prv_arrear:d enf_net_arrear:d adj_meter_rent:d RUCat DPR:d lmBookN06 lmMrNo6 lmPayment6:d"
            + " lmPaydt6 lmBookN07 lmMrNo7 lmPayment7:d lmPaydt7 lmBookN08 lmMrNo8 lmPayment8:d lmPaydt8"
            + " lmBookN09 lmMrNo9 lmPayment9:d lmPaydt9 lmBookN010 lmMrNo10 lmPayment10:d lmPaydt10 lmBookN011"
            + " lmMrNo11 lmPayment11:d lmPaydt11 lmBookN012 lmMrNo12 lmPayment12:d lmPaydt12"
            + " DC_LIST ARR_17_18 ARR_13_17 ARR_06_17 ARR_UP_06 ARR_ENF"},
        // Utils.out layout (62 columns), then the fields the backup line adds.
        {"BILLING_OUT", "divcode division cons_accno bill_mth meter_no current_reading:i reading_remark"
            + " reading_remark2 max_demand:d reading_time curr_mtr_sts bill_basis bill_units:i mmfc:d mfc:d"
            + " energy_charge:d ed:d meter_rent:d lpsc:d other_charge:d current_demand:d rebate_off:d"
            + " special_rebate:d cur_total:d netbillamt_bef_duedt:d netbillamt_aft_duedt:d prebill_category"
            + " postbill_category bill_period no_of_month:i no_days:i rebate_date due_date issue_date bill_sl_no"
            + " device_no adj_amount:d snap_no1 snap_no2 print_sts print_no print_date app_version disconn_date"
            + " addtional_remark2 upload_status portion_no mrcode catCode printBillSts:i printNoticeSts:i"
            + " hl_refund:d operationType clstr_no legacy_acc_no ws:i prev_reading:i is_revisit isread:i"
            + " readSrl:i bc_code cons_mob_no latitude:d longitude:d strReturnedAddress upload_photo_sts"},
        // Utils.duplicateBill_in layout (78 columns).
        {"DUPLICATE_BILL", "DUE_DT CONSUMER_ACCNO CONSUMER_ID CONSUMER_NAME ADDR1 ADDR2 ADDR3 ADDR4 ADDR5"
            + " DT_CAPACITY CONSUMER_ACCNO_OLD CONSUMER_ID_OLD LAST_BILL:d LM_PAYMENT_ADJ:d LM_REBATE_ADJ:d"
            + " LM_ADJUSTMENT_ADJ:d ADJ_LAST_BILL:d PAYMENT:d LM_REBATE:d LM_ADJ:d NET_ARREAR:d CURRENT_BILL:d"
            + " AMOUNT_DUE:d AMOUNT_DUE_BY_DUEDT:d MTR_STATUS_MDI CURR_RDG_INFO PREV_RDG_INFO UNIT_CONSUMED:i"
            + " UNIT_BILLED:i BILL_BASIS SLAB_FOR:i FIXED_CHG:d ENERGY_CHG:d SLAB ELECT_DUTY:d METER_RENT:d LPSC:d"
            + " OTEHRS:d HL_ADJ:d TOTAL:d OPEN_ARR:d CURR_DEMAND:d NET_ARR:d REBATE:d AMOUNT_BY_DUE_DT:d"
            + " AMOUNT_AFTER_DUE_DT:d DATE_MRNO_AMOUNT CURR_FIN_YR_ARR:d LAST_FY_ARR:d PRIOR_FY_ARR:d"
            + " AREA_DIVISION ROUTE_NAME_NO CATEGORY LOAD ENERG_DATE METER_NO METER_MAKE METER_OWNER METER_TYPE"
            + " SECURITY_DEPOSIT:i BILLSERIAL_NO BILL_DATE BILLING_DEVICE_NO MSG1 MSG2 PRINTBILL:i PRINTNOTICE:i"
            + " BILLMONTH walkSeq:i CUR_SD:i ASD_ARREAR:i ENF_AMOUNT:i ENF_AMT_PAID:i ENF_AMOUNT_REMAINING:i"
            + " ENF_CY_ARREAR:i ENF_PRV_ARREAR:i ENF_NET_ARREAR:i ADJ_METER_RENT:d"},
        {"SU_CONSUMER_DETAILS", "suName portion routeNo routeName villageCode village mrCode mrName wS:i"
            + " consAccNo consId consName consAdd1 consAdd2 consAdd3 legacyAccNo legacyConsId regMobNo"
            + " portion_no clstr_no"},
        {"MR_BOOK_DETAILS", "srl_no:i bc_code book_no book_srl_no mr_no is_used year"},
        {"OPRN_SCHEDULE_MAS", "EMP_CODE OPRN_TYPE PORTION START_DATE END_DATE"},
        // Rows of three kinds: a portion's rebate day, an energy slab, a fixed-charge load slab.
        {"PORTION_SCHEDULE", "PORTION REBATE_DAY:i CAT_CODE TARIFF_ID:i MIN_SLAB_UNIT:i MAX_SLAB_UNIT:i"
            + " AMT_PER_UNIT:d LOAD_FAC:i AMT_PER_LF:d"},
        {"READING_DETAILS", "mrcode cons_accno divcode reading_remark current_reading max_demand reading_date"
            + " reading_time bill_mth upload_status"},
        // Utils.dps layout (40 columns; position 20 is the upload flag), then the payment year.
        {"PAYMENT_DETAILS", "DIVISION DIVCODE SU_ID CLSTR_NO:i PORTION_NO BC_ID:i BOOK_NO BOOK_SRL_NO RECPT_NO:i"
            + " modcolldate COLL_TIME CONSUMER_NAME CONTRACT_ACC:i CONS_ACC BILL_AMOUNT:d CUR_BILL:d PAID_AMT:d"
            + " MODE_OF_PAYMENT BANK_NAME CHECK_NO UPLOAD_STATUS PRINT_STS:i IMEI_NO BillMonth PayType ChqDate"
            + " Remark MrfNo Emrf MobNo DrCd InstrFlag NoOfInstall:i Category PayPeriod PaymentHistory AppVersion"
            + " CancallationNo payMonth COLL_DATE PAY_YEAR"},
        // e-MRF: STATUS "O" open / "C" closed (MRF_NO, CLOSE_DATE set on closing); PRINT_STS "Y" printable.
        {"EMRF_DETAILS", "EMP_CODE EMRF_NO MRF_DATE PAY_YEAR STATUS PRINT_STS MRF_NO CLOSE_DATE"},
        {"MANUAL_PAYMENT", "bc_code:i book_no recpt_no:i coll_date contract_acc:i revenue:d capital:d misc:d"
            + " paid_amt:d msc_4 msc_5 msc_10 msc_9 msc_8 msc_21 msc_18 msc_14 msc_6 msc_19 msc_22 msc_15 msc_11"
            + " msc_17 msc_7 msc_3 msc_12 msc_23 msc_24 pay_mode pay_bank cheqe_no upload_status imei_no ChqDate"
            + " Remark MrfNo MobNo appversion billmonth"},
        {"MR_BOOK_REQUEST", "BC_CODE REQ_NO REQ_YEAR REQ_DATE REQ_TIME IMEI_NO UPLOAD_STATUS"},
        {"EBDF_DETAILS", "BC_CODE EBDF_NO STAMP ENTRY_DATE ENTRY_TIME SENT"},
        {"CONSUMER_MAPPING", "routeno villagecode asignmrcode demandmrcode contractaccno imei_no"},
        {"MISSED_CONSUMER", "consName acc_no mobile_no meter_no village landmark category remark"},
        {"DATE_CHANGE", "STS:i CHANGED_AT"},
    };
    /**
     * These keys decide what CONFLICT_REPLACE and CONFLICT_IGNORE match: one master row per
     * account, one bill per account and month, one duplicate bill per account, and one receipt per
     * book and number.
     */
    private static final String[] INDEXES = {
        "CREATE UNIQUE INDEX MST_ACC ON BILLING_MST(consAccNo)",
        "CREATE UNIQUE INDEX OUT_ACC ON BILLING_OUT(cons_accno, bill_mth)",
        "CREATE UNIQUE INDEX DUP_ACC ON DUPLICATE_BILL(CONSUMER_ACCNO)",
        "CREATE UNIQUE INDEX MR_NO ON MR_BOOK_DETAILS(book_no, mr_no)",
    };
    /**
     * NULL, "" and "N" count as unused. "Y" marks a receipt that has been used and "R" one that
     * was returned.
     */
    private static final String UNUSED_MR = " IFNULL(is_used,'') IN ('','N') ";
    /**
     * Leading and trailing spaces let these fragments sit directly between "AND" and "ORDER BY".
     * MRF closing rows and PayType "X" rows are left out of counts and sums.
     */
    private static final String NOT_MRF = " IFNULL(InstrFlag,'')<>'MRF' ";
    private static final String VALID_PAY = NOT_MRF + " AND IFNULL(PayType,'')<>'X' ";
    /**
     * Index 0 is blank so that modes 1 to 5 index directly. A mode outside 0..5 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] PAY_MODES = {"", "CASH", "CHEQUE", "RTGS/NEFT", "CARD", "PAYTM"};

    public DatabaseUtil(Context context) {
        // Raising the version runs onUpgrade, which drops every table.
        super(context, "collection.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each spec becomes a column definition; "REBATE_DAY:i" becomes "REBATE_DAY INTEGER" and a
        // bare name becomes TEXT.
        for (String[] t : TABLES) {
            StringBuilder sql = new StringBuilder("CREATE TABLE " + t[0] + " (");
            for (String c : t[1].split(" ")) {
                String[] p = c.split(":");
                sql.append(p[0]).append(p.length == 1 ? " TEXT" : p[1].equals("i") ? " INTEGER" : " REAL").append(',');
            }
            // Drops the trailing comma left by the loop.
            db.execSQL(sql.substring(0, sql.length() - 1) + ")");
        }
        for (String i : INDEXES)
            db.execSQL(i);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped and rebuilt empty, including rows still flagged "F".
        for (String[] t : TABLES)
            db.execSQL("DROP TABLE IF EXISTS " + t[0]);
        onCreate(db);
    }

    private static List<String> columns(String table) {
        for (String[] t : TABLES)
            if (t[0].equals(table))
                return Arrays.asList(t[1].replaceAll(":[id]", "").split(" "));
        throw new IllegalArgumentException(table);
    }

    private static String s(String v) {
        // rawQuery rejects null bind arguments, so every argument passes through here first.
        return v == null ? "" : v;
    }

    private Cursor query(String sql, String... args) {
        // The caller owns the returned cursor and must close it.
        return getWritableDatabase().rawQuery(sql, args);
    }

    /** First column of the first row as text, or null when there is no row. */
    private String text(String sql, String... args) {
        Cursor c = query(sql, args);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private int intOf(String sql, String... args) {
        String v = text(sql, args);
        // Parsing through double means "12.7" gives 12. No row or a NULL value (SUM over no rows)
        // gives 0. Non-numeric text throws NumberFormatException.
        return v == null ? 0 : (int) Double.parseDouble(v);
    }

    private double doubleOf(String sql, String... args) {
        String v = text(sql, args);
        return v == null ? 0 : Double.parseDouble(v);
    }

    /** Copies the fields of o named like the table's columns. */
    private static ContentValues fromObject(Object o, String table) {
        ContentValues cv = new ContentValues();
        for (String c : columns(table)) {
            try {
                // Only fields declared on the object's own class are found, and names must match
                // the column exactly, case included.
                Field f = o.getClass().getDeclaredField(c);
                f.setAccessible(true);
                Object v = f.get(o);
                // Null fields are left out, so a row inserted or replaced from this object holds
                // NULL in those columns.
                if (v != null)
                    cv.put(c, v.toString().trim());
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // column without a field of that name
            }
        }
        return cv;
    }

    /** Rows as JSON objects keyed by the selected column names. */
    private List<JSONObject> rows(String sql, String... args) {
        List<JSONObject> list = new ArrayList<>();
        Cursor c = query(sql, args);
        try {
            while (c.moveToNext()) {
                JSONObject o = new JSONObject();
                for (int i = 0; i < c.getColumnCount(); i++)
                    o.put(c.getColumnName(i), c.isNull(i) ? "" : c.getString(i));
                list.add(o);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return list;
    }

    private static boolean accepted(String reply) {
        // The match is case-insensitive and anywhere in the reply, so a row the server reports as
        // already billed is also marked sent.
        return reply != null && (reply.toUpperCase(Locale.US).contains("SUCCESS")
                || reply.toUpperCase(Locale.US).contains("ALREADYBILLED"));
    }

    /** yyyy-M-d (date picker) to yyyy-MM-dd; other text unchanged. */
    private static String day(String date) {
        // "2018-4-5" becomes "2018-04-05". Text that does not parse is returned as it is, and null
        // becomes "".
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(
                    new SimpleDateFormat("yyyy-M-d", Locale.US).parse(s(date)));
        } catch (ParseException e) {
            return s(date);
        }
    }

    /**
     * Stores one download reply: a JSON array of row objects keyed by column name. Any other
     * body (the server's refusal) is returned as it is, for the screen to show.
     * clear: the table is emptied first; conflict: what a row with an existing unique key does.
     */
    private String store(BufferedReader br, String table, boolean clear, int conflict) throws IOException, JSONException {
        StringBuilder body = new StringBuilder();
        for (String line; (line = br.readLine()) != null; )
            body.append(line);
        String text = body.toString().trim();
        // A refusal or an empty body returns before the transaction, so the table is not cleared
        // in that case.
        if (!text.startsWith("["))
            return text.length() == 0 ? "No Data Found" : text;
        JSONArray arr = new JSONArray(text);
        List<String> cols = columns(table);
        SQLiteDatabase db = getWritableDatabase();
        // The clear and all inserts commit together. A non-object array element throws and rolls
        // back everything, the clear included.
        db.beginTransaction();
        try {
            if (clear)
                db.delete(table, null, null);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                ContentValues cv = new ContentValues();
                for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                    String key = k.next();
                    // Key matching is case-sensitive; keys that are not columns are dropped.
                    if (cols.contains(key))
                        cv.put(key, o.isNull(key) ? null : o.get(key).toString());
                }
                // Downloaded bills without a flag count as already sent, so the upload does not
                // queue them again.
                if (table.equals("BILLING_OUT") && !cv.containsKey("upload_status"))
                    cv.put("upload_status", "S");
                db.insertWithOnConflict(table, null, cv, conflict);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The count is the array length, so rows skipped by CONFLICT_IGNORE are counted too.
        return arr.length() == 0 ? "No Data Found" : arr.length() + " Records Downloaded Successfully";
    }

    public String insertIntoEmpDeviceMas(BufferedReader br) throws IOException, JSONException {
        return store(br, "EMP_DEVICE_MAS", true, SQLiteDatabase.CONFLICT_NONE);
    }

    /** A consumer downloaded again replaces its earlier row. */
    public String insertIntoBillingInput(BufferedReader br) throws IOException, JSONException {
        return store(br, "BILLING_MST", false, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The server's bills (payment data); a bill made on this phone for the same month is kept. */
    public String insertIntoBillingOutput(BufferedReader br) throws IOException, JSONException {
        return store(br, "BILLING_OUT", false, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public String insertIntoSuInput(BufferedReader br) throws IOException, JSONException {
        return store(br, "SU_CONSUMER_DETAILS", true, SQLiteDatabase.CONFLICT_NONE);
    }

    /** Receipts already on the phone keep their used state. */
    public String insertIntoMrBookDetails(BufferedReader br) throws IOException, JSONException {
        return store(br, "MR_BOOK_DETAILS", false, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public String saveopnrscheduledetails(BufferedReader br) throws IOException, JSONException {
        return store(br, "OPRN_SCHEDULE_MAS", true, SQLiteDatabase.CONFLICT_NONE);
    }

    /** Portion rebate days and the tariff slabs; replaces the earlier download. */
    public String saveportionscheduledetails(BufferedReader br) throws IOException, JSONException {
        return store(br, "PORTION_SCHEDULE", true, SQLiteDatabase.CONFLICT_NONE);
    }

    // ---- settings / session

    public void saveServerSetting(String ip, String port, String application, String className) {
        ContentValues cv = new ContentValues();
        cv.put("IP", ip);
        cv.put("PORT", port);
        cv.put("APPLICATION", application);
        cv.put("CLASS_NAME", className);
        // Each save adds a row; getlatestipchanged reads only the newest one by rowid.
        getWritableDatabase().insert("IP_SETTINGS", null, cv);
    }

    /** Latest saved server setting {ip, port, application, class}; {} when none is saved. */
    public JSONObject getlatestipchanged() {
        JSONObject o = new JSONObject();
        Cursor c = query("SELECT IP, PORT, APPLICATION, CLASS_NAME FROM IP_SETTINGS ORDER BY rowid DESC LIMIT 1");
        try {
            if (c.moveToFirst())
                o.put("ip", c.getString(0)).put("port", c.getString(1))
                        .put("application", c.getString(2)).put("class", c.getString(3));
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return o;
    }

    /** Loads the employee/device record into Utils.edm (a fresh, empty one when there is none). */
    public int getempdevicemasdetails() {
        // Reset before loading so that a missing row leaves an empty record rather than the
        // previous one.
        Utils.edm = new EmpDeviceMas();
        return load("SELECT * FROM EMP_DEVICE_MAS LIMIT 1", 'E');
    }

    /** Runs the query and copies its first row into the Utils holder named by kind. */
    private int load(String sql, char kind, String... args) {
        Cursor c = query(sql, args);
        try {
            // With no row, the I/O/S/D/P/M holders keep whatever was loaded before. Callers that
            // need a fresh state clear the holder first, as getAvailableMoneyReceipt does.
            if (!c.moveToFirst())
                return 0;
            switch (kind) {
                case 'E': Utils.copyResultsetToEmpDeviceMasClass(c); break;
                // A new holder is made before each copy so that fields from the previous consumer
                // do not carry over.
                case 'I': Utils.in = new Input(); Utils.copyResultsetToInput(c); break;
                case 'O': Utils.out = new Output(); Utils.copyResultsetToOutput(c); break;
                case 'S': Utils.suin = new SuInput(); Utils.copyResultsetToSuInputClass(c); break;
                case 'D': Utils.duplicateBill_in = new DuplicateBillPrintStr(); Utils.copyResultsetToDuplicateStrClass(c); break;
                case 'P': Utils.dps = new DuplicatePaymentStr(); Utils.copyResultsetToDuplicatePaymentStrClass(c); break;
                // 'M', and any other kind, loads a money receipt.
                default: Utils.mrbd = new MrBookDetails(); Utils.copyResultsetToMrBookDetailsClass(c);
            }
            // Returns the row count of the whole result, not 1. For example, it gives the number
            // of an account's bills or of the unused receipts matched.
            return c.getCount();
        } finally {
            c.close();
        }
    }

    public void updateActiveModeStatus(String mode, String empcode) {
        ContentValues cv = new ContentValues();
        cv.put("activemode", mode);
        getWritableDatabase().update("EMP_DEVICE_MAS", cv, "empcode=?", new String[]{s(empcode)});
    }

    /** Records a change of the device clock with the given status (0 = changed). */
    public void updateDateChangeSts(int sts) {
        ContentValues cv = new ContentValues();
        cv.put("STS", sts);
        cv.put("CHANGED_AT", Utils.getDate("yyyy-MM-dd HH:mm:ss"));
        getWritableDatabase().insert("DATE_CHANGE", null, cv);
    }

    public int checkDateChangeCount() {
        // Each updateDateChangeSts(0) call adds one row, so this counts clock changes, not
        // consumers.
        return intOf("SELECT COUNT(*) FROM DATE_CHANGE WHERE STS=0");
    }

    /** Number of consumers downloaded for the employee. */
    public int checkCount(String empcode) {
        return intOf("SELECT COUNT(*) FROM BILLING_MST WHERE mrCode=?", s(empcode));
    }

    // ---- consumer selection and lookup

    /** One row per portion (MRU) and route: villages and consumers counted. */
    public ArrayList<Villages> getMruList(String columnName) {
        ArrayList<Villages> list = new ArrayList<>();
        // COUNT(DISTINCT village) leaves NULL villages out. routeNo is TEXT, so routes sort in
        // text order.
        Cursor c = query("SELECT portion, routeNo, routeName, COUNT(DISTINCT village), COUNT(*) FROM BILLING_MST"
                + " GROUP BY portion, routeNo, routeName ORDER BY portion, routeNo");
        while (c.moveToNext())
            list.add(new Villages(s(c.getString(0)), s(c.getString(1)), s(c.getString(2)), c.getString(3), c.getString(4)));
        c.close();
        return list;
    }

    /** One row per village of the portion ("all" = every portion); the 4th value is the village. */
    public ArrayList<Villages> getVlgListInMru(String mruno) {
        ArrayList<Villages> list = new ArrayList<>();
        Cursor c = query("SELECT portion, routeNo, routeName, village, COUNT(*) FROM BILLING_MST"
                + " WHERE LOWER(?1)='all' OR portion=?1 GROUP BY portion, routeNo, routeName, village"
                + " ORDER BY portion, routeNo, village", s(mruno));
        while (c.moveToNext())
            list.add(new Villages(s(c.getString(0)), s(c.getString(1)), s(c.getString(2)), s(c.getString(3)), c.getString(4)));
        c.close();
        return list;
    }

    /** Number of consumers of the village in the portion. */
    public int getReadingPropertunateFactor(String vlgName, String portion) {
        return intOf("SELECT COUNT(*) FROM BILLING_MST WHERE village=? AND portion=?", s(vlgName), s(portion));
    }

    /** Consumers of the village in the portion; with MruDetailsActivity option 2 only the unread / unpaid. */
    public ArrayList<Consumers> getCosnumerList(String portion, String vlgName, int factor) {
        return consumers("m.portion=?1 AND m.village=?2", MruDetailsActivity.consumerReadOption == 2, s(portion), s(vlgName));
    }

    /** Consumers whose account, or meter, consumer id or mobile (BillingActivity.billing_option), equals consNo. */
    public ArrayList<Consumers> getCosnumerList(String consNo) {
        String opt = s(BillingActivity.billing_option);
        String col = opt.equals("byMtr") ? "m.meterNo" : opt.equals("byConsid") ? "m.consId"
                : opt.equals("byMobile") ? "m.regMobNo" : opt.equals("byAcc") ? "m.consAccNo" : null;
        // The account number always matches as well as the chosen column. An unknown or null
        // option searches all five columns.
        return consumers(col != null ? "?1 IN (m.consAccNo, " + col + ")"
                : "?1 IN (m.consAccNo, m.meterNo, m.consId, m.regMobNo, m.legacyAccNo)", false, s(consNo));
    }

    /**
     * Read button text: READ once a reading or bill exists. Pay button text: in payment mode
     * PAID / COLLECT, otherwise BILLED / UNREAD.
     */
    private ArrayList<Consumers> consumers(String where, boolean pendingOnly, String... args) {
        // Payment mode applies only when the loaded employee's activeoperation is "P" in any case.
        // With no employee loaded, reading mode applies.
        boolean pay = Utils.edm != null && "P".equalsIgnoreCase(Utils.edm.activeoperation);
        // The year must be third because the query names it ?3. ?2 gets "" when the where clause
        // has only one placeholder.
        String[] a = {args[0], args.length > 1 ? args[1] : "", s(Utils.year)};
        ArrayList<Consumers> list = new ArrayList<>();
        Cursor c = query("SELECT m.village, m.consAdd1, m.consName, m.consAccNo, m.consId, m.meterNo, m.divCode,"
                + " m.billMonth, m.isRead,"
                + " (SELECT COUNT(*) FROM READING_DETAILS r WHERE r.cons_accno=m.consAccNo),"
                + " (SELECT COUNT(*) FROM BILLING_OUT o WHERE o.cons_accno=m.consAccNo AND o.bill_mth=m.billMonth),"
                + " IFNULL(m.isCollect,0) + (SELECT COUNT(*) FROM PAYMENT_DETAILS p WHERE (p.CONS_ACC=m.consAccNo OR p.CONTRACT_ACC=m.consAccNo) AND p.PAY_YEAR=?3"
                + " AND " + VALID_PAY + ")"
                + " FROM BILLING_MST m WHERE " + where + " ORDER BY m.readSrl, m.consAccNo", a);
        while (c.moveToNext()) {
            // Positions are 8 isRead, 9 reading rows, 10 bills of the master's month and 11
            // payments. A bill or the isRead flag means billed; a reading of any month also means
            // read.
            boolean billed = c.getInt(8) > 0 || c.getInt(10) > 0;
            boolean read = billed || c.getInt(9) > 0;
            boolean paid = c.getInt(11) > 0;
            // Pending-only lists drop paid consumers in payment mode and read consumers otherwise.
            if (pendingOnly && (pay ? paid : read))
                continue;
            String tab = pay ? (paid ? "PAID" : "COLLECT") : (billed ? "BILLED" : "UNREAD");
            list.add(new Consumers(s(c.getString(0)), s(c.getString(1)), s(c.getString(2)), read ? "READ" : "UNREAD",
                    s(c.getString(3)), s(c.getString(4)), s(c.getString(5)), tab, s(c.getString(6)), s(c.getString(7))));
        }
        c.close();
        return list;
    }

    /** Finds the SU consumer by account, consumer id or legacy account and loads it into Utils.suin. */
    public int consumerDetails(String consNo) {
        // When several rows match, the first is loaded and the count of matches is returned.
        return load("SELECT * FROM SU_CONSUMER_DETAILS WHERE ?1 IN (consAccNo, consId, legacyAccNo)", 'S', s(consNo));
    }

    /** Stores the mapping of the Utils.suin consumer to the logged-in reader. */
    public String SaveMappingData() {
        ContentValues cv = new ContentValues();
        // Utils.suin and Utils.edm must both be loaded before this is called.
        cv.put("routeno", Utils.suin.routeNo);
        cv.put("villagecode", Utils.suin.villageCode);
        cv.put("asignmrcode", Utils.edm.empcode);
        cv.put("demandmrcode", Utils.suin.mrCode);
        cv.put("contractaccno", Utils.suin.consAccNo);
        cv.put("imei_no", Utils.edm.imeino);
        return getWritableDatabase().insert("CONSUMER_MAPPING", null, cv) > 0 ? "success" : "failed";
    }

    public int getconsumerdetails(String divcode, String consaccno) {
        return load("SELECT * FROM BILLING_MST WHERE divCode=? AND consAccNo=?", 'I', s(divcode), s(consaccno));
    }

    /** Loads the consumer into Utils.in; -1 when not found. */
    public int getconsumerdetails2(String acNo) {
        int n = load("SELECT * FROM BILLING_MST WHERE consAccNo=?", 'I', s(acNo));
        return n > 0 ? n : -1;
    }

    /** Loads the consumer's latest bill into Utils.out; -1 when not billed. */
    public int getconsumerBillingdetails2(String acNo) {
        // Latest bill month first, compared as text, with the newest row breaking ties.
        int n = load("SELECT * FROM BILLING_OUT WHERE cons_accno=? ORDER BY bill_mth DESC, rowid DESC", 'O', s(acNo));
        return n > 0 ? n : -1;
    }

    // ---- reading, billing, duplicate bill, upload

    public long saveReadingDeatils(String empcode, String consNo, String remarkCode, String reading, String maxDemand,
                                   String date, String time, String billMonth) {
        ContentValues cv = new ContentValues();
        cv.put("mrcode", empcode);
        cv.put("cons_accno", consNo);
        // NULL when the account was never downloaded.
        cv.put("divcode", text("SELECT divCode FROM BILLING_MST WHERE consAccNo=?", s(consNo)));
        cv.put("reading_remark", remarkCode);
        cv.put("current_reading", reading);
        cv.put("max_demand", maxDemand);
        cv.put("reading_date", date);
        cv.put("reading_time", time);
        cv.put("bill_mth", billMonth);
        cv.put("upload_status", "F");
        return getWritableDatabase().insert("READING_DETAILS", null, cv);
    }

    /** Rebate day of the portion of Utils.in (any portion's when it has none); 0 before the download. */
    public int GetRebateDay() {
        // PORTION=? is 1 for the consumer's portion, so those rows sort first. Slab rows have no
        // REBATE_DAY and are skipped.
        return intOf("SELECT REBATE_DAY FROM PORTION_SCHEDULE WHERE REBATE_DAY IS NOT NULL ORDER BY PORTION=? DESC",
                Utils.in == null ? "" : s(Utils.in.portion));
    }

    /** Energy slabs of the consumer's category (Utils.in.catCode) for tariff 1 (old) or 2 (new), ascending. */
    public JSONArray getECTarrifRate(long billUnits, int noOfMonths, int tariff, long dateDiff, long totDiff) throws JSONException {
        // Bind values arrive as text; the CAST makes the tariff comparison numeric.
        return slabs("TARIFF_ID=CAST(?2 AS INTEGER)", String.valueOf(tariff));
    }

    /**
     * Energy slabs of the category's current (highest) tariff up to the one that Utils.out.bill_units
     * reach over Utils.gNBM months: BillCalculation charges every slab but the last in full.
     */
    public JSONArray getSimpleECTarrifRate() throws JSONException {
        // Example: with 250 units over 2 months and slabs starting at 1, 101 and 201, (1-1)*2=0
        // and (101-1)*2=200 are below 250 but 400 is not, so two slabs are returned. 0 months
        // counts as 1, and with no bill loaded the units are 0 and no slab is returned.
        return slabs("TARIFF_ID=(SELECT MAX(TARIFF_ID) FROM PORTION_SCHEDULE WHERE CAT_CODE=?1)"
                + " AND (MIN_SLAB_UNIT-1)*CAST(?2 AS INTEGER) < CAST(?3 AS INTEGER)",
                String.valueOf(Math.max(Utils.gNBM, 1)), String.valueOf(Utils.out == null ? 0 : Utils.out.bill_units));
    }

    private JSONArray slabs(String tariff, String... more) throws JSONException {
        String[] args = new String[more.length + 1];
        // The category always binds as ?1, and the extra arguments follow as ?2, ?3.
        args[0] = cat();
        System.arraycopy(more, 0, args, 1, more.length);
        JSONArray arr = new JSONArray();
        // A non-null MIN_SLAB_UNIT selects energy-slab rows and leaves out the rebate-day and
        // load-slab rows.
        Cursor c = query("SELECT MIN_SLAB_UNIT, MAX_SLAB_UNIT, AMT_PER_UNIT FROM PORTION_SCHEDULE WHERE CAT_CODE=?1"
                + " AND MIN_SLAB_UNIT IS NOT NULL AND " + tariff + " ORDER BY MIN_SLAB_UNIT", args);
        while (c.moveToNext())
            arr.put(new JSONObject().put("MIN_SLAB_UNIT", c.getInt(0)).put("MAX_SLAB_UNIT", c.getInt(1))
                    .put("AMT_PER_UNIT", c.getDouble(2)));
        c.close();
        return arr;
    }

    private static String cat() {
        // With no consumer loaded, the category is "" and the slab queries match only rows with
        // that empty code.
        return Utils.in == null ? "" : s(Utils.in.catCode);
    }

    /** Fixed-charge load slabs of the category, in order, up to the one the load ends in. */
    public JSONArray getFCTarrifRate(double load) throws JSONException {
        JSONArray arr = new JSONArray();
        Cursor c = query("SELECT LOAD_FAC, AMT_PER_LF FROM PORTION_SCHEDULE WHERE CAT_CODE=? AND LOAD_FAC IS NOT NULL"
                + " ORDER BY rowid", cat());
        // Example: for a load of 7 and slabs of 5, 5 and 5 (in download order), upTo goes 0, 5,
        // 10, so two slabs are returned. A load of 0 returns none; if the slabs run out first, all
        // are returned.
        for (int upTo = 0; upTo < load && c.moveToNext(); upTo += c.getInt(0))
            arr.put(new JSONObject().put("LOAD_FAC", c.getInt(0)).put("AMT_PER_LF", c.getDouble(1)));
        c.close();
        return arr;
    }

    /** Stores Utils.out as the consumer's bill of the month and his read state (Utils.in.isRead). */
    public String SaveBillingData() {
        SQLiteDatabase db = getWritableDatabase();
        // A second bill for the same account and month replaces the row whole, and columns whose
        // field is null become NULL.
        if (db.insertWithOnConflict("BILLING_OUT", null, fromObject(Utils.out, "BILLING_OUT"),
                SQLiteDatabase.CONFLICT_REPLACE) < 0)
            return "FAILED";
        if (Utils.in != null) {
            ContentValues cv = new ContentValues();
            cv.put("isRead", Utils.in.isRead);
            db.update("BILLING_MST", cv, "consAccNo=?", new String[]{s(Utils.out.cons_accno)});
        }
        return "SUCCESS";
    }

    /** Stores Utils.duplicate_in as the account's duplicate-bill row (replacing the earlier one). */
    public void saveDataForDuplicateBillPrinting() {
        // Replaces any earlier row for the account through the unique CONSUMER_ACCNO index.
        getWritableDatabase().insertWithOnConflict("DUPLICATE_BILL", null,
                fromObject(Utils.duplicate_in, "DUPLICATE_BILL"), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int getPrintDetailsFromDB(String acNo) {
        return load("SELECT * FROM DUPLICATE_BILL WHERE CONSUMER_ACCNO=?", 'D', s(acNo));
    }

    /** Bills not yet sent to the server. */
    public int getUnsendDataStatus() {
        return intOf("SELECT COUNT(*) FROM BILLING_OUT WHERE upload_status='F'");
    }

    /** Sends every unsent bill (reqId 4, its columns as JSON) and marks each one the server accepts. */
    public String getbillingoutdataforserver(Context ctx) {
        List<JSONObject> rows = rows("SELECT * FROM BILLING_OUT WHERE upload_status='F'");
        int sent = 0;
        for (JSONObject r : rows)
            if (accepted(ServletUtillity.sendReadingDeatilsToServer(ctx, r.toString()))) {
                // Marks every bill row of the account in that division as sent, whatever its
                // month.
                updateGprsSendingSts(r.optString("divcode"), r.optString("cons_accno"));
                sent++;
            }
        // Example: "3 Of 5 Records Sent To Server".
        return rows.isEmpty() ? "No Data To Send" : sent + " Of " + rows.size() + " Records Sent To Server";
    }

    public int updateGprsSendingSts(String divcode, String consAccNo) {
        ContentValues cv = new ContentValues();
        cv.put("upload_status", "S");
        return getWritableDatabase().update("BILLING_OUT", cv, "divcode=? AND cons_accno=?",
                new String[]{s(divcode), s(consAccNo)});
    }

    /** Sends the unsent readings (reqId 4) and marks those the server accepts. */
    public String getreadingData(Context ctx) {
        // The rowid is carried as rid so that exactly the sent row can be flagged.
        return send(ctx, "SELECT rowid AS rid, mrcode, cons_accno, divcode, bill_mth, reading_remark, current_reading,"
                + " max_demand, reading_date, reading_time FROM READING_DETAILS WHERE upload_status='F'", "READING_DETAILS", 4);
    }

    /** Sends each row (rid = its rowid) through the upload of reqId 4 / 15 and flags the accepted ones sent. */
    private String send(Context ctx, String sql, String table, int reqId) {
        List<JSONObject> rows = rows(sql);
        int sent = 0;
        for (JSONObject r : rows) {
            // rid is removed before sending so the server never sees it. It is a String because
            // rows() stores every value as text.
            String rid = (String) r.remove("rid");
            // Any reqId other than 4 goes through the payment upload.
            String reply = reqId == 4 ? ServletUtillity.sendReadingDeatilsToServer(ctx, r.toString())
                    : ServletUtillity.sendPaymentDataToServer(ctx, r.toString());
            if (accepted(reply)) {
                getWritableDatabase().execSQL("UPDATE " + table + " SET upload_status='S' WHERE rowid=?", new Object[]{rid});
                sent++;
            }
        }
        // Rows the server did not accept stay "F" and are retried on the next call.
        return rows.isEmpty() ? "No Data To Send" : sent + " Of " + rows.size() + " Records Sent To Server";
    }

    private static final List<String> TRUNCATABLE = Arrays.asList("BILLING_MST", "BILLING_OUT", "OPRN_SCHEDULE_MAS",
            "SU_CONSUMER_DETAILS");

    public void truncateTable(String tableName) {
        // Only the listed tables can be emptied; any other name is ignored.
        if (TRUNCATABLE.contains(tableName))
            getWritableDatabase().delete(tableName, null, null);
    }

    // ---- reports: consumers against this month's bills

    private static final String COUNTS = " SUM(o.cons_accno IS NOT NULL AND IFNULL(o.bill_basis,'')<>'PRV'),"
            + " SUM(o.bill_basis='PRV'), SUM(o.printNoticeSts>0), SUM(o.is_revisit='Y'), SUM(o.cons_accno IS NULL),"
            + " COUNT(*) FROM BILLING_MST m LEFT JOIN BILLING_OUT o ON o.cons_accno=m.consAccNo AND o.bill_mth=m.billMonth";

    /** Per route (option "one") or per village: billed, provisionally billed, notice, revisit, unbilled; then "Total". */
    public ArrayList<DailyDataObject> getDailyReport(String option) {
        String by = "one".equalsIgnoreCase(option) ? "m.routeName" : "m.village";
        ArrayList<DailyDataObject> list = new ArrayList<>();
        // After the grouping column, the positions are 1 billed (not PRV), 2 PRV, 3 notice
        // printed, 4 revisit, 5 no bill for the master's month and 6 all consumers. UNION ALL adds
        // a "Total" row over every consumer. SUM over no rows is NULL, which getInt reads as 0.
        Cursor c = query("SELECT " + by + "," + COUNTS + " GROUP BY " + by + " UNION ALL SELECT 'Total'," + COUNTS);
        while (c.moveToNext())
            if (c.getInt(6) > 0)
                list.add(new DailyDataObject(s(c.getString(0)), c.getInt(1) + "", c.getInt(2) + "", c.getInt(3) + "",
                        c.getInt(4) + "", c.getInt(5) + ""));
        c.close();
        return list;
    }

    public ArrayList<SummaryDataObject> getSummaryReport(String option) {
        ArrayList<SummaryDataObject> list = new ArrayList<>();
        // With no grouping column, positions start at 0. The aggregate always gives exactly one
        // row.
        Cursor c = query("SELECT " + COUNTS);
        c.moveToFirst();
        list.add(new SummaryDataObject(c.getInt(0) + "", c.getInt(1) + "", c.getInt(2) + "", c.getInt(3) + ""));
        c.close();
        return list;
    }

    /** Per route and village: total, billed, notice, unbilled; then "Total". */
    public ArrayList<DailyDataObject> getUnbilledReport() {
        ArrayList<DailyDataObject> list = new ArrayList<>();
        Cursor c = query("SELECT m.routeName, m.village," + COUNTS + " GROUP BY m.routeName, m.village"
                + " UNION ALL SELECT 'Total', ''," + COUNTS);
        // The two grouping columns shift positions by one: 2 billed, 3 PRV, 4 notice, 6 unbilled
        // and 7 total. Billed is shown as billed plus PRV, so 3 and 2 show as 5.
        while (c.moveToNext())
            if (c.getInt(7) > 0)
                list.add(new DailyDataObject(s(c.getString(0)), s(c.getString(1)), c.getInt(7) + "",
                        c.getInt(2) + c.getInt(3) + "", c.getInt(4) + "", c.getInt(6) + ""));
        c.close();
        return list;
    }

    public ArrayList<HashMap<String, String>> getUnbilledconsumerlist() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        Cursor c = query("SELECT m.consAccNo, m.consName, m.consAdd1 FROM BILLING_MST m LEFT JOIN BILLING_OUT o"
                + " ON o.cons_accno=m.consAccNo AND o.bill_mth=m.billMonth WHERE o.cons_accno IS NULL ORDER BY m.consAccNo");
        while (c.moveToNext()) {
            HashMap<String, String> row = new HashMap<>();
            row.put("ACC_NO", s(c.getString(0)));
            row.put("NAME", s(c.getString(1)));
            row.put("ADDR", s(c.getString(2)));
            list.add(row);
        }
        c.close();
        return list;
    }

    // ---- payment collection, MRF, closing

    /** The employee's schedule window {START_DATE, END_DATE} for the operation; {} when none. */
    public JSONObject getOprnScheduleDetails(String empcode, String opType) {
        JSONObject o = new JSONObject();
        // When several rows match, the first one gives the window.
        Cursor c = query("SELECT START_DATE, END_DATE FROM OPRN_SCHEDULE_MAS WHERE EMP_CODE=? AND OPRN_TYPE=?",
                s(empcode), s(opType));
        try {
            if (c.moveToFirst())
                o.put("START_DATE", c.getString(0)).put("END_DATE", c.getString(1));
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return o;
    }

    public int checkOprnScheduleMasCount() {
        return intOf("SELECT COUNT(*) FROM OPRN_SCHEDULE_MAS");
    }

    /**
     * Unused money receipts of the employee for the year (books without a year serve any year);
     * the next one is loaded into Utils.mrbd (null when none is left).
     */
    public int getAvailableMoneyReceipt(String empcode, String year) {
        // Cleared first, because load leaves the holder untouched when no row matches.
        Utils.mrbd = null;
        // book_no and mr_no are TEXT, so the next receipt is the first in text order.
        load("SELECT * FROM MR_BOOK_DETAILS WHERE bc_code=?1 AND IFNULL(year,'') IN ('',?2) AND" + UNUSED_MR
                + "ORDER BY book_no, mr_no", 'M', s(empcode), s(year));
        return intOf("SELECT COUNT(*) FROM MR_BOOK_DETAILS WHERE bc_code=?1 AND IFNULL(year,'') IN ('',?2) AND"
                + UNUSED_MR, s(empcode), s(year));
    }

    /**
     * Mode 5: the employee's open e-MRF of the year (HHmmssddMMyy + empcode), a new one when there
     * is none or only an empty one of another day. Modes 1, 2, 4: manual MRF no., e-MRF no. and
     * print status ("Y" = not printed yet) of the e-MRF of that date; null when there is none.
     */
    public String getMrfDetails(String empcode, String date, int mode, String year) {
        // Modes 1, 2 and 4 pick columns 0, 1 and 3 through mode-1. Mode 3 gives the blank column,
        // and any other mode throws.
        if (mode != 5) {
            Cursor c = query("SELECT MRF_NO, EMRF_NO, '', PRINT_STS FROM EMRF_DETAILS WHERE EMP_CODE=? AND MRF_DATE=?"
                    + " AND PAY_YEAR=? ORDER BY rowid DESC", s(empcode), day(date), s(year));
            try {
                // Null only when there is no e-MRF; null fields come back as "".
                return c.moveToFirst() ? s(c.getString(mode - 1)) : null;
            } finally {
                c.close();
            }
        }
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = query("SELECT e.EMRF_NO, (SELECT COUNT(*) FROM PAYMENT_DETAILS p WHERE p.Emrf=e.EMRF_NO)"
                + " FROM EMRF_DETAILS e WHERE EMP_CODE=? AND PAY_YEAR=? AND STATUS='O'", s(empcode), s(year));
        try {
            if (c.moveToFirst()) {
                // Only the first open row is examined. It is kept when it holds a receipt or when
                // its number contains today's ddMMyy, meaning it was made today.
                if (c.getInt(1) > 0 || c.getString(0).contains(Utils.getDate("ddMMyy")))
                    return c.getString(0);
                db.delete("EMRF_DETAILS", "EMRF_NO=?", new String[]{c.getString(0)});
            }
        } finally {
            c.close();
        }
        ContentValues cv = new ContentValues();
        cv.put("EMP_CODE", empcode);
        // The number has one-second resolution plus the employee code.
        cv.put("EMRF_NO", Utils.getDate("HHmmssddMMyy") + s(empcode));
        cv.put("MRF_DATE", Utils.getDate("yyyy-MM-dd"));
        cv.put("PAY_YEAR", s(year));
        cv.put("STATUS", "O");
        cv.put("PRINT_STS", "Y");
        db.insert("EMRF_DETAILS", null, cv);
        return cv.getAsString("EMRF_NO");
    }

    /** The day's receipts of the employee paid by mode 1 cash, 2 cheque, 3 RTGS/NEFT, 4 card, 5 Paytm. */
    public double getCashOrChequeAmount(String empcode, String date, int mode, String year) {
        // Mode 0 matches payments with an empty mode. No matching rows gives 0.
        return doubleOf("SELECT SUM(PAID_AMT)" + DAY_PAYMENTS + " AND UPPER(MODE_OF_PAYMENT)=?",
                s(empcode), day(date), s(year), PAY_MODES[mode]);
    }

    /**
     * The three placeholders bind in order: BC_ID, date, year. The trailing space of VALID_PAY
     * lets "AND ..." follow.
     */
    private static final String DAY_PAYMENTS = " FROM PAYMENT_DETAILS WHERE BC_ID=? AND modcolldate=? AND PAY_YEAR=? AND"
            + VALID_PAY;
    /** The part of a day booked to April (collection date 2018-04-30, as RoughDailyCollectionActivity splits it). */
    private static final String APRIL = " AND COLL_DATE='2018-04-30'";

    public double getCashOrChequeAmountApr(String empcode, String date, int mode, String year) {
        return doubleOf("SELECT SUM(PAID_AMT)" + DAY_PAYMENTS + APRIL + " AND UPPER(MODE_OF_PAYMENT)=?",
                s(empcode), day(date), s(year), PAY_MODES[mode]);
    }

    public int getMrCount(String empcode, String date, String year) {
        return intOf("SELECT COUNT(*)" + DAY_PAYMENTS, s(empcode), day(date), s(year));
    }

    public int getMrCountApr(String empcode, String date, String year) {
        return intOf("SELECT COUNT(*)" + DAY_PAYMENTS + APRIL, s(empcode), day(date), s(year));
    }

    public ArrayList<ConsumersForCashClosing> getRoughDailyCollectionList(String date, String year) {
        ArrayList<ConsumersForCashClosing> list = new ArrayList<>();
        // CONTRACT_ACC is used unless it is NULL or 0, in which case NULLIF makes it NULL and
        // IFNULL falls back to CONS_ACC. There is no employee filter.
        Cursor c = query("SELECT IFNULL(NULLIF(CONTRACT_ACC, 0), CONS_ACC), RECPT_NO, PAID_AMT, COLL_DATE FROM PAYMENT_DETAILS"
                + " WHERE modcolldate=? AND PAY_YEAR=? AND" + VALID_PAY + "ORDER BY rowid", day(date), s(year));
        while (c.moveToNext())
            list.add(new ConsumersForCashClosing(s(c.getString(0)), s(c.getString(1)), s(c.getString(2)), s(c.getString(3))));
        c.close();
        return list;
    }

    /** Marks the e-MRF's sheet as printed. */
    public int updatePrintSts(String eMrfNo) {
        ContentValues cv = new ContentValues();
        // "N" is the printed state; "Y" means not printed yet.
        cv.put("PRINT_STS", "N");
        return getWritableDatabase().update("EMRF_DETAILS", cv, "EMRF_NO=?", new String[]{s(eMrfNo)});
    }

    /**
     * Only open e-MRFs holding at least one receipt other than the closing record. A PAY_YEAR
     * appended after this applies to the e-MRF.
     */
    private static final String OPEN_MRF = "SELECT COUNT(*) FROM EMRF_DETAILS e WHERE STATUS='O' AND EXISTS"
            + " (SELECT 1 FROM PAYMENT_DETAILS p WHERE p.Emrf=e.EMRF_NO AND" + NOT_MRF + ")";

    /** Open e-MRFs of the year holding receipts. */
    public int checkMrfCloseCount(String year) {
        return intOf(OPEN_MRF + " AND PAY_YEAR=?", s(year));
    }

    /** Receipts of the year not yet sent. */
    public int checkUnsendMrCount(String year) {
        return intOf("SELECT COUNT(*) FROM PAYMENT_DETAILS WHERE UPLOAD_STATUS='F' AND PAY_YEAR=? AND" + NOT_MRF, s(year));
    }

    /** Closing data of the employee's open e-MRF of the year that holds receipts; {} when none. */
    public JSONObject getDailyClosingDetails(String empcode, String year) throws JSONException {
        JSONObject o = new JSONObject();
        // One row per open e-MRF. The receipt columns come from one receipt of the group, and only
        // the first group is used.
        Cursor c = query("SELECT p.BillMonth, p.DIVISION, p.DIVCODE, p.SU_ID, p.BOOK_NO, e.EMRF_NO, COUNT(*)"
                + " FROM EMRF_DETAILS e JOIN PAYMENT_DETAILS p ON p.Emrf=e.EMRF_NO WHERE e.EMP_CODE=? AND e.PAY_YEAR=?"
                + " AND e.STATUS='O' AND" + VALID_PAY + "GROUP BY e.EMRF_NO", s(empcode), s(year));
        try {
            if (c.moveToFirst())
                o.put("billmonth", s(c.getString(0))).put("division", s(c.getString(1))).put("divcode", s(c.getString(2)))
                        .put("su_id", s(c.getString(3))).put("bc_id", s(empcode)).put("book_no", s(c.getString(4)))
                        .put("emrf", c.getString(5)).put("recpt_cnt", c.getString(6));
        } finally {
            c.close();
        }
        return o;
    }

    /**
     * Saves Utils.dps as a payment row with the upload flag. A receipt uses up its money receipt;
     * the MRF closing record (InstrFlag "MRF") closes its e-MRF under the manual MRF number.
     */
    public long savePaymentMrfDetails(String uploadStat) {
        // The upload flag and year set below override whatever Utils.dps holds for them.
        ContentValues cv = fromObject(Utils.dps, "PAYMENT_DETAILS");
        cv.put("UPLOAD_STATUS", uploadStat);
        cv.put("PAY_YEAR", s(Utils.year));
        SQLiteDatabase db = getWritableDatabase();
        long id = db.insert("PAYMENT_DETAILS", null, cv);
        ContentValues up = new ContentValues();
        // A failed insert (-1) changes neither the e-MRF nor the receipt book.
        if (id > 0 && "MRF".equalsIgnoreCase(Utils.dps.InstrFlag)) {
            up.put("STATUS", "C");
            up.put("MRF_NO", Utils.dps.MrfNo);
            up.put("CLOSE_DATE", Utils.dps.COLL_DATE);
            db.update("EMRF_DETAILS", up, "EMRF_NO=?", new String[]{s(Utils.dps.Emrf)});
        } else if (id > 0) {
            up.put("is_used", "Y");
            // The CAST makes a stored "0012" match receipt 12.
            db.update("MR_BOOK_DETAILS", up, "book_no=? AND CAST(mr_no AS INTEGER)=?",
                    new String[]{s(Utils.dps.BOOK_NO), String.valueOf(Utils.dps.RECPT_NO)});
        }
        return id;
    }

    /** Drops the open e-MRF (all of them for "") that holds no receipt, for the employee ("" = any). */
    public int updateEmrf(String emrf, String empcode) {
        // The NOT EXISTS also counts MRF closing rows as receipts. Returns the number of e-MRFs
        // deleted.
        return getWritableDatabase().delete("EMRF_DETAILS", "STATUS='O' AND ?1 IN ('', EMRF_NO) AND ?2 IN ('', EMP_CODE)"
                + " AND NOT EXISTS (SELECT 1 FROM PAYMENT_DETAILS p WHERE p.Emrf=EMRF_NO)", new String[]{s(emrf), s(empcode)});
    }

    /** Sends the unsent receipts (reqId 15, the keys of the closing upload) and marks the accepted ones. */
    public String getpaymentoutdataforserver(Context ctx, String filter) {
        // The aliases rename columns to the keys the server takes. rid is removed in send.
        return send(ctx, "SELECT rowid AS rid, BillMonth AS billmonth, DIVISION AS division, DIVCODE AS divcode,"
                + " SU_ID AS su_id, CLSTR_NO AS clstr_no, PORTION_NO AS portion_no, BC_ID AS bc_code, BOOK_NO AS book_no,"
                + " BOOK_SRL_NO AS book_srl_no, RECPT_NO AS recpt_no, modcolldate AS coll_date, COLL_TIME AS coll_time,"
                + " CONSUMER_NAME AS cons_name, CONTRACT_ACC AS contract_acc, CONS_ACC AS cons_acc,"
                + " BILL_AMOUNT AS bill_amt, CUR_BILL AS cur_bill, PAID_AMT AS paid_amt, MODE_OF_PAYMENT AS pay_mode,"
                + " BANK_NAME AS pay_bank, CHECK_NO AS cheqe_no, PRINT_STS AS print_sts, IMEI_NO AS imei_no, PayType,"
                + " ChqDate, Remark, MrfNo, Emrf, MobNo, DrCd, InstrFlag, NoOfInstall, Category AS category,"
                + " PayPeriod AS payperiod, AppVersion AS appversion, payMonth AS pay_month FROM PAYMENT_DETAILS"
                + " WHERE UPLOAD_STATUS='F'", "PAYMENT_DETAILS", 15);
    }

    /** Loads the consumer's latest receipt of the year into Utils.dps. */
    public int getPrintPaymentDetailsFromDB(String consAccNo, String year) {
        // ?1 is matched against both account columns. The closing record is never loaded as a
        // receipt.
        return load("SELECT * FROM PAYMENT_DETAILS WHERE (CONS_ACC=?1 OR CONTRACT_ACC=?1) AND PAY_YEAR=?2 AND" + NOT_MRF
                + "ORDER BY rowid DESC", 'P', s(consAccNo), s(year));
    }

    /** "bc code$receipts$amount" of the day's receipts; null when there is none. */
    public String getDailySmsForMrBkp(Context ctx, String date) {
        // This covers all employees, and MAX picks one BC code. The aggregate always gives one
        // row, so the count decides. For example, 3 receipts totalling 1500 end in "$3$1500.0".
        Cursor c = query("SELECT MAX(BC_ID), COUNT(*), SUM(PAID_AMT) FROM PAYMENT_DETAILS WHERE modcolldate=? AND"
                + VALID_PAY, day(date));
        try {
            c.moveToFirst();
            return c.getInt(1) == 0 ? null : c.getString(0) + "$" + c.getInt(1) + "$" + c.getDouble(2);
        } finally {
            c.close();
        }
    }

    // ---- money-receipt books

    /** Logs a request for MR books (keys bc_code, no, year, date, time, imei_no). */
    public long insertReqMRBook(JSONObject obj, String uploadStat) {
        ContentValues cv = new ContentValues();
        // optString gives "" for a missing key.
        cv.put("BC_CODE", obj.optString("bc_code"));
        cv.put("REQ_NO", obj.optString("no"));
        cv.put("REQ_YEAR", obj.optString("year"));
        cv.put("REQ_DATE", obj.optString("date"));
        cv.put("REQ_TIME", obj.optString("time"));
        cv.put("IMEI_NO", obj.optString("imei_no"));
        cv.put("UPLOAD_STATUS", uploadStat);
        return getWritableDatabase().insert("MR_BOOK_REQUEST", null, cv);
    }

    public List<String> getMrBookNoList() {
        return strings("SELECT DISTINCT book_no FROM MR_BOOK_DETAILS ORDER BY book_no");
    }

    public List<String> getMrBookSrlNoList(String bookNo) {
        return strings("SELECT DISTINCT book_srl_no FROM MR_BOOK_DETAILS WHERE book_no=? ORDER BY book_srl_no", s(bookNo));
    }

    private List<String> strings(String sql, String... args) {
        List<String> list = new ArrayList<>();
        Cursor c = query(sql, args);
        while (c.moveToNext())
            list.add(s(c.getString(0)));
        c.close();
        return list;
    }

    /** Lowest and highest unused receipt {minMr, maxMr} of the book serial; {} when none is unused. */
    public JSONObject getMrStartEnddetails(String bookNo, String bookSrlNo) {
        JSONObject o = new JSONObject();
        // MIN and MAX over TEXT compare as text, so "9" ranks above "10". The aggregate always
        // gives one row, and it is NULL when nothing is unused.
        Cursor c = query("SELECT MIN(mr_no), MAX(mr_no) FROM MR_BOOK_DETAILS WHERE book_no=? AND book_srl_no=? AND"
                + UNUSED_MR, s(bookNo), s(bookSrlNo));
        try {
            if (c.moveToFirst() && !c.isNull(0))
                o.put("minMr", c.getString(0)).put("maxMr", c.getString(1));
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return o;
    }

    /** Returns the unused receipts minMr..maxMr of the book to the server (reqId 31); they are then no longer usable. */
    public String getunusedmrdataforserver(Context ctx, String bookNo, String minMr, String maxMr) {
        // Only digit strings pass, so the BETWEEN below always compares whole numbers.
        if (!s(minMr).matches("\\d+") || !s(maxMr).matches("\\d+"))
            return "No Unused MR Found";
        String reply;
        try {
            // An unknown book gives a null bc_code, and put with null leaves the key out.
            JSONObject o = new JSONObject().put("bc_code", text("SELECT bc_code FROM MR_BOOK_DETAILS WHERE book_no=?", s(bookNo)))
                    .put("book_no", bookNo).put("min_mr", minMr).put("max_mr", maxMr).put("date", Utils.getDate("yyyy-MM-dd"));
            reply = ServletUtillity.sendReturnMrToServer(ctx, o.toString());
        } catch (JSONException e) {
            reply = "FAILED";
        }
        // Here the whole reply must be "SUCCESS" in any case, unlike accepted(), which finds it
        // anywhere.
        if (!"SUCCESS".equalsIgnoreCase(reply))
            return "Failed To Return Unused MR : " + reply;
        ContentValues cv = new ContentValues();
        // "R" takes the receipts out of UNUSED_MR, so they are no longer offered. Only receipts
        // still unused in the range change.
        cv.put("is_used", "R");
        getWritableDatabase().update("MR_BOOK_DETAILS", cv, "book_no=? AND CAST(mr_no AS INTEGER) BETWEEN ? AND ? AND"
                + UNUSED_MR, new String[]{s(bookNo), minMr, maxMr});
        return "Unused MR Returned Successfully";
    }

    // ---- manual MRF (the manual MRF number of the last closed e-MRF) and EBDF

    private static final String LAST_MMRF = " FROM EMRF_DETAILS WHERE STATUS='C' ORDER BY rowid DESC";

    /** "" when no MRF was closed yet. */
    public String getLastMMRFNo() {
        // "" also when the last closed MRF has no MRF_NO.
        return s(text("SELECT MRF_NO" + LAST_MMRF));
    }

    /** Closing date of the last MRF; today when none. */
    public String getLastMMRFDate() {
        String d = text("SELECT CLOSE_DATE" + LAST_MMRF);
        return d != null ? d : Utils.getDate("yyyy-MM-dd");
    }

    /** BC code of the last MRF; the logged-in employee's when none. */
    public String getLastMMRFBCCode() {
        String bc = text("SELECT EMP_CODE" + LAST_MMRF);
        // Falls back to "0" when no employee is loaded.
        return bc != null ? bc : Utils.edm != null && Utils.edm.empcode != null ? Utils.edm.empcode : "0";
    }

    public String saveManualPaymentDetails(int bcCode, String bookNo, int receiptNo, String mmrfDate, long contractAcc,
            double revenue, double capital, double misc, double total, String msc4, String msc5, String msc10,
            String msc9, String msc8, String msc21, String msc18, String msc14, String msc6, String msc19,
            String msc22, String msc15, String msc11, String msc17, String msc7, String msc3, String msc12,
            String msc23, String msc24, String payMode, String bankName, String chequeNo, String uploadStat,
            String imei, String chequeDate, String remark, String mmrfNo, String mobileNo, String appVersion,
            String billMonth) {
        // Only manual receipts are checked here; receipts in PAYMENT_DETAILS are not.
        if (intOf("SELECT COUNT(*) FROM MANUAL_PAYMENT WHERE book_no=? AND recpt_no=?", s(bookNo), receiptNo + "") > 0)
            return "Receipt " + bookNo + "/" + receiptNo + " Is Already Used";
        // The 39 values match the 39 MANUAL_PAYMENT columns by position, so mmrfDate goes to
        // coll_date and total to paid_amt. Keep both lists in step.
        Object[] v = {bcCode, bookNo, receiptNo, mmrfDate, contractAcc, revenue, capital, misc, total, msc4, msc5, msc10,
                msc9, msc8, msc21, msc18, msc14, msc6, msc19, msc22, msc15, msc11, msc17, msc7, msc3, msc12, msc23, msc24,
                payMode, bankName, chequeNo, uploadStat, imei, chequeDate, remark, mmrfNo, mobileNo, appVersion, billMonth};
        ContentValues cv = new ContentValues();
        List<String> cols = columns("MANUAL_PAYMENT");
        for (int i = 0; i < v.length; i++)
            cv.put(cols.get(i), v[i] == null ? null : v[i].toString());
        return getWritableDatabase().insert("MANUAL_PAYMENT", null, cv) > 0 ? "Data Saved Successfully"
                : "Failed To Save Data";
    }

    /** Sends the unsent manual receipts (reqId 15, InstrFlag "MMRF") and marks the accepted ones. */
    public String getManualpaymentoutdataforserver(Context ctx) {
        // Every column keeps its own name as the key, and the constant InstrFlag "MMRF" is added.
        return send(ctx, "SELECT rowid AS rid, *, 'MMRF' AS InstrFlag FROM MANUAL_PAYMENT WHERE upload_status='F'",
                "MANUAL_PAYMENT", 15);
    }

    /** Open e-MRFs holding receipts. */
    public int checkMMrfCloseCount() {
        // Unlike checkMrfCloseCount, this covers every year.
        return intOf(OPEN_MRF);
    }

    public String saveEbdfData(String bcCode, String ebdf, String stamp, String date, String time, String sent) {
        ContentValues cv = new ContentValues();
        cv.put("BC_CODE", bcCode);
        cv.put("EBDF_NO", ebdf);
        cv.put("STAMP", stamp);
        cv.put("ENTRY_DATE", date);
        cv.put("ENTRY_TIME", time);
        cv.put("SENT", sent);
        return getWritableDatabase().insert("EBDF_DETAILS", null, cv) > 0 ? "SUCCESS" : "FAILED";
    }

    /** "ebdf-bcCode" of the latest EBDF not yet closed; "" when none. */
    public String EBDfDetails() {
        // Only rows with SENT "N"; a NULL part makes the whole text NULL, which becomes "".
        return s(text("SELECT EBDF_NO || '-' || BC_CODE FROM EBDF_DETAILS WHERE SENT='N' ORDER BY rowid DESC"));
    }

    /** Marks the EBDF closed at the server. */
    public int updateEbdf(String ebdf) {
        ContentValues cv = new ContentValues();
        cv.put("SENT", "Y");
        // Marks every row with that number.
        return getWritableDatabase().update("EBDF_DETAILS", cv, "EBDF_NO=?", new String[]{s(ebdf)});
    }

    public String getLastEBDFNo() {
        // Null when no EBDF is stored.
        return text("SELECT EBDF_NO FROM EBDF_DETAILS ORDER BY rowid DESC");
    }

    // ---- DC notice, missed consumer

    /** Whether the downloaded consumer is flagged for a disconnection notice (DC_LIST "Y"). */
    public boolean shouldDCNoticePrinted(String contractAcc) {
        return intOf("SELECT COUNT(*) FROM BILLING_MST WHERE consAccNo=? AND DC_LIST='Y'", s(contractAcc)) > 0;
    }

    public JSONObject getConsumerDCdetails(String contractAcc) throws JSONException {
        // Aliases give the notice's keys. CAST truncates, so a net arrear of 1234.9 becomes 1234,
        // and every value comes back as text.
        List<JSONObject> r = rows("SELECT ro_code AS RO_CODE, consName AS CONS_NAME, consAdd1 AS CONS_ADD1,"
                + " consAdd2 AS CONS_ADD2, consAdd3 AS CONS_ADD3, consAdd4 AS CONS_ADD4, CAST(netArrear AS INTEGER) AS NETARREAR,"
                + " suId AS SUID, suName AS SUNAME, regMobNo AS REG_MOBILE_NO, divCode AS DIV, ARR_17_18, ARR_13_17,"
                + " ARR_06_17, ARR_UP_06, ARR_ENF FROM BILLING_MST WHERE consAccNo=?", s(contractAcc));
        return r.isEmpty() ? new JSONObject() : r.get(0);
    }

    public String saveDataOfMissedConsumer(String consName, String accNo, String mobileNo, String meterNo,
                                           String village, String landmark, String category, String remark) {
        // Values are in MISSED_CONSUMER column order, so they are stored by index.
        String[] v = {consName, accNo, mobileNo, meterNo, village, landmark, category, remark};
        ContentValues cv = new ContentValues();
        List<String> cols = columns("MISSED_CONSUMER");
        for (int i = 0; i < v.length; i++)
            cv.put(cols.get(i), v[i]);
        return getWritableDatabase().insert("MISSED_CONSUMER", null, cv) > 0 ? "success" : "failed";
    }
}
