package com.jallanex.myleague.pond.inside;

import java.util.List;

/**
 * Overview of one rule from pond_basic_show: totals, level progress (molecule/denominator, both
 * numeric strings) and the banner images in regular.
 */
public class PondInsideBean {

    private String total_profit;
    private String molecule;
    private String denominator;
    private String rule_name;
    private String prefix;
    private String lv;
    private String unit;
    private String month_money;
    private String yestoday_money;
    private List<RegularEntity> regular;

    public String getTotal_profit() {
        return total_profit;
    }

    public String getMolecule() {
        return molecule;
    }

    public String getDenominator() {
        return denominator;
    }

    public String getRule_name() {
        return rule_name;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getLv() {
        return lv;
    }

    public String getUnit() {
        return unit;
    }

    public String getMonth_money() {
        return month_money;
    }

    public String getYestoday_money() {
        return yestoday_money;
    }

    public List<RegularEntity> getRegular() {
        return regular;
    }

    /**
     * One banner: an image URL ("" for none) and the id passed to PondInsideListActivity.
     */
    public static class RegularEntity {
        private int id;
        private String image;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }
    }
}
