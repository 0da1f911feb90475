/*
 * Shared base for support-library fragment activities. Before the core base onCreate runs, it
 * builds a NetAlertUtil and reads the LoginManage and UserManage singletons with their current
 * user and login info. After that call it drives the initViews, initViewShow and initListeners
 * hooks, which subclasses must implement along with onRelease. Unlike the plain activity base it
 * creates no IntentFilter. It also offers a no-network toast check and a short-toast helper that
 * use the instance field.
 */
package com.fenmetec.ganji.friendship.hz_common_library.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmetec.ganji.friendship.hz_common_library.R;
import com.fenmetec.ganji.friendship.hz_common_library.manager.LoginManage;
import com.fenmetec.ganji.friendship.hz_common_library.manager.UserManage;
import com.fenmetec.ganji.friendship.hz_common_library.model.LoginInfo;
import com.fenmetec.ganji.friendship.hz_common_library.model.UserInfo;
import com.fenmetec.ganji.friendship.hz_common_library.utils.NetAlertUtil;
import com.fenmetec.ganji.friendship.hz_common_library.utils.NetworkUtil;
import com.fenmetec.ganji.friendship.hz_core_library.base.HZBaseFragmentActivity;

public abstract class HZBaseCommonFragmentActivity extends HZBaseFragmentActivity {
	
	// ########################################## 工具类　###########################################
	protected NetAlertUtil netAlertUtil; // 网络工具类

	// ########################################## 标示 ##########################################
	protected String TAG; // 用于调试的标示，用于打log
	
	// ##########################################　全局控件 ##########################################
	protected TextView leftContent; // 顶部左侧内容区域
	protected TextView middleContent; // 顶部中间内容区域
	protected TextView rightContent; 

	// ################################################################################################

	protected FragmentActivity instance; // fragment的上下文
	protected  Intent getIntnet; // activity传递的intnet
	protected LoginManage loginManage;
	protected UserManage userManage;
	protected UserInfo userInfo;
	protected LoginInfo loginInfo;// 登录信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Configuration precedes super.onCreate, so the fields are set while the core base
		// initializes.
		initConfigs();
		super.onCreate(savedInstanceState);

		// The hooks run only after super.onCreate returns and always in this order, so
		// initViewShow and initListeners run after whatever initViews has set up.
		initViews();
		initViewShow();
		initListeners();
	}

	/**
	 * 初始化基本配置
	 */
	private void initConfigs() {
		netAlertUtil = new NetAlertUtil(instance);
		loginManage = LoginManage.getInstances();
		userManage = UserManage.getInstances();
		userInfo = userManage.getUserInfo();
		loginInfo = loginManage.getLoginInfo();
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
		// Only an unavailable network produces a toast; otherwise nothing happens.
		if (!NetworkUtil.isNetworkAvailable()) {
			showToast(instance.getString(R.string.network_available));
		}
	}

	/** 封装一个showToast */
	@Override
	public void showToast(String msg) {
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
