/*
 * Maps the station list reply; every station keeps its id, name, address, supplier, coordinates,
 * oil name, price and distance as text, so any numeric use needs parsing first.
 */
package com.zennoria.yzjapplication.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of oil/stationlist. A station DataBean is handed to the station detail screen in an
 * Intent, so it is Serializable.
 */
public class Gas_Bean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String gasid;
        private String gasname;
        private String gasaddress;
        /**
         * Supplier of the station: "ejiayou" and "xd" open a web page.
         */
        private String gasfrom;
        /**
         * Latitude and longitude arrive as text; parse both before use, for example with
         * Double.parseDouble, which throws on null or non-numeric input.
         */
        private String gaslat;
        private String gaslng;
        private String oilname;
        /**
         * Price of the oil named by oilname, as text.
         */
        private String price;
        /**
         * Distance exactly as sent; this bean does no conversion or calculation on it.
         */
        private String distance;

        public String getGasid() {
            return gasid;
        }

        public String getGasname() {
            return gasname;
        }

        public String getGasaddress() {
            return gasaddress;
        }

        public String getGasfrom() {
            return gasfrom;
        }

        public String getGaslat() {
            return gaslat;
        }

        public String getGaslng() {
            return gaslng;
        }

        public String getOilname() {
            return oilname;
        }

        public String getPrice() {
            return price;
        }

        public String getDistance() {
            return distance;
        }
    }
}
