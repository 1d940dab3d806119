/*
 * Tests the gas-station search page's two ViewPager pages, by name and by location, against the
 * stub server. It reuses OilStationTest's static helpers, and that class's reset runs before and
 * after every test. list(page) selects a page and returns its RecyclerView. open logs in seeded
 * user 1 before building the activity.
 */
package com.zennoria.yzjapplication;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zennoria.yzjapplication.activity.Webview_Oil_Activity;
import com.zennoria.yzjapplication.activity.Webview_XD_Oil_Activity;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.gas_station.Gas_station_SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zennoria.yzjapplication.OilStationTest.*;
import static org.junit.Assert.*;

/**
 * 油站搜索页：按名称、按位置两页，对着 API 替身。
 */
@RunWith(RobolectricTestRunner.class)
public class GasSearchTest extends ApiTestBase {
    Gas_station_SearchActivity a;

    @Before
    @After
    public void clear() {
        // reset is an instance method of OilStationTest, so a throwaway instance is created to
        // call it.
        new OilStationTest().reset();
    }

    RecyclerView list(int page) {
        ViewPager vp = a.findViewById(R.id.viewpage);
        vp.setCurrentItem(page);
        // Idles briefly after switching so the selected page is laid out before its child is read.
        idle(100);
        return vp.getChildAt(page).findViewById(R.id.recycleview);
    }

    RecyclerView search(String name) {
        ((EditText) a.findViewById(R.id.ed_search)).setText(name);
        a.findViewById(R.id.tx_search).performClick();
        // Name search results always land on page 0.
        return list(0);
    }

    void open() {
        login(1);
        a = Robolectric.buildActivity(Gas_station_SearchActivity.class).setup().get();
    }

    @Test
    public void nameSearchOpensStation() throws Exception {
        open();
        RecyclerView rv = search("壳牌");
        rows(rv, 3);
        assertEquals("壳牌古墩路加油站", name(rv, 1));
        row(rv, 1).performClick();
        assertTrue(started(Webview_Oil_Activity.class).getStringExtra("url").contains("gasId=G1003"));
    }

    @Test
    public void nameSearchBranches() throws Exception {
        open();
        // An empty name only raises a toast.
        search("");
        toast("请输入加油站名称");
        RecyclerView rv = search("加油站");
        rows(rv, 16);
        page2AfterFailure(rv);
        settle();
        // The filter bar is found two levels above the list; brand option 2 narrows the results to
        // 3 rows.
        pick((View) rv.getParent().getParent(), R.id.rel_brand_type, 2);
        rows(rv, 3);
        search("不存在");
        rows(rv, 0);
        toast("暂无加油站");
    }

    @Test
    public void locationSearch() throws Exception {
        open();
        // Opening the location page with no coordinates set raises a toast.
        list(1);
        toast("请先选择搜索位置");
        UserConfig u = UserConfig.instance();
        u.lat = 30.2108f;
        u.lnt = 120.1839f;
        // After the coordinates are set, the test switches to page 0 and back so that page 1 is
        // selected again with coordinates present.
        list(0);
        RecyclerView rv = list(1);
        rows(rv, 16);
        pick((View) rv.getParent().getParent(), R.id.rel_locat, 0);
        // Choosing location option 0 reorders the results, so a different station comes first.
        assertTrue(waitFor(() -> name(rv, 1).equals("中国石油莫干山路加油站")));
        page2AfterFailure(rv);
        row(rv, 1).performClick();
        assertTrue(started(Webview_XD_Oil_Activity.class).getStringExtra("url").contains("gasId=G1002"));
    }
}
