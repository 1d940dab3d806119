package com.zennoria.yzjapplication.activity;

import android.app.Activity;

// 邀请分享页：AppUtils.navigateWithParams 打开
public class Invite_ShareActivity extends Activity {
}
