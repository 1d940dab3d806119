/*
 * Shows a paged list of gas stations found by a name search, with pull-to-refresh, infinite scroll
 * and filter popups for oil type, sort order and brand. initView wires the list, registers a
 * receiver for "Gas_Search_Name" broadcasts and fetches the filter categories. The broadcast
 * stores searchName and reloads page 1; filter callbacks and refresh also reset page to 1, while
 * scrolling advances it. loadStations reads the shared page, filter and search fields and writes
 * gasList. Tapping a station first checks the user's card status, then opens a web page or a
 * detail screen.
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
import com.zennoria.yzjapplication.util.NetworkUtil;
import com.zennoria.yzjapplication.util.FilterPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for refresh, filter-row clicks, item taps and FilterPopup
 * callbacks, so all of these share the fields below.
 */
public class Gas_Station_Name_Fragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, GasStation_RecycleAdapter.OnItemClickListener, FilterPopup.FilterListener {

    private SwipeRefreshLayout refreshLayout;
    private HeaderRecyclerView recyclerView;
    private GasStation_RecycleAdapter adapter;
    private View footerView;
    private TextView gasTypeView, orderView, brandView;
    private View lineView;

    private Gson gson;
    /**
     * Stops onRefresh from overlapping itself. It is cleared by a 1500 ms timer, not when the
     * requests finish.
     */
    private boolean refreshing;

    /**
     * Rows shown by the adapter. It is replaced wholesale on page 1 and appended to on later
     * pages.
     */
    private List<Gas_Bean.DataBean> gasList = new ArrayList<>();
    /**
     * Null until loadOilTypes gets a 200 reply. Until then the type row shows a toast instead of a
     * popup.
     */
    private List<OilType_Bean.DataBean.TypeBean> gasTypes;//油品分类
    /**
     * Filled by the same reply as gasTypes and null until then, so the brand row also falls back
     * to the toast.
     */
    private List<OilType_Bean.DataBean.BrandBean> brands;//品牌分类
    private UserConfig userConfig;

    /**
     * 1-based page sent to the server. Refresh, filter changes and a new search reset it to 1, and
     * the scroll listener raises it.
     */
    private int page = 1;
    /**
     * Sent as "each". A reply with at least this many rows shows the footer, signalling that more
     * may follow.
     */
    private int pageSize = 16;
    /**
     * Mapped from the sort label in onFilterConfirm to "0", "1" or "2". An unmatched label keeps
     * the previous value.
     */
    private String order = "1";
    /**
     * Replaced by the oil-type label text whenever a filter is confirmed.
     */
    private String type = "92#";
    /**
     * Sent only when non-empty. onDirectlySelected sets it to the selected index as text.
     */
    private String directly = "";

    @Override
    protected void initView(View view) {
        gson = new Gson();
        userConfig = UserConfig.instance();

        refreshLayout = view.findViewById(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = view.findViewById(R.id.recycleview);
        adapter = new GasStation_RecycleAdapter(getActivity());
        // The adapter gets this same list instance, so addAll on later pages needs no setData.
        // Page 1 replaces the instance, so setData is called again there.
        adapter.setData(gasList);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.gas_head_emty, recyclerView, false);

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_floot, recyclerView, false);
        footerView.setVisibility(View.GONE);

        recyclerView.addHeaderView(headerView);
        recyclerView.addFooterView(footerView);
        // Fires when the list is scrolled near its end and drives the load of the next page.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // An empty list restarts from page 1 instead of skipping ahead. For example, after
                // an empty first search, scrolling asks for page 1 again rather than page 2.
                if (gasList.size() > 0) {
                    page++;
                } else {
                    page = 1;
                }

