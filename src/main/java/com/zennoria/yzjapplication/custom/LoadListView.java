/*
 * ListView that notices when a scroll comes to rest with its end on screen and asks a listener for
 * more data, showing a spinner footer until loadComplete is called. onScroll records the
 * positions, onScrollStateChanged acts on them, and isLoading blocks repeated requests between the
 * callback and loadComplete.
 */
package com.zennoria.yzjapplication.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * 上拉加载ListView：滚动停在最后一项时显示底部进度并回调onLoadMore，loadComplete隐藏。
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
    private View footer;
    /**
     * One past the last visible position: first 5 with 10 visible gives 15, which equals
     * totalItemCount when the end of the list is on screen.
     */
    private int lastVisibleItem;
    private int totalItemCount;
    private boolean isLoading;
    private OnLoadMoreListener listener;

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new ProgressBar(context);
        footer.setVisibility(View.GONE);
        // Added as a non-selectable footer, so it counts in the totalItemCount that onScroll
        // receives.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setInterface(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void loadComplete() {
        isLoading = false;
        footer.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount && !isLoading && listener != null) {
            // Set before the callback so another idle event cannot start a second load; only
            // loadComplete clears it.
            isLoading = true;
            footer.setVisibility(View.VISIBLE);
            listener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
