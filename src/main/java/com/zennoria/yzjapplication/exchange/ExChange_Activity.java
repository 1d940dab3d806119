/*
 * Loads exchange goods categories from the server and shows each one as a tab over a ViewPager.
 * loadCategories posts a signed request. On a 200 reply it caches the raw body in shared
 * preferences under "EXCHANGE_MEUA". On a non-200 code, a network error or unparsable JSON it
 * reads that cached body instead. Either path appends the parsed categories to dataList and calls
 * showTabs, which builds the pager adapter on first use and refreshes it afterwards.
 */
package com.zennoria.yzjapplication.exchange;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.Configure;
import com.zennoria.yzjapplication.bean.TBbean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.AppConfig;
import com.zennoria.yzjapplication.util.SignUtils;
import com.zennoria.yzjapplication.util.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ExChange_Activity extends BaseActivity {

    private ExChange_Activity activity;
    private ViewPager viewPager;
    private Excahnge_PagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * The pager adapter is built with this same list, so categories added later reach it through
     * notifyDataSetChanged.
     */
    private List<TBbean.DataBean> dataList = new ArrayList<>();
    private UserConfig userConfig;

    @Override
    protected int getLayoutId() {
        // Both fields are read later by loadCategories, which initView starts.
        activity = this;
        userConfig = UserConfig.instance();
        return R.layout.exchange_lay;
    }

    @Override
    protected void initView() {
        tabLayout = findView(R.id.tabs_lay);
        viewPager = findView(R.id.viewpage);
        findView(R.id.img_back).setOnClickListener(this);
        findView(R.id.dh_list).setOnClickListener(this);
        // Tabs appear only after a reply, or the cached copy, yields at least one category.
        loadCategories();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    private void loadCategories() {
        // The sign parameter is a signature over the fixed string "category,all," joined with the
        // configured key. The Authorization header carries the user token as a Bearer value.
        OkHttpUtils
                .post()
                .url(AppConfig.baseUrl + "category/all")
                .addParams("type", "7")
                .addParams("user_gas_model", "1")
                .addParams("mobile_globle_model", "android")
                .addParams("sign", SignUtils.sign("category,all," + Configure.sign_key))
                .addHeader("Authorization" , "Bearer "+ userConfig.token)
                .build()
                .execute(new StringCallback() {
                    // Also reached from parseResponse on a JSONException, with a null call. It
                    // only reads the cache, so with nothing cached the screen stays without tabs.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // fall back to the cached category response
                        String json = (String) SpUtils.get(activity, "EXCHANGE_MEUA", "");
                        if (!TextUtils.isEmpty(json)) {
                            TBbean tBbean = gson.fromJson(json, TBbean.class);
                            List<TBbean.DataBean> data = tBbean.getData();
                            if (data.size() > 0) {
                                dataList.addAll(data);
                            }
                            // This checks the whole collected list rather than the new batch, so
                            // tabs are shown whenever any categories exist.
                            if (dataList.size() > 0) {
                                showTabs();
                            }
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        parseResponse((String) response, id);
                    }

                    // Only a code of 200 refreshes the cache; any other code falls back to the
                    // last successful body.
                    public void parseResponse(String body, int id) {
                        try {
                            JSONObject object = new JSONObject(body);
                            int code = object.getInt("code");
                            if (code == 200) {
                                // The raw body is stored before parsing, so the cache always holds
                                // the last response whose code was 200.
                                SpUtils.put(activity, "EXCHANGE_MEUA", body);
                                TBbean tBbean = gson.fromJson(body, TBbean.class);
                                List<TBbean.DataBean> data = tBbean.getData();
                                if (data.size() > 0) {
                                    dataList.addAll(data);
                                }
                                if (dataList.size() > 0) {
                                    showTabs();
                                }
                            } else {
                                String json = (String) SpUtils.get(activity, "EXCHANGE_MEUA", "");
                                if (!TextUtils.isEmpty(json)) {
                                    TBbean tBbean = gson.fromJson(json, TBbean.class);
                                    List<TBbean.DataBean> data = tBbean.getData();
                                    if (data.size() > 0) {
                                        dataList.addAll(data);
                                    }
                                    if (dataList.size() > 0) {
                                        showTabs();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body or one without "code" falls back to the cache too.
                            onError(null, e, id);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Does nothing while dataList is empty.
     */
    private void showTabs() {
        if(dataList!=null&&dataList.size()>0) {
            // The adapter is created once around dataList itself; later calls only notify it that
            // the list grew.
            if (pagerAdapter == null) {
                pagerAdapter = new Excahnge_PagerAdapter(getSupportFragmentManager(), dataList);
                viewPager.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
            // Rebinding makes the TabLayout rebuild its tabs from the adapter's current pages
            // after each change.
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.dh_list:
                openActivity(Ex_Order_Activity.class);
                break;
            default:
                break;
        }
    }
}
