/*
 * Shows the user's commission withdrawal records in a swipe list. Pull refresh and pull load start
 * disabled. A refresh, from onRefresh or onOpen, calls commissionListReq. Its callback stops the
 * list's indicators, parses the JSON data into CommissionData and posts the rows to mHandler. The
 * handler makes every change to mData, the list given to the adapter, and notifies the adapter
 * after each change. The left header takes the user back.
 */
package com.fenmetec.ganji.friendship.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenmetec.ganji.friendship.R;
import com.fenmetec.ganji.friendship.adapter.WithDrawDepositAdapter;
import com.fenmetec.ganji.friendship.hz_common_library.base.HZBaseCommonListActivity;
import com.fenmetec.ganji.friendship.hz_common_library.interfaces.CommonFinalConstants;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.HouseRequestHandler;
import com.fenmetec.ganji.friendship.hz_common_library.utils.StringUtils;
import com.fenmetec.ganji.friendship.hz_common_library.views.filtermenu.AbstBaseMenu;
import com.fenmetec.ganji.friendship.hz_common_library.views.xlistview_swipe.SwipeMenuListView;
import com.fenmetec.ganji.friendship.hz_common_library.views.xlistview_swipe.XListView;
import com.fenmetec.ganji.friendship.hz_core_library.model.Page;
import com.fenmetec.ganji.friendship.net.model.CommissionData;
import com.fenmetec.ganji.friendship.net.model.CommissionInfo;
import com.fenmetec.ganji.friendship.net.reqApi.CommissionListApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现列表-提现明细
 * */
public class WithdrawDepositListActivity extends HZBaseCommonListActivity implements View.OnClickListener, AbstBaseMenu.OnCompleteListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		XListView.IXListViewListener, CommonFinalConstants {
	private SwipeMenuListView mListView;
	private WithDrawDepositAdapter mAdapter;
	/**
	 * mData is the list handed to the adapter and is only changed in place (clear and addAll),
	 * never reassigned; list holds the last batch the handler received.
	 */
	private List<CommissionInfo> mData = new ArrayList<CommissionInfo>();
	private List<CommissionInfo> list = new ArrayList<CommissionInfo>();

	private Page mPage; // 分页数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initConfig();
		super.onCreate(savedInstanceState);
	}

	private void initConfig() {
		TAG = WithdrawDepositListActivity.class.getSimpleName();
		instance = this;
		mPage = new Page(100, 0);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.activity_withdraw_deposit_listview);
		middleContent = (TextView) findViewById(R.id.middleContent);
		rightContent = (TextView) findViewById(R.id.rightContent);
		leftContent = (TextView) findViewById(R.id.leftContent);
		// initListView must follow setContentView, as it finds the list in this layout and binds
		// the adapter to it.
		initListView();
	}

	@Override
	protected void initViewShow() {
		super.initViewShow();
		leftContent.setVisibility(View.VISIBLE);
		middleContent.setVisibility(View.VISIBLE);
		middleContent.setText("提现明细");
		
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		leftContent.setOnClickListener(this);
		mListView.setOnScrollListener(this);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
	}
	
	@Override
	protected void onRelease() {
		super.onRelease();
	}

	// 初始化列表
	protected void initListView() {
		mListView = (SwipeMenuListView) findViewById(R.id.pulltorefresh_newhouse);
		binderAdapter();
	}
 
	@Override
	protected void binderAdapter() {
		mAdapter = new WithDrawDepositAdapter<CommissionInfo>(instance, mData);
		// Both pull gestures start off; onRefresh turns pull-load on.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftContent: { // 左头
			instance.onBackPressed();
			break;
			   }
		default:
				break;
		}

	}

	// 滑动
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onRefresh() {
		mListView.setPullLoadEnable(true);
		// A pull-down refresh; the handler replies with REFRESH_SUCCESS.
		commissionListReq(TYPE_LOAD_REFRESH);
	}

	@Override
	public void onOpen(int pageid) {
		// onOpen runs the same refresh request as onRefresh, without changing the pull-load
		// setting.
		commissionListReq(TYPE_LOAD_REFRESH);
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void complete() {
	}

	/**
	 * Tagged list results are posted here so the adapter's data is changed in one place.
	 * TYPE_LOAD_MORE appends a page and REFRESH_SUCCESS replaces the whole list.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case TYPE_LOAD_MORE: // 上拉加载
				// The batch goes after the rows already shown, e.g. 5 shown plus 5 received gives
				// 10.
				list = (List<CommissionInfo>) msg.obj;
				mData.addAll(list);
				mAdapter.notifyDataSetChanged();
				break;
			case REFRESH_SUCCESS: // 下拉刷新
				list = (List<CommissionInfo>) msg.obj;
				// Old rows are cleared only when there are any, then the new batch is added, so
				// e.g. 3 shown rows and a 5-row reply leave 5 rows.
				if (mData == null || mData.size() == 0) {
	
				} else {
					mData.clear();
				}
				mData.addAll(list);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

		};
	};

	/**
	 * 佣金列表
	 * */
	private  void commissionListReq(final int loadType) {
		checkNetwork();
		CommissionListApi commissionListApi = new CommissionListApi();
		commissionListApi.setUser_id(userInfo.user_id);
		commissionListApi.setPage_id("0");
		// page_id is sent as "0" on every call, whatever mPage holds.
		commissionListApi.execute(new HouseRequestHandler<CommissionListApi>(instance) {
			@Override
			protected void exeTaskOnUIThread(final CommissionListApi result) {
				// Indicators are stopped first, so they end on success, on a server error and on
				// empty data alike.
				stopRefreshAndLoadMore(mListView);
					if ("0".equals(result.errorno)) {
						// An empty data string, or a parsed list that is null or empty, sends no
						// message, so the rows already shown stay as they were.
						if (StringUtils.isEmpityStr(result.getData())) {
						} else {
							CommissionData commissionData = JSON.parseObject(result.getData(), CommissionData.class); // Jsonstring -----> Bean(DataBean)
							List<CommissionInfo> datas = commissionData.list; // 详情列表(佣金提现详情)
							/**
							 * 下拉刷新
							 * */
							if (loadType == TYPE_LOAD_REFRESH) {
								// A refresh resets the paging state before the rows are posted.
								mPage.init();
							}
							if (datas == null || datas.size() == 0) {
							} else {
								// Results always go out as REFRESH_SUCCESS (replace), whatever loadType
								// was, so paging never appends.
								Message msg = mHandler.obtainMessage();
								// The message is queued on mHandler, which was created on the main
								// thread, so mData changes on a later pass of the main looper
								// rather than inside this callback.
								msg.what = REFRESH_SUCCESS;
								msg.obj = datas;
								mHandler.sendMessage(msg);
							}
						}
					} else {
						// A non-"0" errorno only shows the server message; the list is left
						// unchanged.
						showToast(result.errormsg);
					}
			}
		});

	}

	/**
	 * The parameter shadows the field of the same name; both stops are called whatever state the
	 * list is in.
	 */
	protected void stopRefreshAndLoadMore(XListView mListView) {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}
}
