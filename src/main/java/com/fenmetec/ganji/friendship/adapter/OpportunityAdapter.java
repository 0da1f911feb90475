/*
 * Binds IssueInfo rows to a list item layout using a view holder kept in each row's tag, so a
 * recycled row skips inflating and looking up its views again. Each bind fills the texts and sets
 * the submit button's label and background from have_post. It also sets a click listener that
 * opens OpportunityListActivity with that row's issue_id.
 */
package com.fenmetec.ganji.friendship.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.R;
import com.fenmetec.ganji.friendship.activity.OpportunityListActivity;
import com.fenmetec.ganji.friendship.hz_common_library.interfaces.CommonFinalConstants;
import com.fenmetec.ganji.friendship.hz_core_library.base.HZBaseAdapter;
import com.fenmetec.ganji.friendship.net.model.IssueInfo;

import java.util.List;

/**
 * 机会
 * */
public class OpportunityAdapter<T> extends HZBaseAdapter implements CommonFinalConstants {

	public OpportunityAdapter(Activity instance, List mList) {
		super(instance, mList);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OpportunityHolder holder = null;
		// convertView is null only when there is no row to recycle; then the row is inflated and
		// its holder stored in the tag, otherwise the stored holder is reused.
		if (convertView == null) {
			holder = new OpportunityHolder();
			convertView = mInflater.inflate(R.layout.layout_oppotunity_item, parent, false);
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (OpportunityHolder) convertView.getTag();
		}
		final IssueInfo issueInfo = (IssueInfo) mList.get(position);
		holder.showView(issueInfo);
		// The listener is set on every bind, replacing the one from the row's earlier position, so
		// a recycled button opens the issue now shown.
		holder.opportunity_btn_commit.setOnClickListener(new View.OnClickListener() { // 提交按钮
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(instance, OpportunityListActivity.class);
				intent.putExtra(STR_INTENT_TO_OPPORTUNITY_LIST_ISSUEID, issueInfo.issue_id);
				instance.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * The holder's T is separate from the adapter's T; showView casts whatever it gets to
	 * IssueInfo.
	 */
	class OpportunityHolder<T> {
		public TextView opportunity_tv_name;		// 名字
		public TextView opportunity_tv_phone;    // 电话
		public TextView opportunity_tv_address; 	 //地址
		public TextView opportunity_tv_price;		//价格
		public TextView opportunity_tv_register;  //描述摘要(简介)
		public TextView opportunity_tv_discount;	//佣金
		public Button   opportunity_btn_commit;  	// 提交
		
		public void initView(View convertView) {
			opportunity_tv_name = (TextView) convertView.findViewById(R.id.opportunity_tv_name);
			opportunity_tv_phone = (TextView) convertView.findViewById(R.id.opportunity_tv_phone);
			opportunity_tv_address = (TextView) convertView.findViewById(R.id.opportunity_tv_address);
			opportunity_tv_price = (TextView) convertView.findViewById(R.id.opportunity_tv_price);
			opportunity_tv_register = (TextView) convertView.findViewById(R.id.opportunity_tv_register);
			opportunity_tv_discount = (TextView) convertView.findViewById(R.id.opportunity_tv_discount);
			opportunity_btn_commit = (Button) convertView.findViewById(R.id.opportunity_btn_commit);
		}

		public void showView(T t) {
			IssueInfo issueInfo = (IssueInfo) t;
			opportunity_tv_name.setText(issueInfo.name);
			opportunity_tv_phone.setText(issueInfo.telphone);
			opportunity_tv_address.setText(issueInfo.street_list);
			// Area and price are joined by a tab, a bar and a tab, e.g. area "90" and price "200"
			// show as 90, a tab, a bar, a tab, then 200.
			opportunity_tv_price.setText(issueInfo.area + "\t|\t" + issueInfo.price);
			opportunity_tv_discount.setText(issueInfo.discount);
			opportunity_tv_register.setText(issueInfo.comment);
			// have_post must be non-null since equals is called on it; a value other than "1" or
			// "2" leaves the button's text and background as the layout or a previous bind of this
			// recycled row set them.
			if (issueInfo.have_post.equals("1")) { //继续提交
				opportunity_btn_commit.setText("继续提交");
				opportunity_btn_commit.setBackgroundResource(R.drawable.bg_ff9000_20_common);
			} else if (issueInfo.have_post.equals("2")) {
				opportunity_btn_commit.setText("我有合适房源");
				opportunity_btn_commit.setBackgroundResource(R.drawable.bg_common_btn);
			}
		}
	}
}
