/*
 * Plain holder for one consumer's list record: ten string values set together by the constructor,
 * each with its own getter and setter and no checks or conversion.
 */
package com.renvarel.adapters;

public class Consumers {
    /**
     * Fields are package-private, so other classes in this package can read or change them without
     * going through the accessors.
     */
    String vlg;
    String addr;
    String name;
    String ws;
    String cons_no;
    String consid;
    String mtrno;
    String readtab;
    String divcode;
    String billmonth;

    /**
     * Parameters are stored as given, but three are renamed on the way: consname goes to name,
     * accno to cons_no and readTab to readtab. getName, getCons_no and getReadtab return these
     * values.
     */
    public Consumers(String vlg, String addr, String consname, String ws, String accno, String consid, String mtrno, String readTab, String divcode, String billmonth) {
        this.vlg = vlg;
        this.addr = addr;
        this.name = consname;
        this.ws = ws;
        this.cons_no = accno;
        this.consid=consid;
        this.mtrno=mtrno;
        this.readtab=readTab;
        this.divcode=divcode;
        this.billmonth=billmonth;
    }

    public String getBillmonth() {
        return billmonth;
    }

    public void setBillmonth(String billmonth) {
        this.billmonth = billmonth;
    }
    public String getVlg() {
        return vlg;
    }

    public void setVlg(String vlg) {
        this.vlg = vlg;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWs() {
        return ws;
    }

    public void setWs(String ws) {
        this.ws = ws;
    }

    public String getCons_no() {
        return cons_no;
    }

    public void setCons_no(String cons_no) {
        this.cons_no = cons_no;
    }

    public String getConsid() {
        return consid;
    }

    public void setConsid(String consid) {
        this.consid = consid;
    }

    public String getMtrno() {
        return mtrno;
    }

    public void setMtrno(String mtrno) {
        this.mtrno = mtrno;
    }

    public String getReadtab() {
        return readtab;
    }

    public void setReadtab(String readtab) {
        this.readtab = readtab;
    }

    public String getDivcode() {
        return divcode;
    }

    public void setDivcode(String divcode) {
        this.divcode = divcode;
    }
}
