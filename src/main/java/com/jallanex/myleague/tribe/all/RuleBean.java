package com.jallanex.myleague.tribe.all;

/**
 * One rule (policy) from get_rule: the bars are loaded for its id, and the selector shows its name.
 */
public class RuleBean {
    private int id;
    private String rule_name;

    public int getId() {
        return id;
    }

    public String getRule_name() {
        return rule_name;
    }
}
