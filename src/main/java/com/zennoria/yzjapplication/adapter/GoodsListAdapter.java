/*
 * Grid adapter for goods that shows the picture, the title and the price with a yuan sign. setData
 * replaces the list that the base class counts and binds from, and it does not notify the view.
 * Until setData is called, the empty list from BaseAdapter is used.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.CommodyList;
import com.zennoria.yzjapplication.common.ImageLoader;

import java.util.List;

/**
 * 商品格子：图片、标题、券后价。
 */
public class GoodsListAdapter extends BaseAdapter<CommodyList.DataBean> {

    public GoodsListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<CommodyList.DataBean> datas) {
        // A null list is allowed, because BaseAdapter then reports zero items.
        this.mData = datas;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_goods_list;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        CommodyList.DataBean goods = mData.get(position);
        ImageLoader.loadImage(mContext, goods.getPic(), holder.getView(R.id.img_goods, ImageView.class));
        holder.getView(R.id.tx_title, TextView.class).setText(goods.getTitle());
        holder.getView(R.id.tx_price, TextView.class).setText("\u00a5" + goods.getPrice());
    }
}
