/*
 * Holds one collection record as four strings: the emrf number, date, collected amount and
 * deposited amount. RecyclerAdapter compares the two amounts as strings to choose a row's
 * background.
 */
package com.renvarel.adapters;

public class MyCollData {
    private String emrfNo, date, collAmnt, depAmnt;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEmrfNo() {
        return emrfNo;
    }

    public void setEmrfNo(String emrfNo) {
        this.emrfNo = emrfNo;
    }

    public String getCollAmnt() {
        return collAmnt;
    }

    public void setCollAmnt(String collAmnt) {
        this.collAmnt = collAmnt;
    }

    public String getDepAmnt() {
        return depAmnt;
    }

    public void setDepAmnt(String depAmnt) {
        this.depAmnt = depAmnt;
    }


}
