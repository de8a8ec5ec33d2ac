// Stand-in for CCB pay's platform singleton (obfuscated com.ccb.ccbnetpay.c.a_2): keeps the context and app id it is set up with.
package com.ccb.ccbnetpay.c;

import android.content.Context;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private Context context;
    private String appId;

    public static a_2 c() {
        return INSTANCE;
    }

    public void a(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }
}
