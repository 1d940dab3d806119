package com.zennoria.yzjapplication.activity;

// 网页：Goods_DetailActivity 的店铺链接
public class New_WebViewActivity extends WebActivity {
}
