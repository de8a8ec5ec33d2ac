/*
 * Rounds seconds up to whole minutes, at least one, then splits them into hours and minutes.
 */
package com.quarero.newRetailjv.util;

/**
 * 时长显示："X小时Y分钟" / "Y分钟" / "X小时"
 */
public class DurationFormatter {

    /**
     * @param seconds 秒数，分钟向上取整，不足一分钟显示 "1分钟"
     */
    public static String format(int seconds) {
        // For example, 3599 gives 60 minutes, so "1小时"; 0 or a negative count ends as 1 minute.
        int minutes = (seconds + 59) / 60;
        if (minutes < 1) {
            minutes = 1;
        }
        int hours = minutes / 60;
        int rest = minutes % 60;
        if (hours == 0) {
            return rest + "分钟";
        }
        if (rest == 0) {
            return hours + "小时";
        }
        return hours + "小时" + rest + "分钟";
    }
}
