/*
 * Holds one row of the daily summary table as six display strings, a route and five counts, with
 * plain getters and setters. DailyBodyCustomAdapter reads these rows and styles the one whose
 * route is "Total" as the summary line.
 */
package com.renvarel.adapters;

public class DailyDataObject {
    String route;
    String billed;
    String prvbilled;
    String notice;
    String revisit;
    String unbilled;

    /**
     * Values are stored as given with no parsing, so counts stay text and a null is passed
     * straight through to the view.
     */
    public DailyDataObject(String route, String billed, String prvbilled, String notice, String revisit, String unbilled) {
        this.route = route;
        this.billed = billed;
        this.prvbilled = prvbilled;
        this.notice = notice;
        this.revisit = revisit;
        this.unbilled = unbilled;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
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

    public String getUnbilled() {
        return unbilled;
    }

    public void setUnbilled(String unbilled) {
        this.unbilled = unbilled;
    }
}
