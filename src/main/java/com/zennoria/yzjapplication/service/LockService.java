/*
 * Runs as a started service that listens for the screen turning on. When lock-screen mode is
 * enabled and a logo image exists in the app's external files folder, it opens LockScreenActivity.
 * The receiver is registered in onCreate and removed in onDestroy, so it lives exactly as long as
 * the service.
 */
package com.zennoria.yzjapplication.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zennoria.yzjapplication.activity.LockScreenActivity;
import com.zennoria.yzjapplication.setting.LockSettings;

import java.io.File;

public class LockService extends Service {
    private BroadcastReceiver screenOnReceiver;

    @Override
    public void onCreate() {
        // SCREEN_ON is delivered only to receivers registered at runtime, which is why the
        // receiver is created and registered in code here.
        screenOnReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
                    //开屏
                    if (LockSettings.lockScreenMode > 0) {
                        String hdlogoPath = "/storage/emulated/0/Android/data/" + getApplication().getPackageName() + "/files/LockLogo.jpg";
                        if (fileExists(hdlogoPath)) {
                            Intent lockscreen = new Intent(LockService.this, LockScreenActivity.class);
                            // Starting an activity from a service context needs a new task,
                            // otherwise startActivity throws.
                            lockscreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            LockService.this.startActivity(lockscreen);
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // 注册广播
        registerReceiver(screenOnReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOnReceiver);
        super.onDestroy();
    }

    /**
     * Returns false both for a missing file and when the check itself throws.
     */
    public boolean fileExists(String filePath) {
        boolean exists = false;
        try {
            File f = new File(filePath);
            if (!f.exists()) {
                return exists;
            }
            exists = true;
        } catch (Exception e) {
            return exists;
        }
        return exists;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
