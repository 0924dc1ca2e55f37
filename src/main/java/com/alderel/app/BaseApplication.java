/*
 * Stores the application Context in a static field when the app starts, so code without a Context
 * can reach one; getAppContext returns null until onCreate has run.
 */
package com.alderel.app;

import android.app.Application;
import android.content.Context;

/**
 * 应用基类：保存应用级 Context，供没有 Context 的地方通过 getAppContext() 取用
 */
public class BaseApplication extends Application {
	private static Context sAppContext;

	@Override
	public void onCreate() {
		super.onCreate();
		sAppContext = getApplicationContext();
	}

	/**
	 * 应用 Context，onCreate 之后可用
	 */
	public static Context getAppContext() {
		return sAppContext;
	}
}
