/*
 * Carries the reply code and the list of collected goods; each entry holds only a goods_id, so
 * nothing else about a collected item is kept.
 */
package com.zennoria.yzjapplication.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of account/collectlist. Each DataBean is kept in the local collect cache, so it is
 * Serializable.
 */
public class CollectBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String goods_id;

        public String getGoods_id() {
            return goods_id;
        }
    }
}
