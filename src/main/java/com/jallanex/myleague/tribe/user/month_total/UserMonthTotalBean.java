package com.jallanex.myleague.tribe.user.month_total;

/**
 * One month of all merchants' turnover from tribe_twelve_merchant_all: transaction in 万元 and
 * date as "yyyy-MM". checked marks the selected bar and is set only on the client.
 */
public class UserMonthTotalBean {

    private String transaction;
    private String date;
    private boolean checked;

    public String getTransaction() {
        return transaction;
    }

    public String getDate() {
        return date;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
