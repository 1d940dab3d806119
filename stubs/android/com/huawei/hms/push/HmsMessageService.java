// Stand-in for the Huawei HMS push SDK's HmsMessageService, written from the app's calls, not the library's code.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class HmsMessageService extends Service {
    /**
     * Only logs here; HMS invokes it with new push tokens.
     */
    public void onNewToken(String token) {
        Log.i("HmsMessageService", "token: " + token);
    }

    public void onMessageReceived(RemoteMessage message) {
        Log.i("HmsMessageService", "message");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
