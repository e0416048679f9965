/*
 * Holds one BDF number and its amount as strings, read and written through plain getters and
 * setters.
 */
package com.renvarel.collection;

public class BdfDetails {
    private String bdf_no;
    private String bdf_amnt;


    public String getBdf_no() {
        return bdf_no;
    }

    public void setBdf_no(String bdf_no) {
        this.bdf_no = bdf_no;
    }

    public String getBdf_amnt() {
        return bdf_amnt;
    }

    public void setBdf_amnt(String bdf_amnt) {
        this.bdf_amnt = bdf_amnt;
    }
}
