/*
 * Wraps one named private preferences file and stores each list of maps as a single string per key
 * through AppUtils serialization. Writes use apply, so they are queued to disk while later reads
 * see the new value at once.
 */
package com.zennoria.yzjapplication.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 按文件名存取的 SharedPreferences，列表用 AppUtils.serialize 存成字符串
 */
public class SharedPrefs {
    private SharedPreferences sp;

    public SharedPrefs(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void clear() {
        sp.edit().clear().apply();
    }

    public void saveList(String key, List<Map<String, Object>> list) {
        try {
            // A serialization error is only logged, and the key keeps its previous value.
            sp.edit().putString(key, AppUtils.serialize(list)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有存过或读取失败时返回空列表
     */
    public List<Map<String, Object>> getList(String key) {
        // A missing key defaults to empty and skips deserializing; a value that fails to
        // deserialize also falls through to a new empty list.
        String str = sp.getString(key, "");
        if (!TextUtils.isEmpty(str)) {
            try {
                return AppUtils.deserialize(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }
}
