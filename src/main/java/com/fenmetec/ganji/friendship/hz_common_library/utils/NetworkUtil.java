/*
 * Reports whether the active network is connected, using the application context held in
 * Envi.appContext.
 */
package com.fenmetec.ganji.friendship.hz_common_library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenmetec.ganji.friendship.hz_core_library.utils.Envi;

/**
 * 网络状态
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable() {
		// Envi.appContext must already be set; a missing connectivity service or no active network
		// gives false.
		ConnectivityManager cm = (ConnectivityManager) Envi.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
