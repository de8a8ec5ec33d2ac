// Stand-in for pgyer's crash manager (obfuscated com.pgyersdk.d.b_2): keeps the crash listener it is given.
package com.pgyersdk.d;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private c_2 listener;

    public static b_2 b() {
        return INSTANCE;
    }

    public void b(c_2 listener) {
        this.listener = listener;
    }
}
