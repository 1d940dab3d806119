/*
 * Splash screen that fetches ad settings from the server and then always moves on to the main
 * page. initView makes the request. A reply whose code is 200 is stored whole in shared
 * preferences; any other code, an unparsable reply or a network error stores nothing. In every
 * case toMain opens Main_Page_Activity and finishes this screen, so back does not return here.
 */
package com.zennoria.yzjapplication.activity;

import android.view.View;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.common.HttpUtil;
import com.zennoria.yzjapplication.util.SpUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告页：取 banner 配置存入 MAIN_LOGO，然后进入首页。
 */
public class Ad_Activity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.ad_lay;
    }

    @Override
    protected void initView() {
        HttpUtil.request("sys", "ad", new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The whole reply is kept; Oil_Fragment and Exchange_Meua_Frag parse it as AdBean.
                    if (new JSONObject(response).getInt("code") == 200) {
                        SpUtils.put(Ad_Activity.this, "MAIN_LOGO", response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try even when parsing fails, so a bad reply never leaves the user
                // stuck on this page.
                toMain();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                toMain();
            }
        });
    }

    private void toMain() {
        openActivity(Main_Page_Activity.class);
        finish();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void viewClick(View v) {

    }
}
