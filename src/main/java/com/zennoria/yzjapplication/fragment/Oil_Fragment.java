/*
 * Shows a paged, filterable list of gas stations under an auto-scrolling ad banner, and routes a
 * tapped station either to a web page or to a native detail screen. initView builds the list,
 * header and filter row, then calls loadData, which fills the banner from a stored preference,
 * requests the first station page and fetches the fuel and brand lists the filter popups need.
 * Station requests are built from the shared page, orderType, gasTypeFilter and distanceFilter
 * fields, so refresh, the filter callbacks and scroll-to-bottom each set those fields and then
 * call loadGasStations. The banner runs on a self-reposting runnable that touch events pause and
 * resume, and each station tap first re-checks the user's card limit with the server.
 */
package com.zennoria.yzjapplication.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.donkingliang.headerviewadapter.view.HeaderRecyclerView;
import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.Webview_Oil_Activity;
import com.zennoria.yzjapplication.activity.Webview_XD_Oil_Activity;
import com.zennoria.yzjapplication.adapter.GasStation_RecycleAdapter;
import com.zennoria.yzjapplication.adapter.Space_PagerAdapter;
import com.zennoria.yzjapplication.base.BaseLazyFragment;
import com.zennoria.yzjapplication.bean.AdBean;
import com.zennoria.yzjapplication.bean.Gas_Bean;
import com.zennoria.yzjapplication.bean.Lock_Banner;
import com.zennoria.yzjapplication.bean.OilType_Bean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.AppConfig;
import com.zennoria.yzjapplication.common.HttpUtil;
import com.zennoria.yzjapplication.custom.EndlessRecyclerOnScrollListener;
import com.zennoria.yzjapplication.custom.MyAd_ViewPager;
import com.zennoria.yzjapplication.custom.CardLimitDialog;
import com.zennoria.yzjapplication.util.FilterPopup;
import com.zennoria.yzjapplication.util.SpUtils;
import com.zennoria.yzjapplication.util.ScreenUtils;
import com.zennoria.yzjapplication.util.NetworkUtil;
import com.zennoria.yzjapplication.gas_station.Gas_Station_DetailActivity;
import com.zennoria.yzjapplication.gas_station.Gas_Station_Order_Activity;
import com.zennoria.yzjapplication.gas_station.Gas_station_SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gas station list with an ad banner header and a filter row. It receives banner touch changes and
 * the FilterPopup callbacks, so filter choices come back through onFilterConfirm and
 * onDirectlySelected.
 */
public class Oil_Fragment extends BaseLazyFragment implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, GasStation_RecycleAdapter.OnItemClickListener, MyAd_ViewPager.OnViewPagerTouchListener, FilterPopup.FilterListener {

    /**
     * context, gson and userConfig are set in getLayoutId, not in initView, and the view setup and
     * every loader below read them.
     */
    private Context context;
    private Gson gson;
    private UserConfig userConfig;
    //一般
    private int page = 1;
    /**
     * Rows asked for per request; a response with at least this many rows keeps the footer shown,
     * and fewer hides it.
     */
    private int pageSize = 16;
    private SwipeRefreshLayout swipeLayout;
    private HeaderRecyclerView recyclerView;
    private GasStation_RecycleAdapter adapter;
    /**
     * On a first page this reference is replaced by the server's list, which later pages then
     * extend with addAll; onLoadMore reads its size to decide whether to advance.
     */
    private List<Gas_Bean.DataBean> gasStations = new ArrayList<>();
    private View footerView;
    /**
     * Guards onRefresh against overlapping pulls until the 1500 ms reset runs.
     */
    private boolean refreshing;

    //banner
    private boolean paused;
    private LinearLayout tagLayout;
    /**
     * One indicator per banner picture, created only when there are two or more; onPageSelected
     * does nothing while this is null.
     */
    private ImageView[] pointViews;
    private MyAd_ViewPager adPager;
    private Space_PagerAdapter adPagerAdapter;
    /**
     * picList, linkList and textList are filled in the same loop, so index i in each belongs to
     * the same banner.
     */
    private ArrayList<String> picList;
    private ArrayList<String> textList;
    private ArrayList<String> linkList;

