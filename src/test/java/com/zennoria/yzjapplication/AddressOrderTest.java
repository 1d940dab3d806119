/*
 * Runs the real address, exchange order and goods order screens under Robolectric against the test
 * server held by the base class, checking what each screen shows and what it stores or returns.
 * Each test starts with a restarted server and user 1 logged in, and ends by clearing the login
 * and the queued payment result. Small static helpers open activities, build list rows through
 * their adapters, click views, confirm the latest dialog and wait for toasts, so each test reads
 * as a series of user steps. The server's per-user JSON is read and edited directly to check or
 * set stored data.
 */
package com.zennoria.yzjapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zennoria.yzjapplication.activity.Order_Activity;
import com.zennoria.yzjapplication.bean.Ex_Locat_List_Bean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.AppConfig;
import com.zennoria.yzjapplication.custom.LoadListView;
import com.zennoria.yzjapplication.exchange.Ex_Locat_Add_Activity;
import com.zennoria.yzjapplication.exchange.Ex_Locat_Edit_Activity;
import com.zennoria.yzjapplication.exchange.Ex_Locat_ListActivity;
import com.zennoria.yzjapplication.exchange.Ex_Order_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/**
 * 收货地址、兑换订单、商品订单：真实页面对 API 替身
 */
@RunWith(RobolectricTestRunner.class)
public class AddressOrderTest extends ApiTestBase {

    @Before
    public void fresh() throws Exception {
        // Stops and restarts the server before logging in, so every test begins against a newly
        // started server.
        server.stop();
        startServer();
        login(1);
    }

    @After
    public void logout() {
        UserConfig.instance().uid = UserConfig.instance().token = "";
        // Clears any payment result a test queued so it cannot affect the next test.
        PayTask.setNextResult(null);
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static View row(ListView l, int i) {
        // Builds the row from the adapter instead of reading on-screen children, so rows work
        // without a layout pass.
        return l.getAdapter().getView(i, null, l);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void confirm() {
        // button1 is the dialog's positive button; idling the main looper lets its click handling
        // finish before the test goes on.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void toast(String s) throws Exception {
        // Polls until the latest toast matches; the expected text is also the failure message.
        assertTrue(s, waitFor(() -> s.equals(getTextOfLatestToast())));
    }

    // 成功后 600ms 带结果 2 关闭
    static void closedWith2(Activity a) {
        // 700 ms of main-looper time leaves a margin past the delayed close before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(a.isFinishing());
        assertEquals(2, shadowOf(a).getResultCode());
    }

    static JsonArray addresses() {
        // Reads user 1's stored addresses straight from the server's JSON, so assertions check
        // what was saved rather than what is displayed.
        return server.user(1).getAsJsonArray("addresses");
    }

    static JsonObject address(int i) {
        return addresses().get(i).getAsJsonObject();
    }

    // 列表 -> 新增（地区选择器）-> 结果 2 后重载 -> 选择模式点行带回地址
    @Test
    public void addressListAddsAndSelects() throws Exception {
        // isSel puts the list in select mode, where tapping a row returns that address.
        Intent in = new Intent().putExtra("isSel", true);
        Ex_Locat_ListActivity list = open(Ex_Locat_ListActivity.class, in);
        ListView lv = list.findViewById(R.id.listview);
        // User 1 starts with two addresses; waitFor polls because the list loads asynchronously.
        assertTrue(waitFor(() -> lv.getCount() == 2));
        assertEquals("浙江省杭州市西湖区 文三路90号东部软件园2号楼", text(row(lv, 0), R.id.tx_locat));
        tap(list, R.id.tx_add);
        // The add screen is opened from the captured intent, since Robolectric only records
        // started activities.
        Intent addIn = next(list, Ex_Locat_Add_Activity.class);
        Ex_Locat_Add_Activity add = open(Ex_Locat_Add_Activity.class, addIn);
        type(add, R.id.edit_name, "李雷");
        tap(add, R.id.tx_locat_1);
        // Confirms the region picker as shown; the label then holds the picked region.
        confirm();
        assertEquals("北京市北京市东城区", text(add.getWindow().getDecorView(), R.id.tx_locat_1));
        type(add, R.id.edit_locat_2, "长安街1号");
        tap(add, R.id.tx_add);
        toast("添加成功");
        closedWith2(add);
        // Hands result code 2 back to the list, which makes it reload and show three rows.
        shadowOf(list).receiveResult(addIn, 2, null);
        assertTrue(waitFor(() -> lv.getCount() == 3));
        // The new address is now shown as default and the old first row no longer is, so adding
        // with the switch on moves the default.
        assertEquals(View.VISIBLE, row(lv, 2).findViewById(R.id.tx_default).getVisibility());
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.tx_default).getVisibility());
        // Clicking position 2 in select mode finishes the list with result 2 and the address bean
        // in the dataBean extra.
        lv.performItemClick(null, 2, 2);
        assertEquals(2, shadowOf(list).getResultCode());
        Ex_Locat_List_Bean.DataBean b = (Ex_Locat_List_Bean.DataBean) shadowOf(list).getResultIntent().getSerializableExtra("dataBean");
        assertEquals("北京市北京市东城区 长安街1号", b.getShipping_address());
    }

