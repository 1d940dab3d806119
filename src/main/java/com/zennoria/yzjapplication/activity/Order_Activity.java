/*
 * Order list screen whose whole content is a Part_OrderList_Fragment placed in order_frame during
 * initView; each creation of the activity builds a new fragment instance.
 */
package com.zennoria.yzjapplication.activity;

import android.view.View;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.fragment.Part_OrderList_Fragment;

/**
 * 订单列表页
 */
public class Order_Activity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.order_lay;
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction().replace(R.id.order_frame, new Part_OrderList_Fragment()).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void viewClick(View v) {

    }
}
