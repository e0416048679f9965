/*
 * Plain holder for one consumer row shown by CustomListAdapter: eight string values set by the
 * constructor and exposed through getters and setters.
 */
package com.renvarel.adapters;

public class ConsumersObjClass {
    String ws;
    String vlg;
    String name;
    String cons_no;
    String amt_due;
    String bill;
    String payTab;
    String profile;

    /**
     * Argument order differs from field order: profile is the fifth argument, before amt_due and
     * bill, and the last argument, pay, is stored as payTab. Passing values in field order would
     * put the amount due into profile.
     */
    public ConsumersObjClass(String ws, String vlg, String name, String cons_no, String profile, String amt_due, String bill, String pay) {
        this.ws = ws;
        this.vlg = vlg;
        this.name = name;
        this.cons_no = cons_no;
        this.amt_due = amt_due;
        this.bill = bill;
        payTab = pay;
        this.profile=profile;
    }

    public String getWs() {
        return ws;
    }

    public void setWs(String ws) {
        this.ws = ws;
    }

    public String getVlg() {
        return vlg;
    }

    public void setVlg(String vlg) {
        this.vlg = vlg;
    }

    public String getPayTab() {
        return payTab;
    }

    public void setPayTab(String payTab) {
        this.payTab = payTab;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCons_no() {
        return cons_no;
    }

    public void setCons_no(String cons_no) {
        this.cons_no = cons_no;
    }

    public String getBill() {
        return bill;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public String getAmt_due() {
        return amt_due;
    }

    public void setAmt_due(String amt_due) {
        this.amt_due = amt_due;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }
}
