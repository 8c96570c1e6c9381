package com.jallanex.myleague.home;

import java.util.List;

/**
 * Target of the "更多" tile: parameter is the activity class name, list the string extras.
 */
public class User {
    private String parameter;
    private List<ListEntity> list;

    public String getParameter() {
        return parameter;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String key1;
        private String value1;

        public String getKey1() {
            return key1;
        }

        public String getValue1() {
            return value1;
        }
    }
}
