/*
 * Holds one cash-closing row as three strings, date, MR number and amount, which
 * CustomListAdapterForCashClosing reads through the getters.
 */
package com.renvarel.collection;

public class ConsumersObjClassForCashClosing {
    String dt;
    String mr_no;
    String amount;

    public ConsumersObjClassForCashClosing(String dt, String mr_no, String amount) {
        this.dt = dt;
        this.mr_no = mr_no;
        this.amount = amount;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getMr_no() {
        return mr_no;
    }

    public void setMr_no(String mr_no) {
        this.mr_no = mr_no;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
