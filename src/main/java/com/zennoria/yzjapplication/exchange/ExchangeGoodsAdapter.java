/*
 * Binds exchange goods items to rows of the exchange_item layout through the getLayoutId and
 * bindView hooks of BaseAdapter. Each row shows the first goods picture as a rounded image, the
 * short title, a price line built from the call, money and cash prices, a button label chosen by
 * which of those prices are positive, and the sales count. The constructor puts the context and
 * list into the base class fields mContext and mData, and every bind reads mData by position.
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

public class ExchangeGoodsAdapter extends BaseAdapter<Exchange_Goods_Bean.DataBeanX.DataBean> {
    public ExchangeGoodsAdapter(Context context, List<Exchange_Goods_Bean.DataBeanX.DataBean> datas) {
        // The list is stored by reference, so later changes to it show on the next bind.
        this.mContext = context;
        this.mData = datas;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.exchange_item;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        // A null item skips the whole bind, so the recycled row keeps what it showed before.
        Exchange_Goods_Bean.DataBeanX.DataBean dataBean = mData.get(position);
        if (dataBean != null) {
            List<String> pics = dataBean.getGoods_pic();
            // Only the first picture is shown. With no pictures, no image load is made and the
            // image is cleared.
            if (pics != null && pics.size() > 0)
                ImageLoader.loadRoundImage(mContext, pics.get(0), holder.getView(R.id.img, ImageView.class), 20);
            else
                holder.getView(R.id.img, ImageView.class).setImageDrawable(null);
            holder.getView(R.id.tx_title, TextView.class).setText(dataBean.getShort_title());

            // A title is set only when its price string is non-empty and parses to a value above
            // zero. A string that does not parse makes Float.valueOf throw NumberFormatException.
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
                    // The float is appended as Java prints it, so a price of "5" becomes "5.0元话费"
                    // while "0.5" stays "0.5元话费".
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
            // Positive titles join with "+" in call, money, cash order. Cash together with call or
            // money picks "兑换购买", no cash picks "立即兑换", and cash alone picks "立即购买". With no
            // positive price both texts stay empty. Example: call 5 and cash 10 give
            // "5.0元话费+10.0元现金" with "兑换购买".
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
            holder.getView(R.id.tx_money, TextView.class).setText(text);
            holder.getView(R.id.tx_dh, TextView.class).setText(payStr);
            // getSales_num is appended straight after the mouth_sale string, with no separator.
            holder.getView(R.id.people, TextView.class).setText((mContext.getString(R.string.mouth_sale) + dataBean.getSales_num()));

        }
    }
}
