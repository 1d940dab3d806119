/*
 * Shows the VIP screen: a header with the user's avatar, name and level plus a list of exchange
 * goods, and below it a two-column grid of VIP goods. The grid loads further pages as the user
 * scrolls and reloads on pull-to-refresh. initView wires the views and starts the requests, and
 * their callbacks fill the header list, the grid and the user info. Paging state lives in
 * pageIndex and goodsData, which the scroll listener, the refresh handler and the loadVipGoods
 * callback all read and change. A 401 reply from any request sends the user to login and closes
 * the screen.
 */
package com.zennoria.yzjapplication.vip_module;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.headerviewadapter.view.HeaderRecyclerView;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.Exchange_Goods_Bean;
import com.zennoria.yzjapplication.bean.My_Bean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.HttpUtil;
import com.zennoria.yzjapplication.common.ImageLoader;
import com.zennoria.yzjapplication.custom.CircleImageView;
import com.zennoria.yzjapplication.custom.EndlessRecyclerOnScrollListener;
import com.zennoria.yzjapplication.custom.MyList;
import com.zennoria.yzjapplication.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * vip模块
 */
public class Vip_Module_Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Points to this activity. It is assigned in getLayoutId and used as the Context for adapters,
     * inflation and the loading dialog.
     */
    private Vip_Module_Activity activity;
    private UserConfig userConfig;
    private CircleImageView avatarView;
    private TextView nameView, vipView;
    private MyList goodsList;
    private Vip_RecycleAdapter goodsAdapter;
    private HeaderRecyclerView recyclerView;
    /**
     * Starts empty and is shared by reference with goodsAdapter, so appending to it also grows the
     * adapter's list.
     */
    private List<Exchange_Goods_Bean.DataBeanX.DataBean> goodsData = new ArrayList<>();
    /**
     * The next VIP goods page to request, starting at 1. It is raised before each load-more
     * request and lowered again if that request fails.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with each VIP goods request. A page that returns at least this many items is
     * taken to mean more may follow.
     */
    private int pageSize = 20;
    private SwipeRefreshLayout refreshLayout;
    private View footerView;

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this sets the status bar colour and fills userConfig and
        // activity, both of which initView reads.
        setStatusBarColor(R.color.red4);
        userConfig = UserConfig.instance();
        activity = this;
        return R.layout.vip_module_lay;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        findView(R.id.back_btn).setOnClickListener(this);
        refreshLayout = findView(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.gray_del), Color.GREEN, Color.BLUE);
        recyclerView = findView(R.id.recycleview);
        goodsAdapter = new Vip_RecycleAdapter(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        goodsAdapter.setData(goodsData);
        recyclerView.setAdapter(goodsAdapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // An empty list means nothing has loaded yet, so the next request starts over at
                // page 1 instead of skipping ahead.
                if (goodsData.size() > 0) {
                    pageIndex = pageIndex + 1;
                } else {
                    pageIndex = 1;
                }
                loadVipGoods();
            }
        });
        // The header and footer are inflated with the RecyclerView as parent but not attached, so
        // they get layout params from it without being added yet.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.vip_module_head, recyclerView, false);
        footerView = LayoutInflater.from(activity).inflate(R.layout.view_floot, recyclerView, false);
        recyclerView.addHeaderView(headerView);
        recyclerView.addFooterView(footerView);


        // These header views are the ones the request callbacks below write into.
        avatarView = headerView.findViewById(R.id.img_icon);
        nameView = headerView.findViewById(R.id.tx_name_me);
        vipView = headerView.findViewById(R.id.tx_vip);
        goodsList = headerView.findViewById(R.id.my_list);


        loadExchangeGoods();
        loadVipGoods();
        // User info is requested from the server only when nickname, level name and icon are all
        // empty. If any one of them is cached, the cached values are shown and no request is made.
        if (TextUtils.isEmpty(userConfig.nickname) && TextUtils.isEmpty(userConfig.level_name) &&
                TextUtils.isEmpty(userConfig.icon)) {
            loadUserInfo();
        } else {
            ImageLoader.loadImage(activity, userConfig.icon, avatarView);
            // An empty cached nickname keeps the layout's default name text, while level_name is
            // set even when it is empty.
            if (!TextUtils.isEmpty(userConfig.nickname)) {
                nameView.setText(userConfig.nickname);
            }
            vipView.setText(userConfig.level_name);
        }

    }

    @Override
    protected void initListener() {

    }

    private void loadUserInfo() {
        HttpUtil.request("account", "my", new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    // Any exception while parsing, including a malformed body, is caught and
                    // ignored, which leaves the header unchanged.
                    My_Bean userBean = gson.fromJson(json, My_Bean.class);
                    int code = userBean.getCode();
                    if (code == 200) {
                        My_Bean.DataBean dataBean = userBean.getData();
                        if (dataBean != null) {
                            applyUserInfo(dataBean);
                        }
                    } else if (code == 401) {
                        //去登录
                        toLogin();
                        finish();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Writes the returned user info into the header and into the shared UserConfig, so a later
     * initView finds cached values and skips the request. The level always comes from the server.
     * When isWXLogin is set, the name and icon come from the stored nickname_l and user_icon_l
     * instead of the server values.
     */
    private void applyUserInfo(My_Bean.DataBean dataBean) {
        My_Bean.DataBean.AppuserBean appuserBean = dataBean.getAppuser();
        if (appuserBean != null) {
            vipView.setText(appuserBean.getLevel_name());// 等级
            userConfig.level_name = appuserBean.getLevel_name();
            if (userConfig.isWXLogin) {
                nameView.setText(userConfig.nickname_l);
                userConfig.nickname = userConfig.nickname_l;
                userConfig.icon = userConfig.user_icon_l;
                ImageLoader.loadImage(Vip_Module_Activity.this, userConfig.user_icon_l, avatarView);
            } else {
                String userNickName = appuserBean.getNickname();
                if (!TextUtils.isEmpty(userNickName)) {
                    nameView.setText(userNickName);
                    userConfig.nickname = userNickName;
                }
                String userIconUrl = appuserBean.getIcon();
                if (!TextUtils.isEmpty(userIconUrl)) {
                    userConfig.icon = userIconUrl;
                    ImageLoader.loadImage(Vip_Module_Activity.this, userIconUrl, avatarView);
                } else {
                    // When the server sends no icon, the bundled default image is shown and
                    // userConfig.icon keeps its old value.
                    ImageLoader.loadResource(Vip_Module_Activity.this, R.mipmap.aa, avatarView);
                }
            }
        }
    }

    /**
     * Loads the exchange goods for the header list, always page 1 with up to 40 items and shoptype
     * 1. A loading dialog is shown while the request runs and is hidden once a reply or a network
     * error arrives.
     */
    private void loadExchangeGoods() {
        showLoading(activity, getString(R.string.loading));
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pagesize", "40");
        params.put("shoptype", "1");
        HttpUtil.request("usershop", "list", params, new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Exchange_Goods_Bean.DataBeanX dataBeanX = gson.fromJson(json, Exchange_Goods_Bean.class).getData();
                        if (dataBeanX != null) {
                            List<Exchange_Goods_Bean.DataBeanX.DataBean> dataBeans = dataBeanX.getData();
                            // An empty or missing list keeps the current header adapter, so a
                            // refresh that returns nothing leaves the old items on screen.
                            if (dataBeans != null && dataBeans.size() > 0) {
                                goodsList.setAdapter(new ExchangeGoodsAdapter(activity, dataBeans));
                            }
                        }
                    } else if (code == 401) {
                        //去登录
                        toLogin();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }
        });
    }

    /**
     * Requests one page of VIP goods (shoptype 2) using the current pageIndex and pageSize, then
     * either replaces or appends to the grid.
     */
    private void loadVipGoods() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageIndex));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("shoptype", "2");
        HttpUtil.request("usershop", "list", params, new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Exchange_Goods_Bean.DataBeanX dataBeanX = gson.fromJson(json, Exchange_Goods_Bean.class).getData();
                        if (dataBeanX != null) {
                            List<Exchange_Goods_Bean.DataBeanX.DataBean> datas = dataBeanX.getData();
                            if (datas != null && datas.size() > 0) {
                                // pageIndex is read when the reply arrives, not when the request
                                // was sent. Page 1 replaces the whole list, and any later page is
                                // appended.
                                if (pageIndex == 1) {
                                    // goodsData now refers to the returned list itself, and
                                    // setData hands that same list to the adapter, so the two stay
                                    // shared.
                                    goodsData = datas;
                                    goodsAdapter.setData(goodsData);
                                } else {
                                    goodsData.addAll(datas);
                                    // Because the adapter's list is goodsData, its count already
                                    // includes the new items. For example, 20 old items plus 20
                                    // new give a count of 40, so the insert starts at 20 and
                                    // covers 20 items.
                                    goodsAdapter.notifyItemRangeInserted(goodsAdapter.getItemCount() - datas.size(), datas.size());
                                }
                                // A full page shows the footer to mark that more may load. For
                                // example, 20 items with pageSize 20 show it, while 7 items hide
                                // it.
                                if (datas.size() >= pageSize) {
                                    footerView.setVisibility(View.VISIBLE);
                                } else {
                                    footerView.setVisibility(View.GONE);
                                }
                            } else {
                                // An empty page hides the footer and leaves pageIndex at the value
                                // the load-more raised it to.
                                footerView.setVisibility(View.GONE);
                            }
                        } else {
                            footerView.setVisibility(View.GONE);
                        }
                    } else if (code == 401) {
                        //去登录
                        toLogin();
                        finish();
                    } else {
                        footerView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed later page is asked for again by the next load-more.
                if (pageIndex > 1) {
                    pageIndex = pageIndex - 1;
                }
            }
        });
    }

    @Override
    public void viewClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    /**
     * True while a refresh is in progress. It is set and cleared only in onRefresh and in the task
     * that method posts.
     */
    private boolean refreshing;

    /**
     * Reloads both lists from the first page. The refreshing flag ignores repeated pulls until the
     * posted task stops the spinner 1500 ms later, whatever state the requests are in. With no
     * network the spinner stops at once.
     */
    @Override
    public void onRefresh() {
        if (!refreshing) {
            refreshing = true;
            if (NetworkUtil.isNetworkAvailable(activity)) {
                loadExchangeGoods();
                // pageIndex is reset before the request so that its reply replaces the grid
                // instead of appending to it.
                pageIndex = 1;
                loadVipGoods();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        refreshing = false;
                    }
                }, 1500);
            } else {
                refreshLayout.setRefreshing(false);
                refreshing = false;
            }
        }
    }
}
