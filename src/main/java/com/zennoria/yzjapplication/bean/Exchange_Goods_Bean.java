/*
 * Maps one page of exchange shop goods, nested as data.data. Each goods entry carries titles,
 * three price parts, level rules for the buy button, a postage type, a sales count and two picture
 * lists, all as text. A whole entry, not just its id, is what moves between screens.
 */
package com.zennoria.yzjapplication.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of usershop/list: {data:{data:[goods]}}. A goods DataBean is handed to the detail screen
 * in an Intent, so it is Serializable.
 */
public class Exchange_Goods_Bean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * Middle wrapper of the nesting; the goods list is reached only through getData().getData().
     */
    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements Serializable {

            private String goods_id;
            private String cat_name;
            private String short_title;
            private String goods_title;
            /**
             * The price parts (phone credit, balance, cash) are text; callers parse them as
             * float and show only positive ones.
             */
            private String call_price;
            /**
             * Parsed like call_price, and a part of 0 is hidden since only positive parts show:
             * call 0, money 5.5, cash 0 shows only the balance part.
             */
            private String money_price;
            private String cash_price;
            /**
             * "upgradegoods" or "specialgoods" show a level name on the buy button.
             */
            private String prefix;
            private String level_name;
            private String level_limit_name;
            /**
             * "1" postage paid on delivery, "2" free postage.
             */
            private String shipping_type;
            /**
             * Sales count as text, not a number; sorting needs parsing first, since as text "120"
             * comes before "99".
             */
            private String sales_num;
            /**
             * Two separate picture lists; a null or empty list must be checked before taking its
             * first item.
             */
            private List<String> small_images;
            private List<String> goods_pic;

            public String getGoods_id() {
                return goods_id;
            }

            public String getCat_name() {
                return cat_name;
            }

            public String getShort_title() {
                return short_title;
            }

            public String getGoods_title() {
                return goods_title;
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

            public String getPrefix() {
                return prefix;
            }

            public String getLevel_name() {
                return level_name;
            }

            public String getLevel_limit_name() {
                return level_limit_name;
            }

            public String getShipping_type() {
                return shipping_type;
            }

            public String getSales_num() {
                return sales_num;
            }

            public List<String> getSmall_images() {
                return small_images;
            }

            public List<String> getGoods_pic() {
                return goods_pic;
            }
        }
    }
}
