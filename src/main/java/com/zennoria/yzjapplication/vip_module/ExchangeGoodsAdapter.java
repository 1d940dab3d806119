/*
 * Binds exchange goods into the vip_moudle_goods_item layout, which the VIP screen uses for its
 * header list. For each item it shows the first picture, the title, a price line built from up to
 * three parts, the level name and the sales count. Tapping an item opens
 * ExChange_GoodsDetailActivity with that item. BaseAdapter drives the rendering and calls
 * getLayoutId and bindView.
 */
package com.zennoria.yzjapplication.vip_module;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.Exchange_Goods_Bean;
import com.zennoria.yzjapplication.common.ImageLoader;
import com.zennoria.yzjapplication.exchange.ExChange_GoodsDetailActivity;

import java.util.List;

public class ExchangeGoodsAdapter extends BaseAdapter<Exchange_Goods_Bean.DataBeanX.DataBean> {

    public ExchangeGoodsAdapter(Context context, List<Exchange_Goods_Bean.DataBeanX.DataBean> dataList) {
        // mContext and mData are base-class fields. The list is kept by reference, not copied.
        this.mContext = context;
        this.mData = dataList;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.vip_moudle_goods_item;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        final Exchange_Goods_Bean.DataBeanX.DataBean bean = mData.get(position);
        // A null entry leaves the item's views untouched.
        if (bean != null) {
            List<String> pics = bean.getGoods_pic();
            if (pics != null && pics.size() > 0) {
                // Only the first picture is shown, with rounded corners of radius 20. With no
                // pictures the image view is left as it was.
                ImageLoader.loadRoundImage(mContext, pics.get(0), holder.getView(R.id.img, ImageView.class), 20);
            }
            holder.getView(R.id.tx_title, TextView.class).setText(bean.getGoods_title());
            String callPart = "";
            String balancePart = "";
            String cashPart = "";
            String displayMoney = "";
            String call_p = bean.getCall_price();
            String balance_p = bean.getMoney_price();
            String cach_p = bean.getCash_price();
            if (!TextUtils.isEmpty(call_p)) {
                // Each price string is parsed as a float, and bindView does not catch the
                // NumberFormatException a non-numeric string throws. Zero or negative values are
                // left out of the price line.
                float call_f = Float.valueOf(call_p);
                if (call_f > 0) {
                    callPart = call_f + "元话费";
                }
            }
            if (!TextUtils.isEmpty(balance_p)) {
                float balance_f = Float.valueOf(balance_p);
                if (balance_f > 0) {
                    balancePart = balance_f + "元余额";
                }
            }

            if (!TextUtils.isEmpty(cach_p)) {
                float cach_f = Float.valueOf(cach_p);
                if (cach_f > 0) {
                    cashPart = cach_f + "元现金";
                }
            }

            // Joins the non-empty parts with '+' in the fixed order call credit, balance, cash.
            // For example, prices "5", "0" and "2.5" give "5.0元话费+2.5元现金", and when all three are
            // empty or zero the result is an empty string.
            if (!TextUtils.isEmpty(callPart)) {
                if (!TextUtils.isEmpty(balancePart)) {
                    if (!TextUtils.isEmpty(cashPart)) {
                        displayMoney = callPart + "+" + balancePart + "+" + cashPart;
                    } else {
                        displayMoney = callPart + "+" + balancePart;
                    }
                } else if (!TextUtils.isEmpty(cashPart)) {
                    displayMoney = callPart + "+" + cashPart;
                } else {
                    displayMoney = callPart;
                }
            } else if (!TextUtils.isEmpty(balancePart)) {
                if (!TextUtils.isEmpty(cashPart)) {
                    displayMoney = balancePart + "+" + cashPart;
                } else {
                    displayMoney = balancePart;
                }
            } else if (!TextUtils.isEmpty(cashPart)) {
                displayMoney = cashPart;
            }
            holder.getView(R.id.tx_money, TextView.class).setText(displayMoney);
            holder.getView(R.id.tx_dh, TextView.class).setText(bean.getLevel_name());
            String salesNums = bean.getSales_num();
            // The sales line joins the sale_s string, the raw sales number and the jian string, so
            // a null sales number prints as "null".
            holder.getView(R.id.people, TextView.class).setText(mContext.getString(R.string.sale_s) + salesNums + mContext.getString(R.string.jian));
            holder.getView(R.id.lin_root, LinearLayout.class).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bean is final so the listener can capture it. putExtra accepts it, so the
                    // bean type is Serializable or Parcelable.
                    mContext.startActivity(new Intent(mContext, ExChange_GoodsDetailActivity.class).
                            putExtra("goodsBean", bean));
                }
            });
        }
    }
}
