/*
 * Holds one product-list reply as plain data: a success flag, an int code, a message and a list of
 * nested DataBean records. Each record is a flat set of product, coupon, seller-score and sharing
 * fields. No method computes anything: each getter returns its field as stored and each setter
 * overwrites it, so no call order is needed. Unset fields keep Java defaults (false, 0, 0.0 or
 * null). Both the outer class and DataBean implement Serializable, so a filled instance can go
 * through Java serialization as long as the list it holds is serializable too.
 */
package com.zennoria.yzjapplication.bean;

import java.io.Serializable;
import java.util.List;

public class CommodyList implements Serializable{

    /**
     * success and code are primitives, so a reply that never set them reads as false and 0, which
     * a caller cannot tell apart from an explicit false or 0.
     */
    private boolean success;
    private int code;
    private String msg;
    /**
     * data is null until setData runs; getData hands back this same list reference, so changes
     * made through it are seen by the bean.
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
     * Static nested, so a DataBean can be created without an outer CommodyList; it must stay
     * Serializable for the outer list to serialize together with its elements.
     */
    public static class DataBean implements Serializable {

        /**
         * Field names keep their mixed case as they stand, and accessor names follow them, e.g.
         * Org_Price is read by getOrg_Price. Prices and coupon amounts are double, seller scores
         * are float, and counts and flags such as IsTmall are int.
         */
        private double Dsr;
        private String Quan_id;
        private double Quan_price;
        private String D_title;
        private String Quan_link;
        private int IsTmall;
        /**
         * Held as text; this class does no date parsing or checking of it.
         */
        private String Quan_time;
        private double Quan_condition;
        private int Quan_surplus;
        private String Title;
        private int Jihua_shenhe;
        private String Pic;
        private String Yongjin_type;
        private int Sales_num;
        private double Org_Price;
        private String Introduce;
        private double Price;
        private double Commission;
        private String SellerID;
        private int Quan_receive;
        private String GoodsID;
        private int Cid;
        private int ctype;
        private String logo;
        /**
         * imgs is a single String here, unlike the List-valued Imgs in JDPDD_Bean.DataBean; any
         * splitting into several images is left to callers.
         */
        private String imgs;
        private float Seller_Service_Score;
        private float Seller_Ship_Score;
        private float Seller_desc;
        private String SellerName;
        private float Seller_Dsr_Score;
        private String max_share_com;
        private String max_share_tips;
        private String buy_tips;
        private String buy_info;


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

        public String getMax_share_tips() {
            return max_share_tips;
        }

        public void setMax_share_tips(String max_share_tips) {
            this.max_share_tips = max_share_tips;
        }

        public String getMax_share_com() {
            return max_share_com;
        }

        public void setMax_share_com(String max_share_com) {
            this.max_share_com = max_share_com;
        }

        public float getSeller_Dsr_Score() {
            return Seller_Dsr_Score;
        }

        /**
         * The parameter differs from the field only in the case of its first letter, which Java
         * treats as a different name, so the bare assignment writes the field without this.;
         * renaming the parameter to exactly Seller_Dsr_Score would make it shadow the field and
         * turn the assignment into a no-op.
         */
        public void setSeller_Dsr_Score(float seller_Dsr_Score) {
            Seller_Dsr_Score = seller_Dsr_Score;
        }

        public float getSeller_desc() {

            return Seller_desc;
        }

        public void setSeller_desc(float seller_desc) {
            Seller_desc = seller_desc;
        }

        public String getSellerName() {
            return SellerName;
        }

        public void setSellerName(String sellerName) {
            SellerName = sellerName;
        }

        /**
         * Declared between accessors rather than with the other fields; since it has no
         * initializer, its position changes nothing and it stays null until setShare_com runs.
         */
        private String share_com;

        public String getShare_com() {
            return share_com;
        }

        public void setShare_com(String share_com) {
            this.share_com = share_com;
        }

        public float getSeller_Ship_Score() {
            return Seller_Ship_Score;
        }

        public void setSeller_Ship_Score(float seller_Ship_Score) {
            Seller_Ship_Score = seller_Ship_Score;
        }

