/*
 * Writes error-level log lines; String.valueOf turns a null message into the text "null".
 */
package com.fenmetec.ganji.friendship.hz_core_library.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class DLog {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, Throwable e) {
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
