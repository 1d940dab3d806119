/*
 * Gives each Robolectric test class its own StubServer and the helpers the tests share.
 * startServer runs once before a class's tests and points AppConfig.baseUrl at the server, and
 * stopServer runs after them. login only copies a seeded user's uid and token into UserConfig.
 * waitFor polls by idling the main looper, and settle and drain hold each test until nothing is in
 * flight.
 */
package com.zennoria.yzjapplication;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 接口测试的基类：每个测试类一个新的 API 替身，AppConfig.baseUrl 指向它
 */
public abstract class ApiTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(0, "stubs/server/data");
        AppConfig.baseUrl = server.baseUrl;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** 以种子用户 n（1 起）登录 */
    protected static void login(int n) {
        JsonObject u = server.user(n);
        UserConfig.instance().uid = u.get("uid").getAsString();
        UserConfig.instance().token = u.get("token").getAsString();
    }

    /** 空转主线程直到条件成立，最多约 10 秒 */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs queued main-thread work, such as reply callbacks, before each check, so results
            // posted to the looper become visible.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            // The deadline is checked after the condition, so a condition that turns true at the
            // deadline still returns true; a timeout returns false rather than throwing.
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
    }

    /** 等在途请求都回来、回复都处理完，免得旧回复落在下一步之后 */
    protected static void settle() throws InterruptedException {
        // The result of waitFor is ignored, so after about 10 s settle returns even if calls are
        // still running.
        waitFor(() -> OkHttpUtils.client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** 在途请求在本测试内落地，不落进下一个测试 */
    @After
    public void drain() throws InterruptedException {
        settle();
    }
}
