package com.jallanex.myleague.home.terminal_manage;

/**
 * One goods class from goodsclass_lists: a tab of the terminal management screen.
 */
public class TerminalManageTitleBean {
    private int id;
    private String class_name;

    public int getId() {
        return id;
    }

    public String getClass_name() {
        return class_name;
    }
}