        public float getSeller_Service_Score() {

            return Seller_Service_Score;
        }

        public void setSeller_Service_Score(float seller_Service_Score) {
            Seller_Service_Score = seller_Service_Score;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        /**
         * nickName is declared after its getter and setter, which Java allows for fields; it stays
         * null until setNickName runs.
         */
        private String nickName;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }



        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public double getQuan_condition() {
            return Quan_condition;
        }

        public void setQuan_condition(double quan_condition) {
            Quan_condition = quan_condition;
        }

        public double getDsr() {
            return Dsr;
        }

        /**
         * Here the parameter has the field's exact name, so this.Dsr is needed to reach the field;
         * dropping this. would assign the parameter to itself and leave Dsr unchanged.
         */
        public void setDsr(double Dsr) {
            this.Dsr = Dsr;
        }

        public String getQuan_id() {
            return Quan_id;
        }

        public void setQuan_id(String Quan_id) {
            this.Quan_id = Quan_id;
        }

        public double getQuan_price() {
            return Quan_price;
        }

        public void setQuan_price(double Quan_price) {
            this.Quan_price = Quan_price;
        }

        public String getD_title() {
            return D_title;
        }

        public void setD_title(String D_title) {
            this.D_title = D_title;
        }

        public String getQuan_link() {
            return Quan_link;
        }

        public void setQuan_link(String Quan_link) {
            this.Quan_link = Quan_link;
        }

        public int getIsTmall() {
            return IsTmall;
        }

        public void setIsTmall(int IsTmall) {
            this.IsTmall = IsTmall;
        }

        public double getCommission() {
            return Commission;
        }

        /**
         * Commission, like Price, Org_Price and Quan_price, is a double, so any arithmetic callers
         * do on these values carries binary rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004.
         */
        public void setCommission(double commission) {
            Commission = commission;
        }

        public String getQuan_time() {
            return Quan_time;
        }

        public void setQuan_time(String Quan_time) {
            this.Quan_time = Quan_time;
        }

        public int getQuan_surplus() {
            return Quan_surplus;
        }

        public void setQuan_surplus(int Quan_surplus) {
            this.Quan_surplus = Quan_surplus;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public int getJihua_shenhe() {
            return Jihua_shenhe;
        }

        public void setJihua_shenhe(int Jihua_shenhe) {
            this.Jihua_shenhe = Jihua_shenhe;
        }

        public String getPic() {
            return Pic;
        }

        public void setPic(String Pic) {
            this.Pic = Pic;
        }

        public String getYongjin_type() {
            return Yongjin_type;
        }

        public void setYongjin_type(String Yongjin_type) {
            this.Yongjin_type = Yongjin_type;
        }

        public int getSales_num() {
            return Sales_num;
        }

        public void setSales_num(int Sales_num) {
            this.Sales_num = Sales_num;
        }

        public double getOrg_Price() {
            return Org_Price;
        }

        public void setOrg_Price(double Org_Price) {
            this.Org_Price = Org_Price;
        }

        public String getIntroduce() {
            return Introduce;
        }

        public void setIntroduce(String Introduce) {
            this.Introduce = Introduce;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public String getSellerID() {
            return SellerID;
        }

        public void setSellerID(String SellerID) {
            this.SellerID = SellerID;
        }

        public int getQuan_receive() {
            return Quan_receive;
        }

        public void setQuan_receive(int Quan_receive) {
            this.Quan_receive = Quan_receive;
        }

        public String getGoodsID() {
            return GoodsID;
        }

        public void setGoodsID(String GoodsID) {
            this.GoodsID = GoodsID;
        }

        public int getCid() {
            return Cid;
        }

        public void setCid(int Cid) {
            this.Cid = Cid;
        }

        public int getCtype() {
            return ctype;
        }

        /**
         * ctype alone among these fields starts lower-case; getCtype and setCtype capitalize it
         * only in the method name.
         */
        public void setCtype(int ctype) {
            this.ctype = ctype;
        }
    }
}
