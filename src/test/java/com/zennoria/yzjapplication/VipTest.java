/*
 * Robolectric tests of the membership card purchase screen and the member goods screen, run
 * against the test server. Tests change server user 2 in place, so reset snapshots it and points
 * baseUrl at the server, and restore writes the snapshot back and clears any payment result that
 * was set but not used. act holds the screen that is open, and every view helper reads from it.
 * PayTask.pay takes its answer from setNextResult and logs each order under the tag PayTask, so
 * tests choose the payment outcome and count orders from the log.
 */
package com.zennoria.yzjapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennoria.yzjapplication.activity.Login_new;
import com.zennoria.yzjapplication.activity.Vip_Up_Activity;
import com.zennoria.yzjapplication.bean.Exchange_Goods_Bean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.AppConfig;
import com.zennoria.yzjapplication.exchange.ExChange_GoodsDetailActivity;
import com.zennoria.yzjapplication.vip_module.Vip_Module_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 会员：会员卡与套餐支付（Vip_Up_Activity），会员专区商品（Vip_Module_Activity）。
 */
@RunWith(RobolectricTestRunner.class)
public class VipTest extends ApiTestBase {
    private Activity act;
    /**
     * This is a deep copy of user 2 taken before each test, because tests edit the server object
     * directly.
     */
    private JsonObject saved;
    /**
     * The footer view is cached once per opened goods screen, and goodsScreen clears it.
     */
    private View foot;

    @Before
    public void reset() {
        UserConfig c = UserConfig.instance();
        // The chained assignment empties every cached user field, so header tests start with no
        // cache unless they set one.
        c.uid = c.token = c.nickname = c.icon = c.level_name = c.nickname_l = c.user_icon_l = "";
        c.isWXLogin = false;
        saved = server.user(2).deepCopy();
        // goodsNetworkErrors points baseUrl at an unreachable port, so each test starts from the
        // real server again.
        AppConfig.baseUrl = server.baseUrl;
    }

    @After
    public void restore() {
        // add replaces each saved key. Keys a test added are not removed this way, so card_suite
        // is removed on its own.
        for (Map.Entry<String, JsonElement> e : saved.entrySet()) server.user(2).add(e.getKey(), e.getValue());
        server.user(2).remove("card_suite");
        PayTask.setNextResult(null);
    }

    /**
     * A user of 0 opens the screen without logging in, which the unauthorised test uses. setup()
     * takes the activity through create, start and resume.
     */
    private <T extends Activity> T open(Class<T> cls, int user) {
        if (user > 0) login(user);
        T a = Robolectric.buildActivity(cls).setup().get();
        act = a;
        return a;
    }

