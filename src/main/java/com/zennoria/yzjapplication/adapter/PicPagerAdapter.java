/*
 * Endless image pager. When it has any pictures it reports Integer.MAX_VALUE pages and maps each
 * page to a picture by position modulo the list size. It creates a new ImageView for each page and
 * removes it when the pager drops that page.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennoria.yzjapplication.common.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环图片轮播：页数很大，第position页显示第position % size张图片。
 */
public class PicPagerAdapter extends PagerAdapter {
    protected Context context;
    protected List<String> pics;

    public PicPagerAdapter(Context context, List<String> pics) {
        this.context = context;
        // 自留一份：调用方之后清空它的列表时，页数不会背着 ViewPager 变化
        this.pics = new ArrayList<>(pics);
    }

    @Override
    public int getCount() {
        // Zero pictures gives zero pages, which also means instantiateItem is never asked to
        // divide by a size of zero.
        return pics.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With 3 pictures, page 7 shows picture 7 % 3 = 1.
        ImageLoader.loadImage(context, pics.get(position % pics.size()), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
