/*
 * Endless ad pager that adds click navigation to PicPagerAdapter. setData supplies the pictures,
 * links and texts as parallel lists. A tap on a page calls AppUtils.navigate with the link and
 * text at that page's index.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennoria.yzjapplication.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环广告轮播：第position页显示第position % size个广告，点击按其链接和文字跳转。
 */
public class Space_PagerAdapter extends PicPagerAdapter {
    private List<String> links;
    private List<String> texts;

    public Space_PagerAdapter(Context context) {
        super(context, new ArrayList<String>());
    }

    /**
     * The three lists must be the same length, because one index reads all of them; they are held
     * as given.
     */
    public void setData(List<String> pics, List<String> links, List<String> texts) {
        this.pics = pics;
        this.links = links;
        this.texts = texts;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Computed before the super call and made final, so the click listener keeps the index of
        // this page.
        final int index = position % pics.size();
        View imageView = (View) super.instantiateItem(container, position);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.navigate(context, links.get(index), texts.get(index));
            }
        });
        return imageView;
    }
}
