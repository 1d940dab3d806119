// Stand-in for the OkHttpUtils library's StringCallback, written from the app's calls, not the library's code.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Unlike the library's StringCallback, onResponse here takes Object rather than String.
 */
public abstract class StringCallback {
    // response 是应答正文 String
    public abstract void onResponse(Object response, int id);

    public abstract void onError(Call call, Exception e, int id);
}
