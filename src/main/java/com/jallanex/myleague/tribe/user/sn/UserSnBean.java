/*
 * Holds one page of a serial-number list: a page index, an int count named ter_num and a list of
 * GroupEntity rows, each row a flat set of string fields plus an int id. Both classes are plain
 * getter/setter holders with no logic, so every value comes from whatever fills them, typically a
 * JSON mapper. The snake_case field names mirror keys, so renaming a field would change the key it
 * binds to under name-based mapping such as the Gson used elsewhere in this program.
 */
package com.jallanex.myleague.tribe.user.sn;

import java.util.List;

public class UserSnBean {

    /**
     * Primitive ints default to 0, so an unset page or ter_num reads as 0 rather than as missing.
     */
    private int page;
    private int ter_num;
    /**
     * Stays null until setGroup is called; getGroup hands back the very list stored here, so
     * changes a caller makes to it show up in this bean.
     */
    private List<GroupEntity> group;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTer_num() {
        return ter_num;
    }

    public void setTer_num(int ter_num) {
        this.ter_num = ter_num;
    }

    public List<GroupEntity> getGroup() {
        return group;
    }

    public void setGroup(List<GroupEntity> group) {
        this.group = group;
    }

    /**
     * Static, so it can be created without an enclosing UserSnBean, which a reflection-based
     * mapper needs when it builds each list element.
     */
    public static class GroupEntity {

        /**
         * id is the only numeric field; all the others are Strings, so values such as status,
         * active_money or is_enjoy stay text, and a caller must parse or compare them as strings
         * and handle null when a key was absent.
         */
        private int id;
        private String sn;
        private String user_id;
        private String active_user_id;
        private String merchant_number;
        private String goodsclass_id;
        private String status;
        private String is_mcnet;
        private String goods_id;
        private String rule_id;
        private String class_name;
        private String active_money;
        private String active_coupon;
        private String is_enjoy;
        private String body;
        private String title;
        private String content;
        private String goods_name;
        private String rule_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getActive_user_id() {
            return active_user_id;
        }

        public void setActive_user_id(String active_user_id) {
            this.active_user_id = active_user_id;
        }

        public String getMerchant_number() {
            return merchant_number;
        }

        public void setMerchant_number(String merchant_number) {
            this.merchant_number = merchant_number;
        }

        public String getGoodsclass_id() {
            return goodsclass_id;
        }

        public void setGoodsclass_id(String goodsclass_id) {
            this.goodsclass_id = goodsclass_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIs_mcnet() {
            return is_mcnet;
        }

        public void setIs_mcnet(String is_mcnet) {
            this.is_mcnet = is_mcnet;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getRule_id() {
            return rule_id;
        }

        public void setRule_id(String rule_id) {
            this.rule_id = rule_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getActive_money() {
            return active_money;
        }

        public void setActive_money(String active_money) {
            this.active_money = active_money;
        }

        public String getActive_coupon() {
            return active_coupon;
        }

        public void setActive_coupon(String active_coupon) {
            this.active_coupon = active_coupon;
        }

        public String getIs_enjoy() {
            return is_enjoy;
        }

        public void setIs_enjoy(String is_enjoy) {
            this.is_enjoy = is_enjoy;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getRule_name() {
            return rule_name;
        }

        public void setRule_name(String rule_name) {
            this.rule_name = rule_name;
        }
    }
}