                loadStations();
            }
        });

        RelativeLayout gasTypeRel = view.findViewById(R.id.rel_gas_type);
        RelativeLayout orderRel = view.findViewById(R.id.rel_locat);
        RelativeLayout brandRel = view.findViewById(R.id.rel_brand_type);

        gasTypeView = view.findViewById(R.id.tx_gas_type);
        orderView = view.findViewById(R.id.tx_locat);
        brandView = view.findViewById(R.id.tx_brand_type);
        lineView = view.findViewById(R.id.view_line);

        gasTypeRel.setOnClickListener(this);
        orderRel.setOnClickListener(this);
        brandRel.setOnClickListener(this);

        // Registered through a static setter, so popup confirmations from FilterPopup reach this
        // fragment's onFilterConfirm and onDirectlySelected.
        FilterPopup.setListener(this);

        // The receiver stays registered until onDestroy. Searches can therefore arrive at any time
        // after the view is built.
        registerSearchReceiver();

        // Only the filter categories are fetched here. No station list loads until a search name
        // arrives, because loadStations needs one.
        loadOilTypes();
    }

    /**
     * searchReceiver is the handle onDestroy uses to unregister. searchName is set by the
     * broadcast and must be non-empty for any station request.
     */
    private Gas_BroCast searchReceiver;
    private String searchName;

    /**
     * The receiver is registered on the host activity, which is why onDestroy unregisters it
     * through getActivity as well.
     */
    private void registerSearchReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("Gas_Search_Name");
        searchReceiver = new Gas_BroCast();
        getActivity().registerReceiver(searchReceiver, filter);
    }


    @Override
    public void onItemClick(Gas_Bean.DataBean data) {
        checkCardAndOpen(data);
    }

    /**
     * Asks the server for the user's status before opening a station. A card limit of "0" shows a
     * blocking dialog. Otherwise the station's source picks the target: "ejiayou" and "xd" go to
     * openWebPage, and anything else opens the detail screen with the whole bean as the "gas_id"
     * extra. A non-200 code, missing fields, bad JSON or a network error opens nothing.
     */
    private void checkCardAndOpen(final Gas_Bean.DataBean data) {
        HttpUtil.request("extra", "userstatus", new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") == 200) {
                        if (jsonObject.has("data")) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            if (dataObject.has("user_card_limit")) {
                                String user_limit = dataObject.getString("user_card_limit");
                                if (!TextUtils.isEmpty(user_limit)) {
                                    // The limit is kept in AppConfig so that other screens can
                                    // read the latest value.
                                    AppConfig.userCardLimit = user_limit;
                                    if (AppConfig.userCardLimit.equals("0")) {
                                        CardLimitDialog dialog = new CardLimitDialog(getActivity(), AppConfig.cardLimitTitle, AppConfig.cardLimitContent);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    } else {
                                        String gasfrom = data.getGasfrom();
                                        // The "ejiayou" and "xd" branches make the same call.
                                        // openWebPage itself picks the activity from gasfrom.
                                        if (!TextUtils.isEmpty(gasfrom) && gasfrom.equals("ejiayou")) {
                                            openWebPage(data.getGasname(), data.getOilname(), data.getGasaddress(), data.getGasid(),
                                                    gasfrom, data.getGaslat(), data.getGaslng());
                                        } else if (!TextUtils.isEmpty(gasfrom) && gasfrom.equals("xd")) {
                                            openWebPage(data.getGasname(), data.getOilname(), data.getGasaddress(), data.getGasid(),
                                                    gasfrom, data.getGaslat(), data.getGaslng());
                                        } else {
                                            startActivity(new Intent(getActivity(), Gas_Station_DetailActivity.class)
                                                    .putExtra("gas_id", data));
                                        }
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
            public void onError(Call call, Exception e, int id) {

            }
        });
    }


    /**
     * Fetches a URL for the station and opens it in a web view. The loading indicator shown here
     * is hidden when any reply or error arrives.
     */
    private void openWebPage(final String gasname, String oilName, final String gasaddress, String gasid, final String gasfrom,
                             final String gaslat, final String gaslng) {
        showLoading(getActivity(), getString(R.string.loading));
        UserConfig config = UserConfig.instance();
        HashMap<String, String> map = new HashMap<>();

        // gunNo and gasMod are always "1". The station fields are added only when non-empty.
        map.put("gunNo", "1");
        map.put("gasMod", "1");
        if (!TextUtils.isEmpty(gasfrom))
            map.put("mtype", gasfrom);
        if (!TextUtils.isEmpty(oilName))
            map.put("oilNo", oilName);
        if (!TextUtils.isEmpty(gaslat))
            map.put("gaslat", gaslat);
        if (!TextUtils.isEmpty(gaslng))
            map.put("gaslng", gaslng);
        if (!TextUtils.isEmpty(gasid))
            map.put("gasId", gasid);
        // The user's own position is always sent, read from UserConfig's lat and lnt fields.
        map.put("lat", String.valueOf(config.lat));
        map.put("lng", String.valueOf(config.lnt));
        HttpUtil.request("oil", "h5", map, new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    // Hidden before parsing, so a JSON error cannot leave the indicator on screen.
                    hideLoading();
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") == 200) {
                        if (jsonObject.has("data")) {
                            String url = jsonObject.getString("data");
                            if (!TextUtils.isEmpty(url)) {
                                // "xd" stations open Webview_XD_Oil_Activity and all others open
                                // Webview_Oil_Activity. Both receive the same extras.
                                if (!TextUtils.isEmpty(gasfrom) && gasfrom.equals("xd")) {
                                    startActivity(new Intent(getActivity(), Webview_XD_Oil_Activity.class).putExtra("url", url)
                                            .putExtra("gas_mtype", gasfrom).putExtra("lat", gaslat).putExtra("lnt", gaslng)
                                            .putExtra("locat", gasaddress));
                                } else {
                                    startActivity(new Intent(getActivity(), Webview_Oil_Activity.class).putExtra("url", url)
                                            .putExtra("gas_mtype", gasfrom).putExtra("lat", gaslat).putExtra("lnt", gaslng)
                                            .putExtra("locat", gasaddress));
                                }

                            }
                        }
                    } else {
                        // Shows the server's message. If "msg" is absent, getString throws and the
                        // catch block handles it, so no toast appears.
                        Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // searchReceiver is non-null once initView has run, so the check only skips unregistering
        // when the view was never built.
        if (searchReceiver != null)
            getActivity().unregisterReceiver(searchReceiver);
    }

    /**
     * Without a search name, this only hides the loading indicator and shows a prompt toast. With
     * one, it sends the page, size, gasMod "2", the non-empty filters, the user's position and
     * address, and the name.
     */
    private void loadStations() {
        if (!TextUtils.isEmpty(searchName)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("page", String.valueOf(page));
            map.put("each", String.valueOf(pageSize));
            map.put("gasMod", "2");
            if (!TextUtils.isEmpty(order))
                map.put("order", order);
            if (!TextUtils.isEmpty(type))
                map.put("type", type);
            if (!TextUtils.isEmpty(directly))
                map.put("directly", directly);
            map.put("lat", String.valueOf(userConfig.lat));
            map.put("lng", String.valueOf(userConfig.lnt));
            // Joins five UserConfig fields with no separator. The result is sent only when it is
            // non-empty.
            String addr = userConfig.sheng + userConfig.shi + userConfig.xian + userConfig.zhen + userConfig.street;
            if (!TextUtils.isEmpty(addr))
                map.put("address", addr);
            if (!TextUtils.isEmpty(searchName))
                map.put("name", searchName);

            HttpUtil.request("oil", "stationlist", map, new HttpUtil.ApiCallback() {
                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.getInt("code") == 200) {
                            List<Gas_Bean.DataBean> list = gson.fromJson(json, Gas_Bean.class).getData();
                            if (list != null && list.size() > 0) {
                                // On page 1 the reply list becomes gasList and is handed back to
                                // the adapter. On later pages the rows are appended, and the
                                // insert starts at the count minus the new rows: with 16 old and
                                // 16 new rows and a count of 32, it starts at 16.
                                if (page == 1) {
                                    gasList = list;
                                    adapter.setData(gasList);
                                } else {
                                    gasList.addAll(list);
                                    adapter.notifyItemRangeInserted(adapter.getItemCount() - list.size(), list.size());
                                }

                                // A full page (16 of 16) shows the footer, while a short page (for
                                // example 10) hides it.
                                if (list.size() >= pageSize)
                                    footerView.setVisibility(View.VISIBLE);
                                else
                                    footerView.setVisibility(View.GONE);
                            } else {
                                footerView.setVisibility(View.GONE);

                                // An empty first page clears the list and reports that nothing was
                                // found. An empty later page keeps the rows and leaves page
                                // raised, so the next scroll asks for the page after it.
                                if (page == 1 && adapter != null) {
                                    adapter.clear();
                                    showToast(getString(R.string.oil_station_no));
                                }
                            }
                        } else if (jsonObject.getInt("code") == 401) {
                            // A 401 code sends the user to log in, and the list is left unchanged.
                            toLogin();
                        } else {
                            footerView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        footerView.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                    // Runs after every success-path outcome, including parse failures, so the
                    // indicator from a search or filter always clears.
                    hideLoading();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed later page takes the page back, so the next scroll asks for it again.
                    if (page > 1) page--;
                    hideLoading();
                }
            });
        } else {
            hideLoading();
            showToast(getString(R.string.gas_station_search));
        }
    }

    @Override
    public void onRefresh() {
        if (!refreshing) {
            refreshing = true;
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                refreshLayout.setRefreshing(false);
                refreshing = false;
                return;
            }

            // Refresh reloads page 1 and the categories. Without a search name, loadStations just
            // shows its prompt toast.
            page = 1;
            loadStations();
            loadOilTypes();

            // The spinner stops after 1500 ms whether or not the replies have arrived.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    refreshing = false;
                }
            }, 1500);
        }
    }

    /**
     * Replaces both category lists on a 200 reply with data. Any failure keeps the previous lists,
     * or null before the first success.
     */
    private void loadOilTypes() {
        HttpUtil.request("oil", "typelist", new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") == 200) {
                        OilType_Bean.DataBean data = gson.fromJson(json, OilType_Bean.class).getData();
                        if (data != null) {
                            gasTypes = data.getType();
                            brands = data.getBrand();
                        }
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
    public void onClick(View v) {
        // Popup heights are fractions of the display height. On a 1920-pixel display the type
        // popup is 640 pixels and the order and brand popups are 480.
        switch (v.getId()) {
            case R.id.rel_gas_type:
                if (gasTypes != null && gasTypes.size() > 0) {
                    int typePopupHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 1 / 3;
                    FilterPopup.showOilTypePopup(getActivity(), lineView, gasTypeView, gasTypes, typePopupHeight);
                } else {
                    showToast("暂无分类");
                }
                break;
            case R.id.rel_locat:
                int orderPopupHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 1 / 4;
                FilterPopup.showOrderPopup(getActivity(), lineView, orderView, orderPopupHeight);
                break;
            case R.id.rel_brand_type:
                if (brands != null && brands.size() > 0) {
                    int brandPopupHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 1 / 4;
                    FilterPopup.showBrandPopup(getActivity(), lineView, brandView, brands, brandPopupHeight);
                } else {
                    showToast("暂无分类");
                }
                break;
        }
    }

    /**
     * FilterPopup writes the chosen labels into these TextViews, so the filter state is read back
     * from their text. The oil type is taken verbatim, and the sort label is matched against three
     * string resources.
     */
    @Override
    public void onFilterConfirm() {
        type = gasTypeView.getText().toString();

        String orderLabel = orderView.getText().toString();
        if (!TextUtils.isEmpty(orderLabel)) {
            if (orderLabel.equals(getString(R.string.oil_order_1)))
                order = "0";
            else if (orderLabel.equals(getString(R.string.oil_order_2)))
                order = "1";
            else if (orderLabel.equals(getString(R.string.oil_order_3)))
                order = "2";
        }

        // Every confirmation restarts from page 1 with the new filters.
        showLoading(getActivity(), getString(R.string.loading));
        page = 1;
        loadStations();
    }

    @Override
    public void onDirectlySelected(int index) {
        // The index is sent as text, for example 2 becomes "2". The list then reloads from page 1.
        directly = String.valueOf(index);
        showLoading(getActivity(), getString(R.string.loading));
        page = 1;
        loadStations();
    }

    /**
     * Inner class, so it can reach the fragment's search field and loader directly.
     */
    public class Gas_BroCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals("Gas_Search_Name")) {
                // If the extra is missing, searchName becomes null and loadStations shows the
                // prompt toast instead of requesting.
                searchName = intent.getStringExtra("name");
                showLoading(getActivity(), getString(R.string.loading));
                page = 1;
                loadStations();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_locat;
    }
}
