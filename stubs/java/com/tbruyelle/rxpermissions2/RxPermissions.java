// Stand-in for RxPermissions under its readable name: the work is done by c_2.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;

public class RxPermissions extends c_2 {

    public RxPermissions(Activity activity) {
        super(activity);
    }
}
