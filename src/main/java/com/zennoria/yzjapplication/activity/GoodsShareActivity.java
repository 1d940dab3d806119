package com.zennoria.yzjapplication.activity;

import android.app.Activity;

// 商品分享页：Goods_DetailActivity 的分享打开
public class GoodsShareActivity extends Activity {
}
