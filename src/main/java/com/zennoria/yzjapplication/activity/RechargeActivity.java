package com.zennoria.yzjapplication.activity;

import android.app.Activity;

// 充值页：AppUtils.navigate 的 rechargeCall 打开
public class RechargeActivity extends Activity {
}
