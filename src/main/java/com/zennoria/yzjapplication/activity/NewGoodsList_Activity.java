package com.zennoria.yzjapplication.activity;

import android.app.Activity;

// 商品榜单页：AppUtils.navigate 的 tb9list、dayRec、popularity、hot 打开
public class NewGoodsList_Activity extends Activity {
}
