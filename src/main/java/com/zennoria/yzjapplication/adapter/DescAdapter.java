/*
 * List adapter for the benefit lines of one card suite. Each row shows the icon, loaded through
 * ImageLoader, and the title. The list passed in is kept as the same reference.
 * BaseAdapter.getView inflates or reuses each row and then calls bindView for its position.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.Card_Status_Bean;
import com.zennoria.yzjapplication.common.ImageLoader;

import java.util.List;

/**
 * 套餐权益描述：图标和文字。
 */
public class DescAdapter extends BaseAdapter<Card_Status_Bean.DataBean.SuiteListBean.DescBean> {

    public DescAdapter(Context context, List<Card_Status_Bean.DataBean.SuiteListBean.DescBean> datas) {
        this.mContext = context;
        this.mData = datas;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_desc;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        // position runs from 0 to getCount() - 1, and BaseAdapter takes that count from this same
        // list.
        Card_Status_Bean.DataBean.SuiteListBean.DescBean desc = mData.get(position);
        ImageLoader.loadImage(mContext, desc.getIcon(), holder.getView(R.id.img_icon, ImageView.class));
        holder.getView(R.id.tx_title, TextView.class).setText(desc.getTitle());
    }
}
