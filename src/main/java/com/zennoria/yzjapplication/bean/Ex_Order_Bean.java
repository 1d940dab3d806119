/*
 * Maps one page of exchange orders, nested as data.data, with each order's prices, status codes
 * and picture links kept as text. Order, shipping and payment status are three separate codes, so
 * one order can be paid yet not shipped.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * Reply of usershopping/orderlist: one page of the user's exchange orders.
 */
public class Ex_Order_Bean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * Inner wrapper; the list is reached only through getData() on the outer bean and again here,
     * and either level stays null unless the reply fills it.
     */
    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String id;
            private String order_sn;
            private String short_title;
            /**
             * The three price parts are text; callers parse them as float.
             */
            private String call_price;
            /**
             * Also text, like call_price; Float.parseFloat throws on null or non-numeric input, so
             * a missing part must be handled before parsing.
             */
            private String money_price;
            private String cash_price;
            private String create_at;
            /**
             * Picture links; an order may carry several, and a null or empty list must be checked
             * before taking the first one.
             */
            private List<String> goods_pic;
            /**
             * "3" cancelled.
             */
            private String order_status;
            /**
             * "1" shipped.
             */
            private String shipping_status;
            /**
             * "2" paid.
             */
            private String pay_status;

            public String getId() {
                return id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getShort_title() {
                return short_title;
            }

            public String getCall_price() {
                return call_price;
            }

            public String getMoney_price() {
                return money_price;
            }

            public String getCash_price() {
                return cash_price;
            }

            public String getCreate_at() {
                return create_at;
            }

            public List<String> getGoods_pic() {
                return goods_pic;
            }

            public String getOrder_status() {
                return order_status;
            }

            public String getShipping_status() {
                return shipping_status;
            }

            public String getPay_status() {
                return pay_status;
            }
        }
    }
}
