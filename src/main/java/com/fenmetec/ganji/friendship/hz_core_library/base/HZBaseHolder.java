/*
 * Two hooks for subclasses: initView binds child views, and showView fills them from one data
 * item.
 */
package com.fenmetec.ganji.friendship.hz_core_library.base;

import android.view.View;

/**
 * @ClassName: HZBaseHolder
 *
 */

public abstract class HZBaseHolder<T> {
	
	
	protected abstract void initView(View view);
	
	protected abstract  void showView(T data);

}
