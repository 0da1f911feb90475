/*
 * Shows a paged list of issues for the user's city, which can be narrowed by a district and a
 * business area picked from a two-button segment bar. Tapping a segment fetches the geo options
 * through GeoApi and shows them in a popup. A pick stores that option's id and triggers a refresh.
 * First open, pull-to-refresh, load-more and a commit broadcast all go through IssueListReq. Its
 * reply updates mPage and is posted to mHandler, which replaces or extends mData, the list handed
 * to the adapter.
 */
package com.fenmetec.ganji.friendship.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenmetec.ganji.friendship.R;
import com.fenmetec.ganji.friendship.activity.OpportunityDetailActivity;
import com.fenmetec.ganji.friendship.adapter.OpportunityAdapter;
import com.fenmetec.ganji.friendship.hz_common_library.base.HZBaseCommonListFragment;
import com.fenmetec.ganji.friendship.hz_common_library.interfaces.CommonFinalConstants;
import com.fenmetec.ganji.friendship.hz_common_library.model.GeoInfo;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.HouseRequestHandler;
import com.fenmetec.ganji.friendship.hz_common_library.net.reqApi.GeoApi;
import com.fenmetec.ganji.friendship.hz_common_library.utils.StringUtils;
import com.fenmetec.ganji.friendship.hz_common_library.views.MySegment;
import com.fenmetec.ganji.friendship.hz_common_library.views.TopListPopupWindow;
import com.fenmetec.ganji.friendship.hz_common_library.views.filtermenu.AbstBaseMenu;
import com.fenmetec.ganji.friendship.hz_common_library.views.xlistview_swipe.SwipeMenuListView;
import com.fenmetec.ganji.friendship.hz_common_library.views.xlistview_swipe.XListView;
import com.fenmetec.ganji.friendship.hz_core_library.model.Page;
import com.fenmetec.ganji.friendship.net.model.IssueData;
import com.fenmetec.ganji.friendship.net.model.IssueInfo;
import com.fenmetec.ganji.friendship.net.reqApi.IssueApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 机会界面
 */
