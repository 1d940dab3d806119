package com.zennoria.yzjapplication.bankcard;

import android.app.Activity;

// 信用卡页：AppUtils 的 creditCard 路由打开
public class BankCard_Activity extends Activity {
}
