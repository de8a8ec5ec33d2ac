// Stand-in for Alipay's PayTask: no Alipay service here, so every payment answers unpaid (6001).
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String UNPAID = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", UNPAID);
        result.put("memo", "未支付");
        result.put("result", "");
        return result;
    }

    /**
     * An Alipay URL (one containing "alipay") is taken over and answered unpaid through the
     * callback, with the URL's return_url as the page to go back to; any other URL is left to the
     * caller (false).
     */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        if (!url.contains("alipay")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String returnUrl = uri.isHierarchical() ? uri.getQueryParameter("return_url") : null;
        callback.onPayResult(new H5PayResultModel(returnUrl == null ? "" : returnUrl, UNPAID));
        return true;
    }
}
