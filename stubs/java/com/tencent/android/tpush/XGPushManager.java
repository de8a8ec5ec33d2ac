// Stand-in for XG push's XGPushManager: registration and the bound account are kept here, no push service is reached.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class XGPushManager {
    public static boolean registered;
    public static String account;

    public static void registerPush(Context context) {
        registered = true;
    }

    public static void bindAccount(Context context, String account) {
        XGPushManager.account = account;
    }

    public static void unregisterPush(Context context) {
        registered = false;
        account = null;
    }

    /**
     * The click that opened the activity: present only when its intent carries
     * {@link XGPushClickedResult#EXTRA_CLICK}.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra(XGPushClickedResult.EXTRA_CLICK)) {
            return null;
        }
        return new XGPushClickedResult(intent.getStringExtra(XGPushClickedResult.EXTRA_CLICK));
    }

    public static void onActivityStoped(Activity activity) {
    }
}
