package com.zennoria.yzjapplication.setting;

/**
 * 锁屏设置
 */
public class LockSettings {
    //锁屏模式，0 为关闭
    public static int lockScreenMode = 0;
}
