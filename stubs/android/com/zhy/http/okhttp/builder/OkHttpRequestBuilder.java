// Stand-in for the OkHttpUtils library's request builder base, written from the app's calls, not the library's code.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Request.Builder request = new Request.Builder();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParams(String key, String value) {
        params.put(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String value) {
        // Repeated keys all get sent; the library keeps headers in a map, so only the last
        // survives.
        request.addHeader(key, value);
        return (T) this;
    }

    public RequestCall build() {
        return new RequestCall(make(request));
    }

    // 子类填入地址和参数
    protected abstract Request make(Request.Builder request);
}
