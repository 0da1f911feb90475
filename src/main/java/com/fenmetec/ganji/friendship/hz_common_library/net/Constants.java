/*
 * Relative endpoint path strings, each ending in a slash, kept beside the base address fields.
 * Every field is a non-final static, so any code can reassign it at run time.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net;

public class Constants {
	public static String FS_TEST = "http://coop.server.example/";
	/**
	 * URL copies the value of FS_TEST once at class initialization; assigning FS_TEST later does
	 * not change URL.
	 */
	public static String URL = FS_TEST;
	/** 注册接口 */
	public static String USER_REGISTER = "user/register/";
	/** 登录接口 */
	public static String USER_LOGIN = "user/login/";
	/** 修改密码接口*/
	public static String USER_RESETPWD = "user/resetpwd/";
	/** 获取验证码接口 */
	public static String USER_CHECKCODE = "user/checkcode/";
	/**退出接口 */
	public static String USER_LOGOUT = "user/logout/";
	
	/**我的租房列表 */
	public static String POST_LIST = "post/list/";
	/**我的租房增加 */
	public static String POST_ADD = "post/add/";
	/**地区 */
	public static String GEO = "geo/get/";
	
	
	/**代租用户房源列表 */
	public static String ISSUE_LIST = "issue/list/";
	/**代租用户房源详情 */
	public static String ISSUE_DETAIL = "issue/detail/";
	
	
	/**我的租房提手续费 */
	public static String COMMISSION_EXTRACTION = "commission/extraction/";
	/**提现记录 */
	public static String COMMISSION_LIST = "commission/list/";
	/**余额 */
	public static String COMMISSION_BALANCE = "commission/balance/";

}
