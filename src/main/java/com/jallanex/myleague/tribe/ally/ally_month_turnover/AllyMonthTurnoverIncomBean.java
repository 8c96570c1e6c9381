package com.jallanex.myleague.tribe.ally.ally_month_turnover;

import java.util.List;

/**
 * One month of an ally's turnover from tribe_turnover_show: the POS and MPOS totals and the rows.
 */
public class AllyMonthTurnoverIncomBean {
    private String pos_turnover;
    private String mpos_turnover;
    private List<DetailEntity> detail;

    public String getPos_turnover() {
        return pos_turnover;
    }

    public String getMpos_turnover() {
        return mpos_turnover;
    }

    public List<DetailEntity> getDetail() {
        return detail;
    }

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
