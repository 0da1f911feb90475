/*
 * Keeps a login name and password in a private SharedPreferences file, with a cached LoginInfo
 * held by one lazily created instance. saveLoginInfo writes both values and replaces the cache.
 * getLoginInfo reads the file only when the cache is empty, and clearLoginInfo blanks both keys
 * and drops the cache.
 */
package com.fenmetec.ganji.friendship.hz_common_library.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenmetec.ganji.friendship.hz_common_library.model.LoginInfo;
import com.fenmetec.ganji.friendship.hz_core_library.utils.Envi;

/**
 *
 *
 * 保存登录信息，以后如果需要保存用户信息，请修改次类的实现方式
 * 如果直接保存UserInfo对象，需要模仿LoginInfo进行实现
 *
 *
 */

public final class LoginManage {
	/**
	 * UserManage uses the same file name, so both classes share one preferences file under
	 * different keys; clearing one set of keys leaves the other set in place.
	 */
	private static final String XML_NAME = "user_login_info";
	private static LoginManage manage;
	private LoginInfo loginInfo;
	public static final String KEY_USER_LOGIN_NAME = "user_login_name";
	public static final String KEY_USER_LOGIN_PASSWORD = "user_login_password";

	private LoginManage(){
	}

	public static LoginManage getInstances(){
		if(manage == null){
			manage = new LoginManage();
		}

		return manage;
	}

	/**
	 * Null input is ignored; otherwise the passed object itself becomes the cache, so later
	 * changes to it show up in getLoginInfo without being written to the file.
	 */
	public void saveLoginInfo(LoginInfo user){
		if(user == null) return;

		SharedPreferences sharedPreferences = Envi.appContext.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(KEY_USER_LOGIN_NAME, user.loginName);
		editor.putString(KEY_USER_LOGIN_PASSWORD, user.loginPassword);

		editor.commit();

		loginInfo = user;
	}

	/**
	 * Returns null unless both name and password are non-empty. For example, a stored name with an
	 * empty password yields null, and because the cache is then dropped, the next call rereads the
	 * file.
	 */
	public LoginInfo getLoginInfo(){
		if(loginInfo == null){
			SharedPreferences share = Envi.appContext.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
			loginInfo = new LoginInfo();
			loginInfo.loginName =  share.getString(KEY_USER_LOGIN_NAME, "");
			loginInfo.loginPassword = share.getString(KEY_USER_LOGIN_PASSWORD, "");
		}

		if(TextUtils.isEmpty(loginInfo.loginName) || TextUtils.isEmpty(loginInfo.loginPassword)){
			loginInfo = null;
		}

		return loginInfo;
	}

	public void clearLoginInfo(){
		SharedPreferences sharedPreferences = Envi.appContext.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(KEY_USER_LOGIN_NAME, "");
		editor.putString(KEY_USER_LOGIN_PASSWORD, "");
		editor.commit();
		loginInfo = null;
	}
}
