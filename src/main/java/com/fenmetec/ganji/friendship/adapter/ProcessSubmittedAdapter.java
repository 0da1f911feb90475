/*
 * Shows one row per PostList, with its street, discount, area and price, and comment in text
 * fields. Below them sits a nested ListView of that PostList's Posts, driven by a
 * ProcessSubmittedItemAdapter. On every bind a new nested adapter is built for the row's posts and
 * given the nested ListView. Utility then resizes that ListView from its children so all its items
 * fit inside the outer row.
 */
package com.fenmetec.ganji.friendship.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.R;
import com.fenmetec.ganji.friendship.hz_core_library.base.HZBaseAdapter;
import com.fenmetec.ganji.friendship.net.model.PostList;
import com.fenmetec.ganji.friendship.utils.Utility;

import java.util.List;

public class ProcessSubmittedAdapter<T> extends HZBaseAdapter {

	public ProcessSubmittedAdapter(Activity instance, List mList) {
		super(instance, mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProcessSubmittedHolder holder;
		if (convertView == null) {
			holder = new ProcessSubmittedHolder();
			convertView = mInflater.inflate(R.layout.layout_process_submitted_item, parent, false);
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ProcessSubmittedHolder) convertView.getTag();
		}
		// Items in the base list are cast to PostList; a null item leaves the reused row's earlier
		// text in place.
		PostList postList = (PostList) mList.get(position);
		if (postList != null) {
			holder.process_tv_address.setText(postList.street_list);
			holder.process_tv_discount.setText(postList.discount);
			// Area and price share one view, separated by tab, bar, tab.
			holder.process_tv_price.setText(postList.area + "\t|\t" + postList.price);
			holder.process_tv_register.setText(postList.comment);
			initItemListView(holder, position, postList);
		}
		return convertView;
	}

	/**
	 * Holds only the nested adapter built most recently, which is the one for the last row bound.
	 */
	private ProcessSubmittedItemAdapter mProcessSubmittedItemAdapter;

	private void initItemListView(ProcessSubmittedHolder holder, final int position, final PostList postList) {
		// With no nested posts the old adapter is dropped, so a recycled row shows no earlier Posts.
		if (postList.post_list == null || postList.post_list.size() == 0) {
			holder.process_item_lv.setAdapter(null);
			return;
		}
		// The nested ListView is passed in so the item adapter can resize it again when its arrow
		// expands or collapses the list.
		mProcessSubmittedItemAdapter = new ProcessSubmittedItemAdapter(instance, postList.post_list, holder.process_item_lv);
		holder.process_item_lv.setAdapter(mProcessSubmittedItemAdapter);
		// Runs after setAdapter so the height is computed from this row's posts.
		Utility.setListViewHeightBasedOnChildren(holder.process_item_lv);
	}


	/**
	 * Caches the row's views so a reused row skips the findViewById lookups.
	 */
	class ProcessSubmittedHolder {
		public TextView process_tv_address;
		public TextView process_tv_discount;
		public TextView process_tv_price;
		public TextView process_tv_register;
		public ListView process_item_lv;

		public void initView(View convertView) {
			process_tv_address = (TextView) convertView.findViewById(R.id.opportunity_tv_address);
			process_tv_discount = (TextView) convertView.findViewById(R.id.process_tv_discount);
			process_tv_price = (TextView) convertView.findViewById(R.id.process_tv_price);
			process_tv_register = (TextView) convertView.findViewById(R.id.process_tv_register);
			process_item_lv = (ListView) convertView.findViewById(R.id.process_item_lv);
		}
	}
}
