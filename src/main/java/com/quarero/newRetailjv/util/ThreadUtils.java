/*
 * Three names post to one main-thread Handler, and two hand work to one shared cached pool, which
 * reuses idle threads and creates new ones when none is free.
 */
package com.quarero.newRetailjv.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主线程 / 后台线程切换
 */
public class ThreadUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService worker = Executors.newCachedThreadPool();

    /**
     * 投递到主线程执行
     */
    public static void runOnUiThread(Runnable runnable) {
        // Always queued, even from the main thread, so the runnable runs after the current work
        // and never inline.
        mainHandler.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void runOnUi(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * 在后台线程执行
     */
    public static void runInBackground(Runnable runnable) {
        worker.execute(runnable);
    }

    public static void runOnWorker(Runnable runnable) {
        worker.execute(runnable);
    }
}
