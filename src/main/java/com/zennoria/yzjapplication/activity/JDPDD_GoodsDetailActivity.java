package com.zennoria.yzjapplication.activity;

import android.app.Activity;

// 京东/拼多多商品详情：AppUtils 的 detail/jd、detail/pdd 路由打开
public class JDPDD_GoodsDetailActivity extends Activity {
}
