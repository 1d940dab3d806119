/*
 * Drives a cold start through real activities. WelcomeActivity is built from the launcher intent,
 * and the test waits for the sysinfo reply to fill AppConfig.inviteCodeMod. It then builds each
 * captured next intent in turn, first GuideActivity and then Main_Page_Activity, and waits for the
 * station list to fill. Each page name is printed to stdout.
 */
package com.zennoria.yzjapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.zennoria.yzjapplication.activity.GuideActivity;
import com.zennoria.yzjapplication.activity.Main_Page_Activity;
import com.zennoria.yzjapplication.activity.WelcomeActivity;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 启动：新装的应用从启动器进入欢迎页，经引导页到首页的油站列表；README 的启动命令即运行它，并打印经过的页面。
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ApiTestBase {

    @Test
    public void freshInstallReachesStationList() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Both values are reset because they are static state that an earlier test in the same JVM
        // could leave behind; the wait on inviteCodeMod can then pass only on a freshly received
        // value.
        UserConfig.instance().isloaded = false;
        AppConfig.inviteCodeMod = "";
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        System.out.println("screen: " + welcome.getLocalClassName());
        assertTrue(waitFor(() -> !AppConfig.inviteCodeMod.isEmpty()));
        System.out.println("user/sysinfo: inviteCodeMod=" + AppConfig.inviteCodeMod);
        // Advances the paused main looper's clock by 1800 ms, so work the welcome page schedules
        // with a delay runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));

        // Robolectric only records a started activity and does not launch it, so each next screen
        // is built by hand from the captured intent.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        System.out.println("screen: " + guide.getLocalClassName());

        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(Main_Page_Activity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(Main_Page_Activity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.recycleview);
        // The list counts as loaded only when it has more than two rows; waitFor gives up after
        // about 10 s and the assertion then fails.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 2));
        System.out.println("screen: " + main.getLocalClassName() + ", list rows: " + list.getAdapter().getItemCount());
    }
}
