/*
 * Maps the category list; each entry holds only a name, which serves as both the tab label and the
 * filter value.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * Reply of category/all: the exchange shop categories, one tab each.
 */
public class TBbean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The category name: the tab title, and the "cate" that usershop/list filters by.
         */
        private String name;

        public String getName() {
            return name;
        }
    }
}
