package com.zennoria.yzjapplication.activity;

// 网页：加油列表页（Oil_Fragment 与两个油站搜索页）打开的 xd 油站支付页
public class Webview_XD_Oil_Activity extends WebActivity {
}
