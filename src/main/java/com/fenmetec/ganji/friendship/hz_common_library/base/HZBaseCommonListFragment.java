/*
 * Fragment counterpart of the list activity base. It keeps a pull-to-refresh list and an overlay
 * that shows either a loading animation or a no-data hint, switching between them by network state
 * and request status. Hint strings are loaded in onCreateView before the shared fragment setup and
 * the view hooks run. The view hooks default to no-ops, binderAdapter stays abstract, and a helper
 * stops both refresh and load-more on a separate XListView. Every overlay helper dereferences the
 * view fields directly, so subclasses must assign them first.
 */
package com.fenmetec.ganji.friendship.hz_common_library.base;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.hz_common_library.R;
import com.fenmetec.ganji.friendship.hz_common_library.interfaces.CommonFinalConstants;
import com.fenmetec.ganji.friendship.hz_common_library.utils.NetworkUtil;
import com.fenmetec.ganji.friendship.hz_common_library.views.customListView.LoadMoreListView;
import com.fenmetec.ganji.friendship.hz_common_library.views.customListView.pullrefresh.PullToRefreshListView;
import com.fenmetec.ganji.friendship.hz_common_library.views.xlistview_swipe.XListView;
import com.fenmetec.ganji.friendship.hz_core_library.utils.TimeUtil;

/**
 * 带列表的基类
 * 
 */
public abstract class HZBaseCommonListFragment extends HZBaseCommonFragment implements
        CommonFinalConstants {

    // ################################### 刷新ListView##################################
    protected PullToRefreshListView pullToRefreshListView;

    protected LoadMoreListView mListView;// 推荐信息列表

    // ############################################# 全局控件 #############################
    protected TextView leftContent;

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Runs before super.onCreateView, which performs the shared setup and the init hooks, so
        // those hooks can already read loadFailHint and networkAvailable. It dereferences
        // instance, which must be set by then.
        initConfig();
        // Returns whatever the parent chooses: the view field if a hook set it, otherwise the
        // superclass's view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * No-op defaults; initViews is handed the current view field as its root.
     */
    @Override
    protected void initViews(View view) {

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
        loadFailHint = instance.getResources().getString(R.string.load_fail_hint);

        /** 网络不可用语句填充 **/
        networkAvailable = instance.getString(R.string.network_available);
    }

    /**
     * Subclasses put the list's data into its adapter here.
     */
    protected abstract void binderAdapter();

    /**
     * 显示无数据页
     * 
     * @param hint
     */
    protected void showNoData(String hint) {
        // No-data state: the list is gone, the wrapper is shown with only its no-data container
        // visible, and the hint is placed in the tip text.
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
        // Restores the list and hides the wrapper and both containers.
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
        // A new drawable is set on every call; the later cast needs it to be an animation list, or
        // a ClassCastException is thrown when the posted task runs.
        mLoadingImage.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.load_animation));

        // Deferred with post so the animation starts after the current pass, once the view can run
        // it; the field is overwritten on each call.
        mLoadingImage.post(new Runnable() {

            @Override
            public void run() {
                animationDrawable = (AnimationDrawable) mLoadingImage.getBackground();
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
        // After stamping the label with the current month-day hour:minute, the overlays are hidden
        // and the pull-to-refresh header is reset.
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
            // showNoData sets every overlay view itself, so with no network the result is always
            // the hidden list and the network hint, whatever was shown before.
            hidLoadingPageAndNoData();
            showNoData(networkAvailable);// 显示nowork
            /** 网络状况好的话 **/
        } else {
            // STATUS_NORMAL alone triggers the loading page when the network is available.
            if (STATUS_NORMAL == reqStatus) {// 如果是加载新数据 ，有网络就显示load
                showLoadingPage();
            }
        }
    }

    /**
     * 停止刷新与加载更多
     */
    protected void stopRefreshAndLoadMore(XListView mListView) {
        // The parameter shadows the mListView field, so this acts on the XListView passed in, not
        // on the LoadMoreListView field; load-more is stopped before refresh.
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }
}
