/*
 * Shared base for plain activities. Before the core base activity's onCreate runs, it builds a
 * NetAlertUtil, fetches the LoginManage and UserManage singletons with their current login and
 * user info, and creates an empty IntentFilter for subclasses. It also supplies a network check
 * that toasts a string resource only when no network is available, plus a short-toast helper. The
 * view and release hooks are declared abstract again, so concrete activities must implement them.
 */
package com.fenmetec.ganji.friendship.hz_common_library.base;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmetec.ganji.friendship.hz_common_library.R;
import com.fenmetec.ganji.friendship.hz_common_library.manager.LoginManage;
import com.fenmetec.ganji.friendship.hz_common_library.manager.UserManage;
import com.fenmetec.ganji.friendship.hz_common_library.model.LoginInfo;
import com.fenmetec.ganji.friendship.hz_common_library.model.UserInfo;
import com.fenmetec.ganji.friendship.hz_common_library.utils.NetAlertUtil;
import com.fenmetec.ganji.friendship.hz_common_library.utils.NetworkUtil;
import com.fenmetec.ganji.friendship.hz_core_library.base.HZBaseActivity;

public abstract class HZBaseCommonActivity extends HZBaseActivity {
	

	// ########################################## 工具类　###########################################
	protected NetAlertUtil netAlertUtil; // 网络工具类

	protected IntentFilter mIntentFilter;

	// ########################################## 标示 ##########################################
	protected String TAG; // 用于调试的标示，用于打log
	
	// ##########################################　全局控件 ##########################################
	protected TextView leftContent; // 顶部左侧内容区域
	protected TextView middleContent; // 顶部中间内容区域
	protected TextView rightContent; // 顶部右侧内容区域

	// ################################################################################################

	protected Activity instance; // activity的上下文
	protected Intent getIntnet; // activity传递的intnet
	protected LoginManage loginManage;
	protected UserManage userManage;
	protected UserInfo userInfo; // 用户信息
	protected LoginInfo loginInfo;// 登录信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so these fields are already set while the core base onCreate
		// executes.
		initConfigs();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化基本配置
	 */
	private void initConfigs() {
		netAlertUtil = new NetAlertUtil(instance);
		loginManage = LoginManage.getInstances();
		// The login and user info references are read once here, and nothing in this class
		// refreshes them afterwards.
		loginInfo = loginManage.getLoginInfo();
		userManage = UserManage.getInstances();
		userInfo = userManage.getUserInfo();
		mIntentFilter = new IntentFilter();
	}

	/**
	 * These lifecycle overrides only delegate to the superclass and add no behavior.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void checkNetwork() {
		// Only the unavailable case reacts; with a network present nothing is shown.
		if (!NetworkUtil.isNetworkAvailable()) {
			showToast(instance.getString(R.string.network_available));
		}
	}

	/** 封装一个showToast */
	@Override
	public void showToast(String msg) {
		// The instance field is the toast context, so it must be non-null whenever a toast is
		// shown.
		Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected abstract void initViews();

	@Override
	protected abstract void initViewShow();

	@Override
	protected abstract void initListeners();

	@Override
	protected abstract void onRelease();
}
