/*
 * Draws one bar, one count-th of the view's width, under the current page and slides it as the
 * pager scrolls. setViewPager reads the page count and start page and subscribes to scroll events;
 * each event stores a fractional page position and redraws.
 */
package com.zennoria.yzjapplication.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 线形页面指示器：把宽度按页数等分，在当前页下画一条线，随滑动移动。
 */
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {
    private Paint paint = new Paint();
    private int count;
    /**
     * Fractional page position, e.g. 1.25 while a quarter of the way from page 1 to page 2.
     */
    private float offset;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void setViewPager(ViewPager viewPager) {
        // The pager must already have an adapter; the page count is read once here.
        count = viewPager.getAdapter().getCount();
        offset = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count > 0) {
            float width = getWidth() / (float) count;
            // With 4 pages on a 400 px view and offset 1.5, width is 100 and the bar spans x 150
            // to 250.
            canvas.drawRect(offset * width, 0, (offset + 1) * width, getHeight(), paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        offset = position + positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
