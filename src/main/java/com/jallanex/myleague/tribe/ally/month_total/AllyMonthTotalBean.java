package com.jallanex.myleague.tribe.ally.month_total;

/**
 * One month of all allies' turnover from tribe_twelve_ally_all: transaction (万元, numeric text)
 * and date ("yyyy-MM"). isChecked marks the selected bar and is not sent by the server.
 */
public class AllyMonthTotalBean {
    private String transaction;
    private String date;
    private boolean isChecked;

    public String getTransaction() {
        return transaction;
    }

    public String getDate() {
        return date;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
