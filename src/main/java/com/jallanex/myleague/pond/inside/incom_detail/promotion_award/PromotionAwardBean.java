package com.jallanex.myleague.pond.inside.incom_detail.promotion_award;

/**
 * One award row (used by the training award list): avatar URL or null, nickname, time, amount.
 */
public class PromotionAwardBean {

    private String avatar;
    private String other_nickname;
    private String create_time;
    private String money;

    public String getAvatar() {
        return avatar;
    }

    public String getOther_nickname() {
        return other_nickname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getMoney() {
        return money;
    }
}
