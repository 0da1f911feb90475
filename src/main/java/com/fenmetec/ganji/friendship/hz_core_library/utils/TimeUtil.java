/*
 * Formats a millisecond timestamp, or now, with the caller's pattern in the China locale; each
 * call builds its own formatter, so none is shared between threads.
 */
package com.fenmetec.ganji.friendship.hz_core_library.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

	public static String formatCurrentTime(String pattern) {
		return formatTime(System.currentTimeMillis(), pattern);
	}

	public static String formatTime(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}
}
