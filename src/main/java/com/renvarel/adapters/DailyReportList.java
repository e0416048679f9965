/*
 * Plain holder for one daily report line: portion, route and six count values, all strings, set by
 * the constructor and read or replaced through matching getters and setters with no checks.
 */
package com.renvarel.adapters;

public class DailyReportList {
    /**
     * Every value is kept as text, so any totals or comparisons need parsing by the caller.
     */
    String portion;
    String route;
    String total;
    String covered;
    String ok;
    String prov;
    String defc;
    String notice;

    /**
     * Arguments are stored one for one under the same names, in the order portion, route, total,
     * covered, ok, prov, defc, notice.
     */
    public DailyReportList(String portion, String route, String total, String covered, String ok, String prov, String defc, String notice) {
        this.portion = portion;
        this.route = route;
        this.total = total;
        this.covered = covered;
        this.ok = ok;
        this.prov = prov;
        this.defc = defc;
        this.notice = notice;

    }

    public String getPortion() {
        return portion;
    }

    public void setPortion(String portion) {
        this.portion = portion;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCovered() {
        return covered;
    }

    public void setCovered(String covered) {
        this.covered = covered;
    }

    public String getOk() {
        return ok;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getDefc() {
        return defc;
    }

    public void setDefc(String defc) {
        this.defc = defc;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
