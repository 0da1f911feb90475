/*
 * Callback set on a Request; RequestRunner calls onHttpComplete from a pool thread after the
 * request finishes.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.api.network;

/**
 * 请求进度与完成的监听
 */
public interface ResponseListener {
	void onHttpProgress(boolean isUpload, long totalByte, long currentByte);

	void onHttpComplete(Request request, Response response);
}
