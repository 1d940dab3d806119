package com.zennoria.yzjapplication.activity;

import android.app.Activity;

// 京东/拼多多商品列表：AppUtils 的 jd、pdd 路由打开
public class Commody_JDPDD_ListActivity extends Activity {
}
