/*
 * Wraps the browsed-history rows; data stays null unless the reply fills it.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * Reply of account/history: the browsed goods, newest first.
 */
public class HistoryBean {

    private List<His_Bean> data;

    public List<His_Bean> getData() {
        return data;
    }
}
