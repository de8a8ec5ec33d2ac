// Stand-in for RxPermissions (obfuscated c_2): d(..) then j(consumer) reports whether every permission is granted now.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import a.a.e.g;

public class c_2 {
    private final Activity activity;

    public c_2(Activity activity) {
        this.activity = activity;
    }

    public Request d(String... permissions) {
        return new Request(activity, permissions);
    }

    /**
     * The permissions asked for; j() answers at once, without asking the user.
     */
    public static class Request {
        private final Activity activity;
        private final String[] permissions;

        Request(Activity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        public void j(g<Boolean> consumer) {
            boolean granted = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            consumer.a(granted);
        }
    }
}
