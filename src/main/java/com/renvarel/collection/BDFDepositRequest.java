/*
 * Holds the fields of a deposit request as strings: deposit and device dates, amounts, an ICS/PISB
 * field, one image with its name, and a list of BdfDetails rows. Most fields are set and read
 * through plain getters and setters, and toString prints them all. Nothing here checks or converts
 * the values.
 */
package com.renvarel.collection;

import java.util.List;

public class BDFDepositRequest {
    private String date_dep;
    private String mob_date;
    private String amnt_dep;
    private String ics_pisb;
    private String ics_dep;
    private String pisb_dep;
    /**
     * ics_amnt and pisb_amnt have no getter or setter, and toString is the only place that reads
     * them.
     */
    private String ics_amnt;
    private String pisb_amnt;

    private String image;
    private String image_name;

    /**
     * Rows of BDF number and amount, stored as passed to setDetailsList and null until then.
     */
    private List<BdfDetails> detailsList;
    public BDFDepositRequest() {
    }

    public String getDate_dep() {
        return date_dep;
    }

    public void setDate_dep(String date_dep) {
        this.date_dep = date_dep;
    }

    public String getMob_date() {
        return mob_date;
    }

    public void setMob_date(String mob_date) {
        this.mob_date = mob_date;
    }

    public String getAmnt_dep() {
        return amnt_dep;
    }

    public void setAmnt_dep(String amnt_dep) {
        this.amnt_dep = amnt_dep;
    }

    public String getIcs_pisb() {
        return ics_pisb;
    }

    public void setIcs_pisb(String ics_pisb) {
        this.ics_pisb = ics_pisb;
    }

    public String getIcs_dep() {
        return ics_dep;
    }

    public void setIcs_dep(String ics_dep) {
        this.ics_dep = ics_dep;
    }

    public String getPisb_dep() {
        return pisb_dep;
    }

    public void setPisb_dep(String pisb_dep) {
        this.pisb_dep = pisb_dep;
    }


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public List<BdfDetails> getDetailsList() {
        return detailsList;
    }

    public void setDetailsList(List<BdfDetails> detailsList) {
        this.detailsList = detailsList;
    }

    @Override
    public String toString() {
        // Builds brace-wrapped text with each string value in single quotes and null fields
        // printed as null. detailsList is rendered through the list's own toString.
        return "{" +
                "date_dep='" + date_dep + '\'' +
                ", mob_date='" + mob_date + '\'' +
                ", amnt_dep='" + amnt_dep + '\'' +
                ", ics_pisb='" + ics_pisb + '\'' +
                ", ics_dep='" + ics_dep + '\'' +
                ", pisb_dep='" + pisb_dep + '\'' +
                ", ics_amnt='" + ics_amnt + '\'' +
                ", pisb_amnt='" + pisb_amnt + '\'' +
                ", image='" + image + '\'' +
                ", image_name='" + image_name + '\'' +
                ", detailsList=" + detailsList +
                '}';
    }

}
