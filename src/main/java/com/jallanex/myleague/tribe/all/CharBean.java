/*
 * Mutable holder for one period of chart figures: activation or upgrade counts and new-member
 * counts, each split into self, team and total, plus a datetimes label. All values are Strings, so
 * any arithmetic needs parsing first.
 */
package com.jallanex.myleague.tribe.all;

//申榜排榜图表数据
public class CharBean {
    /**
     * Counts are strings, so totals such as add_count are not derived from add_my and add_team in
     * this class.
     */
    private String act_count;//累计激活/升级
    private String add_act_my;//本人激活/升级
    private String add_act_team;//团队激活/升级
    private String add_act_count;//新增激活/升级

    private String add_my;//本人新增
    private String add_team;//团队新增
    private String add_count;//新增总人数

    /**
     * Period label for this entry, stored as given.
     */
    private String datetimes;

    public String getAct_count() {
        return act_count;
    }

    public void setAct_count(String act_count) {
        this.act_count = act_count;
    }

    public String getAdd_act_my() {
        return add_act_my;
    }

    public void setAdd_act_my(String add_act_my) {
        this.add_act_my = add_act_my;
    }

    public String getAdd_act_team() {
        return add_act_team;
    }

    public void setAdd_act_team(String add_act_team) {
        this.add_act_team = add_act_team;
    }

    public String getAdd_act_count() {
        return add_act_count;
    }

    public void setAdd_act_count(String add_act_count) {
        this.add_act_count = add_act_count;
    }

    public String getAdd_my() {
        return add_my;
    }

    public void setAdd_my(String add_my) {
        this.add_my = add_my;
    }

    public String getAdd_team() {
        return add_team;
    }

    public void setAdd_team(String add_team) {
        this.add_team = add_team;
    }

    public String getAdd_count() {
        return add_count;
    }

    public void setAdd_count(String add_count) {
        this.add_count = add_count;
    }

    public String getDatetimes() {
        return datetimes;
    }

    /**
     * Stored with no format check.
     */
    public void setDatetimes(String datetimes) {
        this.datetimes = datetimes;
    }
}
