/*
 * Holds one merchant's month of turnover exactly as parsed, with every amount and count kept as
 * text and no derived values.
 */
package com.jallanex.myleague.tribe.user.user_month_transaction;

import java.util.List;

/**
 * One merchant's month from tribe_merchant_turnover_show: POS and MPOS totals (万元) with their
 * counts, and the detail rows (date, turnover).
 */
public class UserMonthTransactionIncomBean {

    private String pos_transaction;
    /**
     * Counts arrive as text like the amounts, so a caller that needs a number must parse it.
     */
    private String pos_transaction_count;
    private String mpos_transaction;
    private String mpos_transaction_count;
    private List<DetailEntity> detail;

    public String getPos_transaction() {
        return pos_transaction;
    }

    public String getPos_transaction_count() {
        return pos_transaction_count;
    }

    public String getMpos_transaction() {
        return mpos_transaction;
    }

    public String getMpos_transaction_count() {
        return mpos_transaction_count;
    }

    public List<DetailEntity> getDetail() {
        return detail;
    }

    /**
     * A detail row: a date and that date's turnover, both kept as strings.
     */
    public static class DetailEntity {
        private String date;
        private String turnover;

        public String getDate() {
            return date;
        }

        public String getTurnover() {
            return turnover;
        }
    }
}
