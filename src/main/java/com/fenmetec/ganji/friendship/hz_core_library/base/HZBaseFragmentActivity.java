/*
 * FragmentActivity base that runs no setup hooks itself: subclasses must call initViews,
 * initViewShow and initListeners on their own, while onRelease still runs before super.onDestroy.
 */
package com.fenmetec.ganji.friendship.hz_core_library.base;

import android.support.v4.app.FragmentActivity;

/**
 * @Description: FragmentActivity基类, view的初始化由子类自行调用
 */
public abstract class HZBaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onDestroy() {
		onRelease();
		super.onDestroy();
	}

	/** 显示提示 */
	public abstract void showToast(String msg);

	/** 初始化view */
	protected abstract void initViews();

	/** 展示view */
	protected abstract void initViewShow();

	/** 网络检查 */
	protected abstract void checkNetwork();

	/** 监听器 */
	protected abstract void initListeners();

	/** 释放内存 */
	protected abstract void onRelease();
}
