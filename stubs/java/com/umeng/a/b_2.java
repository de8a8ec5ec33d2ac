// Stand-in for Umeng analytics' configuration (obfuscated com.umeng.a.b_2): init keeps the application context.
package com.umeng.a;

import android.content.Context;

public class b_2 {

    /**
     * 日志开关: the stand-in sends and logs nothing, so there is nothing to switch.
     */
    public static void a(boolean logEnabled) {
    }

    /**
     * 初始化: keeps the application context in {@link com.umeng.a.g.a_2#a}.
     */
    public static void a(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        com.umeng.a.g.a_2.a = context.getApplicationContext();
    }
}
