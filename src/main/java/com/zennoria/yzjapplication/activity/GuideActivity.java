/*
 * Guide screen that clears the first-launch flag on the shared UserConfig, saves it, and then goes
 * straight to the main page, finishing itself so it leaves the back stack.
 */
package com.zennoria.yzjapplication.activity;

import android.view.View;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.UserConfig;

/**
 * 引导页：记下首次启动已过，进入首页。
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.guide_lay;
    }

    @Override
    protected void initView() {
        UserConfig userConfig = UserConfig.instance();
        userConfig.IS_FIRST_LAUNCH = false;
        // Saved before leaving so the cleared flag survives a restart.
        userConfig.saveUserConfig(this);
        openActivity(Main_Page_Activity.class);
        finish();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void viewClick(View v) {

    }
}
