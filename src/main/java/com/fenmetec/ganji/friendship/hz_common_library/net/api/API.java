/*
 * Base of every request object: a subclass builds the Request and parses the body, and execute
 * drives the round trip. execute builds the request, adds extra params and default headers,
 * installs a listener and queues the request on RequestRunner. On completion the listener records
 * the request and response, parses the body, then notifies the ResponseListener and finally the
 * AsyncCallback. mRequest and mResponse stay null until the first completion.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.network.Request;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.network.RequestRunner;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.network.Response;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.network.ResponseListener;
import com.fenmetec.ganji.friendship.hz_common_library.net.utils.AsyncCallback;
import com.fenmetec.ganji.friendship.hz_common_library.utils.NameValuePair;
import com.fenmetec.ganji.friendship.hz_core_library.utils.DLog;
import com.fenmetec.ganji.friendship.hz_core_library.utils.Envi;
import com.fenmetec.ganji.friendship.hz_core_library.utils.StreamUtil;

import java.util.ArrayList;

import org.json.JSONException;

public abstract class API {
	
	protected static final String TAG = "API";
	
	protected Request mRequest;
	protected Response mResponse;

	/**
	 * Params added here are never removed, so they are sent again on every later execute of the
	 * same instance.
	 */
	private ArrayList<NameValuePair> mExtraParams = new ArrayList<NameValuePair>();

	public Request getRequest() {
		return mRequest;
	}
	
	public Response getResponse() {
		return mResponse;
	}
	
	public void addExtraParam(String name, String value) {
		mExtraParams.add(new NameValuePair(name, value));
	}
	
	protected void resetResponse() {
		
	}
	
	protected abstract Request createRequest();
	protected abstract void parse(String plainBody) throws JSONException;
	
	public final <T extends API> void execute(AsyncCallback<T> callback) {
		execute(callback, null);
	}	
	
	public final void execute(ResponseListener responseListener) {
		execute(null, responseListener);
	}
	
	private <T extends API> void execute(final AsyncCallback<T> callback, final ResponseListener responseListener) {
		resetResponse();
		Request req = createRequest();

		//add extra param
		for(NameValuePair param : mExtraParams) {
			req.addParam(param.name, param.value);
		}
		
		addApiDefaultHeaders(req);
		
		DLog.e("requset", JSON.toJSONString(req));
		req.setResponseListener(new ResponseListener() {
			
			@Override
			public void onHttpProgress(boolean isUpload, long totalByte, long currentByte) {
				if(responseListener != null) {
					responseListener.onHttpProgress(isUpload, totalByte, currentByte);
				}
			}
			
			@Override
			public void onHttpComplete(Request request, Response response) {
				API.this.mRequest = request;
				API.this.mResponse = response;
			
				try {
					// The body is read and parsed only for a positive status code with a non-null
					// stream; otherwise parsing is skipped, but both callbacks still run.
					if (API.this.mResponse.getStatusCode() > 0 && response.getInputStream() != null) {
						String plainBody = StreamUtil.readStringFromInputStream(response.getInputStream());
						if (response.getInputStream().markSupported()) {
							/**	reset,从设置索引位置重新读	*/
							response.getInputStream().reset();
						}
						
						//将json字符串解析成对象
						API.this.parse(plainBody);
						
						DLog.e("response", plainBody);
					}
				} catch (Exception e) {
					DLog.e(TAG, e);
				}
				
				// Order matters: parsing runs first so both listeners see the parsed fields, and
				// the ResponseListener is told before the callback.
				if(responseListener != null) {
					responseListener.onHttpComplete(request, response);
				}
				
				if(callback != null) {
					callback.onComplete((T)API.this);
				}				
			}
		});

		RequestRunner.getInstance().queueRequest(req);//send request 
	}

	/**
	 * 添加通用头
	 * 
	 */
	public static void addApiDefaultHeaders(Request request) {
		// The token header is sent only when a token is present; the other five headers are always
		// added, whatever their values.
		if(!TextUtils.isEmpty(Envi.token)) {
			request.addHeader("token", Envi.token);
		}
		request.addHeader("versionId", Envi.versionName);
		request.addHeader("model", Envi.model);
		request.addHeader("contentformat", "json2");
		request.addHeader("clientAgent", Envi.clientAgent);
		request.addHeader("GjData-Version","1.0");
	}
}
