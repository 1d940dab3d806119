/*
 * Downloads an image URL on the shared client's background thread, decodes it, can scale it to a
 * fixed size, then posts to the main thread to set it as a bitmap or a rounded drawable. The three
 * public loaders differ only in the w, h and radius they pass to load. loadResource skips the
 * network entirely.
 */
package com.zennoria.yzjapplication.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片加载：后台线程下载解码，主线程显示
 */
public class ImageLoader {
    /**
     * One client for every load, so connections and dispatch threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void loadImage(Context context, String url, ImageView view) {
        load(context, url, view, 0, 0, 0);
    }

    /**
     * 按 w x h 缩放后显示
     */
    public static void loadImage(Context context, String url, ImageView view, int w, int h) {
        load(context, url, view, w, h, 0);
    }

    /**
     * 圆角图片
     */
    public static void loadRoundImage(Context context, String url, ImageView view, int radius) {
        load(context, url, view, 0, 0, radius);
    }

    /**
     * Sets the resource at once on the calling thread; context is not used.
     */
    public static void loadResource(Context context, int resId, ImageView view) {
        view.setImageResource(resId);
    }

    private static void load(final Context context, String url, final ImageView view, final int w, final int h, final int radius) {
        // 没有地址不加载
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The view is set whenever the reply arrives, whatever it shows by then; a failed request
        // leaves the view unchanged.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (decoded == null) {
                    return;
                }
                // Scales only when both sizes are positive: 200 by 0 keeps the decoded size, while
                // 200 by 100 forces exactly 200 by 100 whatever the aspect ratio.
                final Bitmap bitmap = w > 0 && h > 0 ? Bitmap.createScaledBitmap(decoded, w, h, true) : decoded;
                // Views may only be touched on the main thread, so the result is posted there.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (radius > 0) {
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                            drawable.setCornerRadius(radius);
                            view.setImageDrawable(drawable);
                        } else {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
