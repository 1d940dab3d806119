/*
 * Maps the address list reply; data holds every saved shipping address, and each entry keeps its
 * values exactly as received text.
 */
package com.zennoria.yzjapplication.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of usershopping/addresslist. A DataBean goes to the edit screen and back to the goods
 * detail screen in an Intent, so it is Serializable.
 */
public class Ex_Locat_List_Bean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String id;
        private String shipping_name;
        private String shipping_phone;
        /**
         * "region street", the region and the street parted by the first space.
         */
        private String shipping_address;
        /**
         * "1" for the default address.
         */
        private String is_default;

        public String getId() {
            return id;
        }

        public String getShipping_name() {
            return shipping_name;
        }

        public String getShipping_phone() {
            return shipping_phone;
        }

        /**
         * Returns the combined text unsplit; by the first-space rule "A B C" gives region "A" and
         * street "B C", and text with no space has no street part.
         */
        public String getShipping_address() {
            return shipping_address;
        }

        /**
         * Compare the result as a string with "1"; any other value, null included, means the
         * address is not the default.
         */
        public String getIs_default() {
            return is_default;
        }
    }
}
