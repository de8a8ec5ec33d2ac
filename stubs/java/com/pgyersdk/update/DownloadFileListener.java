// Stand-in for pgyer's DownloadFileListener.
package com.pgyersdk.update;

import android.net.Uri;

public interface DownloadFileListener {
    /**
     * 下载失败
     */
    void downloadFailed();

    /**
     * 下载完成: the downloaded file
     */
    void downloadSuccessful(Uri uri);

    /**
     * 下载进度 (0..100)
     */
    void onProgressUpdate(Integer... progress);
}
