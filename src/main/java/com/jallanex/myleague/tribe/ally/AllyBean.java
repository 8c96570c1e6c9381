/*
 * Holds one tribe_ally_lists answer as AllyFragment parses it with JsonUtils.parse2Obj: the two
 * counts go to the adapter header and detail goes to its rows.
 */
package com.jallanex.myleague.tribe.ally;

import java.util.List;

/**
 * The user's allies from tribe_ally_lists: the count in this answer, the allies who joined this
 * month, and one row per ally.
 */
public class AllyBean {
    private String ally_num;
    private String month_ally;
    private List<DetailEntity> detail;

    public String getAlly_num() {
        return ally_num;
    }

    public String getMonth_ally() {
        return month_ally;
    }

    public List<DetailEntity> getDetail() {
        return detail;
    }

    /**
     * One ally row. AllyAdapter shows other_nickname in place of nickname when it is not empty,
     * builds its summary line from merchant_num and transaction as received, and passes user_id on
     * tap.
     */
    public static class DetailEntity {
        private int user_id;
        private String nickname;
        private String other_nickname;
        private String avatar;
        private String transaction;
        private String merchant_num;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOther_nickname() {
            return other_nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTransaction() {
            return transaction;
        }

        public String getMerchant_num() {
            return merchant_num;
        }
    }
}
