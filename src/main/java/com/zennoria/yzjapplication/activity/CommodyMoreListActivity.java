package com.zennoria.yzjapplication.activity;

import android.app.Activity;

// 超级大券列表：AppUtils.navigate 的 superQuan 打开
public class CommodyMoreListActivity extends Activity {
}
