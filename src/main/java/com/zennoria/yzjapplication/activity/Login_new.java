package com.zennoria.yzjapplication.activity;

import android.app.Activity;

// 登录页：BaseActivity.toLogin() 与 Goods_DetailActivity 打开
public class Login_new extends Activity {
}
