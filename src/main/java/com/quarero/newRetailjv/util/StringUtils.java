/*
 * Null-aware checks for empty text and equality, plus distance text in metres or kilometres.
 */
package com.quarero.newRetailjv.util;

import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 或长度为 0
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * null 安全的 equals
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 距离显示：不足 1000 米显示 "850米"，否则保留一位小数 "12.3公里"
     */
    public static String formatDistance(int metres) {
        if (metres < 1000) {
            return metres + "米";
        }
        // Locale.US keeps the dot as the decimal mark; for example, 12345 metres gives "12.3公里".
        return String.format(Locale.US, "%.1f公里", metres / 1000f);
    }
}
