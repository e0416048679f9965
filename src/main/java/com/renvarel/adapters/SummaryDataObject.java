/*
 * Mutable holder for four strings, billed, prvbilled, notice and revisit, that
 * SummaryBodyCustomAdapter writes into a summary row in that order. The values come from the
 * constructor or the setters. Nothing is checked, so nulls are stored as given.
 */
package com.renvarel.adapters;

public class SummaryDataObject {

    /**
     * The fields are package-visible, so classes in this package can read or change them without
     * the accessors.
     */
    String billed, prvbilled, notice, revisit;

    public SummaryDataObject(String billed, String prvbilled, String notice, String revisit) {
        this.billed = billed;
        this.prvbilled = prvbilled;
        this.notice = notice;
        this.revisit = revisit;
    }

    public String getBilled() {
        return billed;
    }

    public void setBilled(String billed) {
        this.billed = billed;
    }

    public String getPrvbilled() {
        return prvbilled;
    }

    public void setPrvbilled(String prvbilled) {
        this.prvbilled = prvbilled;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getRevisit() {
        return revisit;
    }

    public void setRevisit(String revisit) {
        this.revisit = revisit;
    }
}
