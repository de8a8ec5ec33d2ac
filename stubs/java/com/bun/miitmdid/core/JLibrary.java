// Stand-in for the MSA device-id SDK's loader: a device service, so initialising does nothing.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
