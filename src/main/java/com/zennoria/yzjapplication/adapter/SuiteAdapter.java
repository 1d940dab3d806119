/*
 * Adapter for the member suites on offer. It shows each suite's title and price and tints the row
 * of the selected suite. selectedPosition starts at the first row. setSelectedPosition moves it
 * and redraws all rows, which clears the old highlight.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.Card_Status_Bean;

import java.util.List;

/**
 * 会员套餐：名称和价格，选中的套餐高亮（默认第一个）。
 */
public class SuiteAdapter extends BaseAdapter<Card_Status_Bean.DataBean.SuiteListBean> {
    /**
     * Index into the suite list; a value outside the list highlights no row.
     */
    private int selectedPosition = 0;

    public SuiteAdapter(Context context, List<Card_Status_Bean.DataBean.SuiteListBean> datas) {
        this.mContext = context;
        this.mData = datas;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_suite;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        Card_Status_Bean.DataBean.SuiteListBean suite = mData.get(position);
        holder.getView(R.id.tx_title, TextView.class).setText(suite.getTitle());
        holder.getView(R.id.tx_price, TextView.class).setText("\u00a5" + suite.getPrice());
        // 选中项浅红底
        holder.getView(R.id.lin_root, View.class).setBackgroundColor(position == selectedPosition ? 0xFFFFCDD2 : 0xFFF5F5F5);
    }
}
