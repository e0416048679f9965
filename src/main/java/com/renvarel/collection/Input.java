/*
 * Carries one consumer's master, meter, arrear and last-month payment data as public mutable
 * fields with no methods or checks. Whatever code holds the shared instance reads and overwrites
 * these fields directly, and a column read with the wrong type here would fail or misread.
 */
package com.renvarel.collection;

/**
 * Input record of one consumer for billing and collection (Utils.in). Fields are in the column
 * order Utils.copyResultsetToInput reads them; numeric columns are int or double.
 */
public class Input {

    public String billMonth, divCode, division, suId, suName, portion, routeNo, routeName,
            villageCode, village, mrCode, mrName;
    public int wS;
    public String consAccNo, consId, consName, consAdd1, consAdd2, consAdd3, consAdd4;
    public int dtCapacity;
    public String legacyAccNo, legacyConsId, catCode, catagory;
    public double connLoad;
    public String energizationDt, meterNo, meterType, meterMake, meterOwnCd;
    public int maxDigit;
    public double meterMf;
    public String newMeterNo;
    public int newMtrIr;
    /**
     * From here each last-month payment slot n takes four fields, lmBookN0n, lmMrNon, lmPaymentn
     * and lmPaydtn, with a double amount between string fields; slots 1 to 5 run up to lmPaydt5.
     */
    public String mtrChangeDt, prvMtrCond, dateLastMtrReading, lmBookN01, lmMrNo1;
    public double lmPayment1;
    public String lmPaydt1, lmBookN02, lmMrNo2;
    public double lmPayment2;
    public String lmPaydt2, lmBookN03, lmMrNo3;
    public double lmPayment3;
    public String lmPaydt3, lmBookN04, lmMrNo4;
    public double lmPayment4;
    public String lmPaydt4, lmBookN05, lmMrNo5;
    public double lmPayment5;
    public String lmPaydt5;
    public int hlMonths, hlUnits;
    public double pec, netArrear, currentYearArrear, prvYearArrear, priorArrear, sdInterest,
            asdAmount, asdArrear, miscCharge, creditAdjustment, debitAdjustment, lpsc;
    public int averageUnit, lrc;
    public String specialRebateFlag, edExmpt;
    public int lfUnit, lunitBld, prvMd;
    public String appVersion;
    public int prv_mtr_reading;
    public double lmBldAmt, amtPaidLM, rebateLM, adjAmtLM, adjAmtAutoLM, lastBillRevised,
            lmRebateAlw;
    public String regMobNo, msg1, msg2;
    /**
     * isRead, isVIP and isCollect are ints, not booleans, so code testing them compares numbers.
     */
    public int isRead;
    public String prvBillBasis, prvReadingRemark;
    public double disputedArrear, lm_paid_amt;
    public String operationType;
    public int isVIP;
    public String portion_no, clstr_no;
    public int isCollect, readSrl;
    public String bc_code, bc_name, ro_code, ro_name;
    public double enf_amount, enf_amount_paid, enf_amount_remaining, enf_cy_arrear, enf_prv_arrear,
            enf_net_arrear, adj_meter_rent;
    public String RUCat;
    public double DPR;
    /**
     * Slots 6 to 12 of the same four-field payment pattern follow, named as they stand
     * (lmBookN010, lmBookN011, lmBookN012 for the last three).
     */
    public String lmBookN06, lmMrNo6;
    public double lmPayment6;
    public String lmPaydt6, lmBookN07, lmMrNo7;
    public double lmPayment7;
    public String lmPaydt7, lmBookN08, lmMrNo8;
    public double lmPayment8;
    public String lmPaydt8, lmBookN09, lmMrNo9;
    public double lmPayment9;
    public String lmPaydt9, lmBookN010, lmMrNo10;
    public double lmPayment10;
    public String lmPaydt10, lmBookN011, lmMrNo11;
    public double lmPayment11;
    public String lmPaydt11, lmBookN012, lmMrNo12;
    public double lmPayment12;
    public String lmPaydt12;
}