    // 新增页逐项提示；默认开关关掉后以 is_default 0 保存
    @Test
    public void addFormChecksFieldsAndDefault() throws Exception {
        Ex_Locat_Add_Activity add = open(Ex_Locat_Add_Activity.class, new Intent());
        // Each submit with a field missing stops at the first one, in the order name, region,
        // street.
        tap(add, R.id.tx_add);
        toast("请填写收货人姓名");
        type(add, R.id.edit_name, "李雷");
        tap(add, R.id.tx_add);
        toast("请选择收货人地址");
        tap(add, R.id.tx_locat_1);
        confirm();
        tap(add, R.id.tx_add);
        toast("请输入街道、门牌号等");
        type(add, R.id.edit_locat_2, "长安街1号");
        // Tapping the switch turns default off; its selected state is the switch value.
        tap(add, R.id.img_type_sel);
        assertFalse(add.findViewById(R.id.img_type_sel).isSelected());
        tap(add, R.id.tx_add);
        toast("添加成功");
        // The new address is stored at index 2 with is_default 0, and the original default at
        // index 0 keeps 1.
        assertEquals("0", address(2).get("is_default").getAsString());
        assertEquals("1", address(0).get("is_default").getAsString());
    }

    // 笔形键打开编辑页，地址在第一个空格处拆开；保存后列表重载；确认后删除；缺 id 不保存
    @Test
    public void editSavesDeletesAndChecksId() throws Exception {
        Ex_Locat_ListActivity list = open(Ex_Locat_ListActivity.class, new Intent());
        ListView lv = list.findViewById(R.id.listview);
        assertTrue(waitFor(() -> lv.getCount() == 2));
        Intent in = pencil(list, lv);
        Ex_Locat_Edit_Activity ed = open(Ex_Locat_Edit_Activity.class, in);
        // The street field holds only the text after the first space of the stored address.
        assertEquals("文三路90号东部软件园2号楼", text(ed.getWindow().getDecorView(), R.id.edit_locat_2));
        assertTrue(ed.findViewById(R.id.img_type_sel).isSelected());
        // The new street contains its own space, so reopening checks that the split happens only
        // at the first space.
        type(ed, R.id.edit_locat_2, "文三路100号 3楼");
        tap(ed, R.id.tx_add);
        toast("修改成功");
        closedWith2(ed);
        shadowOf(list).receiveResult(in, 2, null);
        assertTrue(waitFor(() -> text(row(lv, 0), R.id.tx_locat).endsWith(" 3楼")));

        ed = open(Ex_Locat_Edit_Activity.class, pencil(list, lv));
        View d = ed.getWindow().getDecorView();
        assertEquals("浙江省杭州市西湖区", text(d, R.id.tx_locat_1));
        assertEquals("文三路100号 3楼", text(d, R.id.edit_locat_2));
        tap(ed, R.id.tx_del);
        // Tapping delete only asks for confirmation; nothing is removed until confirm.
        assertEquals(2, addresses().size());
        confirm();
        toast("删除成功");
        closedWith2(ed);
        // With the first address deleted, the remaining one (id 502) moves to index 0.
        assertEquals("502", address(0).get("id").getAsString());

        // Opened without an intent there is no address id, so saving fails with the edit-error
        // toast even though every field is filled.
        ed = open(Ex_Locat_Edit_Activity.class, new Intent());
        type(ed, R.id.edit_name, "李雷");
        ((TextView) ed.findViewById(R.id.tx_locat_1)).setText("北京市北京市东城区");
        type(ed, R.id.edit_locat_2, "长安街1号");
        tap(ed, R.id.tx_add);
        toast("编辑错误，请重试...");
    }

