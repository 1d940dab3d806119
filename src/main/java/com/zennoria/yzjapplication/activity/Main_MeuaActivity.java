package com.zennoria.yzjapplication.activity;

import android.app.Activity;

// 淘宝/天猫分类页：AppUtils 的 tmall、tb 等路由打开
public class Main_MeuaActivity extends Activity {
}
