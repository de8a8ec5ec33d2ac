/*
 * Singleton bridge between native code and the pages in one WebView. init stores the activity,
 * WebView and Handler that every later call relies on, so it must run first. handleEvent records
 * the JavaScript function name that callJs later invokes with an escaped string argument, while
 * setTitle and loadBaikePage post their loads through the handler.
 */
package com.quarero.newRetailjv.util;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;

/**
 * 和百科 js 沟通的一个类
 */
public class WebViewHelper {
    private static WebViewHelper instance;
    private String TAG = "ActionHelper";
    private Activity activity;
    private WebView webView;
    private Handler handler;

    private WebViewHelper() {
    }

    public static WebViewHelper getInstance() {
        if (null == instance) {
            synchronized (WebViewHelper.class) {
                if (null == instance) {
                    instance = new WebViewHelper();
                }
            }
        }
        return instance;
    }

    public void init(Activity act, WebView web, Handler handler) {
        this.activity = act;
        this.webView = web;
        this.handler = handler;
    }

    private String FAVORITE_SUCCESS_MSG = "添加收藏成功.";

    public void handleEvent(final String type, final String functionName) {
        this.jsCallback = functionName;
    }

    private String jsCallback;

    public void callJs(final String message) {
        try {
            // Runs on the calling thread rather than through the handler; exceptions, including a
            // null webView before init, are swallowed.
            webView.loadUrl("javascript:" + jsCallback + "('" + escapeJs(message) + "')");
        } catch (Exception e) {
        }
    }

    public void setTitle(final String title) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:setBaikeTitle('" + escapeJs(title) + "')");
                }
            });
        } catch (Exception e) {
        }
    }

    public void finishActivity() {
        try {
            if (null == activity) {
                return;
            }
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadBaikePage(final String page) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // page is appended directly to the asset path prefix, so it must supply its own
                // leading separator.
                webView.loadUrl("file:///android_asset/static_mobile_baike" + page);
            }
        });
    }

    // 转义后才能安全地放进单引号的 js 字符串
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again; for example, "it's" becomes it\'s. A null value ends up as the
        // text null once concatenated.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
}
