package com.jallanex.myleague.pond.inside.incom_detail.activation_reward;

import java.util.List;

/**
 * One page of pond_act_nums_award: the month's activation counts and reward, and the page rows.
 */
public class ActivationRewardBean {

    private String act_num;
    private String num;
    private String count_money;
    private List<GroupEntity> group;

    public String getAct_num() {
        return act_num;
    }

    public String getNum() {
        return num;
    }

    public String getCount_money() {
        return count_money;
    }

    public List<GroupEntity> getGroup() {
        return group;
    }

    /**
     * One activated terminal; has_activities 1 means it earned the reward.
     */
    public static class GroupEntity {
        private String sn;
        private String act_time;
        private String average_money;
        private int has_activities;

        public String getSn() {
            return sn;
        }

        public String getAct_time() {
            return act_time;
        }

        public String getAverage_money() {
            return average_money;
        }

        public int getHas_activities() {
            return has_activities;
        }
    }
}
