/*
 * Hosts a two-tab gas station search, by name and by position, and drives the tabs through
 * broadcasts instead of direct calls. The search button switches to the name tab and broadcasts
 * the trimmed query; moving to the position tab broadcasts the saved coordinates and a joined
 * address. Whichever fragment the pager makes primary also becomes the single FilterPopup
 * listener, so filter choices reach only the visible tab.
 */
package com.zennoria.yzjapplication.gas_station;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.util.FilterPopup;

/**
 * 油站搜索：按名称 / 按位置两页。两页的广播接收器注册在本 activity 上，所以用 sendBroadcast 通知。
 */
public class Gas_station_SearchActivity extends BaseActivity {

    private EditText searchEdit;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.gas_search_lay;
    }

    @Override
    protected void initView() {
        findView(R.id.tx_back).setOnClickListener(this);
        findView(R.id.tx_search).setOnClickListener(this);
        searchEdit = findView(R.id.ed_search);
        viewPager = findView(R.id.viewpage);
        TabLayout tabLayout = findView(R.id.tabs_lay);

        // Both fragments are created once and kept here, so getItem returns the same instances
        // every time; each must implement FilterPopup.FilterListener for the cast in
        // setPrimaryItem.
        final Fragment[] pages = {new Gas_Station_Name_Fragment(), new Gas_Station_Locat_Fragment()};
        final String[] titles = {"按名称", "按位置"};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            // ViewPager calls this on each populate pass with the current page's fragment, so the
            // static listener follows the page on screen.
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                // 两页都向 FilterPopup 登记自己，筛选结果交给正在看的那页
                FilterPopup.setListener((FilterPopup.FilterListener) object);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Added after setupWithViewPager and fires only on a page change, so opening on the name
        // tab sends nothing.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 打开位置页：按用户保存的位置搜索
                if (position == 1) {
                    UserConfig userConfig = UserConfig.instance();
                    // Extras are lat, lng taken from the field lnt, and the fields sheng through
                    // street joined with no separator.
                    sendBroadcast(new Intent("Gas_Search")
                            .putExtra("lat", userConfig.lat)
                            .putExtra("lng", userConfig.lnt)
                            .putExtra("address", userConfig.sheng + userConfig.shi + userConfig.xian + userConfig.zhen + userConfig.street));
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void viewClick(View v) {
        // Only tx_back and tx_search are registered with this listener.
        switch (v.getId()) {
            case R.id.tx_back:
                finish();
                break;
            case R.id.tx_search:
                // 结果在名称页
                viewPager.setCurrentItem(0);
                // Only surrounding spaces are trimmed, and an empty query is still broadcast.
                sendBroadcast(new Intent("Gas_Search_Name").putExtra("name", searchEdit.getText().toString().trim()));
                break;
        }
    }
}
