/*
 * Read-only holder for one award row: the class has getters but no setters, and every value is
 * kept as text.
 */
package com.jallanex.myleague.pond.inside.incom_detail.activation_recommendation_award;

/**
 * One activation recommendation award from pond_act_recommend. other_nickname is never null.
 */
public class ActivationRecommendationAwardBean {

    private String sn;
    private String create_time;
    /**
     * money is a string, so any sum or comparison must parse it first.
     */
    private String money;
    private String comment;
    private String other_nickname;

    public String getSn() {
        return sn;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getMoney() {
        return money;
    }

    public String getComment() {
        return comment;
    }

    public String getOther_nickname() {
        return other_nickname;
    }
}
