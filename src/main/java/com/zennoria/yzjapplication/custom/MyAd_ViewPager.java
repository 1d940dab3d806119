/*
 * ViewPager that reports the start and end of each touch to an optional listener before normal
 * dispatch, so a carousel can pause while the user holds it. Down reports true, up or cancel
 * reports false, and moves report nothing.
 */
package com.zennoria.yzjapplication.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 广告轮播ViewPager：按下时通知锁定自动轮播，抬起或取消时解锁。
 */
public class MyAd_ViewPager extends ViewPager {
    private OnViewPagerTouchListener listener;

    public MyAd_ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewPagerTouchListener(OnViewPagerTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    listener.onViewPagerTouch(true);
                    break;
                case MotionEvent.ACTION_UP:
                // Cancel is treated as a release as well, so the listener is not left at true when
                // a gesture ends without an up event.
                case MotionEvent.ACTION_CANCEL:
                    listener.onViewPagerTouch(false);
                    break;
            }
        }
        // Always forwards to the ViewPager, so reporting never consumes or changes the gesture.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnViewPagerTouchListener {
        void onViewPagerTouch(boolean isTouching);
    }
}
