/*
 * Exercises the fuel home screen (Oil_Fragment inside Main_Page_Activity) against the test server.
 * It covers station-list paging, refresh and filters, which screen or dialog a station tap leads
 * to, and the gas order list. reset runs both before and after every test, clearing login,
 * location, the card limit and baseUrl, so no test inherits another's state. The static helpers
 * hide RecyclerView details: rows subtracts the header and footer from the adapter count, and row
 * scrolls a position into view and idles so its view holder exists. scrollEnd drives a smooth
 * scroll to the bottom to trigger the next page, and pick chooses an item from a filter's popup
 * list.
 */
package com.zennoria.yzjapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zennoria.yzjapplication.activity.Ad_Activity;
import com.zennoria.yzjapplication.activity.Login_new;
import com.zennoria.yzjapplication.activity.Main_Page_Activity;
import com.zennoria.yzjapplication.activity.WebActivity;
import com.zennoria.yzjapplication.activity.Webview_Oil_Activity;
import com.zennoria.yzjapplication.activity.Webview_XD_Oil_Activity;
import com.zennoria.yzjapplication.bean.Gas_Bean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.AppConfig;
import com.zennoria.yzjapplication.custom.CardLimitDialog;
import com.zennoria.yzjapplication.custom.LoadListView;
import com.zennoria.yzjapplication.fragment.Oil_Fragment;
import com.zennoria.yzjapplication.gas_station.Gas_Station_DetailActivity;
import com.zennoria.yzjapplication.gas_station.Gas_Station_Order_Activity;
import com.zennoria.yzjapplication.gas_station.Gas_station_SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 加油首页 Oil_Fragment 与加油订单，对着 API 替身。
 */
@RunWith(RobolectricTestRunner.class)
public class OilStationTest extends ApiTestBase {

    @Before
    @After
    public void reset() {
        UserConfig u = UserConfig.instance();
        // Chained assignment empties the login and all address fields in one statement; lat and
        // lnt go to 0.
        u.uid = u.token = u.sheng = u.shi = u.xian = u.zhen = u.street = "";
        u.lat = u.lnt = 0;
        AppConfig.userCardLimit = "";
        AppConfig.baseUrl = server.baseUrl;
    }