    // 没有地址的用户打开地址列表：空列表
    @Test
    public void emptyAddressList() throws Exception {
        // User 2 has no addresses; settle lets the request finish, since waiting for a count of
        // zero would pass at once.
        login(2);
        ListView lv = open(Ex_Locat_ListActivity.class, new Intent()).findViewById(R.id.listview);
        settle();
        assertEquals(0, lv.getCount());
    }

    // 地址列表里点第一个地址的编辑笔
    static Ex_Locat_Edit_Activity editFirst() throws Exception {
        Ex_Locat_ListActivity list = open(Ex_Locat_ListActivity.class, new Intent());
        ListView lv = list.findViewById(R.id.listview);
        assertTrue(waitFor(() -> lv.getCount() == 2));
        return open(Ex_Locat_Edit_Activity.class, pencil(list, lv));
    }

    // 保存时地址已不在服务器上：提示回复 data 里的 msg
    @Test
    public void editOfRemovedAddressToasts() throws Exception {
        Ex_Locat_Edit_Activity ed = editFirst();
        // Removes the address on the server after the edit screen loaded it, so the save refers to
        // an id that no longer exists.
        addresses().remove(0);
        tap(ed, R.id.tx_add);
        toast("地址不存在");
    }

    static Intent pencil(Activity list, ListView lv) {
        // Clicks the first row's edit icon and returns the intent it started.
        row(lv, 0).findViewById(R.id.img_edit).performClick();
        return next(list, Ex_Locat_Edit_Activity.class);
    }

