/*
 * Receives push-token updates from the Huawei HMS push service and registers the token with the
 * app's server. onNewToken stores a non-empty token in AppConfig, marks MyApp.pushBrand, then
 * calls uploadToken. uploadToken posts the user id, token and brand to the sys/addtoken endpoint
 * through HttpUtil.
 */
package com.zennoria.yzjapplication.push_receiver;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.zennoria.yzjapplication.MyApp;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.AppConfig;
import com.zennoria.yzjapplication.common.HttpUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HW_Service extends HmsMessageService {
    @Override
    public void onNewToken(String token) {
        // An empty or null token is dropped, so neither the stored token nor the brand changes.
        if (!TextUtils.isEmpty(token)) {
            AppConfig.huaweiToken = token;
            MyApp.pushBrand = "huawei";
            Log.i("dev_token——1", "华为:" + AppConfig.huaweiToken);
            // pushBrand is set just above, so on this path the upload always takes its Huawei
            // branch.
            uploadToken();
        }
    }

    private void uploadToken() {
        UserConfig userConfig = UserConfig.instance();
        // The token can only be tied to a logged-in user, so without a uid nothing is sent.
        if (TextUtils.isEmpty(userConfig.uid)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userConfig.uid);
        if (!TextUtils.isEmpty(MyApp.pushBrand)) {
            if (MyApp.pushBrand.equals("xiaomi")) {
                params.put("dev_token", AppConfig.xiaomiToken);
                params.put("band", MyApp.pushBrand);
            } else if (MyApp.pushBrand.equals("huawei")) {
                params.put("dev_token", AppConfig.huaweiToken);
                params.put("band", MyApp.pushBrand);
            } else {
                // For any other non-empty brand, the second stored token is used if it is present,
                // and the brand is switched to match it. If that token is empty, the request still
                // goes out carrying only user_id.
                if (!TextUtils.isEmpty(AppConfig.xiaomiToken)) {
                    MyApp.pushBrand = "xiaomi";
                    params.put("dev_token", AppConfig.xiaomiToken);
                    params.put("band", MyApp.pushBrand);
                }
            }
        }
        HttpUtil.request("sys", "addtoken", params, new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    new JSONObject(json).getInt("code");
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
    public void onMessageReceived(RemoteMessage remoteMessage) {

    }
}
