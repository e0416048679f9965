/*
 * Mutable holder for the four strings, billed, prvbilled, notice and revisit, that
 * SummaryCustomListAdapter writes into a list row in that order. The values are set through the
 * constructor or the setters and are stored unchecked.
 */
package com.renvarel.adapters;

public class SummaryReportListObjClass {

    /**
     * These are the same fields as in SummaryDataObject, but the two types are unrelated, so one
     * cannot be passed where the other is expected.
     */
    String billed, prvbilled, notice, revisit;

    public SummaryReportListObjClass(String billed, String prvbilled, String notice, String revisit) {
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
