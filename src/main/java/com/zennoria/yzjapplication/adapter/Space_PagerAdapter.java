package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennoria.yzjapplication.common.ImageLoader;
import com.zennoria.yzjapplication.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环广告轮播：第position页显示第position % size个广告，点击按其链接和文字跳转。
 */
public class Space_PagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> pics = new ArrayList<>();
    private List<String> links;
    private List<String> texts;

    public Space_PagerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> pics, List<String> links, List<String> texts) {
        this.pics = pics;
        this.links = links;
        this.texts = texts;
    }

    @Override
    public int getCount() {
        return pics.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int index = position % pics.size();
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadImage(context, pics.get(index), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.navigate(context, links.get(index), texts.get(index));
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
