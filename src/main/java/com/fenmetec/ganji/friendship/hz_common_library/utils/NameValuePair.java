/*
 * Mutable name-value holder used for both request headers and form parameters; either field may be
 * null.
 */
package com.fenmetec.ganji.friendship.hz_common_library.utils;

/**
 * 名称-值对, 用于请求参数和头
 */
public class NameValuePair {
	public String name;
	public String value;

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
