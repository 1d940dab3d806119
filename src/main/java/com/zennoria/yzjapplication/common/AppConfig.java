/*
 * Holds app-wide settings as public mutable statics; the push and card fields stay empty until
 * some code assigns them. baseUrl must end with a slash, since HttpUtil appends controller and
 * action directly.
 */
package com.zennoria.yzjapplication.common;

/**
 * 全局配置
 */
public class AppConfig {
    //服务器地址（本机接口）
    public static String baseUrl = "http://127.0.0.1:8080/";
    //小米推送
    public static String pushAppId = "";
    public static String pushAppKey = "";
    public static String xiaomiToken = "";
    //华为推送
    public static String huaweiToken = "";
    //邀请码模式
    public static String inviteCodeMod = "";
    //用户卡限制，"0" 为受限
    public static String userCardLimit = "";
    /**
     * Default title and body, matching CardLimitDialog's title and content arguments.
     */
    public static String cardLimitTitle = "温馨提示";
    public static String cardLimitContent = "您的加油权益已用完，开通会员后可继续使用";
}
