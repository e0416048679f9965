/*
 * Keeps three string values set together by the constructor, a number, a count and a total amount,
 * each with a getter and setter; no parsing or checks are done, so numeric text stays as given.
 */
package com.renvarel.collection;

public class EBDF {

    private String ebdfNo;
    private String mmrfCnt;
    private String totalAmnt;

    public EBDF(String ebdfNo,String mmrfcnt, String totAmount) {
        this.ebdfNo = ebdfNo;
        this.mmrfCnt = mmrfcnt;
        this.totalAmnt = totAmount;
    }

    public String getEbdfNo() {
        return ebdfNo;
    }

    public void setEbdfNo(String ebdfNo) {
        this.ebdfNo = ebdfNo;
    }

    public String getMmrfCnt() {
        return mmrfCnt;
    }

    public void setMmrfCnt(String mmrfCnt) {
        this.mmrfCnt = mmrfCnt;
    }

    public String getTotalAmnt() {
        return totalAmnt;
    }

    public void setTotalAmnt(String totalAmnt) {
        this.totalAmnt = totalAmnt;
    }




}
