// Stand-in for the obfuscated copy of the desugar ThrowableExtension: b() prints the stack trace.
package com.google.a.a.a.a.a;

public final class a_2 {

    public static void b(Throwable throwable) {
        throwable.printStackTrace();
    }
}