    static Intent next(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Checks the started class so a wrong navigation fails here rather than later.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    static ListView orders() throws Exception {
        ListView lv = open(Ex_Order_Activity.class, new Intent()).findViewById(R.id.load_listview);
        // getCount includes the loading footer, so minus 1 is the number of orders; 10 is one full
        // page.
        assertTrue(waitFor(() -> lv.getCount() - 1 == 10));
        return lv;
    }

    // 兑换订单一页 10 条，等待付款经 PayTask 付该单，付成功后重载
    @Test
    public void exOrderPays() throws Exception {
        ListView lv = orders();
        View r = row(lv, 0);
        assertEquals("等待付款", text(r, R.id.tx_status));
        assertEquals("29.9元现金", text(r, R.id.tx_money));
        Object before = lv.getItemAtPosition(0);
        // Queues a 9000 status for the next payment, so the screen treats it as paid and reloads.
        PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        r.findViewById(R.id.tx_status).performClick();
        // Reload replaces the adapter data, so the item object at position 0 is a different
        // instance.
        assertTrue(waitFor(() -> lv.getItemAtPosition(0) != before));
        // The PayTask log shows the pay string carried the first order's number, so the right
        // order was paid.
        assertTrue(ShadowLog.getLogsForTag("PayTask").get(0).msg.contains("EX2025050101"));
    }

    // 未付成功提示；查看物流最新一行绿色；取消后为订单已取消
    @Test
    public void exOrderBranches() throws Exception {
        ListView lv = orders();
        // No result is queued here, so the status is not 9000 and the failure toast appears.
        row(lv, 0).findViewById(R.id.tx_status).performClick();
        toast("支付失败");

        // Row 8 is a shipped order: its status button opens logistics and it has no cancel button.
        View r = row(lv, 8);
        assertEquals("查看物流", text(r, R.id.tx_status));
        assertEquals(View.GONE, r.findViewById(R.id.tx_cancle).getVisibility());
        assertEquals("等待发货", text(row(lv, 2), R.id.tx_status));
        r.findViewById(R.id.tx_status).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.custom) != null));
        // The AlertDialog puts the custom view inside its custom container, so the first child is
        // the shipping list.
        ListView wl = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
        assertEquals(3, wl.getCount());
        TextView top = row(wl, 0).findViewById(R.id.msg), next = row(wl, 1).findViewById(R.id.msg);
        assertEquals("已签收", top.getText().toString());
        // Only the newest step is green; earlier steps use gray_del.
        assertEquals(lv.getContext().getColor(R.color.green), top.getCurrentTextColor());
        assertEquals(lv.getContext().getColor(R.color.gray_del), next.getCurrentTextColor());

        assertEquals("订单已取消", text(row(lv, 1), R.id.tx_status));
        // Cancelling row 0 reloads the list, after which it reads cancelled and hides its cancel
        // button.
        row(lv, 0).findViewById(R.id.tx_cancle).performClick();
        assertTrue(waitFor(() -> "订单已取消".equals(text(row(lv, 0), R.id.tx_status))));
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.tx_cancle).getVisibility());
    }

    // 商品订单每页 14 条，上拉加载追加下一页；没有订单时显示 tx_none
    @Test
    public void ordersPageAndEmpty() throws Exception {
        Activity a = open(Order_Activity.class, new Intent());
        LoadListView lv = a.findViewById(R.id.load_view);
        assertTrue(waitFor(() -> lv.getCount() - 1 == 14));
        assertEquals(View.GONE, a.findViewById(R.id.tx_none).getVisibility());
        // An unreachable port makes the first load-more fail; settle lets the error callback end
        // loading.
        AppConfig.baseUrl = "http://127.0.0.1:1/";
        // 5 + 10 = 15 equals the total count, so the idle state 0 that follows triggers a load.
        lv.onScroll(lv, 5, 10, 15);
        lv.onScrollStateChanged(lv, 0);
        settle();
        // With the real address restored the same scroll loads the next page and the count goes
        // from 14 to 16, so the failed attempt did not leave loading stuck.
        AppConfig.baseUrl = server.baseUrl;
        lv.onScroll(lv, 5, 10, 15);
        lv.onScrollStateChanged(lv, 0);
        assertTrue(waitFor(() -> lv.getCount() - 1 == 16));

        // User 2 has no orders, so the screen shows tx_none.
        login(2);
        Activity b = open(Order_Activity.class, new Intent());
        assertTrue(waitFor(() -> b.findViewById(R.id.tx_none).getVisibility() == View.VISIBLE));
    }

    // 新增、修改、删除地址连不上，加载框关掉
    @Test
    public void offlineAddressRequestsCloseLoading() throws Exception {
        Ex_Locat_Edit_Activity ed = editFirst();
        Ex_Locat_Add_Activity add = open(Ex_Locat_Add_Activity.class, new Intent());
        type(add, R.id.edit_name, "李雷");
        tap(add, R.id.tx_locat_1);
        confirm();
        type(add, R.id.edit_locat_2, "长安街1号");
        // From here every request fails to connect.
        AppConfig.baseUrl = "http://127.0.0.1:1/";
        tap(add, R.id.tx_add);
        // Each failed request must close the loading dialog it opened.
        closes(ShadowDialog.getLatestDialog());
        tap(ed, R.id.tx_add);
        Dialog loading = ShadowDialog.getLatestDialog();
        closes(loading);
        // Calls the delete handler directly, skipping the confirmation; the same loading dialog is
        // shown again and must close again.
        ed.onDeleteConfirmed();
        closes(loading);
    }

    static void closes(Dialog loading) throws Exception {
        // The dialog must be showing first, so the check proves the request opened it before it
        // closed.
        assertTrue(loading.isShowing());
        settle();
        assertFalse(loading.isShowing());
    }

    // 付款状态为空的订单绑到复用的行：状态键不留上一行的文字和可点
    @Test
    public void exOrderWithoutPayStatusOnRecycledRow() throws Exception {
        // Blanks pay_status of the second order on the server before the list loads.
        server.user(1).getAsJsonArray("ex_orders").get(1).getAsJsonObject().addProperty("pay_status", "");
        ListView lv = orders();
        // Passing row 0 as convertView makes the adapter reuse a row that showed a pay button,
        // checking that its text and enabled state are reset.
        TextView s = lv.getAdapter().getView(1, row(lv, 0), lv).findViewById(R.id.tx_status);
        assertEquals("", s.getText().toString());
        assertFalse(s.isEnabled());
    }
}
