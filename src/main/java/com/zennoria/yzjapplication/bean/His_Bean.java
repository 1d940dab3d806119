/*
 * Maps one browsed-history row: the goods' ids, titles, prices, coupon data, images, shop flag and
 * commission fields, each kept exactly as text.
 */
package com.zennoria.yzjapplication.bean;

/**
 * One row of account/history. Every value is text; Goods_DetailActivity parses the numbers when
 * it turns the row back into a CommodyList.DataBean.
 */
public class His_Bean {

    private String gid;
    private String pic;
    private String title;
    /**
     * Original and current price as text; both need parsing, e.g. "19.9" and "9.9" give a saving
     * of 10 only after parsing.
     */
    private String org_Price;
    private String price;
    private String sales_num;
    /**
     * Coupon amount, link and time; nothing here ties them together, so each may be empty on its
     * own.
     */
    private String quan_price;
    private String quan_link;
    /**
     * "1" or "2" are goods kinds the history shows; others are skipped.
     */
    private String ctype;
    private String quan_time;
    private String goods_imgs;
    /**
     * Shop flag as text; compare it as a string, not as a boolean.
     */
    private String istmall;
    private String commission;
    private String cid;
    /**
     * Share commission as text, kept apart from commission.
     */
    private String share_com;
    private String goods_desc;

    public String getGid() {
        return gid;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getOrg_Price() {
        return org_Price;
    }

    public String getPrice() {
        return price;
    }

    public String getSales_num() {
        return sales_num;
    }

    public String getQuan_price() {
        return quan_price;
    }

    public String getQuan_link() {
        return quan_link;
    }

    public String getCtype() {
        return ctype;
    }

    public String getQuan_time() {
        return quan_time;
    }

    public String getGoods_imgs() {
        return goods_imgs;
    }

    public String getIstmall() {
        return istmall;
    }

    public String getCommission() {
        return commission;
    }

    public String getCid() {
        return cid;
    }

    public String getShare_com() {
        return share_com;
    }

    public String getGoods_desc() {
        return goods_desc;
    }
}
