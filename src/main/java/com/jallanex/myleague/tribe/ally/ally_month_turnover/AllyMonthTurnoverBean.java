package com.jallanex.myleague.tribe.ally.ally_month_turnover;

/**
 * One month of an ally's turnover from tribe_twelve_ally_detail: transaction (万元, numeric text)
 * and date ("yyyy-MM"). isChecked marks the selected bar and is not sent by the server.
 */
public class AllyMonthTurnoverBean {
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
