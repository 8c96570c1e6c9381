/*
 * Holds one month's detail response as parsed by UserMonthTotalActivity through
 * JsonUtils.parse2Obj. It carries top-level POS, MPOS and combined totals with their counts, plus
 * one DetailEntity per merchant row. The activity joins the four POS and MPOS values into its
 * summary line and hands the detail list unchanged to UserMonthTotalAdapter1. Field names use the
 * underscore form of the response keys; if the parser maps keys by name, renaming a field leaves
 * it unset.
 */
package com.jallanex.myleague.tribe.user.month_total;

import java.util.List;

/**
 *
 * 【商户】->【月度统计】-> 选中月 -> 明细
 */
public class UserMonthIncomBean {

    /**
     * Amounts are kept as strings and shown as received, so the decimal formatting from the
     * response reaches the screen unchanged; the activity joins them into text without parsing
     * them.
     */
    private String pos_transaction_total;//pos 总收益 万元为单位
    /**
     * Counts at this level are strings, while each DetailEntity keeps its counts as ints.
     */
    private String pos_transaction_count_total;//pos 总笔数
    private String mpos_transaction_total;//mpos 总收益 万元为单位
    private String mpos_transaction_count_total;//mpos 总笔数
    private String transaction_total;//总收益 万元为单位

    /**
     * Passed as is to the detail adapter, which shows one row per entry.
     */
    private List<DetailEntity> detail;


    public String getPos_transaction_total() {
        return pos_transaction_total;
    }

    public void setPos_transaction_total(String pos_transaction_total) {
        this.pos_transaction_total = pos_transaction_total;
    }

    public String getPos_transaction_count_total() {
        return pos_transaction_count_total;
    }

    public void setPos_transaction_count_total(String pos_transaction_count_total) {
        this.pos_transaction_count_total = pos_transaction_count_total;
    }

    public String getMpos_transaction_total() {
        return mpos_transaction_total;
    }

    public void setMpos_transaction_total(String mpos_transaction_total) {
        this.mpos_transaction_total = mpos_transaction_total;
    }

    public String getMpos_transaction_count_total() {
        return mpos_transaction_count_total;
    }

    public void setMpos_transaction_count_total(String mpos_transaction_count_total) {
        this.mpos_transaction_count_total = mpos_transaction_count_total;
    }

    public String getTransaction_total() {
        return transaction_total;
    }

    public void setTransaction_total(String transaction_total) {
        this.transaction_total = transaction_total;
    }

    public List<DetailEntity> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailEntity> detail) {
        this.detail = detail;
    }


    /**
     * One merchant's figures for the chosen month. Amounts here are in yuan, while the top-level
     * totals are in units of ten thousand yuan, so figures from the two levels must be converted
     * before they are compared or added.
     */
    public static class DetailEntity {

        private int id;
        private String merchant_username;//商户简称
        private String merchant_phone;//商户手机号
        private int is_looked;//本月该下级是否查看本月拉新信息  0：未查看 1：已查看
        private String pos_transaction;//pos 总收益(元)
        private int pos_transaction_count;//pos 笔数
        private String mpos_transaction;//mpos 总收益(元)
        private int mpos_transaction_count;//mpos 笔数
        private String transaction;//总收益(元)
        private int transaction_count;//总笔数

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMerchant_username() {
            return merchant_username;
        }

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

        public void setIs_looked(int is_looked) {
            this.is_looked = is_looked;
        }

        public String getPos_transaction() {
            return pos_transaction;
        }

        public void setPos_transaction(String pos_transaction) {
            this.pos_transaction = pos_transaction;
        }

        public int getPos_transaction_count() {
            return pos_transaction_count;
        }

        public void setPos_transaction_count(int pos_transaction_count) {
            this.pos_transaction_count = pos_transaction_count;
        }

        public String getMpos_transaction() {
            return mpos_transaction;
        }

        public void setMpos_transaction(String mpos_transaction) {
            this.mpos_transaction = mpos_transaction;
        }

        public int getMpos_transaction_count() {
            return mpos_transaction_count;
        }

        public void setMpos_transaction_count(int mpos_transaction_count) {
            this.mpos_transaction_count = mpos_transaction_count;
        }

        public String getTransaction() {
            return transaction;
        }

        public void setTransaction(String transaction) {
            this.transaction = transaction;
        }

        public int getTransaction_count() {
            return transaction_count;
        }

        public void setTransaction_count(int transaction_count) {
            this.transaction_count = transaction_count;
        }
    }
}
