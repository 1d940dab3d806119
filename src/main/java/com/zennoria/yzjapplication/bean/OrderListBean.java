/*
 * Maps one page of goods orders as code plus data.data; each order keeps its title, picture link,
 * price, commission, creation time and status as text.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * Reply of account/order: one page of the user's goods orders.
 */
public class OrderListBean {

    /**
     * Result code read as an int, unlike the text fields of each order.
     */
    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String title;
            private String pic;
            /**
             * Price and commission are text; parse both before arithmetic, e.g. "9.90" and "0.50"
             * add to 10.4.
             */
            private String price;
            private String commission;
            private String create_time;
            private String status;

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getPrice() {
                return price;
            }

            public String getCommission() {
                return commission;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
