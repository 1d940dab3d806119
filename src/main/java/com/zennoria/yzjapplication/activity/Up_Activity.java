package com.zennoria.yzjapplication.activity;

import android.app.Activity;

// 升级页：Goods_DetailActivity 打开
public class Up_Activity extends Activity {
}
