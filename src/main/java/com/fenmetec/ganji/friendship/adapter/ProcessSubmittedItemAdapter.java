/*
 * Lists the Posts of one PostList inside a nested ListView, showing only the first Post until its
 * arrow is tapped. itemNumber holds the shown count, either 1 or the full list size, and getCount
 * returns it whenever there are two or more Posts. Tapping the arrow switches between the two
 * counts, resizes the owning ListView through Utility, and then calls notifyDataSetChanged to
 * redraw.
 */
package com.fenmetec.ganji.friendship.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.R;
import com.fenmetec.ganji.friendship.hz_core_library.base.HZBaseAdapter;
import com.fenmetec.ganji.friendship.net.model.Post;
import com.fenmetec.ganji.friendship.utils.Utility;

import java.util.List;

public class ProcessSubmittedItemAdapter<T> extends HZBaseAdapter {

	/**
	 * mListView must be the ListView this adapter is attached to; the arrow click resizes it.
	 */
	public ProcessSubmittedItemAdapter(Activity instance, List<T> mList, ListView mListView) {
		super(instance, mList);
		this.mListView = mListView;
	}

	/**
	 * Starts collapsed at 1; the arrow click sets it to mList.size() or back to 1.
	 */
	private int itemNumber = 1;
	private ListView mListView;

	@Override
	public int getCount() {
		// Lists of one or fewer items fall back to the base count.
		return mList.size() > 1 ? itemNumber : super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProcessSubmittedItemHolder holder;
		if (convertView == null) {
			holder = new ProcessSubmittedItemHolder();
			convertView = mInflater.inflate(R.layout.layout_process_submitted_item_lvitem, parent, false);
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ProcessSubmittedItemHolder) convertView.getTag();
		}

		Post post = (Post) mList.get(position);
		holder.process_item_tv_building_name.setText(post.building_name);
		holder.process_item_tv_address.setText(post.address);
		StringBuffer stringBuffer = new StringBuffer();
		// Area and price are joined with two tabs on each side of a bar, as in "50\t\t|\t\t2.5".
		stringBuffer.append(post.area)
				.append("\t\t")
				.append("|")
				.append("\t\t")
				.append(post.price);
		holder.process_item_tv_area_price.setText(stringBuffer + "");
		// The trailing newline adds one blank line under the intro text.
		holder.process_item_tv_intro.setText(post.intro + "\n");

		// The arrow shows only on row 0, and only when there is more than one Post to expand.
		// Every other case hides it, so reused views don't keep it.
		if (mList.size() > 1){
			if (position == 0){
				holder.process_item_iv_downarrowhead.setVisibility(View.VISIBLE);
			}else {
				holder.process_item_iv_downarrowhead.setVisibility(View.GONE);
			}
		}else {
			holder.process_item_iv_downarrowhead.setVisibility(View.GONE);
		}

		// Added to every row, but only row 0 shows the arrow, so only its click can be tapped.
		holder.process_item_iv_downarrowhead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Toggles: from 1 to all Posts, or from any expanded count back to 1.
				if (itemNumber == 1) {
					itemNumber = mList.size();
				} else {
					itemNumber = 1;
				}
				Utility.setListViewHeightBasedOnChildren(mListView);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}


	class ProcessSubmittedItemHolder {
		public TextView process_item_tv_building_name, process_item_tv_address,
				process_item_tv_area_price, process_item_tv_intro;
		public ImageView process_item_iv_downarrowhead;

		public void initView(View convertView) {
			process_item_tv_building_name = (TextView) convertView.findViewById(R.id.process_item_tv_building_name);
			process_item_tv_address = (TextView) convertView.findViewById(R.id.process_item_tv_address);
			process_item_tv_area_price = (TextView) convertView.findViewById(R.id.process_item_tv_area_price);
			process_item_tv_intro = (TextView) convertView.findViewById(R.id.process_item_tv_intro);
			process_item_iv_downarrowhead = (ImageView) convertView.findViewById(R.id.process_item_iv_downarrowhead);
		}
	}
}