    //filter
    private String orderType = "1";
    /**
     * Defaults sent with the first request are order "1" and fuel "92#". onFilterConfirm later
     * replaces both from the popup label texts. An empty distanceFilter means no "directly" param
     * is sent.
     */
    private String gasTypeFilter = "92#";
    private String distanceFilter = "";
    private TextView gasTypeLabel;
    private TextView orderText;
    private TextView brandTypeText;
    private View filterLine;
    private List<OilType_Bean.DataBean.TypeBean> gasTypes;
    private List<OilType_Bean.DataBean.BrandBean> brandTypes;
    /**
     * Every click branch returns early while this is false.
     */
    private boolean filterEnabled = true;
    /**
     * Makes the card-limit check run only the first time the fragment becomes visible.
     */
    private boolean statusLoaded;
    /**
     * Read from the "mix_frag" argument; when true, the top bar with search and orders is hidden.
     */
    private boolean mixFrag = false;

    @Override
    protected int getLayoutId() {
        context = getActivity();
        gson = new Gson();
        userConfig = UserConfig.instance();
        return R.layout.oil_fragment;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mixFrag = bundle.getBoolean("mix_frag", false);
        }

        View topView = view.findViewById(R.id.view_top);
        // The top spacer is sized to the status bar height so the content starts below it.
        topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(getActivity())));

        RelativeLayout relSearch = view.findViewById(R.id.rel_search);
        relSearch.setOnClickListener(this);

        //下拉刷新
        swipeLayout = view.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);

        //加油订单
        TextView txGasOrder = view.findViewById(R.id.tx_gas_order);
        txGasOrder.setOnClickListener(this);

        //初始化列表
        recyclerView = view.findViewById(R.id.recycleview);
        adapter = new GasStation_RecycleAdapter(context);
        // The adapter starts with the same list object that the loaders later fill or replace.
        adapter.setData(gasStations);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        //添加头尾
        View headView = LayoutInflater.from(context).inflate(R.layout.gas_head, recyclerView, false);
        footerView = LayoutInflater.from(context).inflate(R.layout.view_floot, recyclerView, false);
        // The header holds the banner and the filter row, so the filter popups anchor to views
        // inside the scrolling list.
        recyclerView.addHeaderView(headView);
        recyclerView.addFooterView(footerView);

        //触底翻页
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // With rows loaded, the next page is requested; with none, page falls back to 1 so
                // the scroll retries the first page.
                if (gasStations.size() > 0) {
                    page++;
                } else {
                    page = 1;
                }
                loadGasStations();
            }
        });

        //head
        adPager = headView.findViewById(R.id.my_ad_viewpage);
        tagLayout = headView.findViewById(R.id.ll_tag);
        adPagerAdapter = new Space_PagerAdapter(context);
        adPager.setAdapter(adPagerAdapter);
        adPager.setOnViewPagerTouchListener(this);
        adPager.addOnPageChangeListener(this);

        RelativeLayout rel_gas_type = headView.findViewById(R.id.rel_gas_type);
        RelativeLayout rel_locat = headView.findViewById(R.id.rel_locat);
        RelativeLayout rel_brand_type = headView.findViewById(R.id.rel_brand_type);
        gasTypeLabel = headView.findViewById(R.id.tx_gas_type);
        orderText = headView.findViewById(R.id.tx_locat);
        brandTypeText = headView.findViewById(R.id.tx_brand_type);
        filterLine = headView.findViewById(R.id.view_line);

        LinearLayout linTop = view.findViewById(R.id.lin_top);
        if (mixFrag) {
            linTop.setVisibility(View.GONE);
        } else {
            linTop.setVisibility(View.VISIBLE);
        }

        rel_gas_type.setOnClickListener(this);
        rel_locat.setOnClickListener(this);
        rel_brand_type.setOnClickListener(this);
        //筛选消息
        FilterPopup.setListener(this);

        // Loading starts only after every view the callbacks touch exists, since responses write
        // to the adapter, the footer and the banner views.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // statusLoaded is set before the request, so another visibility change while the call runs
        // does not start a second check.
        if (isVisibleToUser && !statusLoaded) {
            statusLoaded = true;
            checkUserCardLimit();
        }
    }

    private void checkUserCardLimit() {
        // Reads user_card_limit from the server and stores it in the shared
        // AppConfig.userCardLimit; errors, non-200 codes, missing fields and an empty value leave
        // the stored value unchanged.
        HttpUtil.request("extra", "userstatus", new HttpUtil.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        if (jsonObject.has("data")) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            if (dataObject.has("user_card_limit")) {
                                String card_limit = dataObject.getString("user_card_limit");
                                if (!TextUtils.isEmpty(card_limit)) {
                                    AppConfig.userCardLimit = card_limit; //用户卡限制
                                    // A limit of "0" shows the card-limit dialog, which touches
                                    // outside it cannot dismiss.
                                    if (AppConfig.userCardLimit.equals("0")) {
                                        CardLimitDialog dialog = new CardLimitDialog(getActivity(), AppConfig.cardLimitTitle, AppConfig.cardLimitContent);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    protected void loadData() {
        //1.展示banner
        //2.显示油站列表
        //3.筛选
        loadAdBanners();
        // The three calls are independent: the banner comes from stored preferences without a
        // request, while stations and oil types each start their own request, so their responses
        // may arrive in any order.
        loadGasStations();
        loadOilTypes();
    }

    private void loadOilTypes() {
        // The JSON code is checked first and only a 200 response is mapped by Gson; the type and
        // brand lists feed the filter popups, which show a toast instead while a list is null or
        // empty.
        HttpUtil.request("oil", "typelist", new HttpUtil.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        OilType_Bean bean = gson.fromJson(response, OilType_Bean.class);
                        OilType_Bean.DataBean data = bean.getData();
                        if (data != null) {
                            gasTypes = data.getType();
                            brandTypes = data.getBrand();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadGasStations() {
        // Each call rebuilds all parameters from the current fields, so callers change page or a
        // filter and then call this.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("each", String.valueOf(pageSize));
        // Station lists send gasMod "2", while openH5Page sends "1".
        params.put("gasMod", "2");
        //排序方式
        if (!TextUtils.isEmpty(orderType))
            params.put("order", orderType);
        //油号
        if (!TextUtils.isEmpty(gasTypeFilter))
            params.put("type", gasTypeFilter);
        //距离
        if (!TextUtils.isEmpty(distanceFilter))
            params.put("directly", distanceFilter);

        //经纬度
        params.put("lat", String.valueOf(userConfig.lat));
        params.put("lng", String.valueOf(userConfig.lnt));
        // The address is the plain joining of the five stored region parts, sent only when the
        // result is not empty.
        String address = userConfig.sheng + userConfig.shi + userConfig.xian + userConfig.zhen + userConfig.street;
        if (!TextUtils.isEmpty(address))
            params.put("address", address);

        HttpUtil.request("oil", "stationlist", params, new HttpUtil.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed later page takes the page back, so the next scroll asks for it again.
                if (page > 1) page--;
                hideLoading();
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Gas_Bean bean = gson.fromJson(response, Gas_Bean.class);
                        List<Gas_Bean.DataBean> listBean = bean.getData();
                        if (listBean != null && listBean.size() > 0) {
                            // Page 1 replaces the list, as after a refresh or a filter change;
                            // later pages append, and only the new range is announced to the
                            // adapter.
                            if (page == 1) {
                                gasStations = listBean;
                                adapter.setData(gasStations);
                            } else {
                                gasStations.addAll(listBean);
                                adapter.notifyItemRangeInserted(adapter.getItemCount() - listBean.size(), listBean.size());
                            }

                            // A full page, for example 16 of 16 rows, keeps the footer visible as
                            // a sign that more may follow; 9 rows hides it.
                            if (listBean.size() >= pageSize) {
                                footerView.setVisibility(View.VISIBLE);
                            } else {
                                footerView.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty first page clears the list and tells the user no station
                            // was found; an empty later page only hides the footer and keeps the
                            // rows already shown.
                            if (page == 1) {
                                adapter.clear();
                                showToast(getString(R.string.oil_station_no));
                            }
                            footerView.setVisibility(View.GONE);
                        }

                    } else {
                        footerView.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    footerView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                // Reached after every success, whether parsed or not, so the loading dialog opened
                // by the filter callbacks closes in each case.
                hideLoading();
            }
        });
    }

    private void loadAdBanners() {
        // Banners come from the JSON stored under "MAIN_LOGO", not from a request; an empty value,
        // a null data block or an empty oil_banner list leaves the banner unset.
        String banners = SpUtils.get(context, "MAIN_LOGO", "");
        if (!TextUtils.isEmpty(banners)) {
            AdBean bean = gson.fromJson(banners, AdBean.class);
            if (bean != null) {
                AdBean.DataBean data = bean.getData();
                if (data != null) {
                    List<Lock_Banner> oilBanners = data.getOil_banner();
                    if (oilBanners != null && oilBanners.size() > 0) {
                        showBanners(oilBanners);
                    }
                }
            }
        }
    }

    private void showBanners(List<Lock_Banner> banners) {
        // Fresh lists are made on each call, so onPageSelected always sees the count of the latest
        // banner set.
        picList = new ArrayList<>();
        linkList = new ArrayList<>();
        textList = new ArrayList<>();
        for (Lock_Banner banner : banners) {
            picList.add(banner.getPic1());
            linkList.add(banner.getPic1_url());
            textList.add(banner.getTxt1());
        }

        if (picList.size() > 0) {
            if (adPagerAdapter != null) {
                adPagerAdapter.setData(picList, linkList, textList);
                adPagerAdapter.notifyDataSetChanged(); //刷新数据源到绑定的view中
            }
            // Old indicators are removed before any are added, so a single banner shows none.
            tagLayout.removeAllViews();
            // Indicators and auto-scroll start only with two or more pictures, and the first
            // advance comes 6 s after display.
            if (picList.size() > 1) {
                createPageIndicators(picList.size());
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoScrollTask.run();
                        }
                    }, 6 * 1000);
                }
            }
        }
    }

    /**
     * 动态创建页面指示器
     */
    private void createPageIndicators(int count) {
        // Indicator 0 starts selected to match the pager's first page; each is 40 by 40 px with 10
        // px padding, which leaves a 20 px image area.
        pointViews = new ImageView[count];
        for (int i = 0; i < count; i++) {
            ImageView indicator = new ImageView(context);
            if (i == 0) {
                indicator.setImageResource(R.mipmap.page_point_selected);
            } else {
                indicator.setImageResource(R.mipmap.page_point_normal);
            }
            indicator.setPadding(10, 10, 10, 10);
            indicator.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
            pointViews[i] = indicator;
            tagLayout.addView(indicator);
        }
    }

    /**
     * Moves the banner one page forward every 6 s unless a touch has paused it.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!paused) {
                int currentPos = adPager.getCurrentItem();
                adPager.setCurrentItem(currentPos + 1, true); //会调用ViewPager.OnPageChangeListener.onPageSelected()
            }
            // Removing before reposting drops any other queued copy, such as one posted by
            // onViewPagerTouch, so after each run exactly one copy is pending.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 6 * 1000); //6s调用自己一次
        }
    };

    @Override
    public void onDestroy() {
        // Stopping the loop here keeps the handler from scrolling a pager whose fragment is gone.
        if (handler != null && autoScrollTask != null)
            handler.removeCallbacks(autoScrollTask);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        if (!refreshing) {
            refreshing = true;
            // Without a network, the spinner stops at once and nothing is requested.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                swipeLayout.setRefreshing(false);
                refreshing = false;
                return;
            }

            // Only the station list and the oil types reload; the banner keeps its stored data.
            page = 1;
            loadGasStations();
            loadOilTypes();
            // The spinner is hidden after a fixed 1500 ms, not when the responses arrive.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                    refreshing = false;
                }
            }, 1500);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Returns while no indicators exist, as with a single banner.
        if (pointViews == null) return;
        if (picList == null || picList.size() == 0) return;
        // The pager position is wrapped onto the picture count, e.g. position 7 with 3 pictures
        // selects indicator 1.
        position %= picList.size();
        for (int i = 0; i < pointViews.length; i++) {
            if (i == position)
                pointViews[i].setImageResource(R.mipmap.page_point_selected);
            else
                pointViews[i].setImageResource(R.mipmap.page_point_normal);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onViewPagerTouch(boolean paused) {
        // A touch-down pauses the loop by removing the queued task; release queues it again for 6
        // s later.
        this.paused = paused;
        if (null == autoScrollTask)
            return;
        if (this.paused)
            handler.removeCallbacks(autoScrollTask);
        else
            handler.postDelayed(autoScrollTask, 6 * 1000);
    }

    @Override
    public void onFilterConfirm() {
        // Filter values are taken from the label texts the popup wrote, and the fuel label text is
        // sent as type exactly as it stands.
        gasTypeFilter = gasTypeLabel.getText().toString();
        String orderMethod = orderText.getText().toString();
        if (!TextUtils.isEmpty(orderMethod)) {
            // The order label maps to a server code: oil_order_1 gives "0", oil_order_2 gives "1"
            // and oil_order_3 gives "2"; any other text keeps the previous orderType.
            if (orderMethod.equals(getString(R.string.oil_order_1))) {
                orderType = "0";

            } else if (orderMethod.equals(getString(R.string.oil_order_2))) {
                orderType = "1";

            } else if (orderMethod.equals(getString(R.string.oil_order_3))) {
                orderType = "2";
            }
        }

        showLoading(context, getString(R.string.loading));
        // Resetting page to 1 makes the response replace the list instead of appending to it.
        page = 1;
        loadGasStations();
    }

    @Override
    public void onDirectlySelected(int distance) {
        // The distance is sent as its decimal text, e.g. 5 becomes "5", and the other filters keep
        // their values.
        distanceFilter = String.valueOf(distance);

        showLoading(context, getString(R.string.loading));
        page = 1;
        loadGasStations();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_search:
                if (!filterEnabled)
                    return;
                //判断登录状态
                if (TextUtils.isEmpty(userConfig.token)) {
                    toLogin();
                    return;
                }
                startActivity(new Intent(context, Gas_station_SearchActivity.class));
                break;
            case R.id.rel_gas_type:
                if (!filterEnabled)
                    return;
                if (gasTypes != null && gasTypes.size() > 0) {
                    // The type popup is a third of the display height, e.g. 640 px on a 1920 px
                    // display, while the order and brand popups use a quarter, 480 px.
                    int typePopupHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 1 / 3;
                    FilterPopup.showOilTypePopup(context, filterLine, gasTypeLabel, gasTypes, typePopupHeight);
                } else {
                    // Shown until loadOilTypes has filled a non-empty list.
                    showToast("暂无分类");
                }
                break;
            case R.id.rel_locat:
                if (!filterEnabled)
                    return;
                int orderPopupHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 1 / 4;
                FilterPopup.showOrderPopup(context, filterLine, orderText, orderPopupHeight);
                break;
            case R.id.rel_brand_type:
                if (!filterEnabled)
                    return;
                if (brandTypes != null && brandTypes.size() > 0) {
                    int brandPopupHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 1 / 4;
                    FilterPopup.showBrandPopup(context, filterLine, brandTypeText, brandTypes, brandPopupHeight);
                } else {
                    showToast("暂无分类");
                }
                break;
            case R.id.tx_gas_order:
                if (!filterEnabled)
                    return;
                //判断登录状态
                if (TextUtils.isEmpty(userConfig.token)) {
                    toLogin();
                    return;
                }
                startActivity(new Intent(context, Gas_Station_Order_Activity.class));
                break;
        }
    }


    @Override
    public void onItemClick(Gas_Bean.DataBean gasBean) {
        openGasStation(gasBean);
    }

    /**
     * Each tap asks the server for the card limit again instead of reading
     * AppConfig.userCardLimit, and opens the station only once a non-empty limit other than "0"
     * comes back; errors and a missing limit do nothing.
     */
    private void openGasStation(final Gas_Bean.DataBean gasBean) {
        HttpUtil.request("extra", "userstatus", new HttpUtil.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        if (jsonObject.has("data")) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            if (dataObject.has("user_card_limit")) {
                                String card_limit = dataObject.getString("user_card_limit");
                                if (!TextUtils.isEmpty(card_limit)) {
                                    AppConfig.userCardLimit = card_limit; //用户卡限制

                                    if (AppConfig.userCardLimit.equals("0")) {
                                        CardLimitDialog dialog = new CardLimitDialog(getActivity(), AppConfig.cardLimitTitle, AppConfig.cardLimitContent);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    } else {
                                        // Stations from "ejiayou" or "xd" open through openH5Page
                                        // with the same arguments; any other source, including
                                        // none, opens the native detail screen with the whole bean
                                        // under "gas_id".
                                        String gasfrom = gasBean.getGasfrom();
                                        if (!TextUtils.isEmpty(gasfrom) && gasfrom.equals("ejiayou")) {
                                            openH5Page(gasBean.getGasname(), gasBean.getOilname(), gasBean.getGasaddress(), gasBean.getGasid(), gasfrom, gasBean.getGaslat(), gasBean.getGaslng());

                                        } else if (!TextUtils.isEmpty(gasfrom) && gasfrom.equals("xd")) {
                                            openH5Page(gasBean.getGasname(), gasBean.getOilname(), gasBean.getGasaddress(), gasBean.getGasid(), gasfrom, gasBean.getGaslat(), gasBean.getGaslng());

                                        } else {
                                            startActivity(new Intent(getActivity(), Gas_Station_DetailActivity.class).putExtra("gas_id", gasBean));
                                        }
                                    }
                                }
                            }
                        }

                    } else if (code == 401) {
                        // A 401 code sends the user to log in.
                        toLogin();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void openH5Page(String gas_name, String oil_name, String gas_address, String gasid, String gas_mtype, String gaslat, String gaslng) {
        // The loading dialog is closed at the start of onSuccess and in onError, so it closes even
        // when the response cannot be parsed.
        showLoading(getActivity(), getString(R.string.loading));
        UserConfig userConfig = UserConfig.instance();
        HashMap<String, String> params = new HashMap<>();
        //枪号 常量=1
        params.put("gunNo", "1");
        // gunNo and gasMod are fixed at "1", and the station fields are added only when present.
        params.put("gasMod", "1");

        //供应商标识
        if (!TextUtils.isEmpty(gas_mtype))
            params.put("mtype", gas_mtype);
        //油号
        if (!TextUtils.isEmpty(oil_name))
            params.put("oilNo", oil_name);
        //油站纬度
        if (!TextUtils.isEmpty(gaslat))
            params.put("gaslat", gaslat);
        //油站经度
        if (!TextUtils.isEmpty(gaslng))
            params.put("gaslng", gaslng);
        //油站ID
        if (!TextUtils.isEmpty(gasid))
            params.put("gasId", gasid);

        //用户经纬度
        params.put("lat", String.valueOf(userConfig.lat));
        // The user longitude is read from the field lnt.
        params.put("lng", String.valueOf(userConfig.lnt));

        HttpUtil.request("oil", "h5", params, new HttpUtil.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onSuccess(String response) {
                try {
                    hideLoading();
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        if (jsonObject.has("data")) {
                            // The data field holds the page URL, and an empty one opens nothing.
                            String url = jsonObject.getString("data");
                            if (!TextUtils.isEmpty(url)) {
                                // An "xd" source opens the XD web view and every other source
                                // opens the general one, both with the same extras, with the
                                // station longitude under "lnt".
                                if (!TextUtils.isEmpty(gas_mtype) && gas_mtype.equals("xd")) {
                                    startActivity(new Intent(getActivity(), Webview_XD_Oil_Activity.class)
                                            .putExtra("url", url)
                                            .putExtra("gas_mtype", gas_mtype)
                                            .putExtra("lat", gaslat)
                                            .putExtra("lnt", gaslng)
                                            .putExtra("locat", gas_address));

                                } else {
                                    startActivity(new Intent(getActivity(), Webview_Oil_Activity.class)
                                            .putExtra("url", url)
                                            .putExtra("gas_mtype", gas_mtype)
                                            .putExtra("lat", gaslat)
                                            .putExtra("lnt", gaslng)
                                            .putExtra("locat", gas_address));
                                }
                            }
                        }
                    } else {
                        // Non-200 responses show the server's msg text.
                        Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
