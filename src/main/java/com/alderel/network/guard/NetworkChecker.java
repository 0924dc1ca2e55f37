/*
 * Caches connectivity: updateStatus asks ConnectivityManager for the active network and stores
 * whether it is connected, and isNetworkConnected returns that flag without asking again, so
 * updateStatus must run first.
 */
package com.alderel.network.guard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查：updateStatus() 读取当前网络，isNetworkConnected() 给出最近一次读取的结果
 */
public class NetworkChecker {
	private final Context mContext;
	/**
	 * False until the first updateStatus call.
	 */
	private boolean mConnected;

	public NetworkChecker(Context context) {
		mContext = context;
	}

	@SuppressWarnings("deprecation")
	public void updateStatus() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as disconnected.
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		mConnected = info != null && info.isConnected();
	}

	public boolean isNetworkConnected() {
		return mConnected;
	}
}
