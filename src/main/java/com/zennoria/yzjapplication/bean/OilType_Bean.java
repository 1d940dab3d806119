/*
 * Maps the filter options reply as data.type and data.brand, two independent lists whose entries
 * carry only a name.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * Reply of oil/typelist: the oil types and the station brands the filters offer.
 */
public class OilType_Bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<TypeBean> type;
        /**
         * Order matters here: a brand's position, counted from 0, is the value sent, so the first
         * brand sends 0 and reordering the list changes every filter.
         */
        private List<BrandBean> brand;

        public List<TypeBean> getType() {
            return type;
        }

        public List<BrandBean> getBrand() {
            return brand;
        }

        /**
         * An oil type, e.g. "92#". The name is sent back as the station list's type filter.
         */
        public static class TypeBean {

            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * A station brand. Its index in the list is sent as the "directly" filter.
         */
        public static class BrandBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
