/*
 * Holds process-wide static state: the application context, the sign-in token and device strings
 * that initialize fills in at startup, and print logs them. Until initialize runs, appContext and
 * token stay null and the strings empty, and initialize never sets token.
 */
package com.fenmetec.ganji.friendship.hz_core_library.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * 运行环境: 全局上下文、登录token和设备信息
 */
public class Envi {
	private static final String TAG = "Envi";

	public static Context appContext;
	public static String token;
	public static String versionName = "";
	public static String model = "";
	public static String clientAgent = "";
	public static String systemUserAgent = "";

	public static void initialize(Context context) {
		// The application context is kept rather than the passed one, so this static field never
		// pins an activity.
		appContext = context.getApplicationContext();
		try {
			PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			DLog.e(TAG, e);
		}
		model = Build.MODEL;
		clientAgent = Build.MANUFACTURER + "/" + Build.MODEL + "/Android " + Build.VERSION.RELEASE;
		systemUserAgent = System.getProperty("http.agent", "");
	}

	public static void print() {
		DLog.e(TAG, "versionName=" + versionName + ", model=" + model + ", clientAgent=" + clientAgent);
	}
}
