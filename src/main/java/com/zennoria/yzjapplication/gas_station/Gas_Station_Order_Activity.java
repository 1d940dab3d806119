package com.zennoria.yzjapplication.gas_station;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.GasOrderAdapter;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.Gas_Order;
import com.zennoria.yzjapplication.common.HttpUtil;
import com.zennoria.yzjapplication.custom.LoadListView;
import com.zennoria.yzjapplication.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's gas orders 20 per page, with pull-to-refresh and load-more.
 */
public class Gas_Station_Order_Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadMoreListener {

    private Gas_Station_Order_Activity activity;
    private SwipeRefreshLayout refreshLayout;
    private LoadListView listView;

    private boolean refreshing;
    private GasOrderAdapter adapter;
    private int page = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        // activity is set here, and initView and onRefresh read it.
        activity = this;
        return R.layout.gas_order_lay;
    }

    @Override
    protected void initView() {
        findView(R.id.img_back).setOnClickListener(this);

        refreshLayout = findView(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);

        listView = findView(R.id.load_listview);
        listView.setInterface(this);

        adapter = new GasOrderAdapter(activity);
        listView.setAdapter(adapter);

        loadOrders();
    }

    private void loadOrders() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        // This endpoint takes the page size as "pagesize".
        map.put("pagesize", String.valueOf(pageSize));
        HttpUtil.request("oil", "order", map, new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") == 200) {
                        List<Gas_Order.DataBean> list = gson.fromJson(json, Gas_Order.class).getData();
                        // An empty page, a non-200 code, bad JSON or a network error leaves the
                        // list as it was. Page 1 replaces the rows, and later pages append. An
                        // empty later page takes the page back, so the next load asks for it again.
                        if (list != null && list.size() > 0) {
                            if (page == 1)
                                adapter.setList(list);
                            else
                                adapter.addList(list);
                            adapter.notifyDataSetChanged();
                        } else if (page > 1) {
                            page--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Ends the load only when the reply is in, so no second load-more starts meanwhile.
                listView.loadComplete();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed later page takes the page back, so the next load asks for it again.
                if (page > 1) page--;
                listView.loadComplete();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // refreshing blocks overlapping pulls. The spinner stops after a fixed 1.5 s, or at once
        // when offline.
        if (!refreshing) {
            refreshing = true;
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                refreshLayout.setRefreshing(false);
                refreshing = false;
                return;
            }

            page = 1;
            loadOrders();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    refreshing = false;
                }
            }, 1500);
        }
    }

    @Override
    public void onLoadMore() {
        // page goes up before every request; an empty or failed page takes it back.
        page++;
        loadOrders();
    }
}
