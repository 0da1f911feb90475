/*
 * Shows a list whose row 0 is a read-only header filled from one IssueInfo, and whose later rows
 * are editable forms, each bound to the Post at index position - 1. click() adds a touch listener
 * and a TextWatcher to each EditText once, when the row is inflated. The watcher writes edits back
 * into Post fields using the row position kept in that EditText's tag. getView refreshes those
 * tags whenever a row view is reused, before binding data. The delete label removes a row's Post
 * and redraws, but it leaves at least one Post in the list.
 */
package com.fenmetec.ganji.friendship.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.R;
import com.fenmetec.ganji.friendship.hz_common_library.manager.UserManage;
import com.fenmetec.ganji.friendship.hz_common_library.model.UserInfo;
import com.fenmetec.ganji.friendship.hz_core_library.base.HZBaseAdapter;
import com.fenmetec.ganji.friendship.hz_core_library.base.HZBaseHolder;
import com.fenmetec.ganji.friendship.net.model.IssueInfo;
import com.fenmetec.ganji.friendship.net.model.Post;

import java.util.List;

public class OpportunityListAdapter<T> extends HZBaseAdapter {
	/**
	 * Source for the header row; it is cast from the constructor's T argument.
	 */
	private IssueInfo issueInfo;
	/**
	 * Typed reference to the same list handed to the base constructor; edits and deletes change
	 * its Posts in place.
	 */
	private List<Post> mList;
	private int TYPE_COUNT = 2;// 布局类型总数，多少布局就写多少
	private final int TYPE_OPPORTUNITY_TITLE = 0;
	private final int TYPE_OPPORTUNITY = 1;

	/**
	 * Both generic arguments are cast unchecked, so t must be an IssueInfo and mList must hold
	 * Post objects, or later casts and field writes fail.
	 */
	public OpportunityListAdapter(Activity instance, List<T> mList, T t) {
		super(instance, mList);
		this.issueInfo = (IssueInfo) t;
		this.mList = (List<Post>) mList;
	}

	@Override
	public int getCount() {
		// One extra row for the header, so 3 Posts give 4 rows. A null list gives 0 rows, with no
		// header either.
		return mList != null ? mList.size() + 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Row positions are shifted by the header: row 1 maps to mList index 0.
		return mList != null ? mList.get(position - 1) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are the position plus one, so row 0 has id 1.
		return position + 1;
	}

