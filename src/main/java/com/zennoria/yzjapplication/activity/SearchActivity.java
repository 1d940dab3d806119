package com.zennoria.yzjapplication.activity;

import android.app.Activity;

// 商品搜索页：AppUtils 的 super 路由打开
public class SearchActivity extends Activity {
}
