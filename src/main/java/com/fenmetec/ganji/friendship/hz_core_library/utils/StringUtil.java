/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lowercase hex digits;
 * any failure is rethrown as an unchecked exception.
 */
package com.fenmetec.ganji.friendship.hz_core_library.utils;

import java.security.MessageDigest;

/**
 * 字符串工具
 */
public class StringUtil {

	/** MD5, 32位小写十六进制 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