public class OpportunityTabFragment extends HZBaseCommonListFragment
		implements MySegment.OnSegmentBarChangedListener,
		TopListPopupWindow.OnPopupItemClickListener,
		AbstBaseMenu.OnCompleteListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener,
		CommonFinalConstants, View.OnClickListener {

	/**
	 * Index of the segment tapped last: 0 for district, 1 for business area. onPopupClickCallback
	 * reads it to decide which id a popup pick sets.
	 */
	private int segmentMark = 0;

	private RelativeLayout opportunity_ll_title;
	private MySegment segmentBar;

	// 区域集合
	private List<GeoInfo> mDistrictList = new ArrayList<GeoInfo>();
	// 商圈集合
	private List<GeoInfo> mBusinessAreaList = new ArrayList<GeoInfo>();
	/**
	 * Last picked district and business area. Only their id and name fields are read.
	 */
	GeoInfo mDistrict;
	GeoInfo mBusinessArea;

	/**
	 * Sent as the district filter on each issue request, and required before the business-area
	 * options can be fetched. It is null after a reset.
	 */
	private String district_id;
	/**
	 * Sent as street_id on issue requests. It is cleared whenever a new district is picked or the
	 * filters are reset.
	 */
	private String businessArea_id;

	private SwipeMenuListView mListView;
	/**
	 * Paging state. A refresh reply calls init, each parsed reply sets the total from page_num,
	 * and onLoadMore checks isLastIndex before advancing with next.
	 */
	private Page mPage;
	private OpportunityAdapter mAdapter;
	/**
	 * The list given to OpportunityAdapter. mHandler changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<IssueInfo> mData = new ArrayList<IssueInfo>();
	/**
	 * Holds the last page delivered through mHandler.
	 */
	private List<IssueInfo> list = new ArrayList<IssueInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Sets instance, TAG and mPage before the view is inflated and before super.onCreateView
		// runs.
		initConfig();
		view = inflater.inflate(R.layout.fragment_opportunity_main, container,
				false);
		super.onCreateView(inflater, container, savedInstanceState);
		// Paired with unRegistReceiver in onRelease.
		registerReceiver();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private void initConfig() {
		instance = getActivity();
		TAG = OpportunityTabFragment.class.getSimpleName();
		mPage = new Page(10, 0);

	}

	@Override
	protected void initViews(View view) {
		opportunity_ll_title = (RelativeLayout) view
				.findViewById(R.id.opportunity_ll_title);
		leftContent = (TextView) view.findViewById(R.id.leftContent);
		segmentBar = (MySegment) view.findViewById(R.id.segment_bar);
		// Label order fixes the index meaning used by segmentMark: 0 is district, 1 is business
		// area.
		segmentBar.setValue(instance,
				new String[] { "区域",
						"商圈" });
		segmentBar.setDefaultBarItem(segmentMark);
		initListView(view);
	}

	protected void initListView(View view) {
		mListView = (SwipeMenuListView) view
				.findViewById(R.id.pulltorefresh_opportunity_main);
		binderAdapter();
	}

	@Override
	protected void initListeners() {
		segmentBar.setOnSegmentBarChangedListener(this);
		mListView.setOnScrollListener(this);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		leftContent.setOnClickListener(this);
	}

	@Override
	protected void initViewShow() {
		segmentBar.setVisibility(View.VISIBLE);
		leftContent.setVisibility(View.VISIBLE);
		// The same user's city_id scopes both the geo requests and the issue requests.
		leftContent.setText(userInfo.city_name);
		leftContent.setBackground(null);
	}

	@Override
	protected void onRelease() {
		unRegistReceiver();
	}

	@Override
	protected void binderAdapter() {
		mAdapter = new OpportunityAdapter(instance, mData);
		mListView.setPullLoadEnable(true);// loadMore
		mListView.setPullRefreshEnable(true);// refresh
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onRefresh() {
		mListView.setPullLoadEnable(true);
		// A refresh requests page 0 once the total page count is known, and resets mPage when the
		// reply arrives.
		IssueListReq(TYPE_LOAD_REFRESH);
	}

	@Override
	public void onOpen(int pageid) {
		// The first load uses the current page index and replaces the list.
		IssueListReq(TYPE_LOAD_NORMAL);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
	}

	@Override
	public void onLoadMore() {
		// Otherwise next advances mPage, and the request then asks for the new current index.
		if (mPage.isLastIndex()) {// 当请求的页码大于总页码的时候，提示已无更多数据
			mListView.stopLoadMore();
			mListView.setPullLoadEnable(false);
			showToast("亲,已经没有更多了");
		} else {
			// Load more is sent only when mPage actually advanced.
			if (mPage.next()) {
				IssueListReq(TYPE_LOAD_MORE);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void complete() {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
	
	/** ListView item click */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one from position to index mData, so the first data row is expected at
		// position 1.
		Intent intent = new Intent();
		intent.setClass(instance, OpportunityDetailActivity.class);
		intent.putExtra(STR_INTENT_TO_OPPORTUNITY_LIST_ISSUEID,
				mData.get(position - 1).issue_id);
		instance.startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftContent:// 重置
			// The reset only acts once a popup has been created by a geo reply. A tap before any
			// segment load does nothing.
			if (segmentBar.topListPopupWindow != null) {
				if (segmentBar.topListPopupWindow.popupWindow.isShowing()) {
					segmentBar.topListPopupWindow.popupWindow.dismiss();
				}
				segmentBar.setLeftBtnText("区域");
				segmentBar.setRightBtnText("商圈");
				district_id = null;
				businessArea_id = null;
				// With both ids null, the refresh requests issues filtered only by city and user.
				onRefresh();
			}

			break;

		default:
			break;
		}

	}

	/** 区域、商圈 */

	@Override
	public void onBarItemChanged(int segmentItemIndex, boolean btnSelected) {
		// The index is stored even when the button is deselected, but options are fetched only on
		// selection. Both branches make the same call.
		segmentMark = segmentItemIndex;
		if (btnSelected) {
			if (segmentItemIndex == 0) {// 区域
				geoReq(segmentMark);
			} else {// 商圈
				geoReq(segmentMark);
			}
		}

	}

	@Override
	public void onPopupClickCallback(Object obj) {
		// A district pick clears the business area, because business areas are fetched per
		// district. A business-area pick keeps the chosen district.
		if (segmentMark == 0) {// 区域
			mDistrict = ((GeoInfo) obj);
			district_id = mDistrict.id;
			segmentBar.setLeftBtnText(mDistrict.name);
			segmentBar.setRightBtnText("商圈");
			businessArea_id = null;
			onRefresh();
		} else if (segmentMark == 1) {// 商圈
			mBusinessArea = ((GeoInfo) obj);
			businessArea_id = mBusinessArea.id;
			segmentBar.setRightBtnText(mBusinessArea.name);
			onRefresh();
		}

	}

	/**
	 * Fetches district options for index 0, or business areas of the chosen district for index 1.
	 * It then shows them in a drop-down under the title bar with this fragment as the pick
	 * listener.
	 */
	private synchronized void geoReq(final int segmentItemIndex) {
		checkNetwork();
		GeoApi geoApi = new GeoApi();
		// Example: tapping the business-area segment with no district chosen shows the toast and
		// sends no request.
		if (StringUtils.isEmpityStr(district_id) && 1 == segmentItemIndex) {// 商圈需先选择区域
			showToast("请先选择区域");
		} else {
			if (!StringUtils.isEmpityStr(district_id) && 1 == segmentItemIndex) {
				// Only a business-area request carries the district id. A district request sends
				// the city id alone.
				geoApi.setDistrict_id(district_id);
			}
			geoApi.setCity_id(userInfo.city_id);
			geoApi.execute(new HouseRequestHandler<GeoApi>(instance) {

				@Override
				protected void exeTaskOnUIThread(GeoApi result) {
					if ("0".equals(result.errorno)) {
						if (segmentItemIndex == 0) {
							if (mDistrictList.size() != 0) {
								mDistrictList.clear();
							}
							// The parsed array replaces the list. The names array is filled in the
							// same order, so a popup row matches the GeoInfo at that index.
							mDistrictList = JSON.parseArray(result.getData(),
									GeoInfo.class);
							String[] name = new String[mDistrictList.size()];
							for (int i = 0; i < mDistrictList.size(); i++) {
								name[i] = mDistrictList.get(i).name;
							}
							segmentBar.showPopup(instance, name, mDistrictList);
						} else {
							if (mBusinessAreaList.size() != 0) {
								mBusinessAreaList.clear();
							}
							mBusinessAreaList = JSON.parseArray(
									result.getData(), GeoInfo.class);
							String[] name = new String[mBusinessAreaList.size()];
							for (int i = 0; i < mBusinessAreaList.size(); i++) {
								name[i] = mBusinessAreaList.get(i).name;
							}
							segmentBar.showPopup(instance, name,
									mBusinessAreaList);
						}
						// Runs for either segment once the popup has been built by showPopup.
						segmentBar.topListPopupWindow.popupWindow
								.showAsDropDown(opportunity_ll_title);
						segmentBar.topListPopupWindow
								.setOnPopupItemClickListener(OpportunityTabFragment.this);
					} else {
						showToast(result.errormsg);
					}
				}
			});
		}
	}

	/**
	 * Builds the issue request from the city, user, district and business-area ids. The page id
	 * depends on the load type and on mPage.
	 */
	private synchronized void IssueListReq(final int loadType) {
		checkNetwork();
		IssueApi issueApi = new IssueApi();
		issueApi.setCity_id(userInfo.city_id);
		issueApi.setUser_id(userInfo.user_id);
		issueApi.setDistrict_id(district_id);
		issueApi.setStreet_id(businessArea_id);
		// Example: before any reply has set a total, a refresh falls back to the current index.
		// Afterwards it always asks for "0".
		if (loadType == TYPE_LOAD_REFRESH && mPage.geTotalPage() > 0) {
			issueApi.setPage_id("0");
		} else {
			issueApi.setPage_id(String.valueOf(mPage.getCurrentIndex()));
		}
		issueApi.execute(new HouseRequestHandler<IssueApi>(instance) {

			@Override
			protected void exeTaskOnUIThread(IssueApi result) {
				// Stops the refresh and load-more indicators on every reply, including error and
				// empty replies.
				stopRefreshAndLoadMore(mListView);
				if ("0".equals(result.errorno)) {
					if (StringUtils.isEmpityStr(result.getData())) {
						showToast("请求数据为空");
					} else {
						IssueData datas = JSON.parseObject(result.getData(),
								IssueData.class);
						// The reset runs before setTotalNum, so after a refresh paging continues
						// from the refreshed page rather than the old index.
						if (loadType == TYPE_LOAD_REFRESH) {
							mPage.init();
						}
						mPage.setTotalNum(datas.page_num);
						List<IssueInfo> listInfo = datas.list;
						// An empty page on refresh or first load sends REQ_NODATA, which clears the
						// list. An empty load-more page changes nothing.
						if (null != listInfo && listInfo.size() != 0) {
							Message msg = mHandler.obtainMessage();
							if (loadType == TYPE_LOAD_REFRESH
									|| loadType == TYPE_LOAD_NORMAL) {
								msg.what = REFRESH_SUCCESS;// 刷新
							}
							if (loadType == TYPE_LOAD_MORE) {
								msg.what = TYPE_LOAD_MORE;// 追加, the handler appends it under the rows shown
							}
							msg.obj = listInfo;
							mHandler.sendMessage(msg);
						} else {
							if (loadType == TYPE_LOAD_REFRESH
									|| loadType == TYPE_LOAD_NORMAL) {
								mHandler.sendEmptyMessage(REQ_NODATA);
							}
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
			// REQ_NODATA means an empty result, TYPE_LOAD_MORE appends a page, REFRESH_SUCCESS replaces
			// the list.
			switch (msg.what) {
			case REQ_NODATA:
				// The toast appears on every empty first load or refresh, but the list is cleared
				// only when it has rows.
				showToast("该商圈暂无招标信息，尽请期待");
				if (mData == null || mData.size() == 0) {

				} else {
					mData.clear();
					mAdapter.notifyDataSetChanged();
				}
				break;
			case TYPE_LOAD_MORE:// 追加
				list = (List<IssueInfo>) msg.obj;
				mData.addAll(list);
				mAdapter.notifyDataSetChanged();
				break;
			case REFRESH_SUCCESS:// 刷新
				list = (List<IssueInfo>) msg.obj;
				// Clears any old rows before adding the new page, so a refresh replaces the list
				// instead of extending it.
				if (mData == null || mData.size() == 0) {

				} else {
					mData.clear();
				}
				mData.addAll(list);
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
				// The broadcast only triggers a refresh.
				IssueListReq(TYPE_LOAD_REFRESH);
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
		// Unregisters only when mIntentFilter exists. The receiver was registered with that filter
		// in registerReceiver.
		if (mIntentFilter != null) {
			instance.unregisterReceiver(myReceiver);
		}
	}

}
