package com.fenmetec.ganji.friendship.hz_common_library.views.xlistview_swipe;

/**
 * SwipeMenuCreator, used to add MenuItem for each item in ListView.
 */
public interface SwipeMenuCreator {

	/**
	 * Called to fill the given menu with its items.
	 */
	void create(SwipeMenu menu);
}
