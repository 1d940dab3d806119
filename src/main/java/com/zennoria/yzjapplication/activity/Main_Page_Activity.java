/*
 * Home screen that hosts a single Oil_Fragment in main_frame and keeps it registered as the
 * FilterPopup listener. The fragment is created once in initView and reused. onResume registers it
 * again every time the page returns, because other pages register their own listeners while they
 * are open.
 */
package com.zennoria.yzjapplication.activity;

import android.view.View;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.fragment.Oil_Fragment;
import com.zennoria.yzjapplication.util.FilterPopup;

/**
 * 首页：只有加油页，路由 "home"/"cat" 带来的 action "index" 与 index_code 无页可切，不处理。
 */
public class Main_Page_Activity extends BaseActivity {
    /**
     * Kept as a field so that onResume can hand this same instance to FilterPopup.
     */
    private Oil_Fragment oilFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.main_page_lay;
    }

    @Override
    protected void initView() {
        oilFragment = new Oil_Fragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, oilFragment).commit();
        // 对用户可见，触发加油页的首次可见检查
        oilFragment.setUserVisibleHint(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 搜索页的两页也登记过 FilterPopup，回到首页时筛选结果交回加油页
        FilterPopup.setListener(oilFragment);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void viewClick(View v) {

    }
}
