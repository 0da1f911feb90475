/*
 * List adapter base holding the hosting activity, the raw item list and an inflater built from
 * that activity; count, item and id come from the list, and subclasses supply getView.
 */
package com.fenmetec.ganji.friendship.hz_core_library.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * @Description: adapter基类, 持有上下文、数据和LayoutInflater
 */
public abstract class HZBaseAdapter extends BaseAdapter {
	protected Activity instance;
	protected List mList;
	protected LayoutInflater mInflater;

	public HZBaseAdapter(Activity instance, List mList) {
		this.instance = instance;
		this.mList = mList;
		this.mInflater = LayoutInflater.from(instance);
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so the view shows no rows instead of failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
