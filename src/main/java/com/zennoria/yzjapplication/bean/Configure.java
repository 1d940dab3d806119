/*
 * Holds one public, writable static that HttpUtil reads on every request when it builds the sign
 * parameter.
 */
package com.zennoria.yzjapplication.bean;

/**
 * Fixed app settings. sign_key is appended to "controller,action," before the request is signed,
 * and the server checks the same key.
 */
public class Configure {

    public static String sign_key = "yzj_sign_key_2019";
}