	@Override
	public int getViewTypeCount() {
		// Keeps the type count at 2 or more, matching the two row layouts used in getView.
		return TYPE_COUNT < 1 ? 2 : TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the first row uses the header layout; every other row is a Post form.
		return position == 0 ? TYPE_OPPORTUNITY_TITLE : TYPE_OPPORTUNITY;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		OpportunityTitleHolder opportunityTitleHolder = null;
		OpportunityHolder opportunityHolder = null;
		// A new view gets its holder stored as the tag, so later reuse of the same view only reads
		// the tag back.
		if (convertView == null) {
			switch (type) {
			case TYPE_OPPORTUNITY_TITLE:
				convertView = mInflater.inflate(R.layout.layout_opportunity_title, null);
				opportunityTitleHolder = new OpportunityTitleHolder();
				opportunityTitleHolder.initView(convertView);
				convertView.setTag(opportunityTitleHolder);
				break;
			case TYPE_OPPORTUNITY:
				convertView = mInflater.inflate(R.layout.layout_opportunity_content, null);
				opportunityHolder = new OpportunityHolder();
				opportunityHolder.initView(convertView);
				// Watchers are added only here, once per inflated view, and flags 1 to 5 choose
				// which Post field each EditText writes.
				click(opportunityHolder.opportunity_list_et_buildingname, position, 1);
				click(opportunityHolder.opportunity_list_et_buildingadress, position, 2);
				click(opportunityHolder.opportunity_list_et_area, position, 3);
				click(opportunityHolder.opportunity_list_et_price, position, 4);
				click(opportunityHolder.opportunity_list_et_description, position, 5);
				convertView.setTag(opportunityHolder);
				break;
			}
		} else {
			switch (type) {
			case TYPE_OPPORTUNITY_TITLE:
				opportunityTitleHolder = (OpportunityTitleHolder) convertView.getTag();
				break;
			case TYPE_OPPORTUNITY:
				opportunityHolder = (OpportunityHolder) convertView.getTag();
				// A reused view may now stand for a different row, so each EditText tag gets the
				// current position. The watchers added earlier then write to the right Post.
				opportunityHolder.opportunity_list_et_buildingname.setTag(position);
				opportunityHolder.opportunity_list_et_buildingadress.setTag(position);
				opportunityHolder.opportunity_list_et_area.setTag(position);
				opportunityHolder.opportunity_list_et_price.setTag(position);
				opportunityHolder.opportunity_list_et_description.setTag(position);
				break;
			}
		}
		// Binding runs after the tags are set, because setText in showView fires afterTextChanged,
		// which copies the text into the Post at the tag's position.
		switch (type) {
		case TYPE_OPPORTUNITY_TITLE:
			opportunityTitleHolder.showView(issueInfo);
			break;
		case TYPE_OPPORTUNITY:
			// A null Post leaves the reused form showing its earlier text.
			if (mList.get(position - 1) != null) {
				opportunityHolder.showView(mList.get(position - 1));
			}
			final Post post = mList.get(position - 1);
			// The listener is replaced on every bind, so the captured position is always this
			// row's current one.
			opportunityHolder.opportunity_list_tv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletion is skipped when only one Post is left, so the form list never
					// becomes empty.
					if (mList.size() > 1) {
						mList.remove(position - 1);
						OpportunityListAdapter.this.notifyDataSetChanged();
					}
				}
			});
			break;
		}
		return convertView;
	}

	/**
	 * title
	 *
	 * @param <T>
	 */
	class OpportunityTitleHolder<T> extends HZBaseHolder {
		public TextView opportunity_tv_name_phone;
		public TextView opportunity_tv_district;
		public TextView opportunity_tv_street, opportunity_tv_area, opportunity_tv_price, opportunity_tv_remark,
				opportunity_tv_number, opportunity_tv_divide, opportunity_tv_discount;

		@Override
		protected void initView(View convertView) {
			opportunity_tv_name_phone = (TextView) convertView.findViewById(R.id.opportunity_tv_name_phone);
			opportunity_tv_district = (TextView) convertView.findViewById(R.id.opportunity_tv_district);
			opportunity_tv_street = (TextView) convertView.findViewById(R.id.opportunity_tv_street);
			opportunity_tv_area = (TextView) convertView.findViewById(R.id.opportunity_tv_area);
			opportunity_tv_price = (TextView) convertView.findViewById(R.id.opportunity_tv_price);
			opportunity_tv_remark = (TextView) convertView.findViewById(R.id.opportunity_tv_remark);
			opportunity_tv_number = (TextView) convertView.findViewById(R.id.opportunity_tv_number);
			opportunity_tv_divide = (TextView) convertView.findViewById(R.id.opportunity_tv_divide);
			opportunity_tv_discount = (TextView) convertView.findViewById(R.id.opportunity_tv_discount);
		}

		@Override
		protected void showView(Object o) {
			IssueInfo issueInfo = (IssueInfo) o;
			// Name and phone share one line, separated by tab, bar, tab.
			opportunity_tv_name_phone.setText(issueInfo.name + "\t|\t" + issueInfo.telphone);
			opportunity_tv_district.setText(issueInfo.district_list);
			opportunity_tv_street.setText(issueInfo.street_list);
			opportunity_tv_area.setText(issueInfo.area);
			opportunity_tv_price.setText(issueInfo.price);
			opportunity_tv_remark.setText(issueInfo.comment);
			opportunity_tv_number.setText(issueInfo.hz_id);
			// Shows how many have already bid, using post_num.
			opportunity_tv_divide.setText("已有" + issueInfo.post_num + "人投标");
			opportunity_tv_discount.setText("分成" + issueInfo.discount);
		}

	}

	/**
	 * content
	 *
	 * @param <T>
	 */
	class OpportunityHolder<T> extends HZBaseHolder {
		public EditText opportunity_list_et_buildingname, opportunity_list_et_buildingadress, opportunity_list_et_area,
				opportunity_list_et_price, opportunity_list_et_description;
		public TextView opportunity_list_tv_delete, opportunity_list_tv_price_unit;

		@Override
		protected void initView(View convertView) {
			// Field order matches the flag numbers that click() gives these EditTexts.
			opportunity_list_et_buildingname = (EditText) convertView.findViewById(R.id.opportunity_list_et_buildingname);
			opportunity_list_et_buildingadress = (EditText) convertView.findViewById(R.id.opportunity_list_et_buildingadress);
			opportunity_list_et_area = (EditText) convertView.findViewById(R.id.opportunity_list_et_area);
			opportunity_list_et_price = (EditText) convertView.findViewById(R.id.opportunity_list_et_price);
			opportunity_list_et_description = (EditText) convertView.findViewById(R.id.opportunity_list_et_description);
			opportunity_list_tv_delete = (TextView) convertView.findViewById(R.id.opportunity_list_tv_delete);
			opportunity_list_tv_price_unit = (TextView) convertView.findViewById(R.id.opportunity_list_tv_price_unit);
		}

		@Override
		protected void showView(Object o) {
			Post post = (Post) o;
			opportunity_list_et_buildingname.setText(post.building_name);
			opportunity_list_et_buildingadress.setText(post.address);
			opportunity_list_et_area.setText(post.area);
			opportunity_list_et_price.setText(post.price);
			opportunity_list_et_description.setText(post.intro);
			// The price unit depends on the logged-in user's city_id. Cities "12" and "13" get a
			// per-day unit, "16" and "17" a per-month unit, and other ids leave the label's
			// current text.
			UserInfo ui = UserManage.getInstances().getUserInfo();
			if (ui.city_id.equals("12") || ui.city_id.equals("13")) {
				opportunity_list_tv_price_unit.setText("元/m²·天");
			} else if(ui.city_id.equals("16") || ui.city_id.equals("17")){
				opportunity_list_tv_price_unit.setText("元/m²·月");
			}
		}
	}

	/**
	 * Tags the EditText with its row position and adds two listeners: one records the last touched
	 * row, the other copies each text change into the matching Post field.
	 */
	private void click(final EditText editText, final int position, final int flag) {
		editText.setTag(position);
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Stores the tag position when a touch ends on this field.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					index = (Integer) view.getTag();
				}
				// Returning false leaves the touch to the EditText, so focus and the cursor still
				// work.
				return false;
			}
		});
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text is written back too, so clearing a field clears it in the Post.
				if (s != null) {
					// The tag, not the captured position, is read here because the view may have
					// been reused for another row since the watcher was added.
					int pos = (Integer) editText.getTag();
					switch (flag) {
					case 1:
						// The tag is a row position; subtracting 1 skips the header, so row 2
						// edits mList index 1.
						mList.get(pos - 1).building_name = s.toString();
						break;
					case 2:
						mList.get(pos - 1).address = s.toString();
						break;
					case 3:
						mList.get(pos - 1).area = s.toString();
						break;
					case 4:
						mList.get(pos - 1).price = s.toString();
						break;
					case 5:
						mList.get(pos - 1).intro = s.toString();
						break;
					}
				}
			}
		});
	}

	/**
	 * Starts at -1 and is overwritten by the touch listener with the row position of the last
	 * touched field.
	 */
	private int index = -1;
}
