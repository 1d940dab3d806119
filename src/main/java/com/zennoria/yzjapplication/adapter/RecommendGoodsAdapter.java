/*
 * Reuses the row layout and binding of GoodsListAdapter, but takes its list in the constructor
 * rather than through setData.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;

import com.zennoria.yzjapplication.bean.CommodyList;

import java.util.List;

/**
 * 相关推荐：与最近浏览相同的商品格子。
 */
public class RecommendGoodsAdapter extends GoodsListAdapter {

    public RecommendGoodsAdapter(Context context, List<CommodyList.DataBean> datas) {
        super(context);
        this.mData = datas;
    }
}
