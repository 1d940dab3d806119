/*
 * Maps the goods detail extras: gallery links, seller name, shop icon and shop link, shop scores,
 * and four pieces of share and buy text, all as strings.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * Reply of goods/tbgoodsdetail type 0: the goods' gallery, its shop and the share tips.
 */
public class NewGoodsPicsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Gallery image links in order; a null or empty list leaves no images to show.
         */
        private List<String> imgs;
        private String sellerName;
        private String shopIcon;
        private String taoShopUrl;
        /**
         * Shop scores, each a title with its score as text; a score such as "4.8" needs parsing
         * before use as a number.
         */
        private List<EvaluatesBean> evaluates;
        /**
         * Largest share commission and its tip, both plain strings; the commission is not parsed
         * here.
         */
        private String max_share_com;
        private String max_share_tips;
        /**
         * Buy info and tips as plain text, with no formatting applied by this bean.
         */
        private String buy_info;
        private String buy_tips;

        public List<String> getImgs() {
            return imgs;
        }

        public String getSellerName() {
            return sellerName;
        }

        public String getShopIcon() {
            return shopIcon;
        }

        public String getTaoShopUrl() {
            return taoShopUrl;
        }

        public List<EvaluatesBean> getEvaluates() {
            return evaluates;
        }

        public String getMax_share_com() {
            return max_share_com;
        }

        public String getMax_share_tips() {
            return max_share_tips;
        }

        public String getBuy_info() {
            return buy_info;
        }

        public String getBuy_tips() {
            return buy_tips;
        }

        /**
         * One shop score, e.g. title "宝贝描述", score "4.8".
         */
        public static class EvaluatesBean {

            private String title;
            private String score;

            public String getTitle() {
                return title;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
