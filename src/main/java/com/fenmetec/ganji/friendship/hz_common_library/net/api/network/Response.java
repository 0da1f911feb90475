/*
 * Immutable result of one HTTP exchange handed to ResponseListener: the status code, the body as a
 * stream and a message for the user.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.api.network;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * HTTP应答; 状态码为0表示服务器没有应答
 */
public class Response {
	private int statusCode;
	private InputStream inputStream;
	private String friendlyErrMsg = "";

	Response(int statusCode, byte[] body, String friendlyErrMsg) {
		this.statusCode = statusCode;
		// A null body, as after a connection failure, leaves the stream null.
		this.inputStream = body == null ? null : new ByteArrayInputStream(body);
		this.friendlyErrMsg = friendlyErrMsg;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	/**
	 * Only 2xx statuses count; status 0, 304 and 404 all give false.
	 */
	public boolean isSuccessful() {
		return statusCode >= 200 && statusCode < 300;
	}

	public String getFriendlyErrMsg() {
		return friendlyErrMsg;
	}
}
