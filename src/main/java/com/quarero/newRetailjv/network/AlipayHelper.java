/*
 * Runs Alipay payments through a singleton holding one PayTask for the latest caller's activity.
 * pay calls the blocking payV2 on a background thread, then hands only the resultStatus value to
 * the callback on the main thread.
 */
package com.quarero.newRetailjv.network;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.quarero.newRetailjv.util.ThreadUtils;

import java.util.Map;

public class AlipayHelper {
    private static AlipayHelper instance;

    private PayTask payTask;

    private AlipayHelper(Activity activity) {
        this.payTask = new PayTask(activity);
    }

    /**
     * Later calls return the existing instance with a new PayTask for their activity, so a pay
     * never uses the activity of an earlier, maybe finished, caller.
     */
    public static AlipayHelper getInstance(Activity activity) {
        if (instance == null) {
            synchronized (AlipayHelper.class) {
                // Checked again inside the lock so two threads that both saw null create one
                // instance.
                if (instance == null)
                    instance = new AlipayHelper(activity);
            }
        } else {
            instance.payTask = new PayTask(activity);
        }
        return instance;
    }

    public void pay(final String orderInfo, final PayCallback callback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Blocks until the payment flow ends; true asks the SDK to show its loading view.
                final Map<String, String> payResult = payTask.payV2(orderInfo, true);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback the result is dropped.
                        if (callback != null) {
                            callback.onResult(payResult.get("resultStatus"));
                        }
                    }
                });
            }
        });
    }

    public interface PayCallback {
        /**
         * 返回支付结果状态码
         * @param resultStatus 支付结果
         */
        void onResult(String resultStatus);
    }
}
