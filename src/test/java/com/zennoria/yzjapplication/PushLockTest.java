/*
 * Robolectric tests of the screen-on lock screen and of Huawei push-token handling, run against
 * the test server that ApiTestBase provides. reset clears the static lock mode, user, token and
 * brand fields after each test so nothing carries into the next test. screenOn broadcasts
 * ACTION_SCREEN_ON, idles the main looper so the broadcast is delivered, and returns the next
 * started activity, or null if none was started.
 */
package com.zennoria.yzjapplication;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.zennoria.yzjapplication.activity.LockScreenActivity;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.AppConfig;
import com.zennoria.yzjapplication.push_receiver.HW_Service;
import com.zennoria.yzjapplication.service.LockService;
import com.zennoria.yzjapplication.setting.LockSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushLockTest extends ApiTestBase {
    Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        LockSettings.lockScreenMode = 0;
        UserConfig.instance().uid = UserConfig.instance().token = "";
        AppConfig.huaweiToken = "";
        MyApp.pushBrand = null;
    }

    Intent screenOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    // screen on opens the lock screen only with a lock mode set and the logo file present
    @Test
    public void screenOnOpensLockScreenWithModeAndLogo() throws Exception {
        // The screen-on reaction is expected only after LockService has been created.
        Robolectric.buildService(LockService.class).create();
        // top climbs to the highest missing ancestor of the logo path, so the cleanup below
        // removes only folders this test creates.
        File f = new File("/storage/emulated/0/Android/data/" + app.getPackageName() + "/files/LockLogo.jpg"), top = f;
        while (!top.getParentFile().exists()) top = top.getParentFile();
        LockSettings.lockScreenMode = 1;
        // The mode is set but there is no logo yet, so no activity starts.
        assertNull(screenOn());
        try {
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
            LockSettings.lockScreenMode = 0;
            // The logo exists but the mode is 0, so still nothing starts.
            assertNull(screenOn());
            LockSettings.lockScreenMode = 1;
            Intent i = screenOn();
            assertEquals(LockScreenActivity.class.getName(), i.getComponent().getClassName());
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        } finally {
            // Deletes the file, then each parent in turn, stopping after top or at the first
            // delete that fails, such as on a folder that is not empty.
            for (File x = f; x.delete() && !x.equals(top); x = x.getParentFile()) ;
        }
    }

    // a Huawei token is kept and, for a logged-in user, sent with sys/addtoken; empty or user-less tokens send nothing
    @Test
    public void huaweiTokenStoredAndUploaded() throws Exception {
        HW_Service s = Robolectric.buildService(HW_Service.class).create().get();
        // Only the token is set and uid stays empty, so this counts as no logged-in user; the last
        // assertion checks that nothing was sent for user 2.
        UserConfig.instance().token = server.user(2).get("token").getAsString();
        s.onNewToken("hw-early");
        assertEquals("huawei", MyApp.pushBrand);
        // An empty token leaves the stored one unchanged.
        s.onNewToken("");
        assertEquals("hw-early", AppConfig.huaweiToken);
        login(1);
        s.onNewToken("hw-1");
        JsonObject u = server.user(1);
        settle();
        assertEquals("hw-1", u.get("dev_token").getAsString());
        assertEquals("huawei", u.get("band").getAsString());
        assertFalse(server.user(2).has("dev_token"));
    }
}
