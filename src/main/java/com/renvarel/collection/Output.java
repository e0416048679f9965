/*
 * Plain holder of one consumer's bill, shared through Utils.out. ReadingEntryActivity replaces it
 * with a fresh instance for each consumer and fills the reading fields. PaymentCollDetails reads
 * netbillamt_bef_duedt as the amount due. All fields are public and set without checks.
 */
package com.renvarel.collection;

/**
 * Billing result of one consumer (Utils.out). The first 62 fields are in the column order
 * Utils.copyResultsetToOutput reads them; the rest are set by BillCalculation and MyUploadWebService.
 */
public class Output {

    public String divcode, division, cons_accno, bill_mth, meter_no;
    /**
     * ReadingEntryActivity sets this to 0, together with isread 0, when no reading is typed.
     */
    public int current_reading;
    public String reading_remark, reading_remark2;
    public double max_demand;
    public String reading_time, curr_mtr_sts, bill_basis;
    public int bill_units;
    public double mmfc, mfc, energy_charge, ed, meter_rent, lpsc, other_charge, current_demand,
            rebate_off, special_rebate, cur_total, netbillamt_bef_duedt, netbillamt_aft_duedt;
    public String prebill_category, postbill_category, bill_period;
    public int no_of_month, no_days;
    public String rebate_date, due_date, issue_date, bill_sl_no, device_no;
    public double adj_amount;
    public String snap_no1, snap_no2, print_sts, print_no, print_date, app_version, disconn_date,
            addtional_remark2, upload_status, portion_no, mrcode, catCode;
    public int printBillSts, printNoticeSts;
    public double hl_refund;
    public String operationType, clstr_no, legacy_acc_no;
    public int ws, prev_reading;
    /**
     * ReadingEntryActivity stores "Y" when the consumer's isRead count is above zero, else "N".
     */
    public String is_revisit;
    public int isread, readSrl;
    public String bc_code, cons_mob_no;
    public double digitalRebateAlwable, latitude, longitude;
    public String strReturnedAddress, temporaryBillBasis, upload_photo_sts, mechanicalMeter;
}
