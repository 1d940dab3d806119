// Stand-in for the Alipay SDK's PayTask (payment service), written from the app's calls, not the library's code.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

/**
 * 支付服务的替身：没有真的支付，答“用户取消”，除非测试先用 setNextResult 设了下一次的答案
 */
public class PayTask {
    private static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    // 只用一次，之后恢复为未支付
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    /**
     * Returns a set result instead of running an Alipay payment as the SDK does.
     */
    public String pay(String orderInfo) {
        synchronized (PayTask.class) {
            String result = nextResult == null ? UNPAID : nextResult;
            nextResult = null;
            Log.i("PayTask", orderInfo + " -> " + result);
            return result;
        }
    }
}
