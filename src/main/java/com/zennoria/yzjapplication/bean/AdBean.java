/*
 * Bean with getters only. Its fields match the JSON keys data, oil_banner and usershop_banner, and
 * each banner list holds Lock_Banner entries. Because there are no setters, the fields get their
 * values only by reflection, such as Gson's.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * Reply of sys/ad, cached under "MAIN_LOGO": the banners of the oil page and of the exchange shop.
 */
public class AdBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<Lock_Banner> oil_banner;
        /**
         * Either list is null when its key is missing from the reply.
         */
        private List<Lock_Banner> usershop_banner;

        public List<Lock_Banner> getOil_banner() {
            return oil_banner;
        }

        public List<Lock_Banner> getUsershop_banner() {
            return usershop_banner;
        }
    }
}
