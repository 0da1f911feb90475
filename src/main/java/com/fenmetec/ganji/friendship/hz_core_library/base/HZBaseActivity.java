/*
 * Base activity that calls initViews, initViewShow and initListeners in that order right after
 * super.onCreate, and onRelease just before super.onDestroy; subclasses call showToast and
 * checkNetwork themselves.
 */
package com.fenmetec.ganji.friendship.hz_core_library.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * @Description: activity基类, 依次执行 initViews、initViewShow、initListeners
 */
public abstract class HZBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initViewShow();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		// Subclass cleanup runs before the platform's own teardown of the activity.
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
