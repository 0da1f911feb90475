/*
 * Shared constants: intent extra keys, codes for list request results, list states, load types and
 * refresh outcomes, and a broadcast action with its issueId extra key. All int values here are
 * distinct, so a switch over any mix of them never has two cases with the same value.
 */
package com.fenmetec.ganji.friendship.hz_common_library.interfaces;

public interface CommonFinalConstants {
	/**
	 * Each key string is the same text as its own constant name.
	 */
	String STR_INTENT_TO_LOGIN_PHONE = "STR_INTENT_TO_LOGIN_PHONE";
	String STR_INTENT_TO_LOGIN_PWD = "STR_INTENT_TO_LOGIN_PWD";
	final int INTETN_TO_REGIST = 19;
	final int INTETN_TO_FORGEST = 20;
	/**
	 * 请求列表成功
	 */
	public final static int REQ_SUCESS = 0;
	/**
	 * 请求列表失败
	 */
	public final static int REQ_ERROR = 1;
	/**
	 * 请求列表无数据
	 */
	public final static int REQ_NODATA = 2;
	/**
	 * 正常状态
	 */
	public final static int STATUS_NORMAL = 3;
	/**
	 * 下拉刷新状态
	 */
	public final static int STATUS_REFRESH = 4;
	/**
	 * 加载更多状态
	 */
	public final static int STATUS_LOADMORE = 5;
	/**
	 * 普通加载
	 */
	public final static int TYPE_LOAD_NORMAL = 21;
	/**
	 * 刷新加载
	 */
	public final static int TYPE_LOAD_REFRESH = 22;
	/**
	 * 加载更多
	 */
	public final static int TYPE_LOAD_MORE = 23;

	/**
	 * 刷新成功
	 */
	public final static int REFRESH_SUCCESS = 24;

	/**
	 * 加载更多刷新成功
	 */
	public final static int LOADMORE_SUCCESS = 25;

	/**
	 * 拜访管理模块注册广播 - 创建房源成功
	 */
	String COMMIT_HOUSE_SUCCESS_ACTION = "com.fenmetec.ganji.friendship.activity.OpportunityListActivity.commitHouseSuccess";

	/**
	 * 拜访管理模块传参 - issueId
	 */
	String STR_INTENT_TO_OPPORTUNITY_LIST_ISSUEID = "STR_INTENT_TO_OPPORTUNITY_LIST_ISSUEID";
}