    private Vip_Up_Activity card(int user) throws Exception {
        Vip_Up_Activity a = open(Vip_Up_Activity.class, user);
        // The suite grid has an adapter only after the card data has loaded, so this wait marks
        // the screen as ready.
        assertTrue(waitFor(() -> suites().getAdapter() != null));
        return a;
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private int res(int id) {
        View v = act.findViewById(id);
        // ImageViews report their drawable and other views their background, so a TextView such as
        // tx_pay yields its background resource.
        Drawable d = v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground();
        return shadowOf(d).getCreatedFromResId();
    }

    private GridView suites() {
        return act.findViewById(R.id.grid_host);
    }

    private int descs() {
        return ((GridView) act.findViewById(R.id.grid_msg)).getAdapter().getCount();
    }

    // 点第 i 个套餐
    private void tapSuite(int i) {
        GridView g = suites();
        // The index serves as both position and id. Idling runs the click's UI updates before the
        // caller checks colours or text.
        g.performItemClick(g.getChildAt(i), i, i);
        shadowOf(getMainLooper()).idle();
    }

    // 套餐格子的底色
    private int suiteColor(int i) {
        // This assumes suite cells have a plain ColorDrawable background.
        return ((ColorDrawable) suites().getChildAt(i).getBackground()).getColor();
    }

    // 点支付，等支付替身的结果提示
    private String pay() throws Exception {
        // Clearing toasts first makes the wait see only the toast from this click. The wait is not
        // asserted, so with no toast this returns null and the caller's comparison fails.
        ShadowToast.reset();
        act.findViewById(R.id.tx_pay).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private int orders() {
        // Each PayTask.pay call logs one line, so this counts payment attempts.
        return ShadowLog.getLogsForTag("PayTask").size();
    }

    private String lastOrder() {
        List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag("PayTask");
        // Log lines read "orderInfo -> result", so contains checks match the order text.
        return l.get(l.size() - 1).msg;
    }

    // 开通会员：未开通的卡，选第一个套餐付款，支付替身答未支付
    @Test
    public void openCardAndPay() throws Exception {
        card(2);
        assertEquals("王雨桐", text(R.id.tx_name));
        assertEquals("开通会员加油立减，低至19.90元", text(R.id.tx_msg));
        assertEquals(act.getString(R.string.open_alive), text(R.id.card_status));
        assertEquals(act.getString(R.string.open_alive), text(R.id.tx_pay));
        assertEquals(R.mipmap.un_live, res(R.id.vip_status));
        // The avatar starts as the default aa, and the wait lasts until the loaded image replaces
        // it.
        assertTrue(waitFor(() -> res(R.id.cir_img) != R.mipmap.aa));
        assertEquals(3, suites().getAdapter().getCount());
        // The first suite is pre-selected, so its colour differs from an unselected one.
        assertNotEquals(suiteColor(0), suiteColor(1));
        assertEquals("30天会员权益，加油每升立减0.3元", text(R.id.tx_mome));
        assertEquals(2, descs());
        assertEquals(R.drawable.card_pay_bg, res(R.id.tx_pay));
        assertEquals("支付失败", pay());
        // Paying for the first suite should order VIP10002 at 19.90.
        assertTrue(lastOrder().contains("VIP10002") && lastOrder().contains("19.90"));
    }

    // 已开通的卡；点套餐换说明、编号和按钮，已开通的套餐（status 0）不付款
    @Test
    public void openedCardAndSuiteTaps() throws Exception {
        card(1);
        assertEquals("年卡会员，2026-06-30到期", text(R.id.tx_msg));
        assertEquals(act.getString(R.string.pay_alive), text(R.id.card_status));
        assertEquals(act.getString(R.string.pay_alive), text(R.id.tx_pay));
        assertEquals(R.mipmap.alive_icon, res(R.id.vip_status));
        // The colour of the selected suite is kept so that the tap below can be shown to move the
        // highlight to suite 1.
        int selected = suiteColor(0);
        tapSuite(1);
        assertEquals(selected, suiteColor(1));
        assertEquals("365天会员权益，加油每升立减0.5元", text(R.id.tx_mome));
        assertEquals(2, descs());
        // Suite 1 is already open (status 0), so the button is grey, paying only shows a toast,
        // and no order is logged.
        assertEquals(R.drawable.task_gray_bg, res(R.id.tx_pay));
        assertEquals(act.getString(R.string.alive_yet), pay());
        assertEquals(0, orders());
        tapSuite(2);
        // Suite 2 is not yet open, so it can be paid again, here at 49.90.
        assertEquals(R.drawable.card_pay_bg, res(R.id.tx_pay));
        pay();
        assertTrue(lastOrder().contains("49.90"));
    }

    // 支付结果：8000 确认中，9000 重新加载会员卡
    @Test
    public void payResults() throws Exception {
        card(2);
        // 8000 only shows the "confirming" toast and leaves the card unchanged.
        PayTask.setNextResult("resultStatus={8000};memo={};result={}");
        assertEquals("支付结果确认中", pay());
        // The server now reports an open card, so the reload that 9000 triggers should show it.
        // The click is made directly because success is checked by the card status, not by a
        // toast.
        server.user(2).addProperty("card_status", "1");
        server.user(2).addProperty("card_suite", "1");
        PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        act.findViewById(R.id.tx_pay).performClick();
        assertTrue(waitFor(() -> text(R.id.card_status).equals(act.getString(R.string.pay_alive))));
        assertEquals(R.drawable.task_gray_bg, res(R.id.tx_pay));
    }

    // 下拉刷新重新加载，1.3 秒后收起；断网时立即收起
    @Test
    public void pullToRefresh() throws Exception {
        Vip_Up_Activity a = card(2);
        SwipeRefreshLayout s = a.findViewById(R.id.swipeLayout);
        server.user(2).addProperty("nickname", "新昵称");
        // Setting the spinner to refreshing stands in for the pull gesture, since onRefresh is
        // called directly.
        s.setRefreshing(true);
        a.onRefresh();
        assertTrue(waitFor(() -> text(R.id.tx_name).equals("新昵称")));
        assertTrue(s.isRefreshing());
        // The spinner stays up while the data changes and closes once 1300 ms have passed.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertFalse(s.isRefreshing());
        // With no active network, onRefresh closes the spinner at once.
        shadowOf((ConnectivityManager) a.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        s.setRefreshing(true);
        a.onRefresh();
        assertFalse(s.isRefreshing());
    }

    private RecyclerView grid() {
        return act.findViewById(R.id.recycleview);
    }

    // 网格里的商品数（除去头部和尾部）
    private int goods() {
        // This assumes exactly one header and one footer around the goods.
        return grid().getAdapter().getItemCount() - 2;
    }

    // 尾部视图：开屏时在屏外，HeaderRecyclerView 为尾部位置给出的就是它
    private View footer() {
        if (foot == null) {
            RecyclerView.Adapter a = grid().getAdapter();
            // The footer sits off screen, so no holder exists for it. A holder created for the
            // last position's view type wraps the same footer View the screen uses, so its
            // visibility is the screen's.
            foot = a.createViewHolder(grid(), a.getItemViewType(a.getItemCount() - 1)).itemView;
        }
        return foot;
    }

    private Vip_Module_Activity goodsScreen(int user) throws Exception {
        Vip_Module_Activity a = open(Vip_Module_Activity.class, user);
        // The first page holds 20 goods, and the header list must also have loaded.
        assertTrue(waitFor(() -> goods() == 20 && header().getAdapter() != null));
        settle();
        // A new activity has new views, so the old cached footer is dropped.
        foot = null;
        footer();
        return a;
    }

    private ListView header() {
        return act.findViewById(R.id.my_list);
    }

    // 滑到底，等第 2 页
    private void loadMore() throws Exception {
        // A huge scroll reaches the end. Three seconds of idle let the scroll finish and trigger
        // the load. Page 2 brings one item, giving 21 in total.
        grid().smoothScrollBy(0, 100000);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(waitFor(() -> goods() == 21));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // 会员专区：头部用户和礼包，网格商品分页（第 2 页插在头部和前 20 个之后），点商品进详情
    @Test
    public void vipGoods() throws Exception {
        goodsScreen(1);
        assertEquals("陈思远", text(R.id.tx_name_me));
        assertEquals("黄金会员", text(R.id.tx_vip));
        assertEquals(6, header().getAdapter().getCount());
        assertEquals(View.VISIBLE, footer().getVisibility());
        // An array lets the anonymous observer write the insert position.
        int[] inserted = new int[1];
        grid().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
            }
        });
        loadMore();
        // 1 header plus 20 goods puts the first page-2 item at position 21.
        assertEquals(21, inserted[0]);
        // The footer is hidden once page 2 has arrived.
        assertEquals(View.GONE, footer().getVisibility());
        View cell = grid().findViewHolderForAdapterPosition(21).itemView;
        cell.findViewById(R.id.lin_root).performClick();
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(ExChange_GoodsDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(((TextView) cell.findViewById(R.id.tx_title)).getText(),
                ((Exchange_Goods_Bean.DataBeanX.DataBean) i.getSerializableExtra("goodsBean")).getGoods_title());
    }

    // 下拉刷新从第 1 页重新加载两个列表
    @Test
    public void refreshGoods() throws Exception {
        Vip_Module_Activity a = goodsScreen(1);
        ListView list = header();
        // A refresh gives the header list a new adapter, so the wait compares identity with this
        // one.
        ListAdapter before = list.getAdapter();
        loadMore();
        a.onRefresh();
        assertTrue(waitFor(() -> goods() == 20 && list.getAdapter() != before));
        assertEquals(View.VISIBLE, footer().getVisibility());
    }

    // 网络出错：第 2 页失败后再滑到底仍取第 2 页；刷新失败关掉加载框
    @Test
    public void goodsNetworkErrors() throws Exception {
        Vip_Module_Activity a = goodsScreen(1);
        // Port 1 on loopback refuses the connection, so the page-2 request fails.
        AppConfig.baseUrl = "http://127.0.0.1:1/";
        grid().smoothScrollBy(0, 100000);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        AppConfig.baseUrl = server.baseUrl;
        // After the failure, loadMore still expects 21 goods, which shows that page 2 is asked for
        // again.
        loadMore();
        AppConfig.baseUrl = "http://127.0.0.1:1/";
        // The refresh fails against the dead address, and the loading dialog it opened must still
        // close.
        a.onRefresh();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !loading.isShowing()));
    }

