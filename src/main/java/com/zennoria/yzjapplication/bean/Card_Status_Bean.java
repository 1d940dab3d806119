/*
 * Read-only bean matched by field name to the member card JSON. data holds the card state, its
 * info text, the suite heading, an icon, a nickname and the list of suites. Each suite holds its
 * id, title, price, memo, status and a list of benefit lines, each with an icon and a title. Every
 * value is a string, including the price and the status codes, so compare them as text.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * Reply of extra/usercard: the member card state and the suites that can be bought.
 */
public class Card_Status_Bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * "1" means the card is open.
         */
        private String card_status;
        private String card_info;
        private String suite_title;
        private String icon;
        private String nickname;
        /**
         * Passed to SuiteAdapter, whose selected index points into this list.
         */
        private List<SuiteListBean> suite_list;

        public String getCard_status() {
            return card_status;
        }

        public String getCard_info() {
            return card_info;
        }

        public String getSuite_title() {
            return suite_title;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickname() {
            return nickname;
        }

        public List<SuiteListBean> getSuite_list() {
            return suite_list;
        }

        public static class SuiteListBean {

            private String id;
            private String title;
            /**
             * SuiteAdapter shows this after the yuan sign exactly as received, with no number
             * formatting.
             */
            private String price;
            private String memo;
            /**
             * "0" means the suite cannot be bought.
             */
            private String status;
            /**
             * Passed to DescAdapter, which lists the benefits of this suite.
             */
            private List<DescBean> desc;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getMemo() {
                return memo;
            }

            public String getStatus() {
                return status;
            }

            public List<DescBean> getDesc() {
                return desc;
            }

            public static class DescBean {

                private String icon;
                private String title;

                public String getIcon() {
                    return icon;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
