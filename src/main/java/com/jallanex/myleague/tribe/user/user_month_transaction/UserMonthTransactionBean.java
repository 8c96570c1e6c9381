package com.jallanex.myleague.tribe.user.user_month_transaction;

/**
 * One month of a merchant's turnover from tribe_twelve_merchant_detail: transaction in 万元 and
 * date as "yyyy-MM". checked marks the selected bar and is set only on the client.
 */
public class UserMonthTransactionBean {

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
