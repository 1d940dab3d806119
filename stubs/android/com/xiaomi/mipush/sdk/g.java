// Stand-in for the Xiaomi push SDK's registration, written from the app's calls, not the library's code.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class g {
    // 注册推送：只记日志
    public static void a(Context context, String appId, String appKey) {
        String msg = "register " + appId;
        Log.i("MiPush", msg);
        if (e.logger != null) {
            e.logger.a(msg);
        }
    }
}
