/*
 * List adapter for fuel orders, showing per row the station, the fuel grade, the amount with a
 * yuan sign, the creation time and the status. setList replaces the list held and addList appends
 * later pages to it. Neither method notifies the view, so callers must call notifyDataSetChanged
 * afterwards.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.Gas_Order;

import java.util.ArrayList;
import java.util.List;

/**
 * 加油订单：油站、油号、金额、时间和状态。
 */
public class GasOrderAdapter extends BaseAdapter<Gas_Order.DataBean> {

    public GasOrderAdapter(Context context) {
        this.mContext = context;
        this.mData = new ArrayList<>();
    }

    public void setList(List<Gas_Order.DataBean> list) {
        // The given list is held by reference, so a later addList also grows the caller's list.
        this.mData = list;
    }

    public void addList(List<Gas_Order.DataBean> list) {
        this.mData.addAll(list);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_gas_order;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        Gas_Order.DataBean order = mData.get(position);
        holder.getView(R.id.tx_name, TextView.class).setText(order.getGasname());
        holder.getView(R.id.tx_oil, TextView.class).setText(order.getOilname());
        // For example, a money value of 35.5 shows as ¥35.5.
        holder.getView(R.id.tx_price, TextView.class).setText("\u00a5" + order.getMoney());
        holder.getView(R.id.tx_time, TextView.class).setText(order.getCreate_time());
        holder.getView(R.id.tx_status, TextView.class).setText(order.getStatus());
    }
}
