// Stand-in for pgyer's crash-report registration (obfuscated com.pgyersdk.d.a_2): no report service here, so a() does nothing.
package com.pgyersdk.d;

public class a_2 {

    public static void a() {
    }
}
