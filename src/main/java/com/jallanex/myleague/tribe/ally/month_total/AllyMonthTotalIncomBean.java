/*
 * Holds the parsed reply for one month's detail request: three totals kept as strings, plus one
 * DetailEntity per ally. The activity puts the POS and MPOS totals into its summary line and
 * passes the detail list to the row adapter. The amounts are only concatenated into display text
 * and never parsed as numbers.
 */
package com.jallanex.myleague.tribe.ally.month_total;

import java.util.List;

public class AllyMonthTotalIncomBean {
    private String total_money;
    private String total_pos_money;
    private String total_mpos_money;
    /**
     * The per-ally rows that AllyMonthTotalAdapter1 displays in list order; the adapter treats a
     * null list as zero rows.
     */
    private List<DetailEntity> detail;

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getTotal_pos_money() {
        return total_pos_money;
    }

    public void setTotal_pos_money(String total_pos_money) {
        this.total_pos_money = total_pos_money;
    }

    public String getTotal_mpos_money() {
        return total_mpos_money;
    }

    public void setTotal_mpos_money(String total_mpos_money) {
        this.total_mpos_money = total_mpos_money;
    }

    public List<DetailEntity> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailEntity> detail) {
        this.detail = detail;
    }

    /**
     * One ally's entry in a month: avatar URL, nickname, and POS and MPOS amounts as strings, plus
     * a numeric user id.
     */
    public static class DetailEntity {
        private String avatar;
        private int user_id;
        private String other_nickname;
        private String mpos;
        private String pos;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getOther_nickname() {
            return other_nickname;
        }

        public void setOther_nickname(String other_nickname) {
            this.other_nickname = other_nickname;
        }

        public String getMpos() {
            return mpos;
        }

        public void setMpos(String mpos) {
            this.mpos = mpos;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }
    }
}
