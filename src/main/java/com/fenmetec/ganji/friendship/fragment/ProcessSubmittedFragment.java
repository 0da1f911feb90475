/*
 * Shows a paged list of submitted posts for the user, filtered by a process status. newInstance
 * maps a ProcessEnum to a status string and passes it as the "key" argument. onCreate reads it
 * into key, which is sent as the status on every request. Replies go through mHandler to replace
 * or extend mList, the adapter's list. Only a fragment whose key is "1" listens for the commit
 * broadcast and refreshes on it.
 */
package com.fenmetec.ganji.friendship.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.fenmetec.ganji.friendship.R;
import com.fenmetec.ganji.friendship.adapter.ProcessSubmittedAdapter;
import com.fenmetec.ganji.friendship.enums.ProcessEnum;
import com.fenmetec.ganji.friendship.hz_common_library.base.HZBaseCommonListFragment;
import com.fenmetec.ganji.friendship.hz_common_library.interfaces.CommonFinalConstants;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.HouseRequestHandler;
import com.fenmetec.ganji.friendship.hz_common_library.utils.StringUtils;
import com.fenmetec.ganji.friendship.hz_common_library.views.xlistview_swipe.SwipeMenuListView;
import com.fenmetec.ganji.friendship.hz_common_library.views.xlistview_swipe.XListView;
import com.fenmetec.ganji.friendship.hz_core_library.model.Page;
import com.fenmetec.ganji.friendship.net.model.PostData;
import com.fenmetec.ganji.friendship.net.model.PostList;
import com.fenmetec.ganji.friendship.net.reqApi.ProcessSubmittedApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源跟进流程
 */
