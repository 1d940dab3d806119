/*
 * Web page screen that loads the URL from the "url" intent extra with JavaScript turned on, and
 * closes when tx_back is clicked. Subclasses inherit this behaviour unchanged.
 */
package com.zennoria.yzjapplication.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;

/**
 * 网页：打开 "url"，返回键关闭。
 */
public class WebActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.web_lay;
    }

    @Override
    protected void initView() {
        findView(R.id.tx_back).setOnClickListener(this);
        WebView webView = findView(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void viewClick(View v) {
        // tx_back is the only view wired to this listener, so any click closes the page.
        finish();
    }
}
