package com.renvarel.collection;

/**
 * Holds one manual money receipt: book number, receipt number, consumer account and total
 * amount, all kept as strings.
 */
public class ManualMR {

    /**
     * Every value, amounts included, is kept as text, so callers parse it before doing arithmetic
     * or comparisons.
     */
    private String bookNo;
    private String receiptNo;
    private String consAcc;
    private String totalAmnt;

    public String getBookNo() {
        return bookNo;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public String getConsAcc() {
        return consAcc;
    }

    public String getTotalAmnt() {
        return totalAmnt;
    }
}
