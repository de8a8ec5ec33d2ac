// Stand-in for Umeng's holder of the application context (obfuscated com.umeng.a.g.a_2).
package com.umeng.a.g;

import android.content.Context;

public class a_2 {
    /**
     * Set by com.umeng.a.b_2.a(Context, ...) to the application context.
     */
    public static Context a;
}
