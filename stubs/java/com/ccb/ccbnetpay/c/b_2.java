// Stand-in for CCB pay's Alipay-channel payment (obfuscated com.ccb.ccbnetpay.c.b_2), also the base of the other channels: no bank service here, so a() answers unpaid.
package com.ccb.ccbnetpay.c;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    private final com.ccb.ccbnetpay.b.a_2 listener;

    protected b_2(a_2 builder) {
        this.listener = builder.listener;
    }

    /**
     * 支付: answers {"SUCCESS": "N", "ERRMSG": ...} on the main looper.
     */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new HashMap<>();
                result.put("SUCCESS", "N");
                result.put("ERRMSG", "未支付");
                listener.onSuccess(result);
            }
        });
    }

    public static class a_2 {
        private Activity activity;
        private com.ccb.ccbnetpay.b.a_2 listener;
        private String params;

        public a_2 a(Activity activity) {
            this.activity = activity;
            return this;
        }

        public a_2 a(com.ccb.ccbnetpay.b.a_2 listener) {
            this.listener = listener;
            return this;
        }

        public a_2 a(String params) {
            this.params = params;
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }
}
