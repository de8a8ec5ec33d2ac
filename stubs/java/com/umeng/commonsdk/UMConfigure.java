// Stand-in for Umeng's UMConfigure: no analytics service here, so neither call does anything.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    /**
     * 日志开关: the stand-in sends and logs nothing, so there is nothing to switch.
     */
    public static void setLogEnabled(boolean logEnabled) {
    }

    /**
     * 初始化
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
