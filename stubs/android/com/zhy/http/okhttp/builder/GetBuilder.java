// Stand-in for the OkHttpUtils library's GetBuilder, written from the app's calls, not the library's code.
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    protected Request make(Request.Builder request) {
        // 参数拼到地址上
        HttpUrl.Builder http = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            http.addQueryParameter(e.getKey(), e.getValue());
        }
        return request.url(http.build()).get().build();
    }
}
