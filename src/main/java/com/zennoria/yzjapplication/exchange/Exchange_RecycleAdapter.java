/*
 * Binds exchange goods to list rows. Each row shows the first picture with rounded corners, a
 * short title, a price line made from the three price fields, a sales count, and an action label.
 * A row tap opens ExChange_GoodsDetailActivity with the item under "goodsBean". The list is held
 * by reference: setGoods stores the caller's list as is, so changes the caller makes after
 * notifying show up here, and clearGoods empties that same shared list.
 */
package com.zennoria.yzjapplication.exchange;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.GoodsListAdapter;
import com.zennoria.yzjapplication.bean.Exchange_Goods_Bean;
import com.zennoria.yzjapplication.common.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Exchange_RecycleAdapter extends RecyclerView.Adapter {
    private static final String TAG = GoodsListAdapter.class.getSimpleName();
    private Context context;
    private List<Exchange_Goods_Bean.DataBeanX.DataBean> goods = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always returns a Re_ViewHolder.
        bindGoods((Re_ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Exchange_RecycleAdapter(Context context) {
        this.context = context;
    }

    public void setGoods(List<Exchange_Goods_Bean.DataBeanX.DataBean> goods) {
        // The list is stored, not copied, so later additions by the caller appear here after a
        // notify call.
        this.goods = goods;
        notifyDataSetChanged();
    }

    public void clearGoods() {
        // This clears in place, which also empties the caller's list when it was passed in through
        // setGoods.
        this.goods.clear();
        notifyDataSetChanged();
    }

    @NonNull
    public Re_ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.exchange_item, parent, false);
        return new Re_ViewHolder(view);
    }

    public class Re_ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView price;
        public TextView sales;
        public TextView actionText;
        public LinearLayout root;

        public Re_ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.tx_title);
            price = itemView.findViewById(R.id.tx_money);
            sales = itemView.findViewById(R.id.people);
            actionText = itemView.findViewById(R.id.tx_dh);
            root = itemView.findViewById(R.id.lin_root);
        }

    }

    public void bindGoods(@NonNull Re_ViewHolder holder, int position) {
        // Reads item data by position from the stored list.
        final Exchange_Goods_Bean.DataBeanX.DataBean item = goods.get(position);
        if (item != null) {
            List<String> picList = item.getGoods_pic();
            if (picList != null && picList.size() > 0) {
                String pic = picList.get(0);
                ImageLoader.loadRoundImage(context, pic, holder.image, 20);
            } else {
                // With no picture the old image is cleared, so a recycled row doesn't show the
                // previous item's picture.
                holder.image.setImageDrawable(null);
            }
            holder.title.setText(item.getShort_title());
            String priceInfo = "";
            String actionInfo = "";
            String callPrice = "";
            String moneyPrice = "";
            String cashPrice = "";
            String call_price = item.getCall_price();
            String money_price = item.getMoney_price();
            String cash_price = item.getCash_price();
            // A price is shown only if it is non-empty and greater than 0. Its float form is
            // printed, so "5" becomes "5.0元话费".
            if (!TextUtils.isEmpty(call_price)) {
                float data = Float.valueOf(call_price);
                if (data > 0) {
                    callPrice = data + "元话费";
                }
            }
            if (!TextUtils.isEmpty(money_price)) {
                float data = Float.valueOf(money_price);
                if (data > 0) {
                    moneyPrice = data + "元余额";
                }
            }
            if (!TextUtils.isEmpty(cash_price)) {
                float data = Float.valueOf(cash_price);
                if (data > 0) {
                    cashPrice = data + "元现金";
                }
            }
            // 按已有的支付方式组合价格文字和按钮文字
            if (!TextUtils.isEmpty(callPrice)) {
                if (!TextUtils.isEmpty(moneyPrice)) {
                    if (!TextUtils.isEmpty(cashPrice)) {
                        priceInfo = callPrice + "+" + moneyPrice + "+" + cashPrice;
                        actionInfo = "兑换购买";
                    } else {
                        priceInfo = callPrice + "+" + moneyPrice;
                        actionInfo = "立即兑换";
                    }
                } else {
                    if (!TextUtils.isEmpty(cashPrice)) {
                        priceInfo = callPrice + "+" + cashPrice;
                        actionInfo = "兑换购买";
                    } else {
                        priceInfo = callPrice;
                        actionInfo = "立即兑换";
                    }
                }
            } else {
                if (!TextUtils.isEmpty(moneyPrice)) {
                    if (!TextUtils.isEmpty(cashPrice)) {
                        priceInfo = moneyPrice + "+" + cashPrice;
                        actionInfo = "兑换购买";
                    } else {
                        priceInfo = moneyPrice;
                        actionInfo = "立即兑换";
                    }
                } else {
                    if (!TextUtils.isEmpty(cashPrice)) {
                        priceInfo = cashPrice;
                        actionInfo = "立即购买";
                    }
                }
            }
            holder.price.setText(priceInfo);
            holder.actionText.setText(actionInfo);
            // The sales count is appended directly after the mouth_sale string resource.
            holder.sales.setText(context.getString(R.string.mouth_sale) + item.getSales_num());
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // item is final and captured per bind, so each row opens the detail screen for
                    // the item it currently shows.
                    context.startActivity(new Intent(context, ExChange_GoodsDetailActivity.class).putExtra("goodsBean", item));
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The null check covers a null list passed to setGoods.
        return goods == null ? 0 : goods.size();
    }

}
