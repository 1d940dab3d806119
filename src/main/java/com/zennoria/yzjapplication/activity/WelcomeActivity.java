/*
 * Splash screen that resets stored state, loads configuration and then forwards the user to the
 * guide or the ad screen. initView loads the user config and clears two shared-preference stores.
 * It then requests system info, storing inviteCodeMod in AppConfig, and makes the push SDK calls
 * with the configured app id and key, in the main process only. navigateNext waits 1800 ms, marks
 * the config loaded, then opens GuideActivity on first launch or Ad_Activity otherwise, finishing
 * this screen either way.
 */
package com.zennoria.yzjapplication.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.xiaomi.mipush.sdk.e;
import com.xiaomi.mipush.sdk.g;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.AppConfig;
import com.zennoria.yzjapplication.common.HttpUtil;
import com.zennoria.yzjapplication.util.SharedPrefs;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {
    private WelcomeActivity activity;
    private UserConfig userConfig;

    @Override
    protected int getLayoutId() {
        // finish() does not return early: the translucent status flag is still set and the layout
        // id still returned, so initialisation goes on for an activity that is already finishing.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {//表示再次点击应用图标启动时调用这个。
            finish();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return R.layout.welcome;
    }


    @Override
    protected void initView() {
        activity = this;

        userConfig = UserConfig.instance();
        userConfig.getUserConfig(this);

        // Both stores are cleared on each launch of this screen, so nothing saved in them outlives
        // a restart.
        SharedPrefs prefs_his = new SharedPrefs(activity, "MySharedPre_His");
        if (prefs_his != null) {
            prefs_his.clear();
        }
        SharedPrefs prefs = new SharedPrefs(activity, "MySharedPre");
        if (prefs != null) {
            prefs.clear();
        }

        /**加载系统配置**/
        loadSysInfo();


		/*
         * 注册小米推送
		 */
        if (isMainProcess()) {//如果是主进程才进行初始化。
            //小米推送
            g.a(this, AppConfig.pushAppId, AppConfig.pushAppKey);
        }
		/*
		 * 设置小米推送的日志（可选）
		 */
        e.a(WelcomeActivity.this, new com.xiaomi.a.a.a.a() {

            // Both overloads send the SDK's messages to the debug log, one with its throwable and
            // one without.
            @Override
            public void a(String content, Throwable t) {
                Log.d("aaaaaaa", content, t);
            }

            @Override
            public void a(String content) {
                Log.d("aaaaaaaa", content);
            }
        });
    }

    /**
     * 加载系统配置
     */
    private void loadSysInfo() {
        HttpUtil.request("user", "sysinfo", new HttpUtil.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "code" throws and is only logged; a non-200 code shows the
                    // server's "msg" as a toast, and a network error is ignored.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        if (jsonObject.has("data")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // inviteCodeMod is updated only when "data" holds that key; otherwise
                            // AppConfig keeps its existing value.
                            if (data.has("inviteCodeMod")) {
                                AppConfig.inviteCodeMod = data.getString("inviteCodeMod");
                            }
                        }
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * 是否是主进程
     *
     * @return
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        // A process counts as main only when its pid is this process's and its name equals the
        // package name, so a secondary process of the app, with a name other than the bare package
        // name, returns false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void navigateNext() {
        if (userConfig == null) {
            userConfig = UserConfig.instance();
        }
        // The delayed task runs only while isloaded is false; once it has set the flag, a later
        // call navigates nowhere.
        if (!userConfig.isloaded) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    userConfig.isloaded = true;
                    // IS_FIRST_LAUNCH picks GuideActivity, otherwise Ad_Activity; both paths
                    // finish this screen so Back does not return to it.
                    if (userConfig.IS_FIRST_LAUNCH) {
                        openActivity(GuideActivity.class);
                        finish();
                    } else {
                        openActivity(Ad_Activity.class);
                        finish();
                    }
                }
            }, 1800);
        }
    }

    @Override
    public void viewClick(View v) {

    }


}
