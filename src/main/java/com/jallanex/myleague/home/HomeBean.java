package com.jallanex.myleague.home;

import java.util.List;

/**
 * One home module from index: index_module_id picks the row type, data holds its entries.
 */
public class HomeBean {
    private int index_module_id;
    private List<DataEntity> data;

    public HomeBean() {
    }

    public HomeBean(int index_module_id, List<DataEntity> data) {
        this.index_module_id = index_module_id;
        this.data = data;
    }

    public int getIndex_module_id() {
        return index_module_id;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One entry of a module: a title and an image url (may be empty).
     */
    public static class DataEntity {
        private String title;
        private String image;

        public DataEntity() {
        }

        public DataEntity(String title, String image, int id) {
            this.title = title;
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }
    }
}
