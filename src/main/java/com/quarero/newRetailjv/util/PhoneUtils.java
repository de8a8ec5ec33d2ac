/*
 * Holds static string checks: a phone pattern, the platform's web URL pattern, substring tests for
 * page URLs and a fragment lookup against WebViewActivity.tabPaths.
 */
package com.quarero.newRetailjv.util;

import android.util.Patterns;

import com.quarero.newRetailjv.activity.WebViewActivity;

import java.util.regex.Pattern;

/**
 * 手机号、URL 校验，以及首页 H5 当前页面的判断
 */
public class PhoneUtils {
    /**
     * A 1, then a digit from 3 to 9, then nine digits, 11 in all and anchored at both ends, so
     * spaces or a country prefix fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 11 位大陆手机号
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isValidUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * 充电页
     */
    public static boolean isPowerPage(String url) {
        return url != null && url.contains("/power");
    }

    /**
     * 停车页
     */
    public static boolean isParkPage(String url) {
        return url != null && url.contains("/park");
    }

    /**
     * 发布动态页
     */
    public static boolean isCreateMomentPage(String url) {
        return url != null && url.contains("/createMoment");
    }

    /**
     * 四个 tab 的根页面："#" 之后的路径是 tabPaths 之一
     */
    public static boolean isRootPage(String url) {
        if (url == null) {
            return false;
        }
        int index = url.indexOf('#');
        if (index < 0) {
            return false;
        }
        // The whole rest after the first '#' must equal a tab path exactly, so any query after it
        // fails.
        String fragment = url.substring(index + 1);
        for (String path : WebViewActivity.tabPaths) {
            if (path.equals(fragment)) {
                return true;
            }
        }
        return false;
    }
}
