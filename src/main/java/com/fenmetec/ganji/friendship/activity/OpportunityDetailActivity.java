/*
 * Shows one tender read from the server. onCreate runs the base setup and then issueDetailReq,
 * which sends the issue id from the intent together with the user id. On success it sets a list
 * adapter that holds only the parsed IssueInfo and no posts. The only other interaction is the
 * back button in the title bar.
 */
package com.fenmetec.ganji.friendship.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenmetec.ganji.friendship.R;
import com.fenmetec.ganji.friendship.adapter.OpportunityListAdapter;
import com.fenmetec.ganji.friendship.hz_common_library.base.HZBaseCommonActivity;
import com.fenmetec.ganji.friendship.hz_common_library.interfaces.CommonFinalConstants;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.HouseRequestHandler;
import com.fenmetec.ganji.friendship.net.model.IssueInfo;
import com.fenmetec.ganji.friendship.net.reqApi.IssueDetailApi;

import java.util.ArrayList;

/**
 * 招标详情: 从服务器读取一个招标, 以房源列表的标题卡片显示
 */
public class OpportunityDetailActivity extends HZBaseCommonActivity implements View.OnClickListener, CommonFinalConstants {
	private ListView opportunity_detail_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initConfigs();
		super.onCreate(savedInstanceState);
		// The request starts after the base onCreate; its callback reads opportunity_detail_lv,
		// which initViews assigns.
		issueDetailReq();
	}

	private void initConfigs() {
		TAG = OpportunityDetailActivity.class.getSimpleName();
		instance = this;
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_opportunity_detail);
		middleContent = (TextView) findViewById(R.id.middleContent);
		leftContent = (TextView) findViewById(R.id.leftContent);
		opportunity_detail_lv = (ListView) findViewById(R.id.opportunity_detail_lv);
	}

	@Override
	protected void initViewShow() {
		middleContent.setText("招标详情");
		middleContent.setVisibility(View.VISIBLE);
		leftContent.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initListeners() {
		leftContent.setOnClickListener(this);
	}

	@Override
	protected void onRelease() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftContent) {
			instance.onBackPressed();
		}
	}

	private void issueDetailReq() {
		checkNetwork();
		IssueDetailApi issueDetailApi = new IssueDetailApi();
		issueDetailApi.setIssue_id(getIntent().getStringExtra(STR_INTENT_TO_OPPORTUNITY_LIST_ISSUEID));
		issueDetailApi.setUser_id(userInfo.user_id);
		issueDetailApi.execute(new HouseRequestHandler<IssueDetailApi>(instance) {
			@Override
			protected void exeTaskOnUIThread(IssueDetailApi result) {
				// Only errorno "0" counts as success; written this way round, a null errorno falls
				// to the failure branch instead of throwing.
				if ("0".equals(result.errorno)) {
					IssueInfo issueInfo = JSON.parseObject(result.getData(), IssueInfo.class);
					// An empty list is passed, so the adapter has the issue but no house rows.
					opportunity_detail_lv.setAdapter(new OpportunityListAdapter<Object>(instance, new ArrayList<Object>(), issueInfo));
				} else {
					showToast(result.errormsg);
				}
			}
		});
	}
}
