/*
 * Stores the Context passed to its constructor in a private field.
 */
package com.fenmetec.ganji.friendship.hz_common_library.utils;

import android.content.Context;

/**
 * 网络提示工具, 持有页面的上下文
 */
public class NetAlertUtil {
	private Context mContext;

	public NetAlertUtil(Context context) {
		mContext = context;
	}
}
