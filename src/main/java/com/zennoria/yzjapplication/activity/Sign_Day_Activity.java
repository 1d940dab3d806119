package com.zennoria.yzjapplication.activity;

import android.app.Activity;

// 签到页：AppUtils 的 SignIn 路由打开
public class Sign_Day_Activity extends Activity {
}
