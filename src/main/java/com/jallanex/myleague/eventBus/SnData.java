/*
 * Plain mutable holder for sn, type, is_mcnet and terminal_id, with a getter and setter for each;
 * no value is checked.
 */
package com.jallanex.myleague.eventBus;

public class SnData {
    private int type;
    private String sn;
    private int is_mcnet;
    private int terminal_id;

    /**
     * Arguments come in the order type, is_mcnet, sn, terminal_id, which differs from the field
     * order.
     */
    public SnData(int type, int is_mcnet, String sn,int terminal_id) {
        this.type = type;
        this.is_mcnet = is_mcnet;
        this.sn = sn;
        this.terminal_id = terminal_id;
    }

    public int getTerminal_id() {
        return terminal_id;
    }

    public void setTerminal_id(int terminal_id) {
        this.terminal_id = terminal_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getIs_mcnet() {
        return is_mcnet;
    }

    public void setIs_mcnet(int is_mcnet) {
        this.is_mcnet = is_mcnet;
    }
}
