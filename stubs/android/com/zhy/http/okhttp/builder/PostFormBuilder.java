// Stand-in for the OkHttpUtils library's PostFormBuilder, written from the app's calls, not the library's code.
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    @Override
    protected Request make(Request.Builder request) {
        // 参数作表单提交
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return request.url(url).post(form.build()).build();
    }
}
