/*
 * Sends Requests on a pool of three threads. queueRequest hands each one to perform, which opens
 * an HttpURLConnection, writes the form-encoded params, reads the status, headers and body, and
 * turns the outcome into a Response. The request's listener then receives that Response on the
 * same worker thread. Every stage is reported to a fresh TrafficTracker, and any exception becomes
 * status 0 with a network error message.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.api.network;

import com.fenmetec.ganji.friendship.hz_common_library.net.api.trafficstats.TrafficTracker;
import com.fenmetec.ganji.friendship.hz_common_library.utils.NameValuePair;
import com.fenmetec.ganji.friendship.hz_core_library.utils.DLog;
import com.fenmetec.ganji.friendship.hz_core_library.utils.StreamUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程发送请求(HttpURLConnection, POST参数表单编码), 完成后回调请求的ResponseListener;
 * 服务器无法连接时也会回调, 状态码为0. 每次交换都通过TrafficTracker统计流量.
 */
public class RequestRunner {
	private static final String TAG = "RequestRunner";
	private static RequestRunner instance;
	/**
	 * At most three requests run at once; the rest wait in the pool's queue.
	 */
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

	public static synchronized RequestRunner getInstance() {
		if (instance == null) {
			instance = new RequestRunner();
		}
		return instance;
	}

	public void queueRequest(final Request request) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Response response = perform(request);
				if (request.responseListener != null) {
					// Runs on the pool thread, not the UI thread; with no listener the response is
					// dropped.
					request.responseListener.onHttpComplete(request, response);
				}
			}
		});
	}

	private Response perform(Request request) {
		TrafficTracker tracker = new TrafficTracker();
		HttpURLConnection conn = null;
		try {
			byte[] body = encodeParams(request.getParams()).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(request.getMethod());
			// Copied so the added Content-Type does not pile up in the request's own list across
			// sends. It goes last, so it overrides any Content-Type the caller set.
			List<NameValuePair> headers = new ArrayList<NameValuePair>(request.getHeaders());
			headers.add(new NameValuePair("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8"));
			for (NameValuePair header : headers) {
				if (header.value != null) {
					conn.setRequestProperty(header.name, header.value);
				}
			}
			tracker.onSendRequest(request.getUrl(), headers, request.getMethod());
			conn.setDoOutput(true);
			// The length comes from the byte count; for example, "a=1&b=2" sends 7 bytes.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			tracker.onSendData(body);
			int code = conn.getResponseCode();
			List<NameValuePair> responseHeaders = new ArrayList<NameValuePair>();
			for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
				for (String value : entry.getValue()) {
					responseHeaders.add(new NameValuePair(entry.getKey(), value));
				}
			}
			tracker.onReceiveResponse(code, conn.getResponseMessage(), responseHeaders);
			// A status of 400 or above reads the error stream, which may be null; a null stream
			// gives an empty body.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			byte[] data = in == null ? new byte[0] : StreamUtil.readBytes(in);
			tracker.onReceiveData(data);
			return new Response(code, data, code >= 400 ? "服务器繁忙，请稍后重试" : "");
		} catch (Exception e) {
			DLog.e(TAG, e);
			// Status 0 with a null body marks a request that got no reply.
			return new Response(0, null, "链接服务器异常，请检查您的网络");
		} finally {
			// Runs on both success and failure, so the tracker is always completed and the
			// connection released.
			tracker.onComplete();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Joins params as name=value pairs separated by &, URL-encoding both parts in UTF-8; for
	 * example, (q, "a b") and (n, "1&2") give "q=a+b&n=1%262". Params added through addParam never
	 * have a null value.
	 */
	private static String encodeParams(List<NameValuePair> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair param : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(param.name, "UTF-8")).append('=').append(URLEncoder.encode(param.value, "UTF-8"));
		}
		return sb.toString();
	}
}
