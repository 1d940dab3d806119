/*
 * Maps one page of gas orders; each entry holds the station, oil, amount paid, creation time and a
 * status code, all as text.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * Reply of oil/order: one page of the user's gas orders.
 */
public class Gas_Order {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String gasname;
        private String oilname;
        private String money;
        private String create_time;
        /**
         * A status code as text; compare it as a string, where "1" and "01" differ.
         */
        private String status;

        public String getGasname() {
            return gasname;
        }

        public String getOilname() {
            return oilname;
        }

        public String getMoney() {
            return money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getStatus() {
            return status;
        }
    }
}
