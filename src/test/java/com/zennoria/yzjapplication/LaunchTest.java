/*
 * Launches the splash and ad screens under Robolectric against the test server, checking what they
 * store and which screen they open next. reset clears UserConfig.isloaded and
 * AppConfig.inviteCodeMod before each test, so the effect of a sysinfo reply can be seen. restore
 * points baseUrl back at the server after tests that redirect it. launch starts WelcomeActivity
 * from a launcher-style intent, and next reads the next started activity's class name, or null
 * when none was started.
 */
package com.zennoria.yzjapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zennoria.yzjapplication.activity.Ad_Activity;
import com.zennoria.yzjapplication.activity.Main_Page_Activity;
import com.zennoria.yzjapplication.activity.WelcomeActivity;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.AppConfig;
import com.zennoria.yzjapplication.service.LockService;
import com.zennoria.yzjapplication.util.SharedPrefs;
import com.zennoria.yzjapplication.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends ApiTestBase {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        UserConfig.instance().isloaded = false;
        AppConfig.inviteCodeMod = "";
    }

    @After
    public void restore() {
        AppConfig.baseUrl = server.baseUrl;
    }

    WelcomeActivity launch() {
        // Mimics a launcher start with the MAIN action and the LAUNCHER category.
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, WelcomeActivity.class);
        return Robolectric.buildActivity(WelcomeActivity.class, i).setup().get();
    }

    String next(Activity a) {
        // getNextStartedActivity removes what it returns, so successive calls see successive
        // navigations.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    // later launch: app starts LockService; splash wipes caches, stores sysinfo, registers push, then opens the ad page
    @Test
    public void laterLaunchOpensAdPage() throws Exception {
        // LockService was started when the application was created, before the test body ran.
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        UserConfig.instance().IS_FIRST_LAUNCH = false;
        UserConfig.instance().saveUserConfig(app);
        // Seeds one entry in each of two preference files so the splash screen's wipe can be
        // observed.
        for (String n : new String[]{"MySharedPre", "MySharedPre_His"})
            new SharedPrefs(app, n).saveList("k", Collections.singletonList(new HashMap<String, Object>()));
        WelcomeActivity a = launch();
        assertTrue(new SharedPrefs(app, "MySharedPre").getList("k").isEmpty());
        assertTrue(new SharedPrefs(app, "MySharedPre_His").getList("k").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("MiPush").isEmpty());
        // inviteCodeMod becomes "1" only after the sysinfo reply is handled, so the test polls for
        // it.
        assertTrue(waitFor(() -> "1".equals(AppConfig.inviteCodeMod)));
        // Nothing has been started yet: the splash delay only runs out once 1800 ms of looper time
        // has passed.
        assertNull(next(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertEquals(Ad_Activity.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    // a non-200 sysinfo reply shows its msg and leaves inviteCodeMod alone
    @Test
    public void sysinfoErrorShowsMsg() throws Exception {
        // Prefixing v2/ sends sysinfo to a path the server answers with a non-200 code and a msg.
        AppConfig.baseUrl = server.baseUrl + "v2/";
        launch();
        assertTrue(waitFor(() -> "接口不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", AppConfig.inviteCodeMod);
    }

    // the ad page keeps a 200 sys/ad reply under MAIN_LOGO; with no reply it keeps nothing; it opens the home page either way
    @Test
    public void adPageStoresBannersAndOpensHome() throws Exception {
        // The first pass uses the live server and the second a refused port. MAIN_LOGO is emptied
        // each time, so the final check sees only what this pass stored.
        for (String url : new String[]{server.baseUrl, "http://127.0.0.1:1/"}) {
            SpUtils.put(app, "MAIN_LOGO", "");
            AppConfig.baseUrl = url;
            Ad_Activity a = Robolectric.buildActivity(Ad_Activity.class).setup().get();
            assertTrue(waitFor(a::isFinishing));
            assertEquals(Main_Page_Activity.class.getName(), next(a));
            // The banner text must be present exactly when the server was reachable.
            assertEquals(url.equals(server.baseUrl), SpUtils.get(app, "MAIN_LOGO", "").contains("加油每升立减0.5元"));
        }
    }
}
