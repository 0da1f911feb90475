/*
 * Static input checks built on precompiled patterns; the mobile, password and email checks return
 * false for null.
 */
package com.fenmetec.ganji.friendship.hz_common_library.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class StringUtils {
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** null或只有空白 */
	public static boolean isEmpityStr(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 11位手机号, 以1开头 */
	public static boolean isMobile(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}

	/** 6到16位字母或数字 */
	public static boolean isPassword(String str) {
		return str != null && PASSWORD.matcher(str).matches();
	}

	public static boolean isValidEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}
}
