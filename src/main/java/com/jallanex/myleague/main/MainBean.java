/*
 * Holds the server's bottom-bar configuration, which MainActivity parses with JsonUtils.parse2Obj
 * and uses to build its four tabs. Only the index, foot_team, profit and my groups are read there:
 * each gives one label and two picture values passed to BottomBarTab in yes-then-no order. Being
 * Serializable, an instance can also be put into an Intent or Bundle.
 */
package com.jallanex.myleague.main;

import java.io.Serializable;

public class MainBean implements Serializable {
    /**
     * Label and two pictures for the first tab.
     */
    private String index_name;
    private String index_pic_yes;
    private String index_pic_no;

    /**
     * The reward fields, like reward_name, are not read by MainActivity.
     */
    private String reward_my;
    private String reward_friend;
    /**
     * foot_team is the second tab's label; foot_sum, foot_friend and foot_merchant are not read by
     * MainActivity.
     */
    private String foot_team;
    private String foot_sum;
    private String foot_friend;
    private String foot_merchant;
    private String foot_pic_yes;
    private String foot_pic_no;

    /**
     * profit_name labels the third tab; profit_header is not read by MainActivity.
     */
    private String profit_name;
    private String profit_header;
    private String profit_pic_yes;
    private String profit_pic_no;

    /**
     * Label and two pictures for the fourth tab, the one onResume marks when messages are pending.
     */
    private String my_name;
    private String my_pic_yes;
    private String my_pic_no;

    private String reward_name;

    public String getReward_my() {
        return reward_my;
    }

    public void setReward_my(String reward_my) {
        this.reward_my = reward_my;
    }

    public String getReward_friend() {
        return reward_friend;
    }

    public void setReward_friend(String reward_friend) {
        this.reward_friend = reward_friend;
    }

    public String getIndex_name() {
        return index_name;
    }

    public void setIndex_name(String index_name) {
        this.index_name = index_name;
    }

    public String getIndex_pic_yes() {
        return index_pic_yes;
    }

    public void setIndex_pic_yes(String index_pic_yes) {
        this.index_pic_yes = index_pic_yes;
    }

    public String getIndex_pic_no() {
        return index_pic_no;
    }

    public void setIndex_pic_no(String index_pic_no) {
        this.index_pic_no = index_pic_no;
    }

    public String getFoot_team() {
        return foot_team;
    }

    public void setFoot_team(String foot_team) {
        this.foot_team = foot_team;
    }

    public String getFoot_sum() {
        return foot_sum;
    }

    public void setFoot_sum(String foot_sum) {
        this.foot_sum = foot_sum;
    }

    public String getFoot_friend() {
        return foot_friend;
    }

    public void setFoot_friend(String foot_friend) {
        this.foot_friend = foot_friend;
    }

    public String getFoot_merchant() {
        return foot_merchant;
    }

    public void setFoot_merchant(String foot_merchant) {
        this.foot_merchant = foot_merchant;
    }

    public String getFoot_pic_yes() {
        return foot_pic_yes;
    }

    public void setFoot_pic_yes(String foot_pic_yes) {
        this.foot_pic_yes = foot_pic_yes;
    }

    public String getFoot_pic_no() {
        return foot_pic_no;
    }

    public void setFoot_pic_no(String foot_pic_no) {
        this.foot_pic_no = foot_pic_no;
    }

    public String getProfit_name() {
        return profit_name;
    }

    public void setProfit_name(String profit_name) {
        this.profit_name = profit_name;
    }

    public String getProfit_header() {
        return profit_header;
    }

    public void setProfit_header(String profit_header) {
        this.profit_header = profit_header;
    }

    /**
     * The accessors are spelled pic_yse while the field is profit_pic_yes; MainActivity calls
     * getProfit_pic_yse, so a rename must update both.
     */
    public String getProfit_pic_yse() {
        return profit_pic_yes;
    }

    public void setProfit_pic_yse(String profit_pic_yse) {
        this.profit_pic_yes = profit_pic_yse;
    }

    public String getProfit_pic_no() {
        return profit_pic_no;
    }

    public void setProfit_pic_no(String profit_pic_no) {
        this.profit_pic_no = profit_pic_no;
    }

    public String getMy_name() {
        return my_name;
    }

    public void setMy_name(String my_name) {
        this.my_name = my_name;
    }

    /**
     * Same spelling split as the profit pictures: callers use getMy_pic_yse, which returns
     * my_pic_yes.
     */
    public String getMy_pic_yse() {
        return my_pic_yes;
    }

    public void setMy_pic_yse(String my_pic_yse) {
        this.my_pic_yes = my_pic_yse;
    }

    public String getMy_pic_no() {
        return my_pic_no;
    }

    public void setMy_pic_no(String my_pic_no) {
        this.my_pic_no = my_pic_no;
    }

    public String getReward_name() {
        return reward_name;
    }

    public void setReward_name(String reward_name) {
        this.reward_name = reward_name;
    }
}
