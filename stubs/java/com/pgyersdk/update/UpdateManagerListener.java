// Stand-in for pgyer's UpdateManagerListener.
package com.pgyersdk.update;

import com.pgyersdk.update.javabean.AppBean;

public interface UpdateManagerListener {
    /**
     * 没有新版本
     */
    void onNoUpdateAvailable();

    /**
     * 有新版本
     */
    void onUpdateAvailable(AppBean appBean);

    /**
     * 检查失败
     */
    void checkUpdateFailed(Exception e);
}
