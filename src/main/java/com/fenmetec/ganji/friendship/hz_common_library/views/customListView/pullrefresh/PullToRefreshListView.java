package com.fenmetec.ganji.friendship.hz_common_library.views.customListView.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.fenmetec.ganji.friendship.hz_common_library.views.xlistview_swipe.XListView;

/**
 * The pull-to-refresh list of the list bases: an XListView whose header shows the last update.
 */
public class PullToRefreshListView extends XListView {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		setRefreshTime(label);
	}

	public void onRefreshComplete() {
		stopRefresh();
	}
}
