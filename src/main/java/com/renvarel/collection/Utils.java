/*
 * Static helpers and process-wide state for a meter-reading, billing and collection workflow.
 * Static holders keep the current consumer input, the billing output, the service-unit row, the
 * employee-device row, the receipt-book row and the duplicate-print records. The copyResultsetTo
 * methods fill these holders from positioned SQLite cursor rows by column position, so each holder
 * must be assigned before its copy method runs. After reading, initiliseDefaultOutputValue seeds
 * out from in, and showConsumerOutputDetails converts out's dates. getPrintingComponent then
 * combines in and out into the formatted duplicate_in record. The remaining methods do date
 * arithmetic, month labels and rounding on compact date and month strings.
 */
package com.renvarel.collection;

import android.content.Context;
import android.database.Cursor;
import android.telephony.TelephonyManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Every member is static, so each holder below is a single value shared by all callers in the
 * process; one screen's assignment is what the next screen reads.
 */
public class Utils {
    /**
     * Current consumer's input record. It starts null, and copyResultsetToInput,
     * initiliseDefaultOutputValue, getPrintingComponent and the bill-month helpers all dereference
     * it, so it must be assigned before any of them runs.
     */
    public static Input in = null;
    /**
     * Billing result for the consumer in in. It starts null and must be assigned before
     * copyResultsetToOutput, initiliseDefaultOutputValue, showConsumerOutputDetails or
     * getPrintingComponent is called.
     */
    public static Output out = null;
    /**
     * Target of copyResultsetToSuInputClass; it must be non-null before that method runs.
     */
    public static SuInput suin = null;
    public static int printBill = 0;
    public static int printNotice = 0;
    public static int gNBM = 0;
    public static int gDuplicateBill = 0;
    public static String gMachineId = null;
    public static int recordcount = 0;
    /**
     * Target of copyResultsetToEmpDeviceMasClass; it must be assigned before that call, or the
     * first field write throws.
     */
    static public EmpDeviceMas edm = null;
    /**
     * Target of copyResultsetToMrBookDetailsClass; it must be assigned before that call.
     */
    static public MrBookDetails mrbd = null;
    /**
     * Print record of preformatted strings. getPrintingComponent replaces it with a fresh object
     * on every call, so no value from an earlier consumer carries over.
     */
    static public DuplicateStr duplicate_in = null;
    /**
     * Record for reprinting a stored bill. copyResultsetToDuplicateStrClass fills it, and the
     * getDuplicateDisplay methods read its BILLMONTH, so it must be assigned before either.
     */
    static public DuplicateBillPrintStr duplicateBill_in = null;
    /**
     * Target of copyResultsetToDuplicatePaymentStrClass; it must be assigned before that call.
     */
    static public DuplicatePaymentStr dps = null;
    static public String year = null;
    /**
     * Index 0 is a blank placeholder, so a month number 1 to 12 indexes its three-letter label
     * directly, for example unimonth[3] is "MAR".
     */
    static public String[] unimonth = {" ", "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    public static int billingReqId = 0;
    public static  int billingOption = 0;
    public static  int readingOption = 0;
    public static String noticeMessage = null;
    /**
     * Days per month indexed by month number 1 to 12, with index 0 unused; February is fixed at 28
     * here.
     */
    public static int gDays[] = { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    public static String gMtrStatus;
    /**
     * Comma-separated list of units|rate pairs, for example "50|2.5,100|3". slabtariff parses it,
     * getPrintingComponent copies it into SLAB, and initiliseDefaultOutputValue resets it to "".
     */
    static public String gSlabprint;
    /**
     * Rebuilt as a new five-slot array on each slabtariff call, so it holds at most five formatted
     * slab lines.
     */
    static public String[] gSlab = null;
    public static int exbuflag=0;
    public final static String TIME_SERVER = "time-a.nist.gov";
    /**
     * Compared with equalsIgnoreCase in getPrintingComponent, so it must never be null. Codes
     * "01", "02", "04", "05", "06" and "22" select a category label; "" and any other code give a
     * blank category.
     */
    public static String taid="";
    /**
     * Formats the current instant with the caller's SimpleDateFormat pattern. The result reflects
     * the fixed +05:30 offset, not the device time zone, so two devices in different zones print
     * the same wall-clock value.
     */
    public static String getDate(String reqformate)
    {
        Calendar currentDate = Calendar.getInstance();
        SimpleDateFormat formatter =
                new SimpleDateFormat(reqformate);
        // Pinning the zone here makes the output independent of the device's zone setting;
        // removing it would switch to the device default.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
        return formatter.format(currentDate.getTime());
    }

    /**
     * Adds addDays to a "dd-MM-yy" string and returns the same layout. It carries overflow into
     * the next month at most once per month length, so it is built for shifts smaller than a
     * month. For example, "25-12-23" plus 10 gives day 35 in month 12, which becomes "04-01-24".
     */
    public static String AddDate(String date, int addDays) {
        System.out.println("Date : " + date);
        // Fixed positions: characters 0-1 are the day, 3-4 the month and 6-7 the two-digit year;
        // separators are skipped, not checked. A shorter string throws
        // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        int day = Integer.parseInt(date.substring(0, 2));
        int mon = Integer.parseInt(date.substring(3, 5));
        int year = Integer.parseInt(date.substring(6, 8));
        // Only the day is increased; the checks below then move whole months out of the day count.
        day += addDays;
        // Leap status is taken from the two-digit year, for example "24" gives 24, which
        // IsLeapYear treats as leap; "00" gives 0, which also counts as leap.
        if (IsLeapYear(year)) {
            // February is checked first. For example, "25-02-24" plus 10 gives day 35, which
            // becomes day 6 of March. February never wraps the year, so no year check is needed
            // here.
            if (mon == 2 && day > 29) {
                day -= 29;
                mon++;
            }
            // Checked after February, so a day carried into March by the step above can carry a
            // second time if it still exceeds 31.
            if ((mon == 1 || mon == 3 || mon == 5 || mon == 7 || mon == 8 || mon == 10 || mon == 12) && day > 31) {
                day -= 31;
                mon++;
                // Only December can reach 13, which becomes January of the next year; the year can
                // grow past 99 and then prints with three digits.
                if (mon > 12) {
                    mon -= 12;
                    year++;
                }

            }
            // Thirty-day months run last, so a carry that lands in April, June, September or
            // November from the step above is handled in the same call.
            if ((mon == 4 || mon == 6 || mon == 9 || mon == 11) && day > 30) {
                day -= 30;
                mon++;
                if (mon > 12) {
                    mon -= 12;
                    year++;
                }

            }
        } else {
            // Non-leap branch, with the same order of checks but a 28-day February; for example
            // "20-02-23" plus 10 gives day 30, which becomes "02-03-23".
            if (mon == 2 && day > 28) {
                day -= 28;
                mon++;
            }
            if ((mon == 1 || mon == 3 || mon == 5 || mon == 7 || mon == 8 || mon == 10 || mon == 12) && day > 31) {
                day -= 31;
                mon++;
                if (mon > 12) {
                    mon -= 12;
                    year++;
                }

            }
            if ((mon == 4 || mon == 6 || mon == 9 || mon == 11) && day > 30) {
                day -= 30;
                mon++;
                if (mon > 12) {
                    mon -= 12;
                    year++;
                }

            }
        }
        // Each part is zero-padded to two digits, giving the same dd-MM-yy layout the method
        // reads, so results can be fed back in.
        return String.format("%02d-%02d-%02d", day, mon, year);

    }

    /**
     * Returns the absolute number of days between two "yyyyMMdd" strings, for example "20240215"
     * and "20240301" give 15. The arguments can come in either order.
     */
    public static long DateDifference(String DateF, String DateT) {
        System.out.println("Inside Date Difference Function \n");
        System.out.println("DateF i.e first argument is " + DateF);
        System.out.println("DateT i.e second argument is " + DateT);
        // Day is characters 6-7, month 4-5 and year 0-3. convyyyymmdd produces this layout from
        // dd-MM-yy text.
        int day1 = Integer.parseInt(DateF.substring(6, 8));
        int mn1 = Integer.parseInt(DateF.substring(4, 6));
        int yr1 = Integer.parseInt(DateF.substring(0, 4));
        int day2 = Integer.parseInt(DateT.substring(6, 8));
        int mn2 = Integer.parseInt(DateT.substring(4, 6));
        int yr2 = Integer.parseInt(DateT.substring(0, 4));
        int totdays = 0;
        // The date with the earlier or equal year is passed first, so the year loop in days() runs
        // forward; in equal years the order does not matter because days() takes the absolute
        // value.
        if (yr2 >= yr1) {
            totdays = days(yr1, yr2, mn1, mn2, day1, day2);
        } else {
            totdays = days(yr2, yr1, mn2, mn1, day2, day1);

        }
        return totdays;
    }

    /**
     * Like DateDifference, passes the earlier year's date as the start so the year loop in days()
     * runs forward.
     */
    public static long DateDifference2(String DateF, String DateT) {
        System.out.println("Inside Date Difference Function \n");
        System.out.println("DateF i.e first argument is " + DateF);
        System.out.println("DateT i.e second argument is " + DateT);
        int day1 = Integer.parseInt(DateF.substring(6, 8));
        int mn1 = Integer.parseInt(DateF.substring(4, 6));
        int yr1 = Integer.parseInt(DateF.substring(0, 4));
        int day2 = Integer.parseInt(DateT.substring(6, 8));
        int mn2 = Integer.parseInt(DateT.substring(4, 6));
        int yr2 = Integer.parseInt(DateT.substring(0, 4));

        return yr2 >= yr1 ? days(yr1, yr2, mn1, mn2, day1, day2) : days(yr2, yr1, mn2, mn1, day2, day1);
    }

    /**
     * Counts days from (y1, m1, d1) to (y2, m2, d2). It adds every full year from y1 up to y2,
     * then moves both ends to their day-of-year offset. Worked trace: days(2023, 2024, 12, 1, 31,
     * 1) adds 365 for 2023, subtracts month(12, 2023) = 334 and 31, then adds month(1, 2024) = 0
     * and 1, which gives 1.
     */
    public static int days(int y1, int y2, int m1, int m2, int d1, int d2) {
        int count = 0;
        // Any year divisible by 4 adds 366 here; y1 is counted and y2 is not, because the end
        // date's own offset is added below.
        for (int i = y1; i < y2; ++i) {
            if (i % 4 == 0) {
                count += 366;
            } else {
                count += 365;
            }
        }

        // Subtracting the start's days-before-month and day, then adding the end's, turns the year
        // total into an exact span.
        count -= month(m1, y1);
        count -= d1;
        count += month(m2, y2);
        count += d2;
        // Within one year the end can come before the start, which makes count negative; flipping
        // the sign gives the distance either way. For example, 1 March to 15 February 2024 gives
        // -15 before this step.
        if (count < 0)
            count *= -1;
        return count;
    }

    /**
     * Returns how many days come before month m in year y, that is, the sum of the lengths of
     * months 1 to m-1. For example, month(3, 2024) = 31 + 29 = 60, and month(1, y) = 0.
     */
    public static int month(int m, int y) {
        int mon[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        int x = 0;
        for (int c = 0; c < m - 1; c++) {
            // Index 1 is February; its length comes from year divisibility by 4 rather than from
            // the mon table.
            if (c == 1) // February
            {
                if (y % 4 == 0) {
                    x += 29;
                } else {
                    x += 28;
                }
            } else {
                x += mon[c];
            }
        }
        return x;
    }

    /**
     * Gregorian rule: 2024 and 2000 are leap years, 1900 is not. AddDate applies it to two-digit
     * years.
     */
    public static boolean IsLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * Reparses dateText from curFormat into reqFormat. The input is parsed with English month
     * names. The output uses the device's default locale.
     */
    public static String formatDate(String dateText, String curFormat, String reqFormat) {
        Locale locale = Locale.ENGLISH;
        SimpleDateFormat originalFormat = new SimpleDateFormat(curFormat, locale);

        SimpleDateFormat targetFormat = new SimpleDateFormat(reqFormat);
        Date date = null;
        try {
            // A parse failure is only printed. date then stays null, and the input is returned
            // unchanged, so an empty date stays empty.
            date = originalFormat.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? targetFormat.format(date) : dateText;
    }

    /**
     * Debug dump of the input record to standard output. It reads in's fields without null checks
     * on in itself, so in must be assigned.
     */
    public static void showConsumerDetails() {
        System.out.println("billMonth" + in.billMonth);
        System.out.println("divCode" + in.divCode);
        System.out.println("division" + in.division);
        System.out.println("suId" + in.suId);
        System.out.println("suName" + in.suName);
        System.out.println("portion" + in.portion);
        System.out.println("routeNo" + in.routeNo);
        System.out.println("routeName" + in.routeName);
        System.out.println("villageCode" + in.villageCode);
        System.out.println("village" + in.village);
        System.out.println("mrCode" + in.mrCode);
        System.out.println("mrName" + in.mrName);
        System.out.println("wS" + in.wS);
        System.out.println("consAccNo" + in.consAccNo);
        System.out.println("consId" + in.consId);
        System.out.println("consName" + in.consName);
        System.out.println("consAdd1" + in.consAdd1);
        System.out.println("consAdd2" + in.consAdd2);
        System.out.println("consAdd3" + in.consAdd3);
        System.out.println("consAdd4" + in.consAdd4);
        System.out.println("dtCapacity" + in.dtCapacity);
        System.out.println("legacyAccNo" + in.legacyAccNo);
        System.out.println("legacyConsId" + in.legacyConsId);
        System.out.println("catCode" + in.catCode);
        System.out.println("connLoad" + in.connLoad);
        System.out.println("energizationDt" + in.energizationDt);
        System.out.println("meterNo" + in.meterNo);
        System.out.println("meterType" + in.meterType);
        System.out.println("meterMake" + in.meterMake);
        System.out.println("meterOwnCd" + in.meterOwnCd);
        System.out.println("maxDigit" + in.maxDigit);
        System.out.println("meterMf" + in.meterMf);
        System.out.println("newMeterNo" + in.newMeterNo);
        System.out.println("newMtrIr" + in.newMtrIr);
        System.out.println("mtrChangeDt" + in.mtrChangeDt);
        System.out.println("prvMtrCond" + in.prvMtrCond);
        System.out.println("dateLastMtrReading" + in.dateLastMtrReading);
        System.out.println("lmBookN01" + in.lmBookN01);
        System.out.println("lmMrNo1" + in.lmMrNo1);
        System.out.println("lmPayment1" + in.lmPayment1);
        System.out.println("lmPaydt1" + in.lmPaydt1);
        System.out.println("lmBookN02" + in.lmBookN02);
        System.out.println("lmMrNo2" + in.lmMrNo2);
        System.out.println("lmPayment2" + in.lmPayment2);
        System.out.println("lmPaydt2" + in.lmPaydt2);
        System.out.println("lmBookN03" + in.lmBookN03);
        System.out.println("lmMrNo3" + in.lmMrNo3);
        System.out.println("lmPayment3" + in.lmPayment3);
        System.out.println("lmPaydt3" + in.lmPaydt3);
        System.out.println("lmBookN04" + in.lmBookN04);
        System.out.println("lmMrNo4" + in.lmMrNo4);
        System.out.println("lmPayment4" + in.lmPayment4);
        System.out.println("lmPaydt4" + in.lmPaydt4);
        System.out.println("lmBookN05" + in.lmBookN05);
        System.out.println("lmMrNo5" + in.lmMrNo5);
        System.out.println("lmPayment5" + in.lmPayment5);
        System.out.println("lmPaydt5" + in.lmPaydt5);
        System.out.println("hlMonths" + in.hlMonths);
        System.out.println("pec" + in.pec);
        System.out.println("netArrear" + in.netArrear);
        System.out.println("currentYearArrear" + in.currentYearArrear);
        System.out.println("prvYearArrear" + in.prvYearArrear);
        System.out.println("priorArrear" + in.priorArrear);
        System.out.println("sdInterest" + in.sdInterest);
        System.out.println("asdAmount" + in.asdAmount);
        System.out.println("asdArrear" + in.asdArrear);
        System.out.println("miscCharge" + in.miscCharge);
        System.out.println("creditAdjustment" + in.creditAdjustment);
        System.out.println("debitAdjustment" + in.debitAdjustment);
        System.out.println("lpsc" + in.lpsc);
        System.out.println("averageUnit" + in.averageUnit);
        System.out.println("lrc" + in.lrc);
        System.out.println("specialRebateFlag" + in.specialRebateFlag);
        System.out.println("edExmpt" + in.edExmpt);
        System.out.println("lfUnit" + in.lfUnit);
        System.out.println("lunitBld" + in.lunitBld);
        System.out.println("prvMd" + in.prvMd);
        System.out.println("appVersion" + in.appVersion);
        System.out.println("prv_mtr_reading" + in.prv_mtr_reading);

        System.out.println("lmBldAmt" + in.lmBldAmt);
        System.out.println("amtPaidLM" + in.amtPaidLM);
        System.out.println("rebateLM" + in.rebateLM);
        System.out.println("adjAmtLM" + in.adjAmtLM);
        System.out.println("adjAmtAutoLM" + in.adjAmtAutoLM);
        System.out.println("lastBillRevised" + in.lastBillRevised);
        System.out.println("lmRebateAlw" + in.lmRebateAlw);
        System.out.println("regMobNo" + in.regMobNo);
        System.out.println("message 1 is" + in.msg1);
        System.out.println("message 2 is " + in.msg2);
        System.out.println("isRead" + in.isRead);

        System.out.println("Utils.in.prvBillBasis" + in.prvBillBasis);
        System.out.println("Utils.in.prvReadingRemark" + in.prvReadingRemark);
        System.out.println("Utils.in.disputedArrear" + in.disputedArrear);
        System.out.println("Utils.in.lm_paid_amt " + in.lm_paid_amt);
        System.out.println("Utils.in.operationType" + in.operationType);
        System.out.println("Utils.in.isVIP" + in.isVIP);
        System.out.println("Utils.in.portion_no" + in.portion_no);
        System.out.println("Utils.in.clstr_no" + in.clstr_no);
        System.out.println("Utils.in.isCollect" + in.isCollect);
        System.out.println("Utils.in.readSrl" + in.readSrl);
        System.out.println("Utils.in.bc_code" + in.bc_code);
        System.out.println("Utils.in.bc_name" + in.bc_name);
        System.out.println("Utils.in.ro_code" + in.ro_code);
        System.out.println("Utils.in.ro_name" + in.ro_name);
        System.out.println("Utils.in.enf_amount" + in.enf_amount);
        System.out.println("Utils.in.enf_amount_paid" + in.enf_amount_paid);
        System.out.println("Utils.in.enf_amount_remaining" + in.enf_amount_remaining);
        System.out.println("Utils.in.enf_cy_arrear" + in.enf_cy_arrear);
        System.out.println("Utils.in.enf_prv_arrear" + in.enf_prv_arrear);
        System.out.println("Utils.in.enf_net_arrear" + in.enf_net_arrear);
        System.out.println("Utils.in.adj_meter_rent" + in.adj_meter_rent);
        System.out.println("Utils.in.RUCat" + in.RUCat);
        System.out.println("Utils.in.DPR" + in.DPR);

    }

    /**
     * Turns gSlabprint into display lines in gSlab and returns the number of pairs. For example,
     * "50|2.5,100|3" gives "50  * 2.5   =  125.0 " and "100  * 3   =  300.0 " and returns 2.
     */
    public static int slabtariff() {
        String[] pairs;
        // Allocated fresh on each call, so lines from a previous consumer are dropped even if the
        // new list is shorter.
        gSlab = new String[5];
        int count;
        System.out.println("gSlabprint======" + gSlabprint);
        // gSlabprint must be non-null. An empty string splits into one empty element, which then
        // fails parseInt below with NumberFormatException.
        pairs = gSlabprint.split(",");
        count = pairs.length;
        for (int i = 0; i < pairs.length; i++) {
            // "[|]" is a character class because a bare "|" would be regex alternation and split
            // between every character.
            String[] pair = pairs[i].split("[|]");
            // The units part must be an integer and the rate any decimal; the product is rounded
            // to two places half away from zero before formatting.
            double slabvalue = Integer.parseInt(pair[0]) * Double.parseDouble(pair[1]);
            slabvalue = Utils.roundDoubleUptoTwoDecimal(slabvalue, 2);
            String slab = String.format("%s  * %s   =  %s ", pair[0], pair[1], slabvalue);
            System.out.println(pair[0] + "*" + pair[1] + "=" + slabvalue);
            System.out.println("slab is " + slab);
            // gSlab has five slots, so a sixth pair throws ArrayIndexOutOfBoundsException.
            gSlab[i] = slab;
        }
        System.out.println("Cound value is " + count);
        return count;
    }

    /**
     * Copies the current cursor row into edm by position, columns 0 to 9. The cursor must already
     * be on a row, and the query's column order must match these indexes.
     */
    public static void copyResultsetToEmpDeviceMasClass(Cursor rsInput) {
        System.out.println("copyResultsetToEmpDeviceMasClass called \n");
        // The pattern repeated below turns a null text column into "" and trims surrounding spaces
        // otherwise, so later code can call string methods without null checks.
        edm.empcode = rsInput.getString(0) != null ? rsInput.getString(0).trim() : "";
        edm.emppassword = rsInput.getString(1) != null ? rsInput.getString(1).trim() : "";
        edm.adminpassword = rsInput.getString(2) != null ? rsInput.getString(2).trim() : "";
        edm.imeino = rsInput.getString(3) != null ? rsInput.getString(3).trim() : "";
        edm.isactive = rsInput.getString(4) != null ? rsInput.getString(4).trim() : "";
        edm.activeuser = rsInput.getString(5) != null ? rsInput.getString(5).trim() : "";
        edm.activeoperation = rsInput.getString(6) != null ? rsInput.getString(6).trim() : "";
        edm.activemode = rsInput.getString(7) != null ? rsInput.getString(7).trim() : "";
        edm.operationtype = rsInput.getString(8) != null ? rsInput.getString(8).trim() : "";
        edm.bc_name = rsInput.getString(9) != null ? rsInput.getString(9).trim() : "";


    }

    /**
     * Copies the current cursor row into suin, columns 0 to 19, with null text columns becoming
     * "". Column 8 is the only numeric read.
     */
    public static void copyResultsetToSuInputClass(Cursor rsInput) {
        suin.suName = rsInput.getString(0) != null ? rsInput.getString(0).trim() : "";
        suin.portion = rsInput.getString(1) != null ? rsInput.getString(1).trim() : "";
        suin.routeNo = rsInput.getString(2) != null ? rsInput.getString(2).trim() : "";
        suin.routeName = rsInput.getString(3) != null ? rsInput.getString(3).trim() : "";
        suin.villageCode = rsInput.getString(4) != null ? rsInput.getString(4).trim() : "";
        suin.village = rsInput.getString(5) != null ? rsInput.getString(5).trim() : "";
        suin.mrCode = rsInput.getString(6) != null ? rsInput.getString(6).trim() : "";
        suin.mrName = rsInput.getString(7) != null ? rsInput.getString(7).trim() : "";
        suin.wS = rsInput.getInt(8);
        suin.consAccNo = rsInput.getString(9) != null ? rsInput.getString(9).trim() : "";
        suin.consId = rsInput.getString(10) != null ? rsInput.getString(10).trim() : "";
        suin.consName = rsInput.getString(11) != null ? rsInput.getString(11).trim() : "";
        suin.consAdd1 = rsInput.getString(12) != null ? rsInput.getString(12).trim() : "";
        suin.consAdd2 = rsInput.getString(13) != null ? rsInput.getString(13).trim() : "";
        suin.consAdd3 = rsInput.getString(14) != null ? rsInput.getString(14).trim() : "";
        suin.legacyAccNo = rsInput.getString(15) != null ? rsInput.getString(15).trim() : "";
        suin.legacyConsId = rsInput.getString(16) != null ? rsInput.getString(16).trim() : "";
        suin.regMobNo = rsInput.getString(17) != null ? rsInput.getString(17).trim() : "";
        suin.portion_no = rsInput.getString(18) != null ? rsInput.getString(18).trim() : "";
        suin.clstr_no = rsInput.getString(19) != null ? rsInput.getString(19).trim() : "";

    }


    /**
     * Returns a new, empty JSONObject on each call; callers fill it themselves.
     */
    public static JSONObject putdata() {
        return new JSONObject();
    }

    /**
     * Rounds x to numDecimals places, half away from zero. The integer part is split off first, so
     * only the fraction is scaled by 10^numDecimals. For example, 2.456 with 2 decimals gives
     * fraction 0.456, scaled 45.6, rounded 46, result 2.46.
     */
    public static double roundDoubleUptoTwoDecimal(double x, int numDecimals) {
        long y = (long) x;
        double z = x - y;
        double m = 1;
        for (long i = 0; i < numDecimals; i++)
            m *= 10;
        double q;
        q = z * m;
        // Adding or subtracting 0.5 before truncating rounds away from zero on both signs; for
        // example -1.256 gives q = -25.6, then r = -26, then -1.26.
        long r = (q < 0) ? (long) (q - .5) : (long) (q + .5);
        return y + 1 / m * r;

    }

    /**
     * Reads the device identifier through TelephonyManager. The platform requires phone-state
     * permission for getDeviceId, and the Context must be able to supply the telephony service.
     */
    public static String getImeiNo(Context p) {
        TelephonyManager mngr = (TelephonyManager) p.getSystemService(Context.TELEPHONY_SERVICE);
        return mngr.getDeviceId();
    }

    /**
     * Copies one cursor row into in using columns 0 to 142 in fixed order. The query must select
     * columns in exactly this sequence, because a shift of one column silently puts values into
     * the wrong fields. Text columns default to "" when null, and numeric columns use the cursor's
     * int or double reads.
     */
    public static void copyResultsetToInput(Cursor rsInput) {
        in.billMonth = rsInput.getString(0) != null ? rsInput.getString(0).trim() : "";
        in.divCode = rsInput.getString(1) != null ? rsInput.getString(1).trim() : "";
        in.division = rsInput.getString(2) != null ? rsInput.getString(2).trim() : "";
        in.suId = rsInput.getString(3) != null ? rsInput.getString(3).trim() : "";
        in.suName = rsInput.getString(4) != null ? rsInput.getString(4).trim() : "";
        in.portion = rsInput.getString(5) != null ? rsInput.getString(5).trim() : "";
        in.routeNo = rsInput.getString(6) != null ? rsInput.getString(6).trim() : "";
        in.routeName = rsInput.getString(7) != null ? rsInput.getString(7).trim() : "";
        in.villageCode = rsInput.getString(8) != null ? rsInput.getString(8).trim() : "";
        in.village = rsInput.getString(9) != null ? rsInput.getString(9).trim() : "";
        in.mrCode = rsInput.getString(10) != null ? rsInput.getString(10).trim() : "";
        in.mrName = rsInput.getString(11) != null ? rsInput.getString(11).trim() : "";
        in.wS = rsInput.getInt(12);
        in.consAccNo = rsInput.getString(13) != null ? rsInput.getString(13).trim() : "";
        in.consId = rsInput.getString(14) != null ? rsInput.getString(14).trim() : "";
        in.consName = rsInput.getString(15) != null ? rsInput.getString(15).trim() : "";
        in.consAdd1 = rsInput.getString(16) != null ? rsInput.getString(16).trim() : "";
        in.consAdd2 = rsInput.getString(17) != null ? rsInput.getString(17).trim() : "";
        in.consAdd3 = rsInput.getString(18) != null ? rsInput.getString(18).trim() : "";
        in.consAdd4 = rsInput.getString(19) != null ? rsInput.getString(19).trim() : "";
        in.dtCapacity = rsInput.getInt(20);
        in.legacyAccNo = rsInput.getString(21) != null ? rsInput.getString(21).trim() : "";
        in.legacyConsId = rsInput.getString(22) != null ? rsInput.getString(22).trim() : "";

        // Columns 23 and 24 are read as two separate text fields; only catCode is printed by
        // showConsumerDetails.
        in.catCode = rsInput.getString(23) != null ? rsInput.getString(23).trim() : "";
        in.catagory = rsInput.getString(24) != null ? rsInput.getString(24).trim() : "";
        in.connLoad = rsInput.getDouble(25);
        in.energizationDt = rsInput.getString(26) != null ? rsInput.getString(26).trim() : "";
        in.meterNo = rsInput.getString(27) != null ? rsInput.getString(27).trim() : "";
        in.meterType = rsInput.getString(28) != null ? rsInput.getString(28).trim() : "";
        in.meterMake = rsInput.getString(29) != null ? rsInput.getString(29).trim() : "";
        in.meterOwnCd = rsInput.getString(30) != null ? rsInput.getString(30).trim() : "";
        in.maxDigit = rsInput.getInt(31);
        in.meterMf = rsInput.getDouble(32);
        in.newMeterNo = rsInput.getString(33) != null ? rsInput.getString(33).trim() : "";
        in.newMtrIr = rsInput.getInt(34);
        in.mtrChangeDt = rsInput.getString(35) != null ? rsInput.getString(35).trim() : "";
        in.prvMtrCond = rsInput.getString(36) != null ? rsInput.getString(36).trim() : "";
        in.dateLastMtrReading = rsInput.getString(37) != null ? rsInput.getString(37).trim() : "";

        // Each earlier payment takes four consecutive columns: book number, receipt number,
        // amount, date. This first block of five runs through column 57.
        in.lmBookN01 = rsInput.getString(38) != null ? rsInput.getString(38).trim() : "";
        in.lmMrNo1 = rsInput.getString(39) != null ? rsInput.getString(39).trim() : "";
        in.lmPayment1 = rsInput.getDouble(40);
        in.lmPaydt1 = rsInput.getString(41) != null ? rsInput.getString(41).trim() : "";


        in.lmBookN02 = rsInput.getString(42) != null ? rsInput.getString(42).trim() : "";
        in.lmMrNo2 = rsInput.getString(43) != null ? rsInput.getString(43).trim() : "";
        in.lmPayment2 = rsInput.getDouble(44);
        in.lmPaydt2 = rsInput.getString(45) != null ? rsInput.getString(45).trim() : "";

        in.lmBookN03 = rsInput.getString(46) != null ? rsInput.getString(46).trim() : "";
        in.lmMrNo3 = rsInput.getString(47) != null ? rsInput.getString(47).trim() : "";
        in.lmPayment3 = rsInput.getDouble(48);
        in.lmPaydt3 = rsInput.getString(49) != null ? rsInput.getString(49).trim() : "";


        in.lmBookN04 = rsInput.getString(50) != null ? rsInput.getString(50).trim() : "";
        in.lmMrNo4 = rsInput.getString(51) != null ? rsInput.getString(51).trim() : "";
        in.lmPayment4 = rsInput.getDouble(52);
        in.lmPaydt4 = rsInput.getString(53) != null ? rsInput.getString(53).trim() : "";

        in.lmBookN05 = rsInput.getString(54) != null ? rsInput.getString(54).trim() : "";
        in.lmMrNo5 = rsInput.getString(55) != null ? rsInput.getString(55).trim() : "";
        in.lmPayment5 = rsInput.getDouble(56);
        in.lmPaydt5 = rsInput.getString(57) != null ? rsInput.getString(57).trim() : "";

        // From here the row carries arrears, adjustments and flags, read as numbers except where a
        // text column is noted.
        in.hlMonths = rsInput.getInt(58);
        in.hlUnits = rsInput.getInt(59);
        in.pec = rsInput.getDouble(60);
        in.netArrear = rsInput.getDouble(61);
        in.currentYearArrear = rsInput.getDouble(62);
        in.prvYearArrear = rsInput.getDouble(63);
        in.priorArrear = rsInput.getDouble(64);
        in.sdInterest = rsInput.getDouble(65);

        in.asdAmount = rsInput.getDouble(66);
        in.asdArrear = rsInput.getDouble(67);

        in.miscCharge = rsInput.getDouble(68);
        in.creditAdjustment = rsInput.getDouble(69);
        in.debitAdjustment = rsInput.getDouble(70);
        in.lpsc = rsInput.getDouble(71);
        in.averageUnit = rsInput.getInt(72);
        in.lrc = rsInput.getInt(73);
        in.specialRebateFlag = rsInput.getString(74) != null ? rsInput.getString(74).trim() : "";
        in.edExmpt = rsInput.getString(75) != null ? rsInput.getString(75).trim() : "";
        in.lfUnit = rsInput.getInt(76);
        in.lunitBld = rsInput.getInt(77);
        in.prvMd = rsInput.getInt(78);
        in.appVersion = rsInput.getString(79) != null ? rsInput.getString(79).trim() : "";

        in.prv_mtr_reading = rsInput.getInt(80);
        in.lmBldAmt = rsInput.getDouble(81);
        in.amtPaidLM = rsInput.getDouble(82);
        in.rebateLM = rsInput.getDouble(83);
        in.adjAmtLM = rsInput.getDouble(84);
        in.adjAmtAutoLM = rsInput.getDouble(85);
        in.lastBillRevised = rsInput.getDouble(86);
        in.lmRebateAlw = rsInput.getDouble(87);
        in.regMobNo = rsInput.getString(88) != null ? rsInput.getString(88).trim() : "";
        in.msg1 = rsInput.getString(89) != null ? rsInput.getString(89).trim() : "";
        in.msg2 = rsInput.getString(90) != null ? rsInput.getString(90).trim() : "";
        in.isRead = rsInput.getInt(91);
        in.prvBillBasis = rsInput.getString(92) != null ? rsInput.getString(92).trim() : "";
        in.prvReadingRemark = rsInput.getString(93) != null ? rsInput.getString(93).trim() : "";
        in.disputedArrear = rsInput.getDouble(94);
        in.lm_paid_amt = rsInput.getDouble(95);
        // Read as is, without trim or the "" fallback, so a null column leaves in.operationType
        // null. showConsumerOutputDetails and initiliseDefaultOutputValue then use this value.
        in.operationType = rsInput.getString(96);
        in.isVIP = rsInput.getInt(97);
        in.portion_no = rsInput.getString(98) != null ? rsInput.getString(98).trim() : "";
        in.clstr_no = rsInput.getString(99) != null ? rsInput.getString(99).trim() : "";
        in.isCollect = rsInput.getInt(100);
        in.readSrl = rsInput.getInt(101);
        in.bc_code = rsInput.getString(102) != null ? rsInput.getString(102).trim() : "";
        in.bc_name = rsInput.getString(103) != null ? rsInput.getString(103).trim() : "";
        in.ro_code = rsInput.getString(104) != null ? rsInput.getString(104).trim() : "";
        in.ro_name = rsInput.getString(105) != null ? rsInput.getString(105).trim() : "";
        in.enf_amount = rsInput.getDouble(106);
        in.enf_amount_paid = rsInput.getDouble(107);
        in.enf_amount_remaining = rsInput.getDouble(108);
        in.enf_cy_arrear = rsInput.getDouble(109);
        in.enf_prv_arrear = rsInput.getDouble(110);
        in.enf_net_arrear = rsInput.getDouble(111);
        in.adj_meter_rent = rsInput.getDouble(112);
        in.RUCat = rsInput.getString(113) != null ? rsInput.getString(113).trim() : "";
        in.DPR = rsInput.getDouble(114);
        // Payments six to twelve continue the same four-column grouping from column 115 to 142;
        // getPrintingComponent only lists payments one to five.
        in.lmBookN06 = rsInput.getString(115) != null ? rsInput.getString(115).trim() : "";
        in.lmMrNo6 = rsInput.getString(116) != null ? rsInput.getString(116).trim() : "";
        in.lmPayment6 = rsInput.getDouble(117);
        in.lmPaydt6 = rsInput.getString(118) != null ? rsInput.getString(118).trim() : "";


        in.lmBookN07 = rsInput.getString(119) != null ? rsInput.getString(119).trim() : "";
        in.lmMrNo7 = rsInput.getString(120) != null ? rsInput.getString(120).trim() : "";
        in.lmPayment7 = rsInput.getDouble(121);
        in.lmPaydt7 = rsInput.getString(122) != null ? rsInput.getString(122).trim() : "";


        in.lmBookN08 = rsInput.getString(123) != null ? rsInput.getString(123).trim() : "";
        in.lmMrNo8 = rsInput.getString(124) != null ? rsInput.getString(124).trim() : "";
        in.lmPayment8 = rsInput.getDouble(125);
        in.lmPaydt8 = rsInput.getString(126) != null ? rsInput.getString(126).trim() : "";


        in.lmBookN09 = rsInput.getString(127) != null ? rsInput.getString(127).trim() : "";
        in.lmMrNo9 = rsInput.getString(128) != null ? rsInput.getString(128).trim() : "";
        in.lmPayment9 = rsInput.getDouble(129);
        in.lmPaydt9 = rsInput.getString(130) != null ? rsInput.getString(130).trim() : "";

        in.lmBookN010 = rsInput.getString(131) != null ? rsInput.getString(131).trim() : "";
        in.lmMrNo10 = rsInput.getString(132) != null ? rsInput.getString(132).trim() : "";
        in.lmPayment10 = rsInput.getDouble(133);
        in.lmPaydt10 = rsInput.getString(134) != null ? rsInput.getString(134).trim() : "";


        in.lmBookN011 = rsInput.getString(135) != null ? rsInput.getString(135).trim() : "";
        in.lmMrNo11 = rsInput.getString(136) != null ? rsInput.getString(136).trim() : "";
        in.lmPayment11 = rsInput.getDouble(137);
        in.lmPaydt11 = rsInput.getString(138) != null ? rsInput.getString(138).trim() : "";



        in.lmBookN012 = rsInput.getString(139) != null ? rsInput.getString(139).trim() : "";
        in.lmMrNo12 = rsInput.getString(140) != null ? rsInput.getString(140).trim() : "";
        in.lmPayment12 = rsInput.getDouble(141);
        in.lmPaydt12 = rsInput.getString(142) != null ? rsInput.getString(142).trim() : "";

    }

    /**
     * Copies a stored billing-output row into out, columns 0 to 61. Text defaults to "" when null,
     * and readings, units and status flags are read as numbers.
     */
    public static void copyResultsetToOutput(Cursor rsInput) {
        out.divcode = rsInput.getString(0) != null ? rsInput.getString(0).trim() : "";
        out.division = rsInput.getString(1) != null ? rsInput.getString(1).trim() : "";
        out.cons_accno = rsInput.getString(2) != null ? rsInput.getString(2).trim() : "";
        out.bill_mth = rsInput.getString(3) != null ? rsInput.getString(3).trim() : "";
        out.meter_no = rsInput.getString(4) != null ? rsInput.getString(4).trim() : "";
        out.current_reading = rsInput.getInt(5);
        out.reading_remark = rsInput.getString(6) != null ? rsInput.getString(6).trim() : "";
        out.reading_remark2 = rsInput.getString(7) != null ? rsInput.getString(7).trim() : "";
        out.max_demand = rsInput.getDouble(8);
        out.reading_time = rsInput.getString(9) != null ? rsInput.getString(9).trim() : "";
        out.curr_mtr_sts = rsInput.getString(10) != null ? rsInput.getString(10).trim() : "";
        out.bill_basis = rsInput.getString(11) != null ? rsInput.getString(11).trim() : "";
        out.bill_units = rsInput.getInt(12);
        out.mmfc = rsInput.getDouble(13);
        out.mfc = rsInput.getDouble(14);
        out.energy_charge = rsInput.getDouble(15);
        out.ed = rsInput.getDouble(16);
        out.meter_rent = rsInput.getDouble(17);
        out.lpsc = rsInput.getDouble(18);
        out.other_charge = rsInput.getDouble(19);
        out.current_demand = rsInput.getDouble(20);
        out.rebate_off = rsInput.getDouble(21);
        out.special_rebate = rsInput.getDouble(22);
        out.cur_total = rsInput.getDouble(23);
        out.netbillamt_bef_duedt = rsInput.getDouble(24);
        out.netbillamt_aft_duedt = rsInput.getDouble(25);
        out.prebill_category = rsInput.getString(26) != null ? rsInput.getString(26).trim() : "";
        out.postbill_category = rsInput.getString(27) != null ? rsInput.getString(27).trim() : "";
        out.bill_period = rsInput.getString(28) != null ? rsInput.getString(28).trim() : "";
        out.no_of_month = rsInput.getInt(29);
        out.no_days = rsInput.getInt(30);
        out.rebate_date = rsInput.getString(31) != null ? rsInput.getString(31).trim() : "";
        out.due_date = rsInput.getString(32) != null ? rsInput.getString(32).trim() : "";
        out.issue_date = rsInput.getString(33) != null ? rsInput.getString(33).trim() : "";
        out.bill_sl_no = rsInput.getString(34) != null ? rsInput.getString(34).trim() : "";
        out.device_no = rsInput.getString(35) != null ? rsInput.getString(35).trim() : "";
        out.adj_amount = rsInput.getDouble(36);
        out.snap_no1 = rsInput.getString(37) != null ? rsInput.getString(37).trim() : "";
        out.snap_no2 = rsInput.getString(38) != null ? rsInput.getString(38).trim() : "";
        out.print_sts = rsInput.getString(39) != null ? rsInput.getString(39).trim() : "";
        out.print_no = rsInput.getString(40) != null ? rsInput.getString(40).trim() : "";
        out.print_date = rsInput.getString(41) != null ? rsInput.getString(41).trim() : "";
        out.app_version = rsInput.getString(42) != null ? rsInput.getString(42).trim() : "";
        out.disconn_date = rsInput.getString(43) != null ? rsInput.getString(43).trim() : "";
        out.addtional_remark2 = rsInput.getString(44) != null ? rsInput.getString(44).trim() : "";
        out.upload_status = rsInput.getString(45) != null ? rsInput.getString(45).trim() : "";
        out.portion_no = rsInput.getString(46) != null ? rsInput.getString(46).trim() : "";
        out.mrcode = rsInput.getString(47) != null ? rsInput.getString(47).trim() : "";
        out.catCode = rsInput.getString(48) != null ? rsInput.getString(48).trim() : "";
        // Print status flags are integers here; initiliseDefaultOutputValue uses -1 for
        // printBillSts before any bill is printed.
        out.printBillSts = rsInput.getInt(49);
        out.printNoticeSts = rsInput.getInt(50);
        out.hl_refund = rsInput.getDouble(51);
        out.operationType = rsInput.getString(52) != null ? rsInput.getString(52).trim() : "";
        out.clstr_no = rsInput.getString(53) != null ? rsInput.getString(53).trim() : "";
        out.legacy_acc_no = rsInput.getString(54) != null ? rsInput.getString(54).trim() : "";
        out.ws = rsInput.getInt(55);
        out.prev_reading = rsInput.getInt(56);
        out.is_revisit = rsInput.getString(57) != null ? rsInput.getString(57).trim() : "";
        out.isread = rsInput.getInt(58);
        out.readSrl = rsInput.getInt(59);
        out.bc_code = rsInput.getString(60) != null ? rsInput.getString(60).trim() : "";
        out.cons_mob_no = rsInput.getString(61) != null ? rsInput.getString(61).trim() : "";
    }


    /**
     * Logs out's dates and, for normal bills, rewrites out's five date fields in place from
     * dd-mm-yy text to yyyy-mm-dd text, then dumps the rest of out. Because it mutates out, it
     * belongs before getPrintingComponent, which expects the converted issue date.
     */
    public static void showConsumerOutputDetails() {
        System.out.println("Utils.gSlabprint===========" + gSlabprint);
        System.out.println("Utils.out.issue_date" + out.issue_date);
        System.out.println("Utils.out.rebate_date" + out.rebate_date);
        System.out.println("Utils.out.disconn_date" + out.disconn_date);
        System.out.println("Utils.out.due_date" + out.due_date);
        System.out.println("Utils.out.print_date" + out.print_date);
        System.out.println("convert date to proper format \n");

        // Conversion is skipped when in.operationType is "R" or the reading remark is "TB", "DC"
        // or "NA". in.operationType and out.reading_remark must be non-null, or equalsIgnoreCase
        // throws.
        if (!in.operationType.equalsIgnoreCase("R") && !out.reading_remark.equalsIgnoreCase("TB") && !out.reading_remark.equalsIgnoreCase("DC") && !out.reading_remark.equalsIgnoreCase("NA")) {
            // Each call passes through formatDate, so an unparseable or empty date string is kept
            // as it is.
            out.issue_date = Utils.formatDate(out.issue_date, "dd-mm-yy", "yyyy-mm-dd");
            out.rebate_date = Utils.formatDate(out.rebate_date, "dd-mm-yy", "yyyy-mm-dd");
            out.disconn_date = Utils.formatDate(out.disconn_date, "dd-mm-yy", "yyyy-mm-dd");
            out.due_date = Utils.formatDate(out.due_date, "dd-mm-yy", "yyyy-mm-dd");
            out.print_date = Utils.formatDate(out.print_date, "dd-mm-yy", "yyyy-mm-dd");
        }

        System.out.println("After format&&&&&&&&&&&&&&&&&&&&&&&&&\n");
        System.out.println("Utils.out.issue_date" + out.issue_date);
        System.out.println("Utils.out.rebate_date" + out.rebate_date);
        System.out.println("Utils.out.disconn_date" + out.disconn_date);
        System.out.println("Show Billing Output Component\n");
        System.out.println(" divcode---------------" + out.divcode);
        System.out.println(" division--------------" + out.division);
        System.out.println(" cons_accno----------" + out.cons_accno);
        System.out.println(" bill_mth----------" + out.bill_mth);
        System.out.println(" meter_no----------" + out.meter_no);
        System.out.println(" current_reading----------" + out.current_reading);
        System.out.println(" reading_remark----------" + out.reading_remark);
        System.out.println(" reading_remark2----------" + out.reading_remark2);
        System.out.println(" max_demand----------" + out.max_demand);
        System.out.println(" reading_time----------" + out.reading_time);
        System.out.println(" curr_mtr_sts----------" + out.curr_mtr_sts);
        System.out.println(" bill_basis----------" + out.bill_basis);
        System.out.println(" bill_units----------" + out.bill_units);
        System.out.println(" mmfc----------" + out.mmfc);
        System.out.println(" mfc----------" + out.mfc);
        System.out.println(" energy_charge----------" + out.energy_charge);
        System.out.println(" ed----------" + out.ed);
        System.out.println(" meter_rent----------" + out.meter_rent);
        System.out.println(" lpsc----------" + out.lpsc);
        System.out.println(" other_charge----------" + out.other_charge);
        System.out.println(" current_demand----------" + out.current_demand);
        System.out.println(" rebate_off----------" + out.rebate_off);
        System.out.println(" special_rebate----------" + out.special_rebate);
        System.out.println(" cur_total----------" + out.cur_total);
        System.out.println(" netbillamt_bef_duedt----------" + out.netbillamt_bef_duedt);
        System.out.println(" netbillamt_aft_duedt----------" + out.netbillamt_aft_duedt);
        System.out.println(" prebill_category----------" + out.prebill_category);
        System.out.println(" postbill_category----------" + out.postbill_category);
        System.out.println(" bill_period----------" + out.bill_period);
        System.out.println(" no_of_month----------" + out.no_of_month);
        System.out.println(" no_days----------" + out.no_days);
        System.out.println(" rebate_date----------" + out.rebate_date);
        System.out.println(" due_date----------" + out.due_date);
        System.out.println(" issue_date----------" + out.issue_date);
        System.out.println(" bill_sl_no----------" + out.bill_sl_no);
        System.out.println(" device_no----------" + out.device_no);
        System.out.println(" adj_amount----------" + out.adj_amount);
        System.out.println(" snap_no1----------" + out.snap_no1);
        System.out.println(" snap_no2----------" + out.snap_no2);
        System.out.println(" print_sts----------" + out.print_sts);
        System.out.println(" print_no----------" + out.print_no);
        System.out.println(" print_date----------" + out.print_date);
        System.out.println(" app_version----------" + out.app_version);
        System.out.println(" disconn_date----------" + out.disconn_date);
        System.out.println(" addtional_remark2----------" + out.addtional_remark2);
        System.out.println("Utils.out.portion_no" + out.portion_no);
        System.out.println("Utils.out.mrcode" + out.mrcode);
        System.out.println("Utils.out.is_revisit==" + out.is_revisit);
        System.out.println("latitude" + out.latitude);
        System.out.println("longitude" + out.longitude);
        System.out.println("address" + out.strReturnedAddress);
        System.out.println("Utils.out.mechanicalMeter" + out.mechanicalMeter);
    }

    /**
     * Builds a new duplicate_in from in, out, gSlabprint and taid. It turns amounts into
     * fixed-width strings, codes into labels and yyyy-MM-dd dates into dd-MM-yy. It also rewrites
     * in's first five payment dates in place, so calling it twice for the same consumer leaves
     * those dates already converted.
     */
    static void getPrintingComponent() {

        System.out.println("Before Format issue date " + out.issue_date);
        System.out.println("Before Format previous reading date " + in.dateLastMtrReading);

        // out.issue_date is expected as yyyy-MM-dd here. A value still in dd-mm-yy makes parsing
        // fail, and formatDate then returns it unchanged.
        String curr_rdg_dt = formatDate(out.issue_date, "yyyy-MM-dd", "dd-MM-yy");
        String prev_rdg_dt = formatDate(in.dateLastMtrReading, "yyyy-MM-dd", "dd-MM-yy");

        System.out.println("After Format issue date is" + curr_rdg_dt);
        System.out.println("After Format fate of last meter reading " + prev_rdg_dt);

        // A new object each time, so every field below is set from the current in and out values
        // only.
        Utils.duplicate_in = new DuplicateStr();

        // Taken trimmed now and converted to dd-MM-yy at the end of this method.
        Utils.duplicate_in.DUE_DT = (out.due_date != null) ? out.due_date.trim() : "";
        Utils.duplicate_in.CONSUMER_ACCNO = (out.cons_accno != null) ? out.cons_accno.trim() : "";
        Utils.duplicate_in.CONSUMER_ID = (in.consId != null) ? in.consId.trim() : "";
        Utils.duplicate_in.CONSUMER_NAME = (in.consName != null) ? in.consName.trim() : "";
        Utils.duplicate_in.ADDR1 = (in.consAdd1 != null) ? in.consAdd1.trim() : "";
        Utils.duplicate_in.ADDR2 = (in.consAdd2 != null) ? in.consAdd2.trim() : "";
        Utils.duplicate_in.ADDR3 = (in.consAdd3 != null) ? in.consAdd3.trim() : "";
        Utils.duplicate_in.ADDR4 = (in.consAdd4 != null) ? in.consAdd4.trim() : "";
        Utils.duplicate_in.ADDR5 = (in.consAdd3 != null) ? in.consAdd3.trim() : "";

        // The integer capacity is printed without padding, for example 25 becomes "25".
        Utils.duplicate_in.DT_CAPACITY = String.format("%d", in.dtCapacity);

        Utils.duplicate_in.CONSUMER_ACCNO_OLD = (in.legacyAccNo != null) ? in.legacyAccNo.trim() : "";
        Utils.duplicate_in.CONSUMER_ID_OLD = (in.legacyConsId != null) ? in.legacyConsId.trim() : "";


        // "%10.2f" right-aligns to ten characters with two decimals, for example 123.4 becomes "
        // 123.40"; the amount fields below share this width so printed columns line up.
        Utils.duplicate_in.LAST_BILL = String.format("%10.2f", in.lmBldAmt);
        Utils.duplicate_in.LM_PAYMENT_ADJ = String.format("%10.2f", in.amtPaidLM);
        Utils.duplicate_in.LM_REBATE_ADJ = String.format("%10.2f", in.rebateLM);
        // Manual and automatic adjustments are shown as one sum, for example 10.0 + 2.5 prints as
        // "     12.50".
        Utils.duplicate_in.LM_ADJUSTMENT_ADJ = String.format("%10.2f", (in.adjAmtLM + in.adjAmtAutoLM));
        Utils.duplicate_in.ADJ_LAST_BILL = String.format("%10.2f", in.lastBillRevised);
        Utils.duplicate_in.PAYMENT = String.format("%10.2f", in.lm_paid_amt);
        Utils.duplicate_in.LM_REBATE = String.format("%10.2f", in.lmRebateAlw);
        System.out.println("=============net arrear ==========="+in.netArrear);
        // Debit minus credit, so a net credit prints as a negative amount.
        Utils.duplicate_in.LM_ADJ = String.format("%10.2f", in.debitAdjustment - in.creditAdjustment);
        Utils.duplicate_in.NET_ARREAR = String.format("%10.2f", in.netArrear);
        System.out.println("net arrear for printing"+Utils.duplicate_in.NET_ARREAR);
        Utils.duplicate_in.CURRENT_BILL = String.format("%10.2f", out.cur_total);
        Utils.duplicate_in.AMOUNT_DUE = String.format("%10.2f", out.netbillamt_aft_duedt);
        Utils.duplicate_in.AMOUNT_DUE_BY_DUEDT = String.format("%10.2f", out.netbillamt_bef_duedt);


        // out.curr_mtr_sts must be non-null. "O" maps to OK and "D" to DEFECTIVE; any other value,
        // including "", prints as NO METER.
        if (out.curr_mtr_sts.equalsIgnoreCase("O")) {
            Utils.duplicate_in.MTR_STATUS_MDI = "OK";
        } else if (out.curr_mtr_sts.equalsIgnoreCase("D")) {
            Utils.duplicate_in.MTR_STATUS_MDI = "DEFECTIVE";
        } else {
            Utils.duplicate_in.MTR_STATUS_MDI = "NO METER";
        }

        // Fixed widths of six, two and eight characters, for example reading 1234, remark "OK" and
        // date "05-03-24" give "  1234 OK 05-03-24".
        Utils.duplicate_in.CURR_RDG_INFO = String.format("%6d %2s %8s", out.current_reading, out.reading_remark, curr_rdg_dt);
        Utils.duplicate_in.PREV_RDG_INFO = String.format("%6d %2s %8s", in.prv_mtr_reading, in.prvReadingRemark, prev_rdg_dt);
        // Consumed and billed units both take out.bill_units, so the two printed values are always
        // equal here.
        Utils.duplicate_in.UNIT_CONSUMED = out.bill_units;
        Utils.duplicate_in.UNIT_BILLED = out.bill_units;

        // This trimmed value is always replaced by the mapping below, but out.bill_basis must
        // still be non-null for the equalsIgnoreCase calls.
        Utils.duplicate_in.BILL_BASIS = (out.bill_basis != null) ? out.bill_basis.trim() : "";

        if (out.bill_basis.equalsIgnoreCase("ACT")) {
            Utils.duplicate_in.BILL_BASIS = "Actual";
        } else if (out.bill_basis.equalsIgnoreCase("AVG")) {
            Utils.duplicate_in.BILL_BASIS = "Average";
        } else if (out.bill_basis.equalsIgnoreCase("PRV")) {
            // The literal is the receiver, so a null out.temporaryBillBasis falls through to
            // "Provisional" instead of throwing.
            if ("HL/MF".equalsIgnoreCase(out.temporaryBillBasis)) {
                Utils.duplicate_in.BILL_BASIS = "HL/MF";
            } else {
                Utils.duplicate_in.BILL_BASIS = "Provisional";
            }
        } else {
            Utils.duplicate_in.BILL_BASIS = "";
        }

        // The month count from out, used as an integer rather than a string.
        Utils.duplicate_in.SLAB_FOR = out.no_of_month;
        Utils.duplicate_in.FIXED_CHG = String.format("%10.2f", out.mfc);

        Utils.duplicate_in.ENERGY_CHG = String.format("%10.2f", out.energy_charge);
        // The raw units|rate list is stored, not the formatted gSlab lines.
        Utils.duplicate_in.SLAB = Utils.gSlabprint;
        Utils.duplicate_in.ELECT_DUTY = String.format("%10.2f", out.ed);
        Utils.duplicate_in.METER_RENT = String.format("%10.2f", out.meter_rent);
        Utils.duplicate_in.LPSC = String.format("%10.2f", out.lpsc);
        Utils.duplicate_in.OTEHRS = String.format("%10.2f", out.other_charge);
        // Nine characters wide, one less than the other amounts.
        Utils.duplicate_in.HL_ADJ = String.format("%9.2f", out.hl_refund);
        Utils.duplicate_in.TOTAL = String.format("%10.2f", out.cur_total);


        // Cleared first so the appends below start from an empty string.
        Utils.duplicate_in.DATE_MRNO_AMOUNT = "";

        // The list is built only when the five payment amounts add up to more than zero; otherwise
        // the fixed no-payment notice below is used.
        if (in.lmPayment1 + in.lmPayment2 + in.lmPayment3 + in.lmPayment4 + in.lmPayment5 > 0) {
            if (in.lmPayment1 != 0) {
                if (in.lmPaydt1 != null) {
                    // The converted date is written back into in. A date that does not parse as
                    // yyyy-MM-dd is kept unchanged by formatDate.
                    in.lmPaydt1 = formatDate(in.lmPaydt1, "yyyy-MM-dd", "dd-MM-yy");
                } else {
                    in.lmPaydt1 = "";
                }

                // The first payment uses plain assignment and later ones append, so each non-zero
                // payment adds one line of "book receipt date amount".
                Utils.duplicate_in.DATE_MRNO_AMOUNT = String.format("%s %s %s %9.2f\n", in.lmBookN01, in.lmMrNo1, in.lmPaydt1, in.lmPayment1);
            }
            if (in.lmPayment2 != 0) {

                if (in.lmPaydt2 != null) {
                    in.lmPaydt2 = formatDate(in.lmPaydt2, "yyyy-MM-dd", "dd-MM-yy");
                } else {
                    in.lmPaydt2 = "";
                }
                Utils.duplicate_in.DATE_MRNO_AMOUNT += String.format("%s %s %s %9.2f\n", in.lmBookN02, in.lmMrNo2, in.lmPaydt2, in.lmPayment2);
            }

            if (in.lmPayment3 != 0) {
                if (in.lmPaydt3 != null) {
                    in.lmPaydt3 = formatDate(in.lmPaydt3, "yyyy-MM-dd", "dd-MM-yy");
                } else {
                    in.lmPaydt3 = "";
                }
                Utils.duplicate_in.DATE_MRNO_AMOUNT += String.format("%s %s %s %9.2f\n", in.lmBookN03, in.lmMrNo3, in.lmPaydt3, in.lmPayment3);
            }

            if (in.lmPayment4 != 0) {
                if (in.lmPaydt4 != null) {
                    in.lmPaydt4 = formatDate(in.lmPaydt4, "yyyy-MM-dd", "dd-MM-yy");
                } else {
                    in.lmPaydt4 = "";
                }

                Utils.duplicate_in.DATE_MRNO_AMOUNT += String.format("%s %s %s %9.2f\n", in.lmBookN04, in.lmMrNo4, in.lmPaydt4, in.lmPayment4);
            }
            if (in.lmPayment5 != 0) {
                if (in.lmPaydt5 != null) {
                    in.lmPaydt5 = formatDate(in.lmPaydt5, "yyyy-MM-dd", "dd-MM-yy");
                } else {
                    in.lmPaydt5 = "";
                }
                Utils.duplicate_in.DATE_MRNO_AMOUNT += String.format("%s %s %s %9.2f\n", in.lmBookN05, in.lmMrNo5, in.lmPaydt5, in.lmPayment5);
            }

        } else {
            // Used when the five payments sum to zero or less, even if some single payment is
            // non-zero.
            Utils.duplicate_in.DATE_MRNO_AMOUNT = " You have not made any payment.\nIf you do not pay this bill,\n you will be leviable to DPSC.\n";
        }

        Utils.duplicate_in.CURR_FIN_YR_ARR = String.format("%10.2f", in.currentYearArrear);
        Utils.duplicate_in.LAST_FY_ARR = String.format("%10.2f", in.prvYearArrear);
        Utils.duplicate_in.PRIOR_FY_ARR = String.format("%10.2f", in.priorArrear);
        // Division and service-unit name joined by "/", with null parts shown as "".
        Utils.duplicate_in.AREA_DIVISION = (in.division != null ? in.division.trim() : "") + "/" + (in.suName != null ? in.suName.trim() : "");
        Utils.duplicate_in.ROUTE_NAME_NO = (in.routeNo != null ? in.routeNo.trim() : "");

        System.out.println("============================taid is " + Utils.taid);
        if (Utils.taid.equalsIgnoreCase("01")) {
            Utils.duplicate_in.CATEGORY = "DOMESTIC";
        } else if (Utils.taid.equalsIgnoreCase("02")) {
            Utils.duplicate_in.CATEGORY = "RGGVY";
        } else if (Utils.taid.equalsIgnoreCase("04")) {
            Utils.duplicate_in.CATEGORY = "BGJY";
        } else if (Utils.taid.equalsIgnoreCase("05")) {
            Utils.duplicate_in.CATEGORY = "KUTIR JYOTI";
        } else if (Utils.taid.equalsIgnoreCase("06")) {
            Utils.duplicate_in.CATEGORY = "GPS";
        } else if (Utils.taid.equalsIgnoreCase("22")) {
            Utils.duplicate_in.CATEGORY = "PUBLIC INST";
        } else {
            Utils.duplicate_in.CATEGORY = "";
        }
        // Two decimals with no padding, for example 2.0 prints as "2.00".
        Utils.duplicate_in.LOAD = String.format("%.2f", in.connLoad);
        // An energization date that does not parse as yyyy-MM-dd is shown as it is.
        Utils.duplicate_in.ENERG_DATE = formatDate(in.energizationDt, "yyyy-MM-dd", "dd-MM-yy");
        Utils.duplicate_in.METER_NO = (in.meterNo != null) ? in.meterNo.trim() : "";
        Utils.duplicate_in.METER_MAKE = (in.meterMake != null) ? in.meterMake.trim() : "";

        // Only "01" and "03" map to a label; a null, empty or other code leaves the meter type
        // blank.
        if (in.meterType != null) {
            if (in.meterType.equalsIgnoreCase("01")) {
                Utils.duplicate_in.METER_TYPE = "Electromagnetic (Digital)";
            } else if (in.meterType.equalsIgnoreCase("03")) {
                Utils.duplicate_in.METER_TYPE = "Static";
            } else {
                Utils.duplicate_in.METER_TYPE = "";
            }
        } else {
            Utils.duplicate_in.METER_TYPE = "";
        }

        // "F" uses the division code to choose the label; only division "104" differs from the
        // default, and in.divCode must be non-null on that path.
        if (in.meterOwnCd != null) {
            if (in.meterOwnCd.equalsIgnoreCase("C")) {
                Utils.duplicate_in.METER_OWNER = "Consumer";
            } else if (in.meterOwnCd.equalsIgnoreCase("G")) {
                Utils.duplicate_in.METER_OWNER = "CESU";
            } else if (in.meterOwnCd.equalsIgnoreCase("F")) {

                if (in.divCode.equalsIgnoreCase("304")) {
                    Utils.duplicate_in.METER_OWNER = "RUPL";
                } else if (in.divCode.equalsIgnoreCase("303")) {
                    Utils.duplicate_in.METER_OWNER = "RUPL";
                } else if (in.divCode.equalsIgnoreCase("305")) {
                    Utils.duplicate_in.METER_OWNER = "RUPL";
                }  else if (in.divCode.equalsIgnoreCase("104")) {
                    Utils.duplicate_in.METER_OWNER = "SUPL";
                } else {
                    Utils.duplicate_in.METER_OWNER = "RUPL";
                }
            } else {
                Utils.duplicate_in.METER_OWNER = "";
            }
        } else {
            Utils.duplicate_in.METER_OWNER = "";
        }

        // "%5.0f" rounds to a whole number padded to five characters, for example 1499.6 prints as
        // " 1500".
        Utils.duplicate_in.SECURITY_DEPOSIT = String.format("%5.0f", in.asdAmount);
        Utils.duplicate_in.BILLSERIAL_NO = (out.bill_sl_no != null) ? out.bill_sl_no.trim() : "";
        // The bill date is the converted issue date from the start of this method.
        Utils.duplicate_in.BILL_DATE = (curr_rdg_dt != null) ? curr_rdg_dt.trim() : "";
        Utils.duplicate_in.BILLING_DEVICE_NO = (out.device_no != null) ? out.device_no.trim() : "";
        Utils.duplicate_in.MSG1 = (in.msg1 != null) ? in.msg1.trim() : "";
        Utils.duplicate_in.MSG2 = (in.msg2 != null) ? in.msg2.trim() : "";
        Utils.duplicate_in.PRINTBILL = out.printBillSts;
        Utils.duplicate_in.PRINTNOTICE = out.printNoticeSts;
        Utils.duplicate_in.BILLMONTH = (in.billMonth != null) ? in.billMonth.trim() : "";
        System.out.println("Before Format string is" + Utils.duplicate_in.DUE_DT);
        // DUE_DT holds the trimmed out.due_date from the start of this method. It is reformatted
        // last; an empty due date stays empty and prints blank.
        Utils.duplicate_in.DUE_DT = formatDate(Utils.duplicate_in.DUE_DT, "yyyy-MM-dd", "dd-MM-yy");
        System.out.println("After formatting due date become " + Utils.duplicate_in.DUE_DT);
        Utils.duplicate_in.walkSeq = in.wS;
        // Deposit minus its arrear, for example 1500 - 300 prints as " 1200".
        Utils.duplicate_in.CUR_SD = String.format("%5.0f", in.asdAmount - in.asdArrear);
        Utils.duplicate_in.ASD_ARREAR = String.format("%5.0f", in.asdArrear);

        Utils.duplicate_in.ENF_AMOUNT = String.format("%10.2f", in.enf_amount);
        Utils.duplicate_in.ENF_AMT_PAID = String.format("%10.2f", in.enf_amount_paid);
        Utils.duplicate_in.ENF_AMOUNT_REMAINING = String.format("%10.2f", in.enf_amount_remaining);
        Utils.duplicate_in.ENF_CY_ARREAR = String.format("%10.2f", in.enf_cy_arrear);
        Utils.duplicate_in.ENF_PRV_ARREAR = String.format("%10.2f", in.enf_prv_arrear);
        Utils.duplicate_in.ENF_NET_ARREAR = String.format("%10.2f", in.enf_net_arrear);
        Utils.duplicate_in.ADJ_METER_RENT = String.format("%10.2f",in.adj_meter_rent);
        Utils.duplicate_in.DIGITAL_REBATE_AMT = String.format("%10.2f", out.digitalRebateAlwable);
        Utils.duplicate_in.DIGITAL_REBATE_ALWED = String.format("%10.2f", in.DPR);

    }
    /**
     * Builds "MON-YYYY" from in.billMonth in "yyyyMM" form, for example "202403" gives "MAR-2024".
     * A month of 00 picks the blank placeholder, and a month above 12 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getDisplayBillMonth() {
        System.out.println("============================Calculating Bill srl Number===================================\n");
        String dispbillMonth = "";
        String displayYear = Utils.in.billMonth.substring(0, 4);
        int month = Integer.parseInt(Utils.in.billMonth.substring(4, 6));

        String displayMonth = Utils.unimonth[month];
        System.out.println("displayYear" + displayYear);
        System.out.println("displayMonth" + displayMonth);
        dispbillMonth = String.format("%s-%s", displayMonth, displayYear);
        System.out.println("dispbillMonth is" + dispbillMonth);
        return dispbillMonth;
    }
    /**
     * Returns the label two months before the bill month, for example "202405" gives "MAR".
     * January and February wrap to NOV and DEC because month - 2 would index below 1.
     */
    public static String getDisplayPreviousMonth() {
        System.out.println("============================Calculating Bill srl Number===================================\n");
        String displayMonth = "";
        int month = Integer.parseInt(Utils.in.billMonth.substring(4, 6));
        if (month == 1) {
            displayMonth = Utils.unimonth[11];
        } else if (month == 2) {
            displayMonth = Utils.unimonth[12];
        } else {
            displayMonth = Utils.unimonth[month - 2];
        }
        System.out.println("displayMonth" + displayMonth);
        return displayMonth;
    }

    /**
     * Returns the label one month before the bill month, for example "202405" gives "APR". January
     * wraps to DEC.
     */
    public static String getDisplayPreviousMonth2() {
        System.out.println("============================Calculating Bill srl Number===================================\n");
        String displayMonth = "";
        int month = Integer.parseInt(Utils.in.billMonth.substring(4, 6));
        if (month == 1) {
            displayMonth = Utils.unimonth[12];

        } else {
            displayMonth = Utils.unimonth[month - 1];
        }
        System.out.println("displayMonth" + displayMonth);
        return displayMonth;
    }
    /**
     * Same as getDisplayBillMonth but reads duplicateBill_in.BILLMONTH, so it works for a stored
     * bill being reprinted; "202312" gives "DEC-2023".
     */
    public static String getDuplicateDisplayBillMonth() {
        String dispbillMonth = "";
        String displayYear = Utils.duplicateBill_in.BILLMONTH.substring(0, 4);
        int month = Integer.parseInt(Utils.duplicateBill_in.BILLMONTH.substring(4, 6));

        String displayMonth = Utils.unimonth[month];
        System.out.println("displayYear" + displayYear);
        System.out.println("displayMonth" + displayMonth);
        dispbillMonth = String.format("%s-%s", displayMonth, displayYear);
        System.out.println("dispbillMonth is" + dispbillMonth);
        return dispbillMonth;
    }

    /**
     * Two months before the stored bill month, with the same January-to-NOV and February-to-DEC
     * wrap as getDisplayPreviousMonth.
     */
    public static String getDuplicateDisplayPrvMonth() {
        String displayMonth = "";
        int month = Integer.parseInt(Utils.duplicateBill_in.BILLMONTH.substring(4, 6));
        if (month == 1) {
            displayMonth = Utils.unimonth[11];
        } else if (month == 2) {
            displayMonth = Utils.unimonth[12];
        } else {
            displayMonth = Utils.unimonth[month - 2];
        }
        System.out.println("displayMonth" + displayMonth);
        return displayMonth;
    }

    /**
     * One month before the stored bill month; January wraps to DEC.
     */
    public static String getDuplicateDisplayPrvMonth2() {
        String displayMonth = "";
        int month = Integer.parseInt(Utils.duplicateBill_in.BILLMONTH.substring(4, 6));
        if (month == 1) {
            displayMonth = Utils.unimonth[12];

        } else {
            displayMonth = Utils.unimonth[month - 1];
        }
        System.out.println("displayMonth" + displayMonth);
        return displayMonth;
    }
    /**
     * Same arithmetic as roundDoubleUptoTwoDecimal: the integer part is kept, and the fraction is
     * rounded half away from zero at numDecimals places.
     */
    public static double roundDoubleUptoDecimal(double x, int numDecimals) {
        long y = (long) x;
        double z = x - y;
        double m = 1;
        for (long i = 0; i < numDecimals; i++)
            m *= 10;
        double q;
        q = z * m;
        long r = (q < 0) ? (long) (q - .5) : (long) (q + .5);
        return y + 1 / m * r;

    }
    /**
     * Loads a stored bill-print row into duplicateBill_in, columns 0 to 77. Unlike duplicate_in,
     * its amounts stay numeric here, read as doubles or ints.
     */
    public static void copyResultsetToDuplicateStrClass(Cursor rsInput) {

        duplicateBill_in.DUE_DT = rsInput.getString(0) != null ? rsInput.getString(0).trim() : "";
        duplicateBill_in.CONSUMER_ACCNO = rsInput.getString(1) != null ? rsInput.getString(1).trim() : "";
        duplicateBill_in.CONSUMER_ID = rsInput.getString(2) != null ? rsInput.getString(2).trim() : "";
        duplicateBill_in.CONSUMER_NAME = rsInput.getString(3) != null ? rsInput.getString(3).trim() : "";
        duplicateBill_in.ADDR1 = rsInput.getString(4) != null ? rsInput.getString(4).trim() : "";
        duplicateBill_in.ADDR2 = rsInput.getString(5) != null ? rsInput.getString(5).trim() : "";
        duplicateBill_in.ADDR3 = rsInput.getString(6) != null ? rsInput.getString(6).trim() : "";
        duplicateBill_in.ADDR4 = rsInput.getString(7) != null ? rsInput.getString(7).trim() : "";
        duplicateBill_in.ADDR5 = rsInput.getString(8) != null ? rsInput.getString(8).trim() : "";

        duplicateBill_in.DT_CAPACITY = rsInput.getString(9) != null ? rsInput.getString(9).trim() : "";

        duplicateBill_in.CONSUMER_ACCNO_OLD = rsInput.getString(10) != null ? rsInput.getString(10).trim() : "";
        duplicateBill_in.CONSUMER_ID_OLD = rsInput.getString(11) != null ? rsInput.getString(11).trim() : "";


        // Columns 12 to 23 are amounts read as doubles.
        duplicateBill_in.LAST_BILL = rsInput.getDouble(12);
        duplicateBill_in.LM_PAYMENT_ADJ = rsInput.getDouble(13);
        duplicateBill_in.LM_REBATE_ADJ = rsInput.getDouble(14);
        duplicateBill_in.LM_ADJUSTMENT_ADJ = rsInput.getDouble(15);
        duplicateBill_in.ADJ_LAST_BILL = rsInput.getDouble(16);
        duplicateBill_in.PAYMENT = rsInput.getDouble(17);
        duplicateBill_in.LM_REBATE = rsInput.getDouble(18);
        duplicateBill_in.LM_ADJ = rsInput.getDouble(19);
        duplicateBill_in.NET_ARREAR = rsInput.getDouble(20);
        duplicateBill_in.CURRENT_BILL = rsInput.getDouble(21);
        duplicateBill_in.AMOUNT_DUE = rsInput.getDouble(22);
        duplicateBill_in.AMOUNT_DUE_BY_DUEDT = rsInput.getDouble(23);

        duplicateBill_in.MTR_STATUS_MDI = rsInput.getString(24) != null ? rsInput.getString(24).trim() : "";

        duplicateBill_in.CURR_RDG_INFO = rsInput.getString(25) != null ? rsInput.getString(25).trim() : "";
        duplicateBill_in.PREV_RDG_INFO = rsInput.getString(26) != null ? rsInput.getString(26).trim() : "";

        duplicateBill_in.UNIT_CONSUMED = rsInput.getInt(27);
        duplicateBill_in.UNIT_BILLED = rsInput.getInt(28);

        duplicateBill_in.BILL_BASIS = rsInput.getString(29) != null ? rsInput.getString(29).trim() : "";
        duplicateBill_in.SLAB_FOR = rsInput.getInt(30);
        duplicateBill_in.FIXED_CHG = rsInput.getDouble(31);
        duplicateBill_in.ENERGY_CHG = rsInput.getDouble(32);
        duplicateBill_in.SLAB = rsInput.getString(33) != null ? rsInput.getString(33).trim() : "";
        duplicateBill_in.ELECT_DUTY = rsInput.getDouble(34);
        duplicateBill_in.METER_RENT = rsInput.getDouble(35);
        duplicateBill_in.LPSC = rsInput.getDouble(36);
        duplicateBill_in.OTEHRS = rsInput.getDouble(37);
        duplicateBill_in.HL_ADJ = rsInput.getDouble(38);
        duplicateBill_in.TOTAL = rsInput.getDouble(39);

        duplicateBill_in.OPEN_ARR = rsInput.getDouble(40);
        duplicateBill_in.CURR_DEMAND = rsInput.getDouble(41);
        duplicateBill_in.NET_ARR = rsInput.getDouble(42);
        duplicateBill_in.REBATE = rsInput.getDouble(43);
        duplicateBill_in.AMOUNT_BY_DUE_DT = rsInput.getDouble(44);
        duplicateBill_in.AMOUNT_AFTER_DUE_DT = rsInput.getDouble(45);

        duplicateBill_in.DATE_MRNO_AMOUNT = rsInput.getString(46) != null ? rsInput.getString(46).trim() : "";

        duplicateBill_in.CURR_FIN_YR_ARR = rsInput.getDouble(47);
        duplicateBill_in.LAST_FY_ARR = rsInput.getDouble(48);
        duplicateBill_in.PRIOR_FY_ARR = rsInput.getDouble(49);
        duplicateBill_in.AREA_DIVISION = rsInput.getString(50) != null ? rsInput.getString(50).trim() : "";
        duplicateBill_in.ROUTE_NAME_NO = rsInput.getString(51) != null ? rsInput.getString(51).trim() : "";
        duplicateBill_in.CATEGORY = rsInput.getString(52) != null ? rsInput.getString(52).trim() : "";
        duplicateBill_in.LOAD = rsInput.getString(53) != null ? rsInput.getString(53).trim() : "";
        duplicateBill_in.ENERG_DATE = rsInput.getString(54) != null ? rsInput.getString(54).trim() : "";
        duplicateBill_in.METER_NO = rsInput.getString(55) != null ? rsInput.getString(55).trim() : "";
        duplicateBill_in.METER_MAKE = rsInput.getString(56) != null ? rsInput.getString(56).trim() : "";
        duplicateBill_in.METER_OWNER = rsInput.getString(57) != null ? rsInput.getString(57).trim() : "";
        duplicateBill_in.METER_TYPE = rsInput.getString(58) != null ? rsInput.getString(58).trim() : "";

        // Read as an integer, while getPrintingComponent formats the same kind of value as a
        // rounded string.
        duplicateBill_in.SECURITY_DEPOSIT = rsInput.getInt(59);

        duplicateBill_in.BILLSERIAL_NO = rsInput.getString(60) != null ? rsInput.getString(60).trim() : "";

        duplicateBill_in.BILL_DATE = rsInput.getString(61) != null ? rsInput.getString(61).trim() : "";

        duplicateBill_in.BILLING_DEVICE_NO = rsInput.getString(62) != null ? rsInput.getString(62).trim() : "";
        duplicateBill_in.MSG1 = rsInput.getString(63) != null ? rsInput.getString(63).trim() : "";
        duplicateBill_in.MSG2 = rsInput.getString(64) != null ? rsInput.getString(64).trim() : "";
        duplicateBill_in.PRINTBILL = rsInput.getInt(65);
        duplicateBill_in.PRINTNOTICE = rsInput.getInt(66);
        duplicateBill_in.BILLMONTH = rsInput.getString(67) != null ? rsInput.getString(67).trim() : "";
        duplicateBill_in.walkSeq = rsInput.getInt(68);
        // Deposit and enforcement amounts from column 69 on are read as integers.
        duplicateBill_in.CUR_SD = rsInput.getInt(69);
        duplicateBill_in.ASD_ARREAR = rsInput.getInt(70);

        duplicateBill_in.ENF_AMOUNT = rsInput.getInt(71);
        duplicateBill_in.ENF_AMT_PAID = rsInput.getInt(72);
        duplicateBill_in.ENF_AMOUNT_REMAINING = rsInput.getInt(73);
        duplicateBill_in.ENF_CY_ARREAR = rsInput.getInt(74);
        duplicateBill_in.ENF_PRV_ARREAR = rsInput.getInt(75);
        duplicateBill_in.ENF_NET_ARREAR = rsInput.getInt(76);
        duplicateBill_in.ADJ_METER_RENT = rsInput.getDouble(77);
    }
    /**
     * Rounds a positive load up to the next multiple of 0.5. Whole numbers are kept: 2.0 stays
     * 2.0. A fractional part above 0.5 rounds to the next integer, so 2.7 gives 3.0. Otherwise the
     * result is the half: 2.3 and 2.5 both give 2.5.
     */
    public static double getgLoadForDiffectiveBillUnitCalculation(double connLoad) {
        System.out.println("Incomming connLoad is " + connLoad);

        double connLoadCeilInt = Math.ceil(connLoad);

        System.out.println("connLoadNearInteger" + connLoadCeilInt);

       double load;
        // Zero difference means the load is already whole.
        if ((connLoadCeilInt - connLoad) == 0) {

           load = connLoad;

        } else if ((connLoadCeilInt - connLoad) < 0.5) {
            load = connLoadCeilInt;
        } else {
           load = connLoadCeilInt - 0.5;
        }
        return load;
    }
    /**
     * Rearranges "dd-MM-yy" into "yyyyMMdd" by position, for example "05-03-24" gives "20240305".
     * The century is always taken as 20, and separators are not checked. The output matches the
     * layout that DateDifference reads.
     */
    public static String convyyyymmdd(String date) {

        String a = "20" + date.substring(6, 8);
        String b = date.substring(3, 5);
        String c = date.substring(0, 2);
        return a + b + c;

    }
    /**
     * Resets out for a new bill. Identity fields (division, account, month, meter, portion,
     * reader, cluster, walk sequence, previous reading) are copied from in; charges are zeroed and
     * date and text fields blanked. The shared slab list and category code are also reset. Fields
     * it does not touch, such as the current reading and units, keep their earlier values.
     */
    public static void initiliseDefaultOutputValue() {
        out.divcode = in.divCode;
        out.division = in.division;
        out.cons_accno = in.consAccNo;
        out.bill_mth = in.billMonth;
        out.meter_no = in.meterNo;
        // The connected load from in is the starting maximum demand.
        out.max_demand = in.connLoad;
        out.bill_basis = "";
        out.mmfc = 0;
        out.mfc = 0;
        out.energy_charge = 0;
        out.ed = 0;
        out.meter_rent = 0;
        out.lpsc = 0;
        out.other_charge = 0;
        out.current_demand = 0;
        out.rebate_off = 0;
        out.special_rebate = 0;
        out.netbillamt_bef_duedt = 0;
        out.netbillamt_aft_duedt = 0;
        out.prebill_category = "";
        out.postbill_category = "";
        out.bill_period = "";
        out.no_of_month = 0;
        out.no_days = 0;
        out.rebate_date = "";
        out.due_date = "";
        out.issue_date = "";
        out.bill_sl_no = "";
        out.device_no = "";
        out.adj_amount = 0;
        out.snap_no1 = "";
        out.snap_no2 = "";
        out.print_sts = "";
        out.print_no = "";
        out.print_date = "";
        // Fixed version string written into every new output record.
        out.app_version = "MVB-2.2";
        out.disconn_date = "";
        out.addtional_remark2 = "";
        out.portion_no = in.portion_no;
        out.mrcode = in.mrCode;
        // Cleared here so slabtariff and getPrintingComponent never see the previous consumer's
        // slabs or category. The empty string keeps taid's equalsIgnoreCase calls from failing.
        gSlabprint = "";
        taid = "";
        // -1 is the starting print status, which a later bill-print step can tell apart from 0 and
        // other set values.
        out.printBillSts = -1;
        out.printNoticeSts = 0;
        // Copied from in, so it is null here whenever in.operationType was null.
        out.operationType = in.operationType;
        out.clstr_no = in.clstr_no;
        out.legacy_acc_no = in.legacyAccNo;
        out.ws = in.wS;
        out.prev_reading = in.prv_mtr_reading;

        System.out.println("Utils.gSlabprint===========" + gSlabprint);
        System.out.println("Utils.out.issue_date" + out.issue_date);
        System.out.println("Utils.out.rebate_date" + out.rebate_date);
        System.out.println("Utils.out.disconn_date" + out.disconn_date);
        System.out.println("Utils.out.due_date" + out.due_date);
        System.out.println("Utils.out.print_date" + out.print_date);
        System.out.println("convert date to proper format \n");


        System.out.println("After format&&&&&&&&&&&&&&&&&&&&&&&&&\n");
        System.out.println("Utils.out.issue_date" + out.issue_date);
        System.out.println("Utils.out.rebate_date" + out.rebate_date);
        System.out.println("Utils.out.disconn_date" + out.disconn_date);
        System.out.println("Show Billing Output Component\n");
        System.out.println(" divcode---------------" + out.divcode);
        System.out.println(" division--------------" + out.division);
        System.out.println(" cons_accno----------" + out.cons_accno);
        System.out.println(" bill_mth----------" + out.bill_mth);
        System.out.println(" meter_no----------" + out.meter_no);
        System.out.println(" current_reading----------" + out.current_reading);
        System.out.println(" reading_remark----------" + out.reading_remark);
        System.out.println(" reading_remark2----------" + out.reading_remark2);
        System.out.println(" max_demand----------" + out.max_demand);
        System.out.println(" reading_time----------" + out.reading_time);
        System.out.println(" curr_mtr_sts----------" + out.curr_mtr_sts);
        System.out.println(" bill_basis----------" + out.bill_basis);
        System.out.println(" bill_units----------" + out.bill_units);
        System.out.println(" mmfc----------" + out.mmfc);
        System.out.println(" mfc----------" + out.mfc);
        System.out.println(" energy_charge----------" + out.energy_charge);
        System.out.println(" ed----------" + out.ed);
        System.out.println(" meter_rent----------" + out.meter_rent);
        System.out.println(" lpsc----------" + out.lpsc);
        System.out.println(" other_charge----------" + out.other_charge);
        System.out.println(" current_demand----------" + out.current_demand);
        System.out.println(" rebate_off----------" + out.rebate_off);
        System.out.println(" special_rebate----------" + out.special_rebate);
        System.out.println(" cur_total----------" + out.cur_total);
        System.out.println(" netbillamt_bef_duedt----------" + out.netbillamt_bef_duedt);
        System.out.println(" netbillamt_aft_duedt----------" + out.netbillamt_aft_duedt);
        System.out.println(" prebill_category----------" + out.prebill_category);
        System.out.println(" postbill_category----------" + out.postbill_category);
        System.out.println(" bill_period----------" + out.bill_period);
        System.out.println(" no_of_month----------" + out.no_of_month);
        System.out.println(" no_days----------" + out.no_days);
        System.out.println(" rebate_date----------" + out.rebate_date);
        System.out.println(" due_date----------" + out.due_date);
        System.out.println(" issue_date----------" + out.issue_date);
        System.out.println(" bill_sl_no----------" + out.bill_sl_no);
        System.out.println(" device_no----------" + out.device_no);
        System.out.println(" adj_amount----------" + out.adj_amount);
        System.out.println(" snap_no1----------" + out.snap_no1);
        System.out.println(" snap_no2----------" + out.snap_no2);
        System.out.println(" print_sts----------" + out.print_sts);
        System.out.println(" print_no----------" + out.print_no);
        System.out.println(" print_date----------" + out.print_date);
        System.out.println(" app_version----------" + out.app_version);
        System.out.println(" disconn_date----------" + out.disconn_date);
        System.out.println(" addtional_remark2----------" + out.addtional_remark2);
        System.out.println("Utils.out.portion_no" + out.portion_no);
        System.out.println("Utils.out.mrcode" + out.mrcode);
        System.out.println("Utils.out.is_revisit==" + out.is_revisit);

    }

    /**
     * Copies a stored payment row into dps. It reads selected columns only: column 20, columns 25
     * to 32, 34 and 36 are skipped, and the last column read is 39.
     */
    public static void copyResultsetToDuplicatePaymentStrClass(Cursor rsInput) {
        dps.DIVISION = rsInput.getString(0) != null ? rsInput.getString(0).trim() : "";
        dps.DIVCODE = rsInput.getString(1) != null ? rsInput.getString(1).trim() : "";
        dps.SU_ID = rsInput.getString(2) != null ? rsInput.getString(2).trim() : "";
        // Cluster number, contract account, receipt number and paid amount are read as integers;
        // any fraction in PAID_AMT is lost.
        dps.CLSTR_NO = rsInput.getInt(3);
        dps.PORTION_NO = rsInput.getString(4) != null ? rsInput.getString(4).trim() : "";
        dps.BC_ID = rsInput.getInt(5);
        dps.BOOK_NO = rsInput.getString(6) != null ? rsInput.getString(6).trim() : "";
        dps.BOOK_SRL_NO = rsInput.getString(7) != null ? rsInput.getString(7).trim() : "";
        dps.RECPT_NO = rsInput.getInt(8);
        dps.modcolldate = rsInput.getString(9) != null ? rsInput.getString(9).trim() : "";
        dps.COLL_TIME = rsInput.getString(10) != null ? rsInput.getString(10).trim() : "";
        dps.CONSUMER_NAME = rsInput.getString(11) != null ? rsInput.getString(11).trim() : "";
        dps.CONTRACT_ACC = rsInput.getInt(12);

        dps.CONS_ACC = rsInput.getString(13) != null ? rsInput.getString(13).trim() : "";
        dps.BILL_AMOUNT = rsInput.getDouble(14);
        dps.CUR_BILL = rsInput.getDouble(15);
        dps.PAID_AMT = rsInput.getInt(16);
        dps.MODE_OF_PAYMENT = rsInput.getString(17) != null ? rsInput.getString(17).trim() : "";
        dps.BANK_NAME = rsInput.getString(18) != null ? rsInput.getString(18).trim() : "";
        dps.CHECK_NO = rsInput.getString(19) != null ? rsInput.getString(19).trim() : "";

        // Column 20 lies between the cheque number and the print status but is not read.
        dps.PRINT_STS = rsInput.getInt(21);
        dps.IMEI_NO = rsInput.getString(22) != null ? rsInput.getString(22).trim() : "";
        dps.BillMonth = rsInput.getString(23) != null ? rsInput.getString(23).trim() : "";
        dps.PayType = rsInput.getString(24) != null ? rsInput.getString(24).trim() : "";
        dps.Category = rsInput.getString(33) != null ? rsInput.getString(33).trim() : "";
        dps.PaymentHistory = rsInput.getString(35) != null ? rsInput.getString(35).trim() : "";
        dps.CancallationNo = rsInput.getString(37) != null ? rsInput.getString(37).trim() : "";
        dps.payMonth = rsInput.getString(38) != null ? rsInput.getString(38).trim() : "";
        dps.COLL_DATE = rsInput.getString(39) != null ? rsInput.getString(39).trim() : "";


    }


    /**
     * Copies a receipt-book row into mrbd, columns 0 to 5. The serial number is numeric; the other
     * fields are text that defaults to "".
     */
    public static void copyResultsetToMrBookDetailsClass(Cursor rsInput) {
        System.out.println("copyResultsetToMrDetailsClass called \n");
        mrbd.srl_no = rsInput.getInt(0);
        mrbd.bc_code = rsInput.getString(1) != null ? rsInput.getString(1).trim() : "";
        mrbd.book_no = rsInput.getString(2) != null ? rsInput.getString(2).trim() : "";
        mrbd.book_srl_no = rsInput.getString(3) != null ? rsInput.getString(3).trim() : "";
        mrbd.mr_no = rsInput.getString(4) != null ? rsInput.getString(4).trim() : "";
        mrbd.is_used = rsInput.getString(5) != null ? rsInput.getString(5).trim() : "";

    }
}
