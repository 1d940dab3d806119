/*
 * Shows a paged, pull-to-refresh list of gas stations around a location that arrives through the
 * "Gas_Search" broadcast, and lets the user narrow it by oil type, sort order and distance through
 * FilterPopup. initView builds the list with its header and footer, registers the receiver and
 * fetches the oil-type and brand lists. After that, the receiver, the refresh gesture, endless
 * scrolling and the filter callbacks each reset or advance the shared page counter and then call
 * loadGasList, which reads the shared filter fields and either replaces or extends gasList.
 * Tapping a station first asks the server for the user's card-limit status, then shows a limit
 * dialog, opens a server-supplied fueling web page, or opens the station detail screen.
 */
package com.zennoria.yzjapplication.gas_station;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zennoria.yzjapplication.base.BaseLazyFragment;
import com.zennoria.yzjapplication.bean.Gas_Bean;
import com.zennoria.yzjapplication.bean.OilType_Bean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.AppConfig;
import com.zennoria.yzjapplication.common.HttpUtil;
import com.zennoria.yzjapplication.custom.CardLimitDialog;
import com.zennoria.yzjapplication.custom.EndlessRecyclerOnScrollListener;
import com.zennoria.yzjapplication.util.FilterPopup;
import com.zennoria.yzjapplication.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Gas_Station_Locat_Fragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, GasStation_RecycleAdapter.OnItemClickListener, FilterPopup.FilterListener {
    private SwipeRefreshLayout refreshLayout;
    private HeaderRecyclerView recyclerView;
    private GasStation_RecycleAdapter adapter;
    private View footerView;

    /**
     * Coordinates start at 0, so until a broadcast sets them loadGasList sends nothing and only
     * shows a prompt; address is optional and is sent only when non-empty.
     */
    private float latitude, longitude;
    private String address;

    /**
     * Backing list for the adapter; a first-page response repoints this field at the response list
     * and passes it to the adapter again, so later pages are appended to that list.
     */
    private List<Gas_Bean.DataBean> gasList = new ArrayList<>();

    /**
     * One-based page number sent as "page"; pageSize goes out as "each" and also decides footer
     * visibility, since only a full page of 16 rows suggests more may follow.
     */
    private int page = 1;
    private int pageSize = 16;
    /**
     * Sent as "order"; the default "1" is the code onFilterConfirm assigns for the oil_order_2
     * label.
     */
    private String sortOrder = "1";
    /**
     * Sent as "type" until onFilterConfirm replaces it with the text shown in oilTypeText.
     */
    private String oilType = "92#";
    /**
     * Empty, so "directly" is left out of requests until onDirectlySelected sets a value, which
     * then stays for all later loads.
     */
    private String distance = "";
    /**
     * Blocks onRefresh from starting again until its 1.5-second timer clears the flag.
     */
    private boolean refreshing;

    private Gson gson;
    private Gas_BroCast receiver;

    private TextView oilTypeText, sortText, brandText;
    private View lineView;
    /**
     * Both lists are filled by loadOilTypes and stay null until it succeeds; onClick then shows a
     * short message instead of opening the popup.
     */
    private List<OilType_Bean.DataBean.TypeBean> oilTypes;
    private List<OilType_Bean.DataBean.BrandBean> brands;

    @Override
    protected void initView(View view) {
        // Created before any request because the loadGasList and loadOilTypes callbacks parse with
        // it.
        gson = new Gson();
        refreshLayout = view.findViewById(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = view.findViewById(R.id.recycleview);
        adapter = new GasStation_RecycleAdapter(getActivity());
        adapter.setData(gasList);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false));
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        //添加头部和底部
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.gas_head_emty, recyclerView, false);
        // The footer starts hidden; loadGasList shows it only after a full page arrives.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_floot, recyclerView, false);
        footerView.setVisibility(View.GONE);
        recyclerView.addHeaderView(headerView);
        recyclerView.addFooterView(footerView);

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // An empty list restarts at page 1 instead of advancing; otherwise, after two full
                // pages page is 2 and the next scroll asks for page 3.
                if (gasList.size() > 0) {
                    page = page + 1;
                } else {
                    page = 1;
                }
                loadGasList();
            }
        });

        RelativeLayout relGas, relLoc, relBrand;
        relGas = view.findViewById(R.id.rel_gas_type);
        relLoc = view.findViewById(R.id.rel_locat);
        relBrand = view.findViewById(R.id.rel_brand_type);
        oilTypeText = view.findViewById(R.id.tx_gas_type);
        sortText = view.findViewById(R.id.tx_locat);
        brandText = view.findViewById(R.id.tx_brand_type);
        lineView = view.findViewById(R.id.view_line);
        relGas.setOnClickListener(this);
        relLoc.setOnClickListener(this);
        relBrand.setOnClickListener(this);
        // The listener is set through a static method, routing onFilterConfirm and
        // onDirectlySelected from any popup to this fragment.
        FilterPopup.setListener(this);

        //注册广播接收器
        registerSearchReceiver();

        //加载油品类型列表
        loadOilTypes();
    }

    //注册广播接收器
    private void registerSearchReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("Gas_Search");
        receiver = new Gas_BroCast();
        // Registered on the host activity, and onDestroy unregisters this same instance.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_locat;
    }

    @Override
    public void onItemClick(Gas_Bean.DataBean gasBean) {
        onGasItemClicked(gasBean);
    }

    //加油站条目点击
    private void onGasItemClicked(final Gas_Bean.DataBean gasBean) {
        // The status is fetched on every tap and cached in AppConfig.userCardLimit; if the request
        // fails or the reply lacks code 200, data or a non-empty user_card_limit, the tap does
        // nothing.
        HttpUtil.request("extra", "userstatus", new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String res) {
                try {
                    JSONObject json = new JSONObject(res);
                    if (json.getInt("code") == 200 && json.has("data")) {
                        JSONObject jsonData = json.getJSONObject("data");
                        if (jsonData.has("user_card_limit")) {
                            String limitStatus = jsonData.getString("user_card_limit");
                            if (!TextUtils.isEmpty(limitStatus)) {
                                AppConfig.userCardLimit = limitStatus;
                                // A "0" status only shows the non-cancelable dialog and stops
                                // there; any other non-empty value goes on to navigation.
                                if (AppConfig.userCardLimit.equals("0")) {
                                    CardLimitDialog dialog = new CardLimitDialog(getActivity(), AppConfig.cardLimitTitle, AppConfig.cardLimitContent);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                } else {
                                    String gasType = gasBean.getGasfrom();
                                    // Both "ejiayou" and "xd" go through openGasPage with the same
                                    // arguments, and openGasPage picks the web activity by type.
                                    if (!TextUtils.isEmpty(gasType) && gasType.equals("ejiayou")) {
                                        //调接口跳转Webview加油
                                        openGasPage(gasBean.getGasname(), gasBean.getOilname(), gasBean.getGasaddress(), gasBean.getGasid(), gasType, gasBean.getGaslat(), gasBean.getGaslng());
                                    } else if (!TextUtils.isEmpty(gasType) && gasType.equals("xd")) {
                                        //调接口跳转Webview加油
                                        openGasPage(gasBean.getGasname(), gasBean.getOilname(), gasBean.getGasaddress(), gasBean.getGasid(), gasType, gasBean.getGaslat(), gasBean.getGaslng());
                                    } else {
                                        //跳转加油站详情
                                        startActivity(new Intent(getActivity(), Gas_Station_DetailActivity.class).putExtra("gas_id", gasBean));
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception exception, int id) {

            }
        });
    }

    //打开加油页
    private void openGasPage(final String gasName, final String oilNum, final String gasLoc, final String gasId, final String type, final String lat, final String lnt) {
        // The loading indicator is shown before the request, and both callbacks hide it.
        showLoading(getActivity(), getString(R.string.loading));
        UserConfig user = UserConfig.instance();
        HashMap<String, String> parames = new HashMap<>();
        // gunNo and gasMod are always "1"; the station fields are added only when non-empty, while
        // the user's own position from UserConfig is always sent.
        parames.put("gunNo", "1");
        parames.put("gasMod", "1");
        if (!TextUtils.isEmpty(type)) {
            parames.put("mtype", type);
        }
        if (!TextUtils.isEmpty(oilNum)) {
            parames.put("oilNo", oilNum);
        }
        if (!TextUtils.isEmpty(lat)) {
            parames.put("gaslat", lat);
        }
        if (!TextUtils.isEmpty(lnt)) {
            parames.put("gaslng", lnt);
        }
        if (!TextUtils.isEmpty(gasId)) {
            parames.put("gasId", gasId);
        }
        parames.put("lat", String.valueOf(user.lat));
        parames.put("lng", String.valueOf(user.lnt));
        HttpUtil.request("oil", "h5", parames, new HttpUtil.ApiCallback() {
            @Override
            public void onError(Call call, Exception exception, int id) {
                hideLoading();
            }

            @Override
            public void onSuccess(String res) {
                try {
                    // Hiding first inside the try means a malformed reply still clears the
                    // indicator before parsing can throw.
                    hideLoading();
                    JSONObject json = new JSONObject(res);
                    if (json.getInt("code") == 200) {
                        if (json.has("data")) {
                            String data = json.getString("data");
                            if (!TextUtils.isEmpty(data)) {
                                // "xd" opens Webview_XD_Oil_Activity and every other type opens
                                // Webview_Oil_Activity; both get the returned data string as "url"
                                // plus the same station extras.
                                if (!TextUtils.isEmpty(type) && type.equals("xd")) {
                                    startActivity(new Intent(getActivity(), Webview_XD_Oil_Activity.class)
                                            .putExtra("url", data)
                                            .putExtra("gas_mtype", type)
                                            .putExtra("lat", lat)
                                            .putExtra("lnt", lnt)
                                            .putExtra("locat", gasLoc));
                                } else {
                                    startActivity(new Intent(getActivity(), Webview_Oil_Activity.class)
                                            .putExtra("url", data)
                                            .putExtra("gas_mtype", type)
                                            .putExtra("lat", lat)
                                            .putExtra("lnt", lnt)
                                            .putExtra("locat", gasLoc));
                                }
                            }
                        }
                    } else {
                        // A non-200 code shows the server's "msg"; if that field is missing,
                        // getString throws and the catch below swallows it.
                        Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver stays null if initView never ran, so nothing is unregistered then.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    //广播接收器
    public class Gas_BroCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals("Gas_Search")) {
                // Missing extras read as 0, which loadGasList treats as having no location.
                latitude = intent.getFloatExtra("lat", 0);
                longitude = intent.getFloatExtra("lng", 0);
                address = intent.getStringExtra("address");

                // Each new location restarts at page 1 with the loading indicator shown.
                showLoading(getActivity(), getString(R.string.loading));
                page = 1;
                loadGasList();
            }
        }
    }

    //加载加油站列表
    private void loadGasList() {
        // A coordinate at or below zero on either axis stops here, hiding any indicator that the
        // caller showed.
        if (latitude <= 0 || longitude <= 0) {
            hideLoading();
            showToast(getString(R.string.gas_station_search_locat));
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("each", String.valueOf(pageSize));
        // gasMod is fixed at "2" for the list request, unlike the "1" that openGasPage sends.
        params.put("gasMod", String.valueOf(2));
        if (!TextUtils.isEmpty(sortOrder)) {
            params.put("order", sortOrder);
        }
        if (!TextUtils.isEmpty(oilType)) {
            params.put("type", oilType);
        }
        if (!TextUtils.isEmpty(distance)) {
            params.put("directly", distance);
        }
        // The float coordinates are sent as decimal strings via String.valueOf.
        params.put("lat", String.valueOf(latitude));
        params.put("lng", String.valueOf(longitude));
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }
        HttpUtil.request("oil", "stationlist", params, new HttpUtil.ApiCallback() {
            @Override
            public void onError(Call call, Exception exception, int id) {
                // A failed later page takes the page back, so the next scroll asks for it again.
                if (page > 1) page = page - 1;
                hideLoading();
            }

            @Override
            public void onSuccess(String res) {
                try {
                    JSONObject json = new JSONObject(res);
                    if (json.getInt("code") == 200) {
                        Gas_Bean gasBean = gson.fromJson(res, Gas_Bean.class);
                        List<Gas_Bean.DataBean> dataList = gasBean.getData();
                        if (dataList != null && dataList.size() > 0) {
                            // Page 1 replaces the list and rebinds the adapter; later pages append
                            // to the same list and report an insert range that starts at the
                            // adapter's count less the new rows.
                            if (page == 1) {
                                gasList = dataList;
                                adapter.setData(gasList);
                            } else {
                                gasList.addAll(dataList);
                                adapter.notifyItemRangeInserted(adapter.getItemCount() - dataList.size(), dataList.size());
                            }
                            // With pageSize 16, a reply of 16 rows shows the footer and a reply of
                            // 10 rows hides it.
                            if (dataList.size() >= pageSize) {
                                footerView.setVisibility(View.VISIBLE);
                            } else {
                                footerView.setVisibility(View.GONE);
                            }
                        } else {
                            footerView.setVisibility(View.GONE);
                            // An empty first page clears the adapter and tells the user no
                            // stations were found; an empty later page only hides the footer and
                            // leaves page advanced.
                            if (page == 1 && adapter != null) {
                                adapter.clear();
                                showToast(getString(R.string.oil_station_no));
                            }
                        }
                    } else if (json.getInt("code") == 401) {
                        // A 401 code sends the user to log in and leaves the footer as it was.
                        toLogin();
                    } else {
                        footerView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    footerView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                // Runs after a success, an error code or a parse failure, so the indicator is
                // always hidden once a reply arrives.
                hideLoading();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull that arrives while the previous one is still pending is ignored.
        if (refreshing) return;
        refreshing = true;
        // Without a network connection the spinner stops at once and nothing is requested.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            refreshLayout.setRefreshing(false);
            refreshing = false;
            return;
        }
        page = 1;
        loadGasList();
        // The oil types are reloaded too, so the filter popups get fresh lists.
        loadOilTypes();

        // The spinner stops after a fixed 1500 ms, however long the requests take; their own
        // callbacks handle the loading indicator.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                refreshLayout.setRefreshing(false);
                refreshing = false;
            }
        }, 1500);
    }

    private void loadOilTypes() {
        HttpUtil.request("oil", "typelist", new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String res) {
                try {
                    JSONObject json = new JSONObject(res);
                    if (json.getInt("code") == 200) {
                        // The lists are replaced only on code 200 with non-null data; otherwise
                        // the previous lists are kept.
                        OilType_Bean typeBean = gson.fromJson(res, OilType_Bean.class);
                        OilType_Bean.DataBean data = typeBean.getData();
                        if (data != null) {
                            oilTypes = data.getType();
                            brands = data.getBrand();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception exception, int id) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_gas_type:
                //油品类型
                if (oilTypes != null && oilTypes.size() > 0) {
                    // The oil-type popup takes a third of the screen height, for example 640 px on
                    // a 1920 px display; the order and brand popups take a quarter, 480 px.
                    int typePopupHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 1 / 3;
                    FilterPopup.showOilTypePopup(getActivity(), lineView, oilTypeText, oilTypes, typePopupHeight);
                } else {
                    showToast("暂无分类");
                }
                break;
            case R.id.rel_locat:
                //排序
                int orderPopupHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 1 / 4;
                FilterPopup.showOrderPopup(getActivity(), lineView, sortText, orderPopupHeight);
                break;
            case R.id.rel_brand_type:
                //品牌
                if (brands != null && brands.size() > 0) {
                    int brandPopupHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 1 / 4;
                    FilterPopup.showBrandPopup(getActivity(), lineView, brandText, brands, brandPopupHeight);
                } else {
                    showToast("暂无分类");
                }
                break;
        }
    }

    @Override
    public void onFilterConfirm() {
        // The popup writes the chosen label into oilTypeText, and that displayed text is sent
        // unchanged as "type".
        oilType = oilTypeText.getText().toString();
        String order = sortText.getText().toString();
        if (!TextUtils.isEmpty(order)) {
            // The order label is matched against three string resources and mapped to codes "0",
            // "1" and "2"; an empty or unmatched label keeps the previous sortOrder.
            if (order.equals(getString(R.string.oil_order_1))) {
                sortOrder = "0";
            } else if (order.equals(getString(R.string.oil_order_2))) {
                sortOrder = "1";
            } else if (order.equals(getString(R.string.oil_order_3))) {
                sortOrder = "2";
            }
        }
        // A confirmed filter always reloads from page 1, and the brand label is not read here.
        showLoading(getActivity(), getString(R.string.loading));
        page = 1;
        loadGasList();
    }

    @Override
    public void onDirectlySelected(int distance) {
        // The distance is stored as text, so 5 becomes "5" and is sent as "directly" on this and
        // every later load.
        this.distance = String.valueOf(distance);
        showLoading(getActivity(), getString(R.string.loading));
        page = 1;
        loadGasList();
    }
}
