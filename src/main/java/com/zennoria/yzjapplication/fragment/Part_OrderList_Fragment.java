/*
 * Lists the user's orders page by page from a signed POST to account/order, sending the stored
 * token as a bearer header. initView wires the LoadListView to this fragment and loads page 1;
 * each scroll to the end raises page and loads again, and every response path ends with
 * loadComplete.
 */
package com.zennoria.yzjapplication.fragment;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.OrderListAdapter;
import com.zennoria.yzjapplication.base.BaseLazyFragment;
import com.zennoria.yzjapplication.bean.Configure;
import com.zennoria.yzjapplication.bean.OrderListBean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.AppConfig;
import com.zennoria.yzjapplication.custom.LoadListView;
import com.zennoria.yzjapplication.util.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class Part_OrderList_Fragment extends BaseLazyFragment implements LoadListView.OnLoadMoreListener {

    /**
     * The current page, raised before each load-more request and taken back when that page fails
     * or comes back empty.
     */
    private int page = 1;
    private int pageSize = 14;
    private LoadListView listView;
    private UserConfig userConfig;
    private Gson gson;
    private OrderListAdapter orderAdapter;
    private TextView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.all_list_frag;
    }

    @Override
    protected void initView(View view) {
        // The user config and Gson are set before the first load, since loadOrders and its
        // callback read them.
        userConfig = UserConfig.instance();
        gson = new Gson();

        listView = view.findViewById(R.id.load_view);
        listView.setInterface(this);
        orderAdapter = new OrderListAdapter(getActivity());
        listView.setAdapter(orderAdapter);

        emptyView = view.findViewById(R.id.tx_none);
        loadOrders();
    }


    private void loadOrders() {
        // Posts page and pagesize with type fixed at 1, a signature over "account,order," followed
        // by the sign key, and the token as a bearer header.
        OkHttpUtils

                .post()
                .url(AppConfig.baseUrl + "account/order")
                .addParams("sign", SignUtils.sign("account,order," + Configure.sign_key))
                .addParams("type", "" + 1)
                .addParams("page", "" + page)
                .addParams("pagesize", "" + pageSize)
                .addHeader("Authorization", "Bearer " + userConfig.token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed later page takes the page back, and the load ends.
                        if (page > 1) page--;
                        listView.loadComplete();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // The response object is cast to String before parsing.
                        parseOrders((String) response, id);
                    }

                    public void parseOrders(String response, int id) {
                        try {
                            // Any parse failure, including a missing data block, lands in the
                            // catch and shows the empty view.
                            OrderListBean bean = gson.fromJson(response, OrderListBean.class);
                            if (bean.getCode() == 200) {
                                List<OrderListBean.DataBeanX.DataBean> datas = bean.getData().getData();
                                if (datas != null && datas.size() > 0) {
                                    emptyView.setVisibility(View.GONE);
                                    // Each non-empty page is passed to setData and followed by a
                                    // full redraw.
                                    orderAdapter.setData(datas);
                                    orderAdapter.notifyDataSetChanged();
                                } else if (page > 1) {
                                    // Past the last page: the shown orders stay and the page goes back.
                                    page--;
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }

                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // Every parsed path reaches this, so the list's loading state ends
                        // whatever the response held.
                        listView.loadComplete();
                    }
                });
    }

    //上拉加载
    @Override
    public void onLoadMore() {
        // The page is raised before the request; the failure and empty-page paths lower it again.
        page++;
        loadOrders();
    }
}
