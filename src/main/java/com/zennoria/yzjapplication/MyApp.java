/*
 * Starts LockService as soon as the process creates the application, and holds the current push
 * channel in a static field that every part of the process shares.
 */
package com.zennoria.yzjapplication;

import android.app.Application;
import android.content.Intent;

import com.zennoria.yzjapplication.service.LockService;

public class MyApp extends Application {
    //当前推送渠道："xiaomi" 或 "huawei"
    public static String pushBrand;

    @Override
    public void onCreate() {
        super.onCreate();
        //锁屏监听服务
        startService(new Intent(this, LockService.class));
    }
}
