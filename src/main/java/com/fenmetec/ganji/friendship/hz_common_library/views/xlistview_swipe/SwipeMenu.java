package com.fenmetec.ganji.friendship.hz_common_library.views.xlistview_swipe;

/**
 * The menu that a SwipeMenuCreator fills for one row.
 */
public class SwipeMenu {
}
