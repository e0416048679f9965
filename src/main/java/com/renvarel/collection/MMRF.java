package com.renvarel.collection;

/**
 * Holds an MMRF number with its receipt count and total amount, all kept as strings exactly as
 * entered. The field names are the JSON keys of the list saved with Gson.
 */
public class MMRF {

    /**
     * Renaming any of these fields changes its JSON key, so lists already saved would no longer
     * fill that value.
     */
    private String emmrfNo;
    private String receiptCnt;
    private String totalAmnt;

    public MMRF(String emmrfNo, String receiptCnt, String totalAmnt) {
        this.emmrfNo = emmrfNo;
        this.receiptCnt = receiptCnt;
        this.totalAmnt = totalAmnt;
    }

    public String getEmmrfNo() {
        return emmrfNo;
    }

    public String getReceiptCnt() {
        return receiptCnt;
    }

    public String getTotalAmnt() {
        return totalAmnt;
    }
}
