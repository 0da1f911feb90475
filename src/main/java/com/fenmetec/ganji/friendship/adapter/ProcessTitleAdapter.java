/*
 * Shows an array of title strings as a list in which at most one item is highlighted.
 * setSelectedPosition only stores the index, and the highlight appears the next time getView runs
 * for the rows. Each bind first resets the text color and clears the background, then applies the
 * highlight colors only to the selected position. Because of this, a reused view never keeps an
 * earlier highlight.
 */
package com.fenmetec.ganji.friendship.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.R;

public class ProcessTitleAdapter extends BaseAdapter {

	/**
	 * Must be non-null before getCount is called, since its length is the row count.
	 */
	private String[] strs = null;
	private Activity instance;
	private LayoutInflater mInflater;
	/**
	 * -1 means no item is highlighted, since no row has that position.
	 */
	private int selectedPosition = -1;

	public ProcessTitleAdapter(Activity instance, String[] strs) {
		this.strs = strs;
		this.instance = instance;
		mInflater = LayoutInflater.from(instance);
	}

	@Override
	public int getCount() {
		return strs.length;
	}

	@Override
	public Object getItem(int position) {
		return strs[position];
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids are stable only while the array is unchanged.
		return position;
	}

	/**
	 * Does not notify the list, so the caller must trigger a redraw for the change to show.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProcessTitleHolder holder;
		if (convertView == null) {
			holder = new ProcessTitleHolder();
			convertView = mInflater.inflate(R.layout.layout_process_title_item, parent, false);
			holder.process_tv_titlename = (TextView) convertView.findViewById(R.id.process_tv_titlename);
			convertView.setTag(holder);
		} else {
			holder = (ProcessTitleHolder) convertView.getTag();
		}
		holder.process_tv_titlename.setText(strs[position]);
		// Resets the default look first, so a view reused from the selected row loses its
		// highlight.
		holder.process_tv_titlename.setTextColor(instance.getResources().getColor(R.color.color_cccccc));
		holder.process_tv_titlename.setBackground(null);
		// Only the selected row gets the bordered background and the highlight text color.
		if (selectedPosition == position) {
			holder.process_tv_titlename.setBackgroundResource(R.drawable.border_308eff_bg_ffffff_20_common);
			holder.process_tv_titlename.setTextColor(instance.getResources().getColor(R.color.color_308eff));
		}
		return convertView;
	}

	class ProcessTitleHolder {
		public TextView process_tv_titlename;
	}
}
