/*
 * Builds one new fragment for each category in the list, passing the category name as the "TBCate"
 * argument and using the same name as the tab title. The list is held by reference, so count and
 * titles come from it directly. FragmentPagerAdapter calls getItem only when it holds no fragment
 * for a position.
 */
package com.zennoria.yzjapplication.exchange;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennoria.yzjapplication.bean.TBbean;

import java.util.List;

/**
 * 兑换分类页：每个分类一个Exchange_Meua_Frag，参数"TBCate"为分类名，标签为分类名。
 */
public class Excahnge_PagerAdapter extends FragmentPagerAdapter {
    private List<TBbean.DataBean> cates;

    public Excahnge_PagerAdapter(FragmentManager fm, List<TBbean.DataBean> cates) {
        super(fm);
        this.cates = cates;
    }

    @Override
    public Fragment getItem(int position) {
        Exchange_Meua_Frag fragment = new Exchange_Meua_Frag();
        Bundle bundle = new Bundle();
        bundle.putString("TBCate", cates.get(position).getName());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return cates.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return cates.get(position).getName();
    }
}
