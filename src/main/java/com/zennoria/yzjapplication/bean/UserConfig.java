/*
 * Keeps one shared instance whose public fields hold the login, profile, WeChat login and location
 * values, read and written directly by any screen. getUserConfig overwrites every saved field from
 * the file and saveUserConfig writes them all back. A change survives a restart only after
 * saveUserConfig runs, and a load before a save discards unsaved edits. The four run-only fields
 * are never loaded or saved.
 */
package com.zennoria.yzjapplication.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user and the saved position, shared by every screen. getUserConfig loads the
 * saved fields, saveUserConfig writes them back; all live in one SharedPreferences file.
 */
public class UserConfig {

    /**
     * The file name and every key must match in both methods; a key renamed in only one of them
     * loads its default instead.
     */
    private static final String PREFS = "user_config";
    /**
     * Created lazily by instance() under the class lock, so all threads get one object; reads and
     * writes of its fields are not synchronized.
     */
    private static UserConfig userConfig;

    public String uid = "";
    public String token = "";
    /**
     * 0 before loading and when nothing was saved.
     */
    public int level_id;
    /**
     * "1" when the user holds a member card.
     */
    public String usercard = "";
    /**
     * "1" when the user has authorised Taobao.
     */
    public String rs_status = "";
    public String nickname = "";
    public String icon = "";
    public String level_name = "";
    public boolean isWXLogin;
    //微信登录的昵称和头像
    public String nickname_l = "";
    public String user_icon_l = "";
    //定位: 纬度, 经度, 省市区镇街道
    public float lat;
    public float lnt;
    public String sheng = "";
    public String shi = "";
    public String xian = "";
    public String zhen = "";
    public String street = "";
    /**
     * Stays true until some code sets it false and saves; a fresh install reads the default true.
     */
    public boolean IS_FIRST_LAUNCH = true;

    // Not saved: they last for this run only.
    public boolean isloaded;
    public String tb_model;
    public String coupon_short_url;
    public String share_url;

    public static synchronized UserConfig instance() {
        if (userConfig == null) {
            userConfig = new UserConfig();
        }
        return userConfig;
    }

    public void getUserConfig(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        uid = sp.getString("uid", "");
        token = sp.getString("token", "");
        level_id = sp.getInt("level_id", 0);
        usercard = sp.getString("usercard", "");
        rs_status = sp.getString("rs_status", "");
        nickname = sp.getString("nickname", "");
        icon = sp.getString("icon", "");
        level_name = sp.getString("level_name", "");
        isWXLogin = sp.getBoolean("isWXLogin", false);
        nickname_l = sp.getString("nickname_l", "");
        user_icon_l = sp.getString("user_icon_l", "");
        lat = sp.getFloat("lat", 0);
        lnt = sp.getFloat("lnt", 0);
        sheng = sp.getString("sheng", "");
        shi = sp.getString("shi", "");
        xian = sp.getString("xian", "");
        zhen = sp.getString("zhen", "");
        street = sp.getString("street", "");
        IS_FIRST_LAUNCH = sp.getBoolean("IS_FIRST_LAUNCH", true);
    }

    /**
     * apply() updates the in-memory preferences and returns at once, so a later getUserConfig in
     * this process sees the new values while the disk write finishes in the background.
     */
    public void saveUserConfig(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("uid", uid)
                .putString("token", token)
                .putInt("level_id", level_id)
                .putString("usercard", usercard)
                .putString("rs_status", rs_status)
                .putString("nickname", nickname)
                .putString("icon", icon)
                .putString("level_name", level_name)
                .putBoolean("isWXLogin", isWXLogin)
                .putString("nickname_l", nickname_l)
                .putString("user_icon_l", user_icon_l)
                .putFloat("lat", lat)
                .putFloat("lnt", lnt)
                .putString("sheng", sheng)
                .putString("shi", shi)
                .putString("xian", xian)
                .putString("zhen", zhen)
                .putString("street", street)
                .putBoolean("IS_FIRST_LAUNCH", IS_FIRST_LAUNCH)
                .apply();
    }
}
