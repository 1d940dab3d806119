package com.zennoria.yzjapplication.activity;

// 网页：Goods_DetailActivity 的淘宝授权页
public class TB_ShouQuanActivity extends WebActivity {
}
