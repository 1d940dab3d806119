package com.zennoria.yzjapplication.activity;

import android.app.Activity;

// 淘宝银行专区：AppUtils.navigate 的 SpecialField/yx/ 打开
public class Goods_YxSpaceActivity extends Activity {
}
