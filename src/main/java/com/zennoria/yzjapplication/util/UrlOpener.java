/*
 * Starts a view intent for the parsed URL so an installed app that handles it opens it.
 */
package com.zennoria.yzjapplication.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 用系统浏览器（或能处理该链接的应用）打开链接
 */
public class UrlOpener {

    public static void open(String url, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
