/*
 * Generic one-method callback that receives the result of an asynchronous operation.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.utils;

/**
 * 异步请求完成的回调
 */
public interface AsyncCallback<T> {
	void onComplete(T result);
}
