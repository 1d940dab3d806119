/*
 * Scroller whose startScroll always uses its own stored duration, so every scroll it drives takes
 * the same time whatever distance or duration the caller passes.
 */
package com.zennoria.yzjapplication.custom;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定时长的Scroller，替换ViewPager的mScroller以控制翻页动画速度。
 */
public class FixedSpeedScroller extends Scroller {
    /**
     * Milliseconds; 600 until setScrollDuration changes it for later scrolls.
     */
    private int duration = 600;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // 忽略传入的时长，统一用设置的时长
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    public void setScrollDuration(int duration) {
        this.duration = duration;
    }
}