    static void idle(int ms) {
        // Robolectric's main looper only runs posted work when the test advances time, so
        // scrolling, animations and carousel ticks need these calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Intent started(Class<?> c) throws InterruptedException {
        Intent[] i = new Intent[1];
        // Watches the application shadow, so an activity started from any screen or fragment is
        // seen; each call uses up one intent.
        assertTrue(waitFor(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(c.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    static void toast(String text) throws InterruptedException {
        assertTrue(text, waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    static int rows(RecyclerView rv) {
        // Position 0 is the header with the filter bar and the last position is the footer. For
        // example, 16 stations give an adapter count of 18.
        return rv.getAdapter().getItemCount() - 2;
    }

    static void rows(RecyclerView rv, int n) throws InterruptedException {
        assertTrue(waitFor(() -> rows(rv) == n));
    }

    static View row(RecyclerView rv, int pos) {
        // Without scrolling and idling, positions that have not been laid out yet have no view
        // holder, and the lookup would return null.
        rv.scrollToPosition(pos);
        idle(100);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String name(RecyclerView rv, int pos) {
        return ((TextView) row(rv, pos).findViewById(R.id.tx_name)).getText().toString();
    }

    static void scrollEnd(RecyclerView rv) {
        // Scrolls to the top first so the smooth scroll always travels to the end, then idles 3
        // seconds for the animation and the load trigger.
        row(rv, 0);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle(3000);
    }

    // 第 2 页断网失败后再滑到底仍取第 2 页；它插在 1 个头部和原有 16 行之后
    static void page2AfterFailure(RecyclerView rv) throws InterruptedException {
        // Page 2 fails against the refused port. After baseUrl is restored, the second scrollEnd
        // must request page 2 again, not page 3. Its 4 rows (16 to 20) are inserted at adapter
        // position 17, right after the header and the original 16 rows.
        AppConfig.baseUrl = "http://127.0.0.1:1/";
        scrollEnd(rv);
        settle();
        AppConfig.baseUrl = server.baseUrl;
        int[] at = {-1};
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                at[0] = start;
            }
        });
        scrollEnd(rv);
        rows(rv, 20);
        assertEquals(17, at[0]);
    }

    static View footer(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle(100);
        // The footer is always the last adapter position.
        return rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView;
    }

    static void pick(View root, int filter, int i) {
        root.findViewById(filter).performClick();
        // The filter opens a PopupWindow whose content is a ListView; item i is chosen with
        // performItemClick.
        ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        lv.performItemClick(null, i, i);
    }

    static void pull(Activity a, SwipeRefreshLayout.OnRefreshListener l) {
        ((SwipeRefreshLayout) a.findViewById(R.id.swipeLayout)).setRefreshing(true);
        l.onRefresh();
    }

    static Oil_Fragment oil(FragmentActivity a) {
        // Assumes the home screen's first fragment is Oil_Fragment; the cast fails otherwise.
        return (Oil_Fragment) a.getSupportFragmentManager().getFragments().get(0);
    }

    static Main_Page_Activity main() throws InterruptedException {
        Main_Page_Activity a = Robolectric.buildActivity(Main_Page_Activity.class).setup().get();
        // Returns only after the first page, 16 stations, has been rendered.
        rows(a.findViewById(R.id.recycleview), 16);
        return a;
    }

    @Test
    public void adPageToStationListToPayPage() throws Exception {
        login(1);
        Activity ad = Robolectric.buildActivity(Ad_Activity.class).setup().get();
        // The ad page finishes and starts the home screen; its intent is reused to build
        // Main_Page_Activity.
        Intent i = started(Main_Page_Activity.class);
        assertTrue(ad.isFinishing());
        Activity a = Robolectric.buildActivity(Main_Page_Activity.class, i).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycleview);
        rows(rv, 16);
        // Position 2 is the second station, because position 0 is the header.
        assertEquals("顺达加油站", name(rv, 2));
        row(rv, 2).performClick();
        i = started(Webview_Oil_Activity.class);
        assertTrue(i.getStringExtra("url").startsWith(server.baseUrl + "p/h5?gasId=G1007&oilNo=92%23"));
        assertEquals("ejiayou", i.getStringExtra("gas_mtype"));
    }

    @Test
    public void bannerFromMainLogo() throws Exception {
        // Running the ad page first stores the banners that the home screen's carousel reads.
        Robolectric.buildActivity(Ad_Activity.class).setup();
        Activity a = Robolectric.buildActivity(Main_Page_Activity.class, started(Main_Page_Activity.class)).setup().get();
        settle();
        LinearLayout dots = a.findViewById(R.id.ll_tag);
        ViewPager pager = a.findViewById(R.id.my_ad_viewpage);
        assertEquals(3, dots.getChildCount());
        pager.getChildAt(0).performClick();
        assertEquals(server.baseUrl + "p/h5?gasId=G1001&oilNo=92%23", started(WebActivity.class).getStringExtra("url"));
        // 6100 ms is just past one 6-second auto-advance.
        idle(6100);
        assertEquals(1, pager.getCurrentItem());
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // While the finger is down, 13 seconds, two full intervals, pass without the pager leaving
        // page 1.
        idle(13000);
        assertEquals(1, pager.getCurrentItem());
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(6100);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void pagingAndRefresh() throws Exception {
        Main_Page_Activity a = main();
        RecyclerView rv = a.findViewById(R.id.recycleview);
        // The footer shows while more pages may follow. Once page 2 brings the list to 20, it
        // hides.
        assertEquals(View.VISIBLE, footer(rv).getVisibility());
        page2AfterFailure(rv);
        assertEquals(View.GONE, footer(rv).getVisibility());
        scrollEnd(rv);
        settle();
        // With no pages left, reaching the end again sends nothing and shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        pull(a, oil(a));
        rows(rv, 16);
        idle(1600);
        // With no active network, loading more still reaches 20 rows, but the following refresh is
        // refused: the spinner stops and the 20 rows stay.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        scrollEnd(rv);
        rows(rv, 20);
        pull(a, oil(a));
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.swipeLayout)).isRefreshing());
        settle();
        assertEquals(20, rows(rv));
    }

    @Test
    @Config(qualifiers = "h250dp")
    public void filtersReloadFromPageOne() throws Exception {
        // Port 9 refuses connections, so the category lists stay empty and each filter button only
        // shows 暂无分类.
        AppConfig.baseUrl = "http://127.0.0.1:9/";
        Main_Page_Activity a = Robolectric.buildActivity(Main_Page_Activity.class).setup().get();
        a.findViewById(R.id.rel_gas_type).performClick();
        toast("暂无分类");
        ShadowToast.reset();
        a.findViewById(R.id.rel_brand_type).performClick();
        toast("暂无分类");
        // reset() restores baseUrl and clears location before a location is set for the station
        // queries.
        reset();
        UserConfig.instance().lat = 30.2216f;
        UserConfig.instance().lnt = 120.0794f;
        RecyclerView rv = a.findViewById(R.id.recycleview);
        scrollEnd(rv);
        rows(rv, 16);
        pull(a, oil(a));
        settle();
        // The filter bar lives in the header row at position 0. Each choice reloads from page 1,
        // so the first stations change.
        pick(row(rv, 0), R.id.rel_locat, 0);
        assertTrue(waitFor(() -> name(rv, 1).equals("壳牌钱江路加油站")));
        pick(row(rv, 0), R.id.rel_locat, 2);
        assertTrue(waitFor(() -> name(rv, 2).equals("壳牌古墩路加油站")));
        scrollEnd(rv);
        rows(rv, 20);
        // Gas type 2 gives 7 stations and brand 3 gives none, which shows 暂无加油站. Brand 2 then
        // gives 3 stations.
        pick(row(rv, 0), R.id.rel_gas_type, 2);
        rows(rv, 7);
        pick(row(rv, 0), R.id.rel_brand_type, 3);
        toast("暂无加油站");
        assertEquals(0, rows(rv));
        pick(row(rv, 0), R.id.rel_brand_type, 2);
        rows(rv, 3);
        assertEquals("壳牌古墩路加油站", name(rv, 1));
    }

    @Test
    public void openStationByKind() throws Exception {
        login(1);
        RecyclerView rv = main().findViewById(R.id.recycleview);
        // Position 1 opens the detail screen with the station bean under the key gas_id.
        row(rv, 1).performClick();
        assertEquals("宏达加油站", ((Gas_Bean.DataBean) started(Gas_Station_DetailActivity.class).getSerializableExtra("gas_id")).getGasname());
        // Position 8 opens the xd web page, passing the coordinates and address as separate
        // extras.
        row(rv, 8).performClick();
        Intent i = started(Webview_XD_Oil_Activity.class);
        assertTrue(i.getStringExtra("url").contains("gasId=G1002"));
        assertEquals("xd 30.2108 120.1839 杭州市拱墅区莫干山路510号", i.getStringExtra("gas_mtype") + " " + i.getStringExtra("lat") + " " + i.getStringExtra("lnt") + " " + i.getStringExtra("locat"));
        row(rv, 2).performClick();
        // The token is cleared right after the tap, and the flow still ends in the 请先登录 toast with
        // no screen started.
        UserConfig.instance().token = "";
        toast("请先登录");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cardLimitBlocksStations() throws Exception {
        login(2);
        RecyclerView rv = main().findViewById(R.id.recycleview);
        // User 2 gets CardLimitDialog on its own once the station list has loaded.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof CardLimitDialog));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertFalse(shadowOf(d).isCancelableOnTouchOutside());
        assertEquals(AppConfig.cardLimitContent, ((TextView) d.findViewById(R.id.tx_content)).getText().toString());
        // Touching outside cannot close the dialog, but the back button can.
        d.onBackPressed();
        assertFalse(d.isShowing());
        row(rv, 1).performClick();
        // A station tap then shows a new dialog instead of opening any screen.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().isShowing()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void searchNeedsLoginAndHandsFiltersBack() throws Exception {
        ActivityController<Main_Page_Activity> c = Robolectric.buildActivity(Main_Page_Activity.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.recycleview);
        rows(rv, 16);
        // Both search and gas orders send a logged-out user to login.
        c.get().findViewById(R.id.rel_search).performClick();
        started(Login_new.class);
        c.get().findViewById(R.id.tx_gas_order).performClick();
        started(Login_new.class);
        login(1);
        c.get().findViewById(R.id.rel_search).performClick();
        // Pauses the home screen while the search screen runs through its whole lifecycle, then
        // resumes. The brand filter afterwards still yields 3 rows.
        c.pause();
        Robolectric.buildActivity(Gas_station_SearchActivity.class, started(Gas_station_SearchActivity.class)).setup().pause().stop().destroy();
        c.resume();
        settle();
        pick(row(rv, 0), R.id.rel_brand_type, 2);
        rows(rv, 3);
    }

    @Test
    public void gasOrdersPageAndRefresh() throws Exception {
        login(1);
        main().findViewById(R.id.tx_gas_order).performClick();
        Gas_Station_Order_Activity a = Robolectric.buildActivity(Gas_Station_Order_Activity.class, started(Gas_Station_Order_Activity.class)).setup().get();
        LoadListView lv = a.findViewById(R.id.load_listview);
        // The first page gives the list 21 items.
        assertTrue(waitFor(() -> lv.getCount() == 21));
        AppConfig.baseUrl = "http://127.0.0.1:1/";
        lv.smoothScrollToPosition(20);
        idle(3000);
        settle();
        AppConfig.baseUrl = server.baseUrl;
        // An idle scroll state (0) at the bottom retries the load that failed against the refused
        // port.
        lv.onScrollStateChanged(lv, 0);
        assertTrue(waitFor(() -> lv.getCount() == 23));
        // The order activity is its own refresh listener. A refresh brings the list back to the
        // first page's 21 items.
        pull(a, a);
        assertTrue(waitFor(() -> lv.getCount() == 21));
        a.findViewById(R.id.img_back).performClick();
        assertTrue(a.isFinishing());
    }

    // 加油订单：上一页未回时再停在底部不再发请求，页码不跳
    @Test
    public void gasOrdersLoadOneAtATime() throws Exception {
        login(2);
        JsonArray o = server.user(2).getAsJsonArray("gas_orders");
        // Adds user 1's orders twice to user 2's, so there are enough orders for several pages.
        o.addAll(server.user(1).getAsJsonArray("gas_orders"));
        o.addAll(server.user(1).getAsJsonArray("gas_orders"));
        LoadListView lv = Robolectric.buildActivity(Gas_Station_Order_Activity.class).setup().get().findViewById(R.id.load_listview);
        assertTrue(waitFor(() -> lv.getCount() == 21));
        // Reports the last visible item as the last of 21. Two idle events in a row must send a
        // single request: the count becomes 41, not more.
        lv.onScroll(lv, 10, 11, 21);
        lv.onScrollStateChanged(lv, 0);
        lv.onScrollStateChanged(lv, 0);
        settle();
        assertEquals(41, lv.getCount());
        // The next bottom stop loads the remaining orders, taking the list from 41 to 45 items.
        lv.onScroll(lv, 30, 11, 41);
        lv.onScrollStateChanged(lv, 0);
        assertTrue(waitFor(() -> lv.getCount() == 45));
    }
}
