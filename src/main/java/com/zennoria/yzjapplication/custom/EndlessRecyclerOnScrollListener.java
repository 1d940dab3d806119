/*
 * Records the direction of the last scroll step. When scrolling stops, it calls onLoadMore if that
 * step moved down the list and the last item is fully visible.
 */
package com.zennoria.yzjapplication.custom;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView触底加载：向上滑动后停止时最后一项完全可见，回调onLoadMore。
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private boolean slidingUp;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The layout manager must be a LinearLayoutManager, or this cast throws.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && slidingUp
                && manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
            onLoadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only the latest step counts, so a final step with dy of 0 or less blocks loading.
        slidingUp = dy > 0;
    }

    public abstract void onLoadMore();
}
