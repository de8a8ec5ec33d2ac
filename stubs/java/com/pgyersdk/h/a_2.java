// Stand-in for pgyer's apk download listener (obfuscated com.pgyersdk.h.a_2).
package com.pgyersdk.h;

import android.net.Uri;

public interface a_2 {
    /**
     * 下载失败
     */
    void a();

    /**
     * 下载完成: the downloaded file
     */
    void a(Uri uri);

    /**
     * 下载进度 (0..100)
     */
    void a(Integer... progress);
}
