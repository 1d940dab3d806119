package com.zennoria.yzjapplication.vipshop;

import android.app.Activity;

// 会员展示页：AppUtils.navigate 的 vip 打开
public class VipShow_Activity extends Activity {
}
