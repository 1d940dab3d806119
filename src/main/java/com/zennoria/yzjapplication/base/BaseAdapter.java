/*
 * Base for ListView adapters. It supplies the count, item and id from mData. getView inflates a
 * row once, wraps it in a BaseViewHolder and then lets bindView fill it. Subclasses set mContext
 * and mData and name the row layout.
 */
package com.zennoria.yzjapplication.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类给出 mContext、mData、条目布局和绑定
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    protected List<T> mData = new ArrayList<>();

    @Override
    public int getCount() {
        // 数据未设置时为空列表
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(getItemViewType(position)), parent, false);
            holder = new BaseViewHolder(convertView);
        } else {
            // Recycled rows already carry their holder in the tag, which BaseViewHolder's
            // constructor set.
            holder = (BaseViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void bindView(BaseViewHolder holder, int position);
}
