// Stand-in for the Xiaomi push SDK's logger setting, written from the app's calls, not the library's code.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class e {
    static com.xiaomi.a.a.a.a logger;

    // 设日志
    public static void a(Context context, com.xiaomi.a.a.a.a newLogger) {
        logger = newLogger;
        logger.a("logger set");
    }
}
