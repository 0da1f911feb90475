/*
 * Keeps the signed-in user's id, name, token, city, phone and environment flag in a private
 * SharedPreferences file, with a cached UserInfo held by one lazily created instance. getUserInfo
 * fills the cache from the file on first use, saveUserInfo writes all seven keys and swaps the
 * cache, and clearUserInfo blanks them and drops the cache. isLogin and isProduceEnv both read
 * through getUserInfo, so they see saved values immediately.
 */
package com.fenmetec.ganji.friendship.hz_common_library.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenmetec.ganji.friendship.hz_common_library.model.UserInfo;
import com.fenmetec.ganji.friendship.hz_common_library.utils.StringUtils;
import com.fenmetec.ganji.friendship.hz_core_library.utils.Envi;

public final class UserManage {
	private static final String XML_NAME = "user_login_info";
	private static UserManage userCenter;
	private UserInfo userInfo = null;

	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_USER_NAME = "name";
	public static final String KEY_USER_TOKEN = "token";
	public static final String KEY_CITY_ID = "city_id";
	public static final String KEY_CITY_NAME = "city_name";
	public static final String KEY_PHONE = "phone";
	public static final String KEY_SYSTEM_ENV = "system_env";

	private UserManage(){
	}

	public static UserManage getInstances(){
		if(userCenter == null){
			userCenter = new UserManage();
		}

		return userCenter;
	}

	/**
	 * Never returns null: on a cache miss it builds a UserInfo from the file, using an empty
	 * string for every missing key, and caches it even when every field is empty.
	 */
	public UserInfo getUserInfo(){
		if(userInfo == null){
			SharedPreferences share = Envi.appContext.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
			userInfo = new UserInfo();
			userInfo.user_id = share.getString(KEY_USER_ID, "");
			userInfo.name = share.getString(KEY_USER_NAME, "");
			userInfo.token = share.getString(KEY_USER_TOKEN, "");
			userInfo.city_id = share.getString(KEY_CITY_ID, "");
			userInfo.city_name = share.getString(KEY_CITY_NAME, "");
			userInfo.phone = share.getString(KEY_PHONE, "");
			userInfo.system_env = share.getString(KEY_SYSTEM_ENV, "");
		}

		return userInfo;
	}

	/**
	 * Null input is ignored; otherwise every field is written in one commit, and the same object
	 * becomes the cache, so later changes to it show up in getUserInfo without being saved.
	 */
	public void saveUserInfo(UserInfo user){
		if(user == null) return;

		SharedPreferences sharedPreferences = Envi.appContext.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(KEY_USER_ID, user.user_id);
		editor.putString(KEY_USER_NAME, user.name);
		editor.putString(KEY_USER_TOKEN, user.token);
		editor.putString(KEY_CITY_ID, user.city_id);
		editor.putString(KEY_CITY_NAME, user.city_name);
		editor.putString(KEY_PHONE, user.phone);
		editor.putString(KEY_SYSTEM_ENV, user.system_env);

		editor.commit();

		userInfo = user;
	}

	/**
	 * Blanks the seven user keys but not the login name and password keys that LoginManage keeps
	 * in the same file.
	 */
	public void clearUserInfo(){
		SharedPreferences sharedPreferences = Envi.appContext.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(KEY_USER_ID, "");
		editor.putString(KEY_USER_NAME, "");
		editor.putString(KEY_USER_TOKEN, "");
		editor.putString(KEY_CITY_ID, "");
		editor.putString(KEY_CITY_NAME, "");
		editor.putString(KEY_PHONE, "");
		editor.putString(KEY_SYSTEM_ENV, "");
		editor.commit();
		userInfo = null;
	}

	/**
	 * 判断是否登陆
	 */
	public boolean isLogin(){
		// Login is judged only by a non-empty user_id; the token and the other fields are not
		// checked.
		UserInfo user = getUserInfo();
		if(user == null ) return false;
		if(TextUtils.isEmpty(user.user_id)){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * 获取当前环境是否为正式环境
	 * @return
	 */
	public boolean isProduceEnv(){
		// The result is true only when system_env is exactly the string "1"; "0", "" or any other
		// value gives false.
		boolean isProduceEnv = false;
		UserInfo user = getUserInfo();
		if(!StringUtils.isEmpityStr(user.system_env) ){
			if(user.system_env.equals("1")){
				isProduceEnv = true;
			}
		}
		return isProduceEnv;
	}

}
