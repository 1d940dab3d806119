/*
 * Shows the user's exchange orders page by page and lets each row start a payment, open a
 * shipping-tracking dialog or cancel the order. loadOrders fetches whatever page the shared page
 * field holds; page 1 replaces the adapter data and later pages append, and each reply ends the
 * list's loading state. Row actions come from the adapter through onStatusClick and onCancelClick,
 * and a successful payment or cancel goes back to page 1 and reloads. Payment asks the server for
 * a pay string, hands it to the Alipay SDK on a worker thread and reads the status from the text
 * the SDK returns.
 */
package com.zennoria.yzjapplication.exchange;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.Ex_Order_Bean;
import com.zennoria.yzjapplication.bean.WuLiu_Bean;
import com.zennoria.yzjapplication.common.HttpUtil;
import com.zennoria.yzjapplication.custom.LoadListView;
import com.zennoria.yzjapplication.pay.PayResult;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换订单列表：分页加载，可付款、查看物流、取消订单。
 */
public class Ex_Order_Activity extends BaseActivity implements LoadListView.OnLoadMoreListener, OrderAdapter.OnOrderActionListener {

    private Ex_Order_Activity activity;
    private LoadListView listView;
    private OrderAdapter adapter;
    /**
     * 1-based page for the next loadOrders call; onLoadMore advances it, reload resets it, and the
     * success branch tests it to choose replacing versus appending.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        // Keeps this instance for the inner callbacks, adapters and dialogs that need a context.
        activity = this;
        return R.layout.ex_order_lay;
    }

    @Override
    protected void initView() {
        findView(R.id.tx_back).setOnClickListener(this);
        listView = findView(R.id.load_listview);
        listView.setInterface(this);
        adapter = new OrderAdapter(activity);
        adapter.setOnOrderActionListener(this);
        listView.setAdapter(adapter);
        // Requests page 1 at once; initData does nothing.
        loadOrders();
    }

    @Override
    protected void initData() {

    }

    private void reload() {
        page = 1;
        loadOrders();
    }

    private void loadOrders() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("pagesize", String.valueOf(pageSize));
        HttpUtil.request("usershopping", "orderlist", map, new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    int code = object.getInt("code");
                    if (code == 200) {
                        // After the code check the whole reply is parsed again with Gson; the
                        // order rows sit under data.data.
                        List<Ex_Order_Bean.DataBeanX.DataBean> list = gson.fromJson(json, Ex_Order_Bean.class).getData().getData();
                        // 第一页替换，之后追加
                        if (page == 1) {
                            adapter.setData(list);
                        } else {
                            adapter.addData(list);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (code == 401) {
                        // A 401 reply sends the user to sign in and leaves the rows as they were.
                        toLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after non-200 codes and parse errors too, so the footer hides and a later
                // scroll can start another load.
                listView.loadComplete();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure also ends loading, so scrolling to the end can try again.
                listView.loadComplete();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request so the success branch sees page > 1 and appends.
        page++;
        loadOrders();
    }

    /**
     * Codes other than 0 and 1 do nothing.
     */
    @Override
    public void onStatusClick(int action, Ex_Order_Bean.DataBeanX.DataBean dataBean) {
        // action is the action code: 0 pay, 1 logistics
        if (action == 0) {
            payOrder(dataBean.getId());
        } else if (action == 1) {
            showLogistics(dataBean.getId());
        }
    }

    private void payOrder(String id) {
        // The loading dialog covers only the order-pay request; both callbacks hide it before the
        // SDK is started.
        showLoading(activity, getString(R.string.loading));
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpUtil.request("usershopping", "orderpay", map, new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                hideLoading();
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.getInt("code") == 200) {
                        // The server's data.pay_content string goes to the SDK unchanged; a
                        // non-200 reply shows the server's msg instead.
                        startAlipay(object.getJSONObject("data").getString("pay_content"));
                    } else {
                        showToast(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }
        });
    }

    /**
     * PayTask.pay blocks, so it runs on its own thread; the result comes back on the main thread.
     */
    private void startAlipay(final String payInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // pay runs on this worker thread and returns the SDK's raw result text.
                final String result = new PayTask(activity).pay(payInfo);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // PayResult takes the text inside resultStatus={...}; only 9000 counts as
                        // paid, so resultStatus={9000};memo={};result={} reloads, while any other
                        // status or a missing one shows the failure toast.
                        if (TextUtils.equals(new PayResult(result).getResultStatus(), "9000")) {
                            // Starts again from page 1 so the paid order's new status replaces the
                            // whole list.
                            reload();
                        } else {
                            showToast("支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    private void showLogistics(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpUtil.request("usershopping", "logistics", map, new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.getInt("code") == 200) {
                        List<WuLiu_Bean.DataBean.ShippingStateBean> list = gson.fromJson(json, WuLiu_Bean.class).getData().getShipping_state();
                        // A new ListView, separate from the orders field, shows the shipping steps
                        // inside an AlertDialog whose button only closes it.
                        ListView listView = new ListView(activity);
                        listView.setAdapter(new LogisticsAdapter(activity, list));
                        new AlertDialog.Builder(activity).setTitle("物流信息").setView(listView).setPositiveButton("确定", null).show();
                    } else {
                        showToast(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    @Override
    public void onCancelClick(Ex_Order_Bean.DataBeanX.DataBean dataBean) {
        // The cancel happens on the server; code 200 reloads from page 1 to show the new state,
        // any other code toasts the server's msg.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", dataBean.getId());
        HttpUtil.request("usershopping", "ordercancel", map, new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.getInt("code") == 200) {
                        reload();
                    } else {
                        showToast(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    @Override
    public void viewClick(View v) {
        // initView registers only the back control with this listener, so any click here finishes
        // the screen.
        finish();
    }
}