    // 头部：有缓存用缓存；微信登录用本地昵称；服务器没有头像时显示默认头像
    @Test
    public void headerUser() throws Exception {
        UserConfig c = UserConfig.instance();
        c.nickname = "缓存名";
        c.level_name = "缓存等级";
        // The cached name and level are shown in place of the server's values.
        goodsScreen(1);
        assertEquals("缓存名", text(R.id.tx_name_me));
        assertEquals("缓存等级", text(R.id.tx_vip));
        // reset is called directly to clear the cache between the sub-cases.
        reset();
        // With WeChat login, the local nickname_l is shown and also copied into nickname. The
        // level still comes from the server.
        c.isWXLogin = true;
        c.nickname_l = "微信名";
        goodsScreen(1);
        assertTrue(waitFor(() -> text(R.id.tx_vip).equals("黄金会员")));
        assertEquals("微信名", text(R.id.tx_name_me));
        assertEquals("微信名", c.nickname);
        reset();
        // With an empty icon on the server, the default aa image is expected.
        server.user(2).addProperty("icon", "");
        goodsScreen(2);
        assertTrue(waitFor(() -> text(R.id.tx_name_me).equals("王雨桐")));
        assertEquals(R.mipmap.aa, res(R.id.img_icon));
    }

    // 未登录：account/my 答 401，去登录并关闭本页
    @Test
    public void unauthorised() throws Exception {
        // With no login, the screen must finish itself and start Login_new.
        open(Vip_Module_Activity.class, 0);
        assertTrue(waitFor(act::isFinishing));
        assertEquals(Login_new.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
