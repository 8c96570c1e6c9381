package com.jallanex.myleague.home;

/**
 * View type of one home row (the module's index_module_id).
 */
public class DataType {
    private int type;

    public DataType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
