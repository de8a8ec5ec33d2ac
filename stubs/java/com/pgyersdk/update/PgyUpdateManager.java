// Stand-in for pgyer's PgyUpdateManager: the newer version is "published" in system properties pgyer.*.
package com.pgyersdk.update;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.pgyersdk.update.javabean.AppBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class PgyUpdateManager {
    /**
     * The download listener of the last check that ran; downloads report to it.
     */
    private static DownloadFileListener downloadListener;

    /**
     * The SDK is never handed a Context, so it uses the running application.
     */
    private static Application application() {
        return ActivityThread.currentApplication();
    }

    /**
     * 下载: fetches the apk (file: or http: URL) on a worker thread into the cache dir, reporting
     * progress, then the file's Uri (or downloadFailed()), on the main looper.
     */
    public static void downLoadApk(final String url) {
        final DownloadFileListener listener = downloadListener;
        final File file = new File(application().getCacheDir(), "pgyer-update.apk");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                URLConnection connection = new URL(url).openConnection();
                long length = connection.getContentLength();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    main.post(() -> listener.onProgressUpdate(0));
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int reported = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        final int percent = length > 0 ? (int) Math.min(100, done * 100 / length) : 0;
                        if (percent > reported) {
                            reported = percent;
                            main.post(() -> listener.onProgressUpdate(percent));
                        }
                    }
                    if (reported < 100) {
                        main.post(() -> listener.onProgressUpdate(100));
                    }
                }
                main.post(() -> listener.downloadSuccessful(Uri.fromFile(file)));
            } catch (IOException e) {
                main.post(() -> listener.downloadFailed());
            }
        }).start();
    }

    /**
     * 安装: opens the package installer's viewer on the apk.
     */
    public static void installApk(Uri apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application().startActivity(intent);
    }

    /**
     * Update check: register() runs it. A new version is published when system property
     * pgyer.versionCode is a number greater than this app's versionCode; pgyer.url and
     * pgyer.notes describe it.
     */
    public static class Builder {
        private UpdateManagerListener checkListener;
        private DownloadFileListener downloadListener;

        /**
         * 强制更新: the app draws its own dialog, so this changes nothing here.
         */
        public Builder setForced(boolean forced) {
            return this;
        }

        /**
         * 下载失败可重试: the app handles retries itself.
         */
        public Builder setUserCanRetry(boolean retry) {
            return this;
        }

        /**
         * 删除旧安装包: one file in the cache dir is overwritten by each download anyway.
         */
        public Builder setDeleteHistroyApk(boolean deleteOld) {
            return this;
        }

        public Builder setUpdateManagerListener(UpdateManagerListener checkListener) {
            this.checkListener = checkListener;
            return this;
        }

        public Builder setDownloadFileListener(DownloadFileListener downloadListener) {
            this.downloadListener = downloadListener;
            return this;
        }

        /**
         * 检查更新: answers on the main looper.
         */
        public void register() {
            PgyUpdateManager.downloadListener = downloadListener;
            final UpdateManagerListener listener = checkListener;
            Application context = application();
            Runnable answer;
            try {
                int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                int published;
                try {
                    published = Integer.parseInt(System.getProperty("pgyer.versionCode"));
                } catch (NumberFormatException e) {
                    published = -1;
                }
                if (published > current) {
                    final AppBean info = new AppBean(
                            System.getProperty("pgyer.url"), published, System.getProperty("pgyer.notes"));
                    answer = () -> listener.onUpdateAvailable(info);
                } else {
                    answer = () -> listener.onNoUpdateAvailable();
                }
            } catch (PackageManager.NameNotFoundException e) {
                answer = () -> listener.checkUpdateFailed(e);
            }
            new Handler(Looper.getMainLooper()).post(answer);
        }
    }
}
