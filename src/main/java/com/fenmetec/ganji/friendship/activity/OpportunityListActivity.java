/*
 * Lets the user add houses for one tender and submit them. onCreate starts with one blank Post and
 * then loads the tender. When the tender arrives, the adapter is built over the same mPosts list,
 * so the add button only appends a Post and tells the adapter to redraw. Commit sends every Post
 * with the issue and user ids; on success it broadcasts COMMIT_HOUSE_SUCCESS_ACTION and closes the
 * screen. Add and commit do nothing until the tender has loaded.
 */
package com.fenmetec.ganji.friendship.activity;

import android.content.Intent;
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
import com.fenmetec.ganji.friendship.net.model.Post;
import com.fenmetec.ganji.friendship.net.reqApi.IssueDetailApi;
import com.fenmetec.ganji.friendship.net.reqApi.PostAddApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交房源: 招标作为标题, 下面是可编辑的房源, 可添加、删除(至少保留一套), 提交成功后发出广播并关闭
 */
public class OpportunityListActivity extends HZBaseCommonActivity implements View.OnClickListener, CommonFinalConstants {
	private ListView opportunity_list_lv;
	/**
	 * Null until the tender request succeeds; onClick checks it before adding or committing, so
	 * neither works if loading failed.
	 */
	private OpportunityListAdapter<Object> mAdapter;
	/**
	 * Shared by reference with the adapter. It only ever receives Post objects, which commitPosts
	 * relies on when it casts them.
	 */
	private List<Object> mPosts = new ArrayList<Object>();
	private String issueId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initConfigs();
		super.onCreate(savedInstanceState);
		issueDetailReq();
	}

	private void initConfigs() {
		TAG = OpportunityListActivity.class.getSimpleName();
		instance = this;
		// Read once here and reused by both the detail request and the submission.
		issueId = getIntent().getStringExtra(STR_INTENT_TO_OPPORTUNITY_LIST_ISSUEID);
		// The list starts with one blank house, so the first screen already has a row to fill in.
		mPosts.add(new Post());
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_opportunity_list);
		middleContent = (TextView) findViewById(R.id.middleContent);
		leftContent = (TextView) findViewById(R.id.leftContent);
		opportunity_list_lv = (ListView) findViewById(R.id.opportunity_list_lv);
	}

	@Override
	protected void initViewShow() {
		middleContent.setText("提交房源");
		middleContent.setVisibility(View.VISIBLE);
		leftContent.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initListeners() {
		leftContent.setOnClickListener(this);
		findViewById(R.id.opportunity_list_btn_add).setOnClickListener(this);
		findViewById(R.id.opportunity_list_btn_commit).setOnClickListener(this);
	}

	@Override
	protected void onRelease() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftContent) {
			instance.onBackPressed();
		} else if (v.getId() == R.id.opportunity_list_btn_add && mAdapter != null) {
			// Appends a blank Post to the shared list; notifyDataSetChanged makes the adapter show
			// it as a new row.
			mPosts.add(new Post());
			mAdapter.notifyDataSetChanged();
		} else if (v.getId() == R.id.opportunity_list_btn_commit && mAdapter != null) {
			commitPosts();
		}
	}

	private void issueDetailReq() {
		checkNetwork();
		IssueDetailApi issueDetailApi = new IssueDetailApi();
		issueDetailApi.setIssue_id(issueId);
		issueDetailApi.setUser_id(userInfo.user_id);
		issueDetailApi.execute(new HouseRequestHandler<IssueDetailApi>(instance) {
			@Override
			protected void exeTaskOnUIThread(IssueDetailApi result) {
				if ("0".equals(result.errorno)) {
					IssueInfo issueInfo = JSON.parseObject(result.getData(), IssueInfo.class);
					mAdapter = new OpportunityListAdapter<Object>(instance, mPosts, issueInfo);
					opportunity_list_lv.setAdapter(mAdapter);
				} else {
					showToast(result.errormsg);
				}
			}
		});
	}

	private void commitPosts() {
		checkNetwork();
		// Copies into a typed list for PostAddApi; each cast succeeds because only Post objects
		// are added to mPosts.
		List<Post> posts = new ArrayList<Post>();
		for (Object post : mPosts) {
			posts.add((Post) post);
		}
		PostAddApi postAddApi = new PostAddApi();
		postAddApi.setUser_id(userInfo.user_id);
		postAddApi.setIssue_id(issueId);
		postAddApi.setPosts(posts);
		postAddApi.execute(new HouseRequestHandler<PostAddApi>(instance) {
			@Override
			protected void exeTaskOnUIThread(PostAddApi result) {
				if ("0".equals(result.errorno)) {
					// On success the server's errormsg is still shown to the user.
					showToast(result.errormsg);
					// The broadcast goes out before finish, so receivers learn of the new houses
					// even though this screen closes.
					sendBroadcast(new Intent(COMMIT_HOUSE_SUCCESS_ACTION));
					instance.finish();
				} else {
					showToast(result.errormsg);
				}
			}
		});
	}
}
