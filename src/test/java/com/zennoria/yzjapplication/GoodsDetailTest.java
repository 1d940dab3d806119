/*
 * Drives Goods_DetailActivity under Robolectric against the local test server `server`, checking
 * what the detail screen shows and where each tap leads. Each test opens the screen through open
 * or show, then waits with until for conditions that only hold once the asynchronous HTTP replies
 * have been rendered. It then checks views, toasts, the clipboard, started intents and the
 * server's per-user JSON. reset runs before every test so no login, cached collect state or
 * history carries over between tests. Helpers such as started, toast and scrollY wrap the polling
 * and looper idling needed to observe results.
 */
package com.zennoria.yzjapplication;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zennoria.yzjapplication.activity.GoodsShareActivity;
import com.zennoria.yzjapplication.activity.Goods_DetailActivity;
import com.zennoria.yzjapplication.activity.Login_new;
import com.zennoria.yzjapplication.activity.New_WebViewActivity;
import com.zennoria.yzjapplication.activity.TB_ShouQuanActivity;
import com.zennoria.yzjapplication.activity.Up_Activity;
import com.zennoria.yzjapplication.activity.Vip_Up_Activity;
import com.zennoria.yzjapplication.bean.CommodyList;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.AppConfig;
import com.zennoria.yzjapplication.custom.CenterImageSpan;
import com.zennoria.yzjapplication.custom.MyAd_ViewPager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 商品详情：展示、收藏、领券、分享、升级入口、店铺链接，接 API 替身
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest extends ApiTestBase {
    /**
     * Goods IDs the tests open. Their replies come from the test server, and C's differ from A's:
     * C has a buy-explanation dialog and a title containing 碎花.
     */
    static final String A = "580112233401", C = "580112233403";
    /**
     * The activity under test. open reassigns it, so v, text, tap and started always act on the
     * most recently opened screen.
     */
    Goods_DetailActivity a;

    @Before
    public void reset() throws Exception {
        // Clears the static userConfig field by reflection so that a token, level or cached status
        // set by an earlier test is not seen by this one.
        Field f = UserConfig.class.getDeclaredField("userConfig");
        f.setAccessible(true);
        f.set(null, null);
        // Every request must reach the test server. Tests that simulate a network failure point
        // this at a refused port, and this line puts it back.
        AppConfig.baseUrl = server.baseUrl;
        // Both users start with empty collect and history lists, so checks like history.get(0)
        // only see what the current test produced.
        for (int n = 1; n <= 2; n++) {
            server.user(n).add("collects", new JsonArray());
            server.user(n).add("history", new JsonArray());
        }
        // User 2 starts without Taobao authorisation on the server. The tests use login(2) to
        // reach the auth branches.
        server.user(2).addProperty("tb_auth", false);
    }

    /**
     * A String value is put as a string extra and any other non-null value is cast to
     * CommodyList.DataBean. null adds no extra at all, which upgradeEntry uses to open an empty
     * screen. setup() runs create, start and resume before returning.
     */
    Goods_DetailActivity open(String extra, Object v) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Goods_DetailActivity.class);
        if (v instanceof String) i.putExtra(extra, (String) v);
        else if (v != null) i.putExtra(extra, (CommodyList.DataBean) v);
        return a = Robolectric.buildActivity(Goods_DetailActivity.class, i).setup().get();
    }

    /**
     * Blocks until the title view is non-empty, which only happens once the detail reply has been
     * rendered.
     */
    void show(String id) throws InterruptedException {
        open("GoodsId", id);
        until(() -> text(R.id.tx_goods_name).length() > 0);
    }

    <T extends View> T v(int id) {
        // The generic return lets callers assign to GridView, ScrollView and so on without a cast.
        // A wrong view type fails at the assignment with a ClassCastException.
        return a.findViewById(id);
    }

    String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    void tap(int id) {
        v(id).performClick();
    }

    void until(BooleanSupplier c) throws InterruptedException {
        // Turns a false result from waitFor into a test failure, so every until call either sees
        // its condition hold or stops the test.
        assertTrue(waitFor(c));
    }

    Intent started() throws InterruptedException {
        // getNextStartedActivity removes the intent it returns, so each call uses up one started
        // activity. The one-element array lets the lambda hand that intent out, because a lambda
        // cannot assign a local variable.
        Intent[] i = new Intent[1];
        until(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    void assertOpens(Class<?> c) throws InterruptedException {
        // Uses up the next started intent and compares only its component class name, not its
        // extras.
        assertEquals(c.getName(), started().getComponent().getClassName());
    }

    void toast(String text) throws InterruptedException {
        // Polls because toasts follow asynchronous replies. Only the latest toast counts, so a
        // matching toast that is followed by another one fails.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    String clip() {
        // Reads item 0 of the primary clip. It throws a NullPointerException if nothing has been
        // copied yet.
        return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    int resId(int id) {
        // Identifies the icon by the resource ID Robolectric recorded when the drawable was
        // created, so checks need not compare Drawable objects.
        return shadowOf(((ImageView) v(id)).getDrawable()).getCreatedFromResId();
    }

    int scrollY() {
        // Advances main-looper time by one second so posted scroll work runs. It then draws the
        // decor view into a 9×9 bitmap so layout and draw passes finish before getScrollY is read.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888)));
        return ((ScrollView) v(R.id.scroll_view)).getScrollY();
    }

    // 应用在 TB_ShouQuanActivity 里打开 tbk/auth 给的授权页；这里替它的 WebView 打开那页
    void authorise() throws Exception {
        // Only the GET request matters; the body is closed unread. It uses up the next started
        // activity, so it must come right after the tap that opened TB_ShouQuanActivity.
        new URL(started().getStringExtra("url")).openStream().close();
    }

    static CommodyList.DataBean bean(String json) {
        // The tests pass single-quoted JSON with unquoted keys, which Gson's default lenient
        // parsing accepts.
        return new Gson().fromJson(json, CommodyList.DataBean.class);
    }

    static JsonObject row(String gid, String ctype) {
        JsonObject o = new JsonObject();
        // All four price fields are the string "1". Only gid, title and ctype vary, and the title
        // "T"+gid is what historyGridAndTaps expects to see as "Th0".
        for (String k : "org_Price,price,sales_num,quan_price".split(",")) o.addProperty(k, "1");
        o.addProperty("gid", gid);
        o.addProperty("title", "T" + gid);
        o.addProperty("ctype", ctype);
        return o;
    }

    // 按 GoodsId 取商品：标题带天猫标、价格券销量、理由可复制、轮播、店铺、详情网页、推荐、上报浏览
    @Test
    public void showsGoodsFetchedById() throws Exception {
        login(1);
        open("GoodsId", A);
        // Captured right after open, before any reply, so the test can later prove that this same
        // loading dialog was dismissed.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waits for four independent async results: the shop score, the web page load, the
        // recommendation grid and the history report reaching the server. Checking any of them
        // earlier would race.
        until(() -> text(R.id.tx_ms3).length() > 0 && shadowOf((android.webkit.WebView) v(R.id.web)).getLastLoadedUrl() != null
                && ((GridView) v(R.id.xs_gridview)).getCount() > 0 && server.user(1).getAsJsonArray("history").size() > 0);
        assertFalse(loading.isShowing());
        Spanned title = (Spanned) ((TextView) v(R.id.tx_goods_name)).getText();
        // The two leading spaces reserve characters 0..1 for the platform logo image span.
        assertEquals("  夏季新款纯棉短袖T恤女宽松百搭上衣", title.toString());
        CenterImageSpan logo = title.getSpans(0, 1, CenterImageSpan.class)[0];
        // Compares ConstantState because each getDrawable call returns a new Drawable; a shared
        // constant state shows both came from the same resource.
        assertSame(a.getDrawable(R.mipmap.logo_home_tamll).getConstantState(), logo.getDrawable().getConstantState());
        assertEquals("¥39.9", text(R.id.tx_price));
        assertEquals("原价 ¥59.9", text(R.id.tx_old_price));
        assertEquals("已售 12860", text(R.id.tx_sale_num));
        assertEquals("¥20.0优惠券", text(R.id.tx_quan_price));
        Spanned intro = (Spanned) ((TextView) v(R.id.tx_goods_detail)).getText();
        ClickableSpan copy = intro.getSpans(0, intro.length(), ClickableSpan.class)[0];
        assertEquals("复制", intro.subSequence(intro.getSpanStart(copy), intro.getSpanEnd(copy)).toString());
        // Invoking the span directly copies only the reason text, without the 复制 label.
        copy.onClick(v(R.id.tx_goods_detail));
        assertEquals("100%新疆长绒棉，透气不闷汗。", clip());
        assertEquals("素语女装旗舰店", text(R.id.tx_sj_name));
        // Joins four views so labels and scores are checked in one assertion: the description
        // score 4.8 and the logistics score 4.7.
        assertEquals("宝贝描述4.8物流服务4.7", text(R.id.tx_txt1) + text(R.id.tx_ms1) + text(R.id.tx_txt3) + text(R.id.tx_ms3));
        assertEquals("预估佣金 ¥5.8", text(R.id.tx_ip_msg));
        assertEquals(server.baseUrl + "p/detail?gid=" + A, shadowOf((android.webkit.WebView) v(R.id.web)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, v(R.id.lin_tuijian).getVisibility());
        assertEquals(3, ((GridView) v(R.id.xs_gridview)).getCount());
        assertEquals(A, server.user(1).getAsJsonArray("history").get(0).getAsJsonObject().get("gid").getAsString());
        // 轮播：一图一点，6 秒自动翻页，按住时暂停
        MyAd_ViewPager pager = v(R.id.my_ad_viewpage);
        // One indicator dot per carousel image: the three images give three children.
        assertEquals(3, ((android.view.ViewGroup) v(R.id.ll_tag)).getChildCount());
        // Six seconds of looper time is one auto-advance, moving the pager from page 0 to page 1.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, pager.getCurrentItem());
        // While the finger is down, 7 more seconds pass without the pager leaving page 1.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(1, pager.getCurrentItem());
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // The page is read at release, so the check after 7 seconds looks for exactly one step
        // from there rather than a fixed index.
        int page = pager.getCurrentItem();
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(page + 1, pager.getCurrentItem());
    }

    // 最近浏览：本地缓存为空时取 account/history（只要 ctype 1、2，最多 12 个），否则用本地缓存；点一个即显示并回到顶部
    @Test
    public void historyGridAndTaps() throws Exception {
        login(1);
        JsonArray h = server.user(1).getAsJsonArray("history");
        // Two rows that must be filtered out are added first: x0 has ctype 3 and x1 has an empty
        // ctype. The 13 rows after them alternate ctype 1 and 2 (n%2+1), so all 13 qualify and the
        // cap of 12 drops the last one.
        h.add(row("x0", "3"));
        h.add(row("x1", ""));
        for (int n = 0; n < 13; n++) h.add(row("h" + n, "" + (n % 2 + 1)));
        show(A);
        while (OkHttpUtils.client.dispatcher().runningCallsCount() > 0) Thread.sleep(20);
        GridView grid = v(R.id.gridview);
        // The grid holds 12 items, the cap. The server's history gains A at index 0 once the view
        // report lands.
        until(() -> grid.getCount() == 12 && server.user(1).getAsJsonArray("history").get(0).getAsJsonObject().get("gid").getAsString().equals(A));
        // h0 comes first because x0 and x1 were filtered out and the server's order was kept.
        assertEquals("Th0", ((CommodyList.DataBean) grid.getItemAtPosition(0)).getTitle());
        // Empties the server history so the grid on the next screen can only come from the local
        // cache.
        server.user(1).add("history", new JsonArray());
        open("GoodsId", C);
        until(() -> text(R.id.tx_goods_name).contains("碎花") && ((GridView) v(R.id.xs_gridview)).getCount() > 0);
        GridView grid2 = v(R.id.gridview);
        assertEquals(12, grid2.getCount());
        // A, viewed on the previous screen, leads the cached list, and the count still stops at
        // 12.
        assertEquals(A, ((CommodyList.DataBean) grid2.getItemAtPosition(0)).getGoodsID());
        settle();
        ScrollView sv = v(R.id.scroll_view);
        // Scrolls down before each tap so that a later scrollY of 0 proves the tap scrolled back
        // to the top.
        sv.scrollTo(0, 400);
        // The tapped item replaces the content of the current screen instead of starting a new
        // activity.
        grid2.performItemClick(null, 0, 0);
        assertEquals("  夏季新款纯棉短袖T恤女宽松百搭上衣", text(R.id.tx_goods_name));
        settle();
        assertEquals(0, scrollY());
        GridView rec = v(R.id.xs_gridview);
        sv.scrollTo(0, 400);
        CommodyList.DataBean r = (CommodyList.DataBean) rec.getItemAtPosition(1);
        rec.performItemClick(null, 1, 1);
        // The recommendation is read before the click. The title then shows its text behind the
        // two-space logo prefix.
        assertEquals("  " + r.getTitle(), text(R.id.tx_goods_name));
        assertEquals(0, scrollY());
    }

    // 收藏：点心形经 account/collect 加入（type 1）再取消（type 2），图标文字随之切换，状态存在本地缓存
    @Test
    public void collectToggles() throws Exception {
        login(1);
        show(A);
        tap(R.id.img_collect);
        until(() -> text(R.id.tx_collect).equals("已收藏"));
        assertEquals(R.mipmap.ic_home_collect_sel, resId(R.id.img_collect));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The add request stores A under goods_id in user 1's collects on the server.
        assertEquals(A, server.user(1).getAsJsonArray("collects").get(0).getAsJsonObject().get("goods_id").getAsString());
        // Clears the server collects before reopening, so 已收藏 can only come from the local cache
        // and not from account/collectlist.
        server.user(1).add("collects", new JsonArray());
        open("GoodsId", A);
        until(() -> text(R.id.tx_collect).equals("已收藏"));
        tap(R.id.img_collect);
        until(() -> text(R.id.tx_collect).equals("收藏"));
        assertEquals(R.mipmap.ic_home_collect_normal, resId(R.id.img_collect));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    // 本地缓存为空时收藏状态取自 account/collectlist；未登录点心形去登录
    @Test
    public void collectStateFromServerAndLoggedOut() throws Exception {
        login(1);
        JsonObject c = new JsonObject();
        c.addProperty("goods_id", A);
        // Seeds the server's collect list with A before the screen opens, while the local cache is
        // still empty.
        server.user(1).getAsJsonArray("collects").add(c);
        open("GoodsId", A);
        until(() -> text(R.id.tx_collect).equals("已收藏"));
        // An empty token counts as logged out, so the heart tap opens login instead of sending a
        // request.
        UserConfig.instance().token = "";
        tap(R.id.img_collect);
        assertOpens(Login_new.class);
    }

    // 领券（免费）：已授权 -> coupon/buy -> 打开领券链接
    @Test
    public void takeCouponOpensLink() throws Exception {
        login(1);
        show(A);
        // User 1 is authorised and A has no buy explanation, so the tap goes straight to the
        // coupon link as an ACTION_VIEW intent.
        tap(R.id.tx_dh_pay);
        Intent i = started();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(server.baseUrl + "p/q?gid=" + A, i.getDataString());
    }

    // 未授权 -> tbk/auth -> 授权页；token 失效 (401) -> 登录
    @Test
    public void takeCouponAuthBranches() throws Exception {
        login(2);
        show(A);
        tap(R.id.tx_exchange);
        Intent i = started();
        assertEquals(TB_ShouQuanActivity.class.getName(), i.getComponent().getClassName());
        // The auth URL carries user 2's uid, 10002.
        assertEquals(server.baseUrl + "p/auth?uid=10002", i.getStringExtra("url"));
        assertEquals("请先完成淘宝授权", ShadowToast.getTextOfLatestToast());
        // The server rejects this token with a 401, and the app answers by opening login.
        UserConfig.instance().token = "bad";
        tap(R.id.tx_exchange);
        assertOpens(Login_new.class);
    }

    // 有购买说明：BuyDialog 显示，确定 -> account/exchange -> coupon/buy -> 打开领券链接
    @Test
    public void buyDialogExchangesThenOpensLink() throws Exception {
        login(1);
        show(C);
        tap(R.id.tx_dh_pay);
        // C has a buy explanation, so the tap shows BuyDialog instead of opening a link.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("使用5元余额兑换", ((TextView) d.findViewById(R.id.tx_info)).getText().toString());
        d.findViewById(R.id.tx_confirm).performClick();
        assertEquals(server.baseUrl + "p/q?gid=" + C, started().getDataString());
        // The exchange changed user 1's money on the server; the test checks the value that
        // remains.
        assertEquals("250.00", server.user(1).get("money").getAsString());
    }

    // 取消关窗；未授权时确定去授权页，授权后确定 -> 余额不足时显示服务器的 msg
    @Test
    public void buyDialogCancelAndShortBalance() throws Exception {
        login(2);
        show(C);
        tap(R.id.tx_dh_pay);
        Dialog d = ShadowDialog.getLatestDialog();
        // Cancel only closes the dialog; no screen is started, so the next started() call still
        // sees the auth page.
        d.findViewById(R.id.tx_cancel).performClick();
        assertFalse(d.isShowing());
        tap(R.id.tx_dh_pay);
        // User 2 is still unauthorised, so confirming opens the auth page, and authorise() then
        // requests it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_confirm).performClick();
        authorise();
        tap(R.id.tx_dh_pay);
        // With authorisation done, confirm reaches account/exchange, and the failure msg from the
        // server is shown as the toast text.
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_confirm).performClick();
        toast("余额不足，还差45.00元");
    }

    // 分享：领券后存淘口令、短链、分享链接，打开分享页带图片和商品；没有淘口令时提示
    @Test
    public void shareOpensShareScreen() throws Exception {
        login(1);
        open("GoodsId", A);
        // Waits only for the shop name, so the share tap can happen while other replies are still
        // loading.
        until(() -> text(R.id.tx_sj_name).length() > 0);
        tap(R.id.tx_go_pay);
        Intent i = started();
        assertEquals(GoodsShareActivity.class.getName(), i.getComponent().getClassName());
        // The three carousel images are passed on as imgList.
        assertEquals(3, i.getStringArrayListExtra("imgList").size());
        assertEquals(A, ((CommodyList.DataBean) i.getSerializableExtra("goodsBean")).getGoodsID());
        UserConfig u = UserConfig.instance();
        assertTrue(u.tb_model.startsWith("￥"));
        // The short link and the share link both carry user 1's uid, 10001.
        assertEquals(server.baseUrl + "p/q?gid=" + A + "&uid=10001", u.coupon_short_url);
        assertEquals(server.baseUrl + "p/detail?gid=" + A + "&uid=10001", u.share_url);
    }

    // 应用记着已授权（rs_status 1），服务器上的授权却已失效：没有淘口令，提示且不打开分享页
    @Test
    public void shareWithoutTbkPwdToasts() throws Exception {
        login(2);
        show(A);
        // The first tap by user 2 leads to the auth page. After authorise(), the second tap opens
        // the share page, which started() uses up.
        tap(R.id.tx_go_pay);
        authorise();
        tap(R.id.tx_go_pay);
        started();
        // Revokes authorisation on the server only. The app still treats the user as authorised,
        // so the third tap gets no Taobao password.
        server.user(2).addProperty("tb_auth", false);
        tap(R.id.tx_go_pay);
        toast("淘口令获取失败，请重试");
        // The toast replaces navigation: nothing more was started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // 网络出错时关掉加载框：分享前的授权校验，已授权后购买说明窗确定的兑换
    @Test
    public void networkErrorsCloseLoading() throws Exception {
        login(2);
        show(C);
        // Port 1 on localhost refuses connections, so the auth check fails fast.
        AppConfig.baseUrl = "http://127.0.0.1:1/";
        tap(R.id.tx_go_pay);
        Dialog loading = ShadowDialog.getLatestDialog();
        until(() -> !loading.isShowing());
        AppConfig.baseUrl = server.baseUrl;
        tap(R.id.tx_go_pay);
        authorise();
        tap(R.id.tx_go_pay);
        assertOpens(GoodsShareActivity.class);
        AppConfig.baseUrl = "http://127.0.0.1:1/";
        tap(R.id.tx_dh_pay);
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_confirm).performClick();
        // The dialog after confirm is the same object as the first loading dialog, so the activity
        // reuses one loading dialog instance.
        assertSame(loading, ShadowDialog.getLatestDialog());
        until(() -> !loading.isShowing());
    }

    // 点最近浏览里的商品：最近浏览按本地缓存重建，不重复
    @Test
    public void historyTapDoesNotRepeat() throws Exception {
        // Runs logged out. Viewing A and then C leaves only A in the cached history shown on C.
        show(A);
        show(C);
        GridView grid = v(R.id.gridview);
        assertEquals(1, grid.getCount());
        grid.performItemClick(null, 0, 0);
        // After tapping A, the grid is rebuilt from the cache as A and C: two items, not a
        // repeated A.
        assertEquals(2, grid.getCount());
    }

    // 升级入口：等级 100、200 隐藏；有卡去 Up_Activity，无卡去 Vip_Up_Activity，未登录去登录
    @Test
    public void upgradeEntry() throws Exception {
        UserConfig u = UserConfig.instance();
        u.level_id = 100;
        // Each open with no extras rebuilds the screen, so rel_up visibility is decided from
        // level_id at creation.
        open(null, null);
        assertEquals(View.GONE, v(R.id.rel_up).getVisibility());
        u.level_id = 200;
        open(null, null);
        assertEquals(View.GONE, v(R.id.rel_up).getVisibility());
        u.level_id = 0;
        open(null, null);
        assertEquals(View.VISIBLE, v(R.id.rel_up).getVisibility());
        tap(R.id.rel_up);
        // With no token, the upgrade entry opens login.
        assertOpens(Login_new.class);
        login(1);
        // usercard "1" leads to Up_Activity; an empty usercard leads to Vip_Up_Activity.
        u.usercard = "1";
        tap(R.id.rel_up);
        assertOpens(Up_Activity.class);
        u.usercard = "";
        tap(R.id.rel_up);
        assertOpens(Vip_Up_Activity.class);
    }

    // 店铺链接带结果打开网页，结果 2 带商品时显示该商品（无推荐则隐藏推荐）；点标题复制
    @Test
    public void shopLinkAndTitleCopy() throws Exception {
        open("GoodsId", A);
        until(() -> text(R.id.tx_sj_name).length() > 0 && v(R.id.lin_tuijian).getVisibility() == View.VISIBLE);
        tap(R.id.tx_jind);
        // The shop page is opened for a result, so the test can feed a result back through
        // receiveResult.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(New_WebViewActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(server.baseUrl + "p/shop?sid=2201", r.intent.getStringExtra("url"));
        // Result code 2 with a goodsBean extra makes the screen show that bean directly; this bean
        // gets no recommendations, so that section hides.
        shadowOf(a).receiveResult(r.intent, 2, new Intent().putExtra("goodsBean", bean("{GoodsID:'9',Title:'新品',D_title:'新品',Cid:99}")));
        assertEquals("  新品", text(R.id.tx_goods_name));
        until(() -> v(R.id.lin_tuijian).getVisibility() == View.GONE);
        // Tapping the title copies its whole text, including the two leading spaces.
        tap(R.id.tx_goods_name);
        assertEquals("  新品", clip());
    }

    // goodsBean 直接显示；网络出错时详情网页隐藏，没有店铺链接时提示
    @Test
    public void beanExtraAndNetworkError() throws Exception {
        // A refused port means only the bean extra can fill the screen; every request fails.
        AppConfig.baseUrl = "http://127.0.0.1:1/";
        open("goodsBean", bean("{GoodsID:'" + A + "',Title:'离线',D_title:'离线',IsTmall:0}"));
        Spanned title = (Spanned) ((TextView) v(R.id.tx_goods_name)).getText();
        assertEquals("  离线", title.toString());
        // IsTmall 0 selects the Taobao logo instead of the Tmall one.
        assertSame(a.getDrawable(R.mipmap.logo_home_taobao).getConstantState(), title.getSpans(0, 1, CenterImageSpan.class)[0].getDrawable().getConstantState());
        until(() -> v(R.id.web).getVisibility() == View.GONE);
        tap(R.id.tx_jind);
        // The detail request failed, so there is no shop link and the tap only shows a toast.
        assertEquals("暂无店铺链接", ShadowToast.getTextOfLatestToast());
    }
}
