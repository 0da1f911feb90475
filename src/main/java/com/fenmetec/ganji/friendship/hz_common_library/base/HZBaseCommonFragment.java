/*
 * Shared base for fragments. Each time onCreateView runs, it rebuilds the NetAlertUtil, the
 * LoginManage and UserManage singletons, the current user info and an empty IntentFilter. It then
 * calls the initViews, initViewShow and initListeners hooks in that order before choosing the view
 * to return. It also provides a no-network toast check and a short-toast helper built on the
 * instance field, and the remaining lifecycle overrides only delegate.
 */
package com.fenmetec.ganji.friendship.hz_common_library.base;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenmetec.ganji.friendship.hz_common_library.R;
import com.fenmetec.ganji.friendship.hz_common_library.manager.LoginManage;
import com.fenmetec.ganji.friendship.hz_common_library.manager.UserManage;
import com.fenmetec.ganji.friendship.hz_common_library.model.UserInfo;
import com.fenmetec.ganji.friendship.hz_common_library.utils.NetAlertUtil;
import com.fenmetec.ganji.friendship.hz_common_library.utils.NetworkUtil;
import com.fenmetec.ganji.friendship.hz_core_library.base.HZBaseFragment;

public abstract class HZBaseCommonFragment extends HZBaseFragment {

	// ########################################## 工具类　###########################################
	protected NetAlertUtil netAlertUtil; // 网络工具类
	
	protected IntentFilter mIntentFilter;

	// ########################################## 标示 ##########################################
	protected String TAG; // 用于调试的标示，用于打log
	
	// ##########################################　基本控件 ##########################################
	protected View view;

	// ################################################################################################
	
	protected Activity instance;

	protected FragmentActivity fragmentInstance;

	protected UserManage userManage;

	protected LoginManage loginManage;

	protected UserInfo userInfo;

	// ################################################################################################

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// Configuration runs first so the hooks that follow can use the managers and user
			// info; it repeats on every view creation.
			initConfigs();
			// initViews receives the current view field. The null test below comes after all three
			// hooks, so a view a hook assigns to the field is what gets returned; otherwise the
			// superclass builds one.
			initViews(view);
			initViewShow();
			initListeners();
		return view == null ? super.onCreateView(inflater, container,
				savedInstanceState) : view;

	}

	private void initConfigs() {
		netAlertUtil = new NetAlertUtil(instance);
		loginManage = LoginManage.getInstances();
		userManage = UserManage.getInstances();
		userInfo = userManage.getUserInfo();
		mIntentFilter = new IntentFilter();
	}

	/**
	 * These lifecycle overrides only delegate to the superclass.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void checkNetwork() {
		// A toast appears only when the network is unavailable; otherwise the check does nothing.
		if (!NetworkUtil.isNetworkAvailable()) {
			showToast(instance.getString(R.string.network_available));
		}
	}

	/** 封装一个showToast */
	@Override
	protected void showToast(String msg) {
		Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
	}

}
