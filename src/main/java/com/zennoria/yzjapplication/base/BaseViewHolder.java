/*
 * Row holder that stores itself as the tag of its view and caches child lookups by id, so
 * findViewById runs once per id for each row.
 */
package com.zennoria.yzjapplication.base;

import android.util.SparseArray;
import android.view.View;

/**
 * 条目 ViewHolder，存在条目根 View 的 tag 上，并缓存找过的子 View
 */
public class BaseViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    public <T extends View> T getView(int id, Class<T> cls) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // cls.cast throws ClassCastException when the view is not of the requested type.
        return cls.cast(view);
    }
}
