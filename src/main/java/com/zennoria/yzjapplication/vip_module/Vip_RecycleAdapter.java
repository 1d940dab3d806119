/*
 * Adapter for the VIP goods grid. Each item shows the first picture, the title, a price line built
 * from up to three parts and the required level name, and tapping it opens
 * ExChange_GoodsDetailActivity with that item. The list comes in through setData and is kept by
 * reference, so the owner can append to it and then notify the adapter of the inserted range.
 * getItemCount treats a null list as empty.
 */
package com.zennoria.yzjapplication.vip_module;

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
import com.zennoria.yzjapplication.exchange.ExChange_GoodsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class Vip_RecycleAdapter extends RecyclerView.Adapter {
    private static final String tag = GoodsListAdapter.class.getSimpleName();
    /**
     * Starts as an empty list so getItemCount works before setData. setData then replaces it with
     * the caller's list without copying.
     */
    private List<Exchange_Goods_Bean.DataBeanX.DataBean> dataList = new ArrayList<>();
    private Context context;

    public Vip_RecycleAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Exchange_Goods_Bean.DataBeanX.DataBean> goods) {
        dataList = goods;
        // A full rebind is requested because the whole list may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createItemHolder only ever creates Re_ViewHolder instances.
        bindItemHolder((Re_ViewHolder) holder, position);
    }

    @NonNull
    public Re_ViewHolder createItemHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches item views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.vip_exchange_item, viewGroup, false);
        return new Re_ViewHolder(view);
    }

    public void bindItemHolder(@NonNull final Re_ViewHolder re_viewHolder, final int position) {
        final Exchange_Goods_Bean.DataBeanX.DataBean bean = dataList.get(position);
        if (bean != null) {
            List<String> pics = bean.getGoods_pic();
            if (pics != null && pics.size() > 0) {
                ImageLoader.loadRoundImage(context, pics.get(0), re_viewHolder.goodsImage, 20);
            } else {
                // Clearing the image matters because holders are reused. Without it, an item with
                // no pictures would show the previous item's picture.
                re_viewHolder.goodsImage.setImageDrawable(null);
            }
            re_viewHolder.titleView.setText(bean.getGoods_title());
            String callPart = "";
            String balancePart = "";
            String cashPart = "";
            String displayMoney = "";
            String call_p = bean.getCall_price();
            String balance_p = bean.getMoney_price();
            String cach_p = bean.getCash_price();
            if (!TextUtils.isEmpty(call_p)) {
                // Each price is parsed as a float and counted only when above zero. A non-numeric
                // string throws NumberFormatException here.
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

            // The non-empty parts are joined with '+' in the order call credit, balance, cash. For
            // example, balance "10" and cash "3" with no call price give "10.0元余额+3.0元现金".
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
            re_viewHolder.moneyView.setText(displayMoney);
            // The level-limit name goes into priceView, while the price text itself went into
            // moneyView above.
            String vipName = bean.getLevel_limit_name();
            re_viewHolder.priceView.setText(vipName);
            // A new listener is set on every bind so that a reused view opens the item it
            // currently shows.
            re_viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ExChange_GoodsDetailActivity.class).
                            putExtra("goodsBean", bean));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    /**
     * Holds the item's views, which are looked up once when the holder is created so that binding
     * does not search the layout again.
     */
    public class Re_ViewHolder extends RecyclerView.ViewHolder {
        public ImageView goodsImage;
        public TextView titleView, moneyView, priceView;
        public LinearLayout rootLayout;

        public Re_ViewHolder(View itemView) {
            super(itemView);
            goodsImage = itemView.findViewById(R.id.img);
            titleView = itemView.findViewById(R.id.tx_title);
            moneyView = itemView.findViewById(R.id.tx_money);
            priceView = itemView.findViewById(R.id.tx_price);
            rootLayout = itemView.findViewById(R.id.lin_root);
        }
    }
}
