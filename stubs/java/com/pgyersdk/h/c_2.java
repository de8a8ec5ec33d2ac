// Stand-in for pgyer's update-check listener (obfuscated com.pgyersdk.h.c_2).
package com.pgyersdk.h;

public interface c_2 {
    /**
     * 没有新版本
     */
    void a();

    /**
     * 有新版本
     */
    void a(com.pgyersdk.h.a.a_2 info);

    /**
     * 检查失败
     */
    void a(Exception e);
}
