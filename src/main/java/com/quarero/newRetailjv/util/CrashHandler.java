/*
 * Installs itself as the process-wide default uncaught exception handler and passes every uncaught
 * exception to the handler that was installed before it, killing the process when there was none.
 * init must be called before any of this takes effect.
 */
package com.quarero.newRetailjv.util;

import android.content.Context;

/**
 * 此类用于捕获程序崩溃的异常信息
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/** CrashHandler实例 */
	private static CrashHandler instance = new CrashHandler();

	/** 程序的Context对象 */
	private Context appContext;

	/** 系统默认的UncaughtException处理类 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * 保证只有一个CrashHandler实例
	 */
	private CrashHandler() {
		// to do nothing
	}

	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 
	 * 初始化,注册Context对象, 获取系统默认的UncaughtException处理器, 设置该CrashHandler为程序的默认处理器
	 * 
	 */

	public void init(Context context) {
		// The old handler is read before being replaced; reading it after the set would return
		// this handler, and uncaughtException would then call itself without end.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.appContext = context.getApplicationContext();
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// 退出系统
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
