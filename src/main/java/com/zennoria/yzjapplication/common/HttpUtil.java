/*
 * Sends every API call as a form POST built from AppConfig.baseUrl, controller and action. Each
 * call carries a sign over controller, action and the shared key, two fixed fields, the caller's
 * params and a Bearer header from UserConfig's token. The text reply or error goes to the
 * ApiCallback.
 */
package com.zennoria.yzjapplication.common;

import com.zennoria.yzjapplication.bean.Configure;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.util.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 接口请求：POST baseUrl + controller/action，带签名和登录 token，回调在主线程
 */
public class HttpUtil {

    /**
     * Receives the outcome; onError gets the call, the failure and the request id unchanged.
     */
    public interface ApiCallback {
        void onSuccess(String response);

        void onError(Call call, Exception e, int id);
    }

    /**
     * Sends only the fixed fields, by passing an empty map.
     */
    public static void request(String controller, String action, ApiCallback callback) {
        request(controller, action, new HashMap<String, String>(), callback);
    }

    public static void request(String controller, String action, Map<String, String> params, final ApiCallback callback) {
        // The sign covers only controller, action and key, so it is the same for every call to one
        // action whatever the params. The token is read at call time, so an empty token sends
        // "Bearer " alone.
        PostFormBuilder builder = OkHttpUtils.post()
                .url(AppConfig.baseUrl + controller + "/" + action)
                .addParams("sign", SignUtils.sign(controller + "," + action + "," + Configure.sign_key))
                .addParams("user_gas_model", "1")
                .addParams("mobile_globle_model", "android")
                .addHeader("Authorization", "Bearer " + UserConfig.instance().token);
        // Caller params are added after the fixed fields; a null map throws here.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addParams(entry.getKey(), entry.getValue());
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                callback.onSuccess((String) response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }
}
