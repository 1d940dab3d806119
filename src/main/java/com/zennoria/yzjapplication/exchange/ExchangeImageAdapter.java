/*
 * Shows a list of image strings, one per ex_img_item row, by handing the string at each position
 * to ImageLoader.loadImage for that row's img_item view.
 */
package com.zennoria.yzjapplication.exchange;

import android.content.Context;
import android.widget.ImageView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.common.ImageLoader;

import java.util.List;

public class ExchangeImageAdapter extends BaseAdapter<String> {

    public ExchangeImageAdapter(Context context, List<String> datas) {
        this.mContext = context;
        this.mData = datas;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.ex_img_item;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        ImageView imageView = holder.getView(R.id.img_item, ImageView.class);
        // The string goes to ImageLoader unchanged, so however it handles a null or empty value
        // also applies here.
        ImageLoader.loadImage(mContext, mData.get(position), imageView);
    }
}
