/*
 * Binds the same exchange goods items as ExchangeGoodsAdapter into the exc_item card layout,
 * passing 10 instead of 20 as the last argument to loadRoundImage. Each card shows the first
 * picture, the short title, the joined price text and the button label, but no sales count.
 */
package com.zennoria.yzjapplication.exchange;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.Exchange_Goods_Bean;
import com.zennoria.yzjapplication.common.ImageLoader;

import java.util.List;

public class ExchangeGoodsCardAdapter extends BaseAdapter<Exchange_Goods_Bean.DataBeanX.DataBean> {
    public ExchangeGoodsCardAdapter(Context context, List<Exchange_Goods_Bean.DataBeanX.DataBean> datas) {
        this.mContext = context;
        this.mData = datas;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.exc_item;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        Exchange_Goods_Bean.DataBeanX.DataBean dataBean = mData.get(position);
        if (dataBean != null) {
            // With no pictures no load is made and the ImageView is not touched, so a recycled
            // card keeps the image it last showed.
            List<String> pics = dataBean.getGoods_pic();
            if (pics != null && pics.size() > 0)
                ImageLoader.loadRoundImage(mContext, pics.get(0), holder.getView(R.id.img, ImageView.class), 10);
            holder.getView(R.id.tx_title, TextView.class).setText(dataBean.getShort_title());

            // Each title is set only for a non-empty price string that parses to a value above
            // zero. Float.valueOf throws NumberFormatException on a string that does not parse.
            String calltitle = "";
            String moneytitle = "";
            String payStr = "";
            String cashtitle = "";
            String text = "";
            String callStr = dataBean.getCall_price();
            String moneyStr = dataBean.getMoney_price();
            String cashStr = dataBean.getCash_price();
            if (!TextUtils.isEmpty(callStr)) {
                float call = Float.valueOf(callStr);
                if (call > 0) {
                    // Concatenating a float adds a decimal part, so "8" shows as "8.0元话费".
                    calltitle = call + "元话费";
                }
            }
            if (!TextUtils.isEmpty(moneyStr)) {
                float money = Float.valueOf(moneyStr);
                if (money > 0) {
                    moneytitle = money + "元余额";
                }
            }
            if (!TextUtils.isEmpty(cashStr)) {
                float cash = Float.valueOf(cashStr);
                if (cash > 0) {
                    cashtitle = cash + "元现金";
                }
            }
            // The titles join with "+" in call, money, cash order. Cash alongside call or money
            // gives "兑换购买", no cash gives "立即兑换", and cash alone gives "立即购买". No positive price
            // leaves both texts empty. Example: money 3 and cash 12.5 give "3.0元余额+12.5元现金" with
            // "兑换购买".
            if (!TextUtils.isEmpty(calltitle)) {
                if (!TextUtils.isEmpty(moneytitle)) {
                    if (!TextUtils.isEmpty(cashtitle)) {
                        text = calltitle + "+" + moneytitle + "+" + cashtitle;
                        payStr = "兑换购买";
                    } else {
                        text = calltitle + "+" + moneytitle;
                        payStr = "立即兑换";
                    }
                } else {
                    if (!TextUtils.isEmpty(cashtitle)) {
                        text = calltitle + "+" + cashtitle;
                        payStr = "兑换购买";
                    } else {
                        text = calltitle;
                        payStr = "立即兑换";
                    }
                }
            } else {
                if (!TextUtils.isEmpty(moneytitle)) {
                    if (!TextUtils.isEmpty(cashtitle)) {
                        text = moneytitle + "+" + cashtitle;
                        payStr = "兑换购买";
                    } else {
                        text = moneytitle;
                        payStr = "立即兑换";
                    }
                } else {
                    if (!TextUtils.isEmpty(cashtitle)) {
                        text = cashtitle;
                        payStr = "立即购买";
                    }
                }
            }
            // Both texts are set on every bind, empty strings included, so a recycled card drops
            // its old price and label.
            holder.getView(R.id.tx_money, TextView.class).setText(text);
            holder.getView(R.id.tx_dh, TextView.class).setText(payStr);

        }
    }
}