public class ProcessSubmittedFragment extends HZBaseCommonListFragment
		implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener,
		CommonFinalConstants {

	private SwipeMenuListView mListView;
	private Page mPage;
	private ProcessSubmittedAdapter mAdapter;
	/**
	 * Static, so it is shared by every instance. newInstance uses it as scratch before copying it
	 * into the arguments, and each instance keeps its own value in key.
	 */
	private static String status = "1";

	/**
	 * Marks the committed-status fragment. It is the only one that registers for and reacts to the
	 * commit broadcast.
	 */
	private final String KEY_COMITTED = "1";
	/**
	 * Replaced in onCreate by the "key" argument, or set to null when no arguments were given.
	 */
	private String key = "1";
	private List<PostList> mList = new ArrayList<PostList>();
	private List<PostList> list = new ArrayList<PostList>();

	/**
	 * Example: PASS_FILTRATE sets status to "2", which is stored under "key", so that fragment
	 * requests status "2" posts.
	 */
	static ProcessSubmittedFragment newInstance(ProcessEnum processEnum) {
		switch (processEnum) {
		case COMITTED:
			status = "1";
			break;
		case PASS_FILTRATE:
			status = "2";
			break;
		case COOPERATION_SUCCESS:
			status = "3";
			break;
		case COOPERATION_FAIL:
			status = "4";
			break;
		}
		ProcessSubmittedFragment myFragment = new ProcessSubmittedFragment();
		Bundle bundle = new Bundle();
		bundle.putString("key", status);
		myFragment.setArguments(bundle);
		return myFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initConfigs();
		view = inflater.inflate(R.layout.fragment_process_submitted, container,
				false);
		super.onCreateView(inflater, container, savedInstanceState);
		// The receiver is registered only for the committed status. onRelease uses the same test
		// so it unregisters only what was registered.
		if (key.equals(KEY_COMITTED)) {
			registerReceiver();
		}
		// Loads immediately as a first load; this fragment has no onOpen load.
		postListReq(TYPE_LOAD_NORMAL);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// Arguments are read before super.onCreate, so key is set before onCreateView uses it.
		key = bundle != null ? bundle.getString("key") : null;
		super.onCreate(savedInstanceState);
	}

	private void initConfigs() {
		instance = getActivity();
		TAG = ProcessSubmittedFragment.class.getSimpleName();
		mPage = new Page(10, 0);
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);
		mListView = (SwipeMenuListView) view
				.findViewById(R.id.process_submitted_lv_content);
		binderAdapter();
	}

	@Override
	protected void initViewShow() {
		super.initViewShow();
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		mListView.setOnScrollListener(this);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void binderAdapter() {
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		// mAdapter is built on mList, which mHandler later clears and extends in place.
		mAdapter = new ProcessSubmittedAdapter(instance, mList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onRelease() {
		if (key.equals(KEY_COMITTED)) {
			unRegistReceiver();
		}		
	}
	
	/** ListView滚动状态改变时调用 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/** ListView滚动时调用 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onRefresh() {
		mListView.setPullLoadEnable(true);
		postListReq(TYPE_LOAD_REFRESH);		
	}

	/**
	 * No load happens here. The first page is requested from onCreateView instead.
	 */
	@Override
	public void onOpen(int pageid) {

	}

	@Override
	public void onLoadMore() {
		// Otherwise next advances mPage, and the request then asks for the new current index.
		if (mPage.isLastIndex()) {// 当请求的页码大于总页码的时候，提示已无更多数据
			mListView.stopLoadMore();
			mListView.setPullLoadEnable(false);
			showToast("亲,已经没有更多了");
		} else {
			if (mPage.next()) {
				postListReq(TYPE_LOAD_MORE);
			}
		}

	}
	
	/** 提交流程列表 */
	private void postListReq(final int loadType) {
		checkNetwork();
		ProcessSubmittedApi processSubmittedApi = new ProcessSubmittedApi();
		processSubmittedApi.setUser_id(userInfo.user_id);
		// A refresh requests page 0 once a total page count exists; a first load and load more use the
		// current index.
		if (loadType == TYPE_LOAD_REFRESH && mPage.geTotalPage() > 0) {
			processSubmittedApi.setPage_id("0");
		} else {
			processSubmittedApi.setPage_id(String.valueOf(mPage
					.getCurrentIndex()));
		}

		// Carries the status taken from the fragment's arguments.
		processSubmittedApi.setStatus(key);
		processSubmittedApi
				.execute(new HouseRequestHandler<ProcessSubmittedApi>(instance) {

					@Override
					protected void exeTaskOnUIThread(
							ProcessSubmittedApi result) {
						// Stops the refresh and load-more indicators on every reply, including
						// error and empty replies.
						stopRefreshAndLoadMore(mListView);
						if ("0".equals(result.errorno)) {
							if (StringUtils.isEmpityStr(result.getData())) {
								showToast("请求数据为空");
							} else {
								PostData datas = JSON.parseObject(
										result.getData(), PostData.class);
								// The reset runs before setTotalNum, so after a refresh paging
								// continues from the refreshed page.
								if (loadType == TYPE_LOAD_REFRESH) {
									mPage.init();
								}
								mPage.setTotalNum(datas.page_num);
								List<PostList> listInfo = datas.list;
								// An empty load-more page leaves the current list as it is; an
								// empty first load or refresh replaces it with nothing.
								if (null != listInfo && (listInfo.size() != 0 || loadType != TYPE_LOAD_MORE)) {
									// For a first load or refresh the message is REFRESH_SUCCESS.
									// For load more it is TYPE_LOAD_MORE.
									Message msg = mHandler.obtainMessage();
									if (loadType == TYPE_LOAD_REFRESH
											|| loadType == TYPE_LOAD_NORMAL) {
										msg.what = REFRESH_SUCCESS;// 刷新
									}
									if (loadType == TYPE_LOAD_MORE) {
										msg.what = TYPE_LOAD_MORE;// 追加
									}
									msg.obj = listInfo;
									mHandler.sendMessage(msg);
								}
							}

						} else {
							showToast(result.errormsg);
						}

					}

				});
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// TYPE_LOAD_MORE appends a page; REFRESH_SUCCESS replaces the whole list for a first load or
			// refresh.
			switch (msg.what) {
			case TYPE_LOAD_MORE:// 追加
				list = (List<PostList>) msg.obj;
				mList.addAll(list);
				mAdapter.notifyDataSetChanged();
				break;
			case REFRESH_SUCCESS:
				list = (List<PostList>) msg.obj;
				// Clears old rows before adding the new page. An empty page on refresh therefore
				// leaves the list empty.
				if (mList == null || mList.size() == 0) {

				} else {
					mList.clear();
				}
				mList.addAll(list);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/** 刷新广播 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent
					.getAction()
					.equals(COMMIT_HOUSE_SUCCESS_ACTION)) {
				// Repeats the key check, so only the committed-status fragment refreshes on this
				// broadcast.
				if (key.equals(KEY_COMITTED)) {
					postListReq(TYPE_LOAD_REFRESH);
				}
			}
		}

	};
	
	/** 注册广播 */
	private void registerReceiver() {
		// Adds the commit action to the filter shared from the base class before registering.
		mIntentFilter.addAction(COMMIT_HOUSE_SUCCESS_ACTION);
		instance.registerReceiver(myReceiver, mIntentFilter);
	}

	/** 取消广播 */
	private void unRegistReceiver() {
		if (mIntentFilter != null) {
			instance.unregisterReceiver(myReceiver);
		}
	}

}
