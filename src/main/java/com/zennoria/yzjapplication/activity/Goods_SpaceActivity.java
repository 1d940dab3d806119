package com.zennoria.yzjapplication.activity;

import android.app.Activity;

// 淘宝组成分类专区：AppUtils.navigate 的 SpecialField/zc/ 打开
public class Goods_SpaceActivity extends Activity {
}
