/*
 * Adds no behavior to XListView; its two constructors only pass the context and attributes
 * through.
 */
package com.fenmetec.ganji.friendship.hz_common_library.views.xlistview_swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The screens' pull-to-refresh list.
 */
public class SwipeMenuListView extends XListView {

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
