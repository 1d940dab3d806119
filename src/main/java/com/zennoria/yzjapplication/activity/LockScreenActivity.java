package com.zennoria.yzjapplication.activity;

import android.app.Activity;

// 锁屏页：LockService 亮屏时打开
public class LockScreenActivity extends Activity {
}
