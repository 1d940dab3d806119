/*
 * Runs the exchange-mall screens against the stub server, and expected counts and prices follow
 * the stub's data. mall() builds ExChange_Activity and waits for tabs. page() finds the fragment
 * whose TBCate argument matches and waits for goods rows. row, open and detail go from a row tap
 * to a built detail page. buy taps pay and feeds the address-list result back into the detail
 * page.
 */
package com.zennoria.yzjapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennoria.yzjapplication.activity.Ad_Activity;
import com.zennoria.yzjapplication.activity.Login_new;
import com.zennoria.yzjapplication.bean.Exchange_Goods_Bean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.AppConfig;
import com.zennoria.yzjapplication.exchange.ExChange_Activity;
import com.zennoria.yzjapplication.exchange.ExChange_GoodsDetailActivity;
import com.zennoria.yzjapplication.exchange.Ex_Locat_ListActivity;
import com.zennoria.yzjapplication.exchange.Ex_Order_Activity;
import com.zennoria.yzjapplication.exchange.Exchange_Meua_Frag;
import com.zennoria.yzjapplication.util.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 兑换商城：分类标签、分类商品页、兑换商品详情与购买，走真实页面和 API 替身
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeMallTest extends ApiTestBase {

    @After
    public void reset() {
        // Tests point baseUrl at failing hosts and log in, both of which are static state. JUnit
        // runs this @After before the inherited drain, so settle then waits on calls to the
        // restored server.
        AppConfig.baseUrl = server.baseUrl;
        UserConfig.instance().uid = UserConfig.instance().token = "";
    }

    private static ExChange_Activity mall() throws Exception {
        ExChange_Activity a = Robolectric.buildActivity(ExChange_Activity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tabs_lay);
        // The waitFor result is ignored; a mall with no tabs is still returned and the caller's
        // assertions fail.
        waitFor(() -> tabs.getTabCount() > 0);
        return a;
    }

    private static Exchange_Meua_Frag page(ExChange_Activity a, String cate) throws Exception {
        // One-element array, because the lambda can only capture effectively final locals.
        Exchange_Meua_Frag[] v = new Exchange_Meua_Frag[1];
        assertTrue(waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (cate.equals(f.getArguments().getString("TBCate")) && f.getView() != null) v[0] = (Exchange_Meua_Frag) f;
            // Requiring rows > 0 makes the page wait until its goods reply has been drawn, not
            // merely until the fragment exists.
            return v[0] != null && rows(v[0].getView()) > 0;
        }));
        return v[0];
    }

    private static RecyclerView.Adapter list(View page) {
        return ((RecyclerView) page.findViewById(R.id.recycleview)).getAdapter();
    }

    private static int rows(View page) {
        // The adapter counts two items besides goods rows, and footer() reads the last of them.
        return list(page).getItemCount() - 2;
    }

    private static int footer(View page) {
        RecyclerView.Adapter l = list(page);
        // A new holder is created for the last item's view type and its visibility is read, so the
        // result is what creating that view type sets, not a bound on-screen row.
        return l.onCreateViewHolder(null, l.getItemViewType(l.getItemCount() - 1)).itemView.getVisibility();
    }

    private static Intent next(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private static View row(View page, int n) throws Exception {
        RecyclerView rv = page.findViewById(R.id.recycleview);
        // Scrolling comes first because findViewHolderForAdapterPosition returns null for a
        // position that is not laid out.
        rv.scrollToPosition(n);
        assertTrue(waitFor(() -> rv.findViewHolderForAdapterPosition(n) != null));
        return rv.findViewHolderForAdapterPosition(n).itemView;
    }

    private static Intent open(View page, int n) throws Exception {
        row(page, n).performClick();
        return next((Activity) page.getContext(), ExChange_GoodsDetailActivity.class);
    }

    private static ExChange_GoodsDetailActivity detail(Intent i) {
        return Robolectric.buildActivity(ExChange_GoodsDetailActivity.class, i).setup().get();
    }

    private static void buy(Activity d, boolean pick, String toast, Class<?> opened) throws Exception {
        d.findViewById(R.id.tx_pay).performClick();
        // Pay starts the address list for a result in selection mode, marked by isSel.
        ShadowActivity.IntentForResult r = shadowOf(d).getNextStartedActivityForResult();
        assertTrue(r.intent.getBooleanExtra("isSel", false));
        Intent data = new Intent();
        // Without a pick, result code 2 with an empty intent stands for a return with no address
        // chosen.
        int code = 2;
        if (pick) {
            Activity l = pick(r.intent);
            // With a pick, the real list activity's result code and data are replayed to the
            // detail page.
            code = shadowOf(l).getResultCode();
            data = shadowOf(l).getResultIntent();
        }
        shadowOf(d).receiveResult(r.intent, code, data);
        // The expected toast text also serves as the failure message; opened null means no next
        // screen is checked.
        assertTrue(toast, waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
        if (opened != null) next(d, opened);
    }

    // 选择模式的地址列表里点第一个地址
    private static Activity pick(Intent in) throws Exception {
        Activity l = Robolectric.buildActivity(Ex_Locat_ListActivity.class, in).setup().get();
        ListView lv = l.findViewById(R.id.listview);
        // Seeded user 1's address list is expected to hold exactly two rows; position 0 selects
        // the first.
        assertTrue(waitFor(() -> lv.getAdapter().getCount() == 2));
        lv.performItemClick(null, 0, 0);
        return l;
    }

    private static String goodsId(Intent i) {
        return ((Exchange_Goods_Bean.DataBeanX.DataBean) i.getSerializableExtra("goodsBean")).getGoods_id();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // type 7 分类成为标签页，每页按分类名取商品；兑换订单入口
    @Test
    public void categoriesBecomeTabs() throws Exception {
        ExChange_Activity a = mall();
        TabLayout tabs = a.findViewById(R.id.tabs_lay);
        // The type 7 categories give three tabs, and the second tab's page holds 4 goods.
        assertEquals(3, tabs.getTabCount());
        assertEquals("生活日用", tabs.getTabAt(0).getText());
        assertEquals("数码家电", tabs.getTabAt(1).getText());
        assertEquals(4, rows(page(a, "数码家电").getView()));
        a.findViewById(R.id.dh_list).performClick();
        next(a, Ex_Order_Activity.class);
    }

    // 200 的分类回复被缓存；非 200 回复和连不上时显示缓存的分类
    @Test
    public void failedCategoryReplyShowsCache() throws Exception {
        // After a successful load the category reply is cached under EXCHANGE_MEUA.
        assertTrue(SpUtils.get(mall(), "EXCHANGE_MEUA", "").contains("美食特产"));
        // Two failure modes: an extra "x/" path on the stub for the non-200 reply, and port 1 on
        // loopback, which cannot be reached.
        for (String url : new String[]{server.baseUrl + "x/", "http://127.0.0.1:1/"}) {
            AppConfig.baseUrl = url;
            TabLayout tabs = mall().findViewById(R.id.tabs_lay);
            assertEquals(3, tabs.getTabCount());
            assertEquals("美食特产", tabs.getTabAt(2).getText());
        }
    }

    // MAIN_LOGO 的轮播、推荐条（12 个，3 个一页）、一页 18 个商品，点商品打开详情
    @Test
    public void categoryPageShowsBannerStripAndGoods() throws Exception {
        Activity ad = Robolectric.buildActivity(Ad_Activity.class).setup().get();
        // Ad_Activity is run until it finishes before the mall opens;
        // tagsFilterAndRefreshReloadPageOne writes MAIN_LOGO itself instead.
        assertTrue(waitFor(() -> ad.isFinishing()));
        ExChange_Activity a = mall();
        View p = page(a, "生活日用").getView();
        assertEquals(View.VISIBLE, p.findViewById(R.id.lin_banner).getVisibility());
        assertEquals(2, ((ViewGroup) p.findViewById(R.id.ll_tag)).getChildCount());
        ViewPager strip = p.findViewById(R.id.viewpagemeua);
        assertTrue(waitFor(() -> strip.getAdapter() != null));
        // The 12 strip items at 3 per page give 12 / 3 = 4 pages.
        assertEquals(4, strip.getAdapter().getCount());
        assertEquals(View.VISIBLE, p.findViewById(R.id.indicator_line).getVisibility());
        ((GridView) strip.getChildAt(0).findViewById(R.id.gridview_meua)).performItemClick(null, 0, 0);
        assertEquals("3014", goodsId(next(a, ExChange_GoodsDetailActivity.class)));
        // A full first page of 18 rows; open(p, 1) taps adapter position 1.
        assertEquals(18, rows(p));
        assertEquals("3019", goodsId(open(p, 1)));
    }

    // 满页时显示正在加载更多，滑到底取下一页接在后面，不满的一页收起底部
    @Test
    public void categoryPageLoadsNextPage() throws Exception {
        View p = page(mall(), "生活日用").getView();
        RecyclerView rv = p.findViewById(R.id.recycleview);
        // Scrolling to the last item, the footer, asks for the next page; advancing the clock 3000
        // ms lets the smooth scroll finish.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The 18 rows of page one plus 1 row from page two make 19; a page shorter than 18 rows
        // hides the footer.
        assertTrue(waitFor(() -> rows(p) == 19));
        assertEquals(View.GONE, footer(p));
    }

    // 没有轮播时隐藏；四个标签拼出 type 并重载第 1 页；下拉刷新按当前标签重载
    @Test
    public void tagsFilterAndRefreshReloadPageOne() throws Exception {
        // An empty usershop_banner list in the cached MAIN_LOGO hides the banner.
        SpUtils.put(RuntimeEnvironment.getApplication(), "MAIN_LOGO", "{\"code\":200,\"data\":{\"usershop_banner\":[]}}");
        Exchange_Meua_Frag f = page(mall(), "生活日用");
        View p = f.getView();
        assertEquals(View.GONE, p.findViewById(R.id.lin_banner).getVisibility());
        assertEquals(View.VISIBLE, footer(p));
        View t1 = p.findViewById(R.id.txt_tag_1), t2 = p.findViewById(R.id.txt_tag_2), t3 = p.findViewById(R.id.txt_tag_3), t4 = p.findViewById(R.id.txt_tag_4);
        // Taps build on earlier ones: t2 gives 7 rows the first time and 11 the second, so each
        // expected count and price depends on every earlier tap, and the three arrays must stay in
        // step.
        View[] tags = {t2, t3, t2, t4, t1, t4};
        int[] counts = {7, 15, 11, 15, 18, 9};
        String[] second = {"10.0元话费+10.0元余额", "35.0元余额+20.0元现金", "35.0元余额+20.0元现金", "39.0元现金", "39.0元现金", "39.0元现金"};
        for (int i = 0; i < tags.length; i++) {
            tags[i].performClick();
            int n = counts[i];
            assertTrue("tap " + i, waitFor(() -> rows(p) == n));
            // The footer shows only for a full page: 15 rows gives GONE and 18 gives VISIBLE.
            assertEquals(n < 18 ? View.GONE : View.VISIBLE, footer(p));
            assertEquals(second[i], ((TextView) row(p, 2).findViewById(R.id.tx_money)).getText().toString());
        }
        // A reload that fails leaves the previous 9 rows in place.
        AppConfig.baseUrl = "http://127.0.0.1:1/";
        t4.performClick();
        settle();
        assertEquals(9, rows(p));
        AppConfig.baseUrl = server.baseUrl;
        SwipeRefreshLayout swipe = p.findViewById(R.id.swipeLayout);
        // Refreshing is switched on by hand before onRefresh, so isRefreshing turning false after
        // the reload shows that the fragment ended it.
        swipe.setRefreshing(true);
        f.onRefresh();
        assertTrue(waitFor(() -> rows(p) == 18));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(swipe.isRefreshing());
    }

    // 详情的价格、运费、图片和同类商品；选地址下单，现金部分交给支付，未支付时提示并打开订单列表
    @Test
    public void goodsDetailBuysThroughPayment() throws Exception {
        login(1);
        // Position 2 of 生活日用 is goods 3018, whose order the stub records below.
        ExChange_GoodsDetailActivity d = detail(open(page(mall(), "生活日用").getView(), 2));
        assertEquals("39.0元现金", text(d, R.id.tx_price));
        assertEquals("立即购买", text(d, R.id.tx_pay));
        assertEquals("(邮寄到付)", text(d, R.id.tx_old_price));
        assertEquals(3, ((ViewGroup) d.findViewById(R.id.ll_tag)).getChildCount());
        assertEquals(3, ((ListView) d.findViewById(R.id.listView)).getAdapter().getCount());
        ListView related = d.findViewById(R.id.listView_item);
        assertTrue(waitFor(() -> related.getAdapter() != null && related.getAdapter().getCount() == 16));
        // The cash part goes to payment, which fails here, so the test expects the 支付失败 toast and
        // then the order list; the stub records the chosen first address.
        buy(d, true, "支付失败", Ex_Order_Activity.class);
        JsonObject o = server.user(1).getAsJsonArray("ex_orders").get(0).getAsJsonObject();
        assertEquals("3018", o.get("goods_id").getAsString());
        assertEquals("浙江省杭州市西湖区 文三路90号东部软件园2号楼", o.get("address").getAsString());
    }

    // 等级名按钮、点同类商品换显示；未登录去登录，没选地址，250 重复下单，余额兑换 account
    @Test
    public void detailLevelNamesAndBuyBranches() throws Exception {
        ExChange_GoodsDetailActivity d = detail(open(page(mall(), "数码家电").getView(), 1));
        assertEquals("20.0元话费+29.0元现金", text(d, R.id.tx_price));
        assertEquals("(包邮)", text(d, R.id.tx_old_price));
        ListView related = d.findViewById(R.id.listView_item);
        assertTrue(waitFor(() -> related.getAdapter() != null && related.getAdapter().getCount() == 4));
        related.performItemClick(null, 2, 0);
        assertEquals("80.0元余额+99.0元现金", text(d, R.id.tx_price));
        assertEquals("普通会员", text(d, R.id.tx_pay));
        related.performItemClick(null, 3, 0);
        assertEquals("黄金会员专享", text(d, R.id.tx_pay));
        // With no user logged in, pay opens Login_new instead of the address list.
        d.findViewById(R.id.tx_pay).performClick();
        next(d, Login_new.class);
        login(1);
        // Returning without an address, then buying, then buying the same goods again gives the
        // three expected toasts in that order.
        buy(d, false, "请先选择地址", null);
        buy(d, true, "支付失败", Ex_Order_Activity.class);
        buy(d, true, "该商品有未支付的订单，请先处理", Ex_Order_Activity.class);
        // Related item 0 is paid in balance only, so the button reads 立即兑换 and buying succeeds
        // without payment.
        related.performItemClick(null, 0, 0);
        assertEquals("立即兑换", text(d, R.id.tx_pay));
        buy(d, true, "兑换成功", Ex_Order_Activity.class);
    }

    // 选好地址后下单连不上，加载框关掉
    @Test
    public void offlineBuyClosesLoading() throws Exception {
        login(1);
        ExChange_GoodsDetailActivity d = detail(open(page(mall(), "生活日用").getView(), 2));
        d.findViewById(R.id.tx_pay).performClick();
        Intent in = shadowOf(d).getNextStartedActivityForResult().intent;
        Activity l = pick(in);
        // baseUrl is switched only after the address is picked, so only the order request fails.
        AppConfig.baseUrl = "http://127.0.0.1:1/";
        shadowOf(d).receiveResult(in, 2, shadowOf(l).getResultIntent());
        // The loading dialog is open while the order request is in flight, and it must be closed
        // once the failure has been handled.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
