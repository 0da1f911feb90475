/*
 * Base for the app's server calls: it sends a POST to BASE_API with an interface header and the
 * subclass's JSON args, and reads errormsg, errorno and data out of each reply. Subclasses supply
 * getJsonArgs and may override the method, url, interface name or addOtherValues. doApiTask runs
 * an optional IApiTask once a handler receives the result.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.api;

import android.text.TextUtils;

import com.fenmetec.ganji.friendship.hz_common_library.net.api.network.Request;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.task.IApiTask;
import com.fenmetec.ganji.friendship.hz_common_library.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 基础API类
 * 
 */

public abstract class FriendShipApi extends API {

	public static String BASE_API = "";

	/** 错误message */
	public String errormsg = "链接服务器异常，请检查您的网络";
	/** 错误码 */
	public String errorno;
	/** 数据 **/
	public String data;

	public boolean mParseSuccess;// 解析是否正确
	protected IApiTask mTask;// 任务类

	/**
	 * 确定请求的url,同时请求的添加各种参数,header
	 */
	@Override
	protected Request createRequest() {
		Request request = new Request();
		request.setMethod(getMethod());//get请求还是post请求
		request.setUrl(getUrl());//设置地址
		request.addHeader("interface", getInterfaceName());//设置head

		String jsonArgs = getJsonArgs();//请求参数(json)
		// Args are sent as a single param named "class", and only when non-empty; null or "" adds
		// no param.
		if (!TextUtils.isEmpty(jsonArgs)) {
			request.addParam("class", jsonArgs);//用来设置param,最终会拼接成请求参数
		}

		addOtherValues(request);//预留,为子类服务
		return request;
	}

	/**
	 * 执行方式
	 * 
	 * @return
	 */
	protected String getMethod() {
		return "POST";
	}

	/**
	 * 得到url
	 * 
	 **/
	protected String getUrl() {
		return BASE_API;
	}

	/**
	 * 规定请求的方法
	 * 
	 **/
	protected String getInterfaceName() {
		return "HousingRequestInfo";
	}

	/**
	 * 拼接参数
	 * 
	 * 
	 **/
	protected void addOtherValues(Request request) {

	}

	/**
	 * 解析response
	 * 
	 **/
	@Override
	protected void parse(String plainBody) throws JSONException {
		try {
			// Invalid JSON throws here, leaving errormsg, errorno and data as they were; a missing
			// data key throws only after the two error fields are already set.
			JSONObject jsonObject = new JSONObject(plainBody);
			errormsg = jsonObject.optString("errormsg");
			errorno = jsonObject.optString("errorno");
			data = jsonObject.getString("data");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Example: {"errorno":"0","errormsg":"","data":"[]"} sets data to "[]", but because
		// errormsg is empty it is replaced with the default text.
		if (StringUtils.isEmpityStr(errormsg)
				|| StringUtils.isEmpityStr(errorno)) {

			errormsg = "链接服务器异常，请检查您的网络";
		}
	}

	/**
	 * 判断网络请求是否成功
	 * 
	 **/
	public boolean isSuccessful() {
		// Before completion mResponse is null, so these report false, a status code of 0 and an
		// empty message.
		return mResponse == null ? false
				: mResponse.isSuccessful();
	}

	/**
	 * 获取网络请求错误信
	 * 
	 * @return
	 */
	public String getFriendlyErrMsg() {
		return mResponse == null ? "" : mResponse
				.getFriendlyErrMsg();
	}

	/**
	 * 获取请求的状态码
	 * 
	 * @return
	 */
	public int getStatusCode() {
		return mResponse == null ? 0 : mResponse
				.getStatusCode();
	}

	/**
	 * 获取请求的参数(json)
	 * 
	 * */
	protected abstract String getJsonArgs();

	public void doApiTask() {
		if (mTask != null) {
			mTask.exeTask();
		}
	}
}
