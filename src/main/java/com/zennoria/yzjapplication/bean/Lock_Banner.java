/*
 * Holds one banner's image link, tap link and text, each a plain string with no checks applied.
 */
package com.zennoria.yzjapplication.bean;

/**
 * One banner of the ad config: picture, link opened on tap, and its text.
 */
public class Lock_Banner {

    private String pic1;
    private String pic1_url;
    private String txt1;

    public String getPic1() {
        return pic1;
    }

    public String getPic1_url() {
        return pic1_url;
    }

    public String getTxt1() {
        return txt1;
    }
}
