/*
 * Stores and reads string values in one fixed private preferences file named app_config, looked up
 * again from the given context on each call.
 */
package com.zennoria.yzjapplication.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单键值存储（一个 SharedPreferences 文件）
 */
public class SpUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        // apply queues the disk write, and get returns the new value straight away.
        sp(context).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }
}
