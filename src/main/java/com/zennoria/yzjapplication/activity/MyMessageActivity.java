package com.zennoria.yzjapplication.activity;

import android.app.Activity;

// 消息页：AppUtils.navigateWithParams 的 userMessage 打开
public class MyMessageActivity extends Activity {
}
