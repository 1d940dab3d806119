package com.zennoria.yzjapplication.activity;

import android.app.Activity;

// 视频页：AppUtils 的 doujuan/index 路由打开
public class Video_Activity extends Activity {
}
