/*
 * Maps the logistics reply as data.shipping_state, a list of steps each holding a status text and
 * a time text.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * Reply of usershopping/logistics: the shipping steps of one order, newest first.
 */
public class WuLiu_Bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ShippingStateBean> shipping_state;

        public List<ShippingStateBean> getShipping_state() {
            return shipping_state;
        }

        /**
         * One step; its time is text and is not parsed or sorted here, so the list keeps the
         * reply's order.
         */
        public static class ShippingStateBean {

            private String status;
            private String time;

            public String getStatus() {
                return status;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
