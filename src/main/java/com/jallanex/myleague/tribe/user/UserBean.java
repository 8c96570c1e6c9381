/*
 * Holds the parsed merchant-list response: two month summary strings for the list header and a
 * list of per-merchant entries for the rows. UserFragment builds it with JsonUtils.parse2Obj,
 * passes month_money and month_merchant to UserAdapter.setMoney and the detail list to setList.
 * The class only stores values through getters and setters, with no checks or defaults beyond
 * Java's.
 */
package com.jallanex.myleague.tribe.user;

import java.util.List;

public class UserBean {

    private String month_money;
    private String month_merchant;
    /**
     * Becomes the adapter's backing list as the same object; UserFragment calls size() on it right
     * after parsing and later edits entries in place.
     */
    private List<DetailEntity> detail;

    public String getMonth_money() {
        return month_money;
    }

    public void setMonth_money(String month_money) {
        this.month_money = month_money;
    }

    public String getMonth_merchant() {
        return month_merchant;
    }

    public void setMonth_merchant(String month_merchant) {
        this.month_merchant = month_merchant;
    }

    public List<DetailEntity> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailEntity> detail) {
        this.detail = detail;
    }

    /**
     * One merchant row. id is forwarded as merchant_id to the detail screen, merchant_username
     * drives the row name and its circle letter, terminal_num and transaction fill the summary
     * line, and is_looked controls the marker.
     */
    public static class DetailEntity {

        /**
         * Sent as the merchant_id extra when a row is tapped.
         */
        private int id;
        /**
         * Its last character becomes the letter in the row's circle; an empty name leaves the
         * circle blank.
         */
        private String merchant_username;
        private String merchant_phone;
        private String pos_transaction;
        private String pos_transaction_count;
        private String mpos_transaction;
        private String mpos_transaction_count;
        /**
         * Concatenated unchanged into the row's summary line as the monthly total.
         */
        private String transaction;
        private String transaction_count;
        /**
         * 0 shows the row's marker; any other value hides it.
         */
        private int is_looked;
        /**
         * Kept as a string and inserted into the row text as given.
         */
        private String terminal_num;

        public String getTerminal_num() {
            return terminal_num;
        }

        public void setTerminal_num(String terminal_num) {
            this.terminal_num = terminal_num;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMerchant_username() {
            return merchant_username;
        }

        /**
         * Called by UserFragment when a rename event arrives for the last tapped entry.
         */
        public void setMerchant_username(String merchant_username) {
            this.merchant_username = merchant_username;
        }

        public String getMerchant_phone() {
            return merchant_phone;
        }

        public void setMerchant_phone(String merchant_phone) {
            this.merchant_phone = merchant_phone;
        }

        public int getIs_looked() {
            return is_looked;
        }

        /**
         * UserFragment sets 1 here after a tap, changing only the in-memory entry.
         */
        public void setIs_looked(int is_looked) {
            this.is_looked = is_looked;
        }

        public String getPos_transaction() {
            return pos_transaction;
        }

        public void setPos_transaction(String pos_transaction) {
            this.pos_transaction = pos_transaction;
        }

        public String getPos_transaction_count() {
            return pos_transaction_count;
        }

        public void setPos_transaction_count(String pos_transaction_count) {
            this.pos_transaction_count = pos_transaction_count;
        }

        public String getMpos_transaction() {
            return mpos_transaction;
        }

        public void setMpos_transaction(String mpos_transaction) {
            this.mpos_transaction = mpos_transaction;
        }

        public String getMpos_transaction_count() {
            return mpos_transaction_count;
        }

        public void setMpos_transaction_count(String mpos_transaction_count) {
            this.mpos_transaction_count = mpos_transaction_count;
        }

        public String getTransaction() {
            return transaction;
        }

        public void setTransaction(String transaction) {
            this.transaction = transaction;
        }

        public String getTransaction_count() {
            return transaction_count;
        }

        public void setTransaction_count(String transaction_count) {
            this.transaction_count = transaction_count;
        }
    }
}
