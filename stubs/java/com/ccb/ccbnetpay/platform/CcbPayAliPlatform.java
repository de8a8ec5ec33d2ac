// Stand-in for CCB pay's Alipay-channel payment, also the base of the other channels: no bank service here, so pay() answers unpaid.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

import java.util.HashMap;
import java.util.Map;

public class CcbPayAliPlatform {
    private final CcbPayResultListener listener;

    protected CcbPayAliPlatform(Builder builder) {
        this.listener = builder.listener;
    }

    /**
     * 支付: answers {"SUCCESS": "N", "ERRMSG": ...} on the main looper.
     */
    public void pay() {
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

    public static class Builder {
        private Activity activity;
        private CcbPayResultListener listener;
        private String params;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setListener(CcbPayResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public CcbPayAliPlatform build() {
            return new CcbPayAliPlatform(this);
        }
    }
}
