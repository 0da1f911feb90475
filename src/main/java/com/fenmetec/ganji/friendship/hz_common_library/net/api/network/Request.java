/*
 * Holds one HTTP call for RequestRunner: method, URL, headers, form parameters and the listener to
 * notify. Headers and params keep insertion order and may repeat a name.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.api.network;

import com.fenmetec.ganji.friendship.hz_common_library.utils.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次HTTP请求: 方法、地址、头和表单参数
 */
public class Request {
	/**
	 * POST unless changed; RequestRunner writes the encoded params as a body whatever the method.
	 */
	private String method = "POST";
	private String url;
	private List<NameValuePair> headers = new ArrayList<NameValuePair>();
	private List<NameValuePair> params = new ArrayList<NameValuePair>();
	/**
	 * Package-private so RequestRunner can read it directly.
	 */
	ResponseListener responseListener;

	public void setMethod(String method) {
		this.method = method;
	}

	public String getMethod() {
		return method;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * A null value is stored here, but RequestRunner skips it when setting headers.
	 */
	public void addHeader(String name, String value) {
		headers.add(new NameValuePair(name, value));
	}

	public List<NameValuePair> getHeaders() {
		return headers;
	}

	/** 值为null的参数不发送 */
	public void addParam(String name, String value) {
		if (value != null) {
			params.add(new NameValuePair(name, value));
		}
	}

	public List<NameValuePair> getParams() {
		return params;
	}

	public void setResponseListener(ResponseListener responseListener) {
		this.responseListener = responseListener;
	}
}
