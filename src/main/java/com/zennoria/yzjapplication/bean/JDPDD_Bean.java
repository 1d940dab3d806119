/*
 * Holds one reply whose payload is a list of goods records, in the same envelope as CommodyList: a
 * success flag, an int code, a message and a list of nested DataBean entries. Each DataBean
 * carries shop scores, SKU, price, commission, coupon, share text, time and image fields, stored
 * as given with no conversion or validation. Each accessor only reads or overwrites one field, so
 * no call order matters. Unset fields keep Java defaults, and both classes implement Serializable.
 */
package com.zennoria.yzjapplication.bean;

import java.io.Serializable;
import java.util.List;

public class JDPDD_Bean implements Serializable{

    /**
     * Primitive success and code read as false and 0 when the reply never set them.
     */
    private boolean success;
    private int code;
    private String msg;
    /**
     * getData returns this exact list, or null when it was never set.
     */
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable, so entries of the outer list can be built on their own and
     * serialized along with it.
     */
    public static class DataBean implements Serializable{

        private String ShopName;
        /**
         * The three shop averages are float; they are stored as given and nothing here checks
         * their range.
         */
        private float AvgLgst;
        private float AvgServ;
        private float AvgDesc;
        private String ShopId;
        private String share_com;
        private String imgs;
        private float discount;
        private float wlCommissionShare;
        private int sales;
        private String skuName;
        private String picUrl;
        /**
         * Money values use mixed types: commission, wlPrice and wlPrice_after are String,
         * wlCommission is double, and discount and wlCommissionShare are float, so callers must
         * parse the text fields before any arithmetic.
         */
        private String commission;
        private double wlCommission;
        private String wlPrice_after;
        private String wlPrice;
        private String skuId;
        private String skuDesc;
        private String buy_tips;
        private String buy_info;
        private String max_share_com;
        private String cname;
        /**
         * beginTime and endTime are int, stored as received; this class does not convert them to
         * dates.
         */
        private int beginTime;
        private int endTime;

        public String getMateriaUrl() {
            return materiaUrl;
        }

        public void setMateriaUrl(String materiaUrl) {
            this.materiaUrl = materiaUrl;
        }

        /**
         * Several fields, such as materiaUrl, couponList and quota, are declared beside or after
         * their accessors; field order here has no effect on behaviour.
         */
        private String materiaUrl;

        public String getCouponList() {
            return couponList;
        }

        public void setCouponList(String couponList) {
            this.couponList = couponList;
        }

        private String couponList;

        public int getQuota() {
            return quota;
        }

        public void setQuota(int quota) {
            this.quota = quota;
        }

        private int quota;
        private int cid;
        private int ctype;
        /**
         * GoodPicUrls and Imgs are lists that default to null; their getters return the stored
         * list itself, so callers that modify it change the bean.
         */
        private List<String> GoodPicUrls;
        private List<String> Imgs;

        public String getMax_share_tips() {
            return max_share_tips;
        }

        public void setMax_share_tips(String max_share_tips) {
            this.max_share_tips = max_share_tips;
        }

        private String max_share_tips;

        public String getBuy_info() {
            return buy_info;
        }

        public void setBuy_info(String buy_info) {
            this.buy_info = buy_info;
        }

        public String getBuy_tips() {
            return buy_tips;
        }

        public void setBuy_tips(String buy_tips) {
            this.buy_tips = buy_tips;
        }

        public String getMax_share_com() {
            return max_share_com;
        }

        public void setMax_share_com(String max_share_com) {
            this.max_share_com = max_share_com;
        }

        public String getShopName() {
            return ShopName;
        }

        /**
         * When the parameter matches the field name exactly, as here, this. is needed to reach the
         * field.
         */
        public void setShopName(String ShopName) {
            this.ShopName = ShopName;
        }

        public List<String> getGoodPicUrls() {
            return GoodPicUrls;
        }

        public void setGoodPicUrls(List<String> GoodPicUrls) {
            this.GoodPicUrls = GoodPicUrls;
        }

        public float getAvgLgst() {
            return AvgLgst;
        }

        public void setAvgLgst(float AvgLgst) {
            this.AvgLgst = AvgLgst;
        }

        public float getAvgServ() {
            return AvgServ;
        }

        public void setAvgServ(float AvgServ) {
            this.AvgServ = AvgServ;
        }

        public float getAvgDesc() {
            return AvgDesc;
        }

        public void setAvgDesc(float AvgDesc) {
            this.AvgDesc = AvgDesc;
        }

        public String getShopId() {
            return ShopId;
        }

        public void setShopId(String ShopId) {
            this.ShopId = ShopId;
        }

        /**
         * Despite its name, this pair reads and writes the List field Imgs, not the String imgs
         * used by getImgs; the two fields differ only in letter case.
         */
        public List<String> getImageList() {
            return Imgs;
        }

        public void setImageList(List<String> Imgs) {
            this.Imgs = Imgs;
        }


        public String getShare_com() {
            return share_com;
        }

        public void setShare_com(String share_com) {
            this.share_com = share_com;
        }
        /**
         * Reaches the String imgs; the list held under the capitalized Imgs goes through
         * getImageList instead.
         */
        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }


        public float getDiscount() {
            return discount;
        }

        public void setDiscount(float discount) {
            this.discount = discount;
        }

        public float getWlCommissionShare() {
            return wlCommissionShare;
        }

        public void setWlCommissionShare(float wlCommissionShare) {
            this.wlCommissionShare = wlCommissionShare;
        }

        public int getSales() {
            return sales;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public double getWlCommission() {
            return wlCommission;
        }

        public void setWlCommission(double wlCommission) {
            this.wlCommission = wlCommission;
        }

        public String getWlPrice_after() {
            return wlPrice_after;
        }

        public void setWlPrice_after(String wlPrice_after) {
            this.wlPrice_after = wlPrice_after;
        }

        public String getWlPrice() {
            return wlPrice;
        }

        public void setWlPrice(String wlPrice) {
            this.wlPrice = wlPrice;
        }

        /**
         * skuId's setter is declared further down, after setEndTime; the pair still reads and
         * writes the same field.
         */
        public String getSkuId() {
            return skuId;
        }


        public String getSkuDesc() {
            return skuDesc;
        }

        public void setSkuDesc(String skuDesc) {
            this.skuDesc = skuDesc;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public int getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(int beginTime) {
            this.beginTime = beginTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }


        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        /**
         * cid and ctype are int and read 0 when unset, which looks the same as an explicit 0.
         */
        public int getCtype() {
            return ctype;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

    }
}
