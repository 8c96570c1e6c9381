package com.jallanex.myleague.pond;

/**
 * One income rule from rule_rulename: its id and the name shown on its tab.
 */
public class PondBean {

    private int id;
    private String rule_name;

    public int getId() {
        return id;
    }

    public String getRule_name() {
        return rule_name;
    }
}
