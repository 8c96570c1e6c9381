package com.jallanex.myleague.tribe.ally.ally_detail;

/**
 * One ally's profile from tribe_ally_detail. phone is shown, mobile is dialled and texted;
 * other_nickname is the remark the user set ("" when none).
 */
public class AllyDetailBean {
    private String avatar;
    private String nickname;
    private String phone;
    private String mobile;
    private String month_money;
    private int ally_num;
    private int merchant_num;
    private int auth;
    private String create_time;
    private String other_nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMonth_money() {
        return month_money;
    }

    public int getAlly_num() {
        return ally_num;
    }

    public int getMerchant_num() {
        return merchant_num;
    }

    public int getAuth() {
        return auth;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getOther_nickname() {
        return other_nickname;
    }
}
