// Stand-in for pgyer's crash listener (obfuscated com.pgyersdk.d.c_2).
package com.pgyersdk.d;

public interface c_2 {
    void a(Thread thread, Throwable throwable);
}
