/*
 * Base for list screens built on a pull-to-refresh list. It switches an overlay area among three
 * states (list visible, loading animation, no-data message) and chooses between them from network
 * availability and a request status. Subclasses must assign the list and overlay views before
 * calling these helpers, since every helper dereferences them directly, and must implement
 * binderAdapter; the other hooks default to no-ops. Hint strings are loaded from resources before
 * the parent activity setup runs.
 */
package com.fenmetec.ganji.friendship.hz_common_library.base;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.hz_common_library.R;
import com.fenmetec.ganji.friendship.hz_common_library.interfaces.CommonFinalConstants;
import com.fenmetec.ganji.friendship.hz_common_library.utils.NetworkUtil;
import com.fenmetec.ganji.friendship.hz_common_library.views.customListView.LoadMoreListView;
import com.fenmetec.ganji.friendship.hz_common_library.views.customListView.pullrefresh.PullToRefreshListView;
import com.fenmetec.ganji.friendship.hz_core_library.utils.TimeUtil;

/**
 * 带列表的基类
 * 
 */
public abstract class HZBaseCommonListActivity extends HZBaseCommonActivity
		implements CommonFinalConstants {

	// ################################### 刷新ListView##################################
	protected PullToRefreshListView pullToRefreshListView;
	protected LoadMoreListView mListView;// 推荐信息列表
	// ############################################# 全局控件 #############################
	protected Button rightContent_btn;
	// ############################################### 加载页########################

	protected LinearLayout llLoadingContainer, llNodataContainer;

	protected View mLoadingContainer, mNoDataContainer;

	protected View mLoadingWrapper;

	/**
	 * 显示无数据用的文字
	 */
	protected TextView mNoDataTextView;
	/**
	 * 显示无数据用的加载状态用的图片
	 */
	protected ImageView mLoadingImage;

	/**
	 * 加载状态用的动画
	 */
	protected AnimationDrawable animationDrawable;

	/**
	 * 无数据提示文字
	 */
	protected TextView mNoDataTipTextView;

	// ################################### 全局使用常量 ###################################
	protected String loadFailHint;// 文件加载失败时的提示
	protected String networkAvailable;// 网络不可用时的提示

	/**
	 * initConfig runs before super.onCreate, so the order is: hint strings, then the shared
	 * managers, then the core base. Because it dereferences instance, that field must already
	 * refer to this activity when onCreate begins.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initConfig();
		super.onCreate(savedInstanceState);

	}

	/**
	 * Empty defaults, so subclasses override only the hooks they need.
	 */
	@Override
	protected void initViews() {

	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initViewShow() {

	}

	@Override
	protected void onRelease() {

	}

	/**
	 * 初始化全局信息
	 */
	private void initConfig() {
		/** 加载数据失败的界面上显示加载页时的默认文字 **/
		loadFailHint = instance.getResources().getString(
				R.string.load_fail_hint);

		/** 网络不可用语句填充 **/
		networkAvailable = instance.getString(R.string.network_available);
	}


	/**
	 * 显示无数据页
	 * 
	 * @param hint
	 */
	protected void showNoData(String hint) {
		// No-data state: the list is gone, the wrapper is shown with its loading part hidden and
		// the no-data part visible, and the hint goes into the tip text.
		pullToRefreshListView.setVisibility(View.GONE);
		mLoadingWrapper.setVisibility(View.VISIBLE);
		mLoadingContainer.setVisibility(View.GONE);
		mNoDataContainer.setVisibility(View.VISIBLE);
		mNoDataTextView.setVisibility(View.VISIBLE);
		mNoDataTipTextView.setVisibility(View.VISIBLE);
		mNoDataTipTextView.setText(hint);
	}

	/**
	 * 隐藏加载页
	 */
	protected void hidLoadingPageAndNoData() {
		// Returns to the plain list by making it visible and hiding the wrapper and both
		// containers.
		pullToRefreshListView.setVisibility(View.VISIBLE);
		mLoadingWrapper.setVisibility(View.GONE);
		mLoadingContainer.setVisibility(View.GONE);
		mNoDataContainer.setVisibility(View.GONE);
	}

	/**
	 * 显示加载页
	 */
	protected void showLoadingPage() {
		pullToRefreshListView.setVisibility(View.GONE);
		mLoadingContainer.setVisibility(View.VISIBLE);
		mLoadingWrapper.setVisibility(View.VISIBLE);
		mNoDataContainer.setVisibility(View.GONE);
		// A fresh drawable is set on every call. The cast below requires this resource to be an
		// animation list, otherwise a ClassCastException is thrown inside the posted task.
		mLoadingImage.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.load_animation));

		// Starting is posted to the view's queue so it runs after the current pass; an
		// AnimationDrawable started before its view is attached may not animate.
		mLoadingImage.post(new Runnable() {

			@Override
			public void run() {
				animationDrawable = (AnimationDrawable) mLoadingImage
						.getBackground();
				animationDrawable.start();

			}
		});
	}

	/**
	 * 加载完成
	 */
	protected void loadComplite() {
		// 为刷新操作设定更新时间
		pullToRefreshListView.setLastUpdatedLabel("上次更新："
				+ TimeUtil.formatCurrentTime("MM-dd HH:mm"));
		// The label shows the current time as month-day hour:minute. The overlays are hidden
		// before the pull-to-refresh header is reset.
		hidLoadingPageAndNoData();
		pullToRefreshListView.onRefreshComplete();
	}

	/**
	 * 用于检查网络状况
	 * 
	 * @param reqStatus
	 */
	protected void checkNetWork(int reqStatus) {
		/** 如果没网络的话 **/
		if (!NetworkUtil.isNetworkAvailable()) {
			// This is checkNetWork with a capital W, so it is a separate method from the inherited
			// checkNetwork(), not an override. showNoData sets every overlay view itself, so the
			// end state (list hidden, network hint shown) is the same whatever was visible before.
			hidLoadingPageAndNoData();
			showNoData(networkAvailable);// 显示nowork
			/** 网络状况好的话 **/
		} else {
			// Only STATUS_NORMAL shows the loading page; other statuses leave the current view when the
			// network is up.
			if (STATUS_NORMAL == reqStatus) {// 如果是加载新数据 ，有网络就显示load
				showLoadingPage();
			}
		}
	}

	// #################################### 抽取方法 ################################################
	
	/**
	 * 填充数据
	 */
	protected abstract void binderAdapter();
}
