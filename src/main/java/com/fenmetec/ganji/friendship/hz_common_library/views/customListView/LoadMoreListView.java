/*
 * List view that adds a load-more footer driven by touch and scroll events. onScroll records
 * whether the last row reaches the bottom edge. During a touch move, a visible footer plus that
 * flag puts the state in pulling, and anything else puts it in normal; releasing while pulling
 * switches to loading and calls the MoreView's onLoadMore. The list listens to its own scroll
 * events and forwards them to the listener set through setOnScrollListener. Moves are ignored
 * while loading, so the caller ends a load with another setLoadingState call.
 */
package com.fenmetec.ganji.friendship.hz_common_library.views.customListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.hz_common_library.R;

/**
 * 可加载更多的AbsListView
 * 该控件做了2个改变：
 * 1. 增加了loading more view, 并对这个view进行状态控制
 * 2. 对绑定的ScrollListener做了一个包装
 * 
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /** The footer view shown at the bottom of the list */
    private ViewGroup mLoadMoreFooter;

    /** Whether the load more footer is visible */
    private boolean mIsLoadMoreFooterVisible;

    /** Listener to process load more items when user reaches the end of the list */
    private MoreView mMoreView;

    /** loadmore的状态 */
    private int mState;

    /** 正常状态 */
    public static final int STATE_NORMAL = 1;

    /** 上拉准备 */
    public static final int STATE_PULLING = 2;

    /** 加载中 */
    public static final int STATE_LOADING = 3;

    /** 加载失败 */
    public static final int STATE_LOAD_FAIL = 4;

    /** 是否滚动到底部 */
    private boolean mScrollToEnd;

    /** 该控件的Scroll监听器 */
    private OnScrollListener mOnScrollListener;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers through super so the override below, which only stores the caller's listener,
        // cannot remove this list as the real scroll listener.
        super.setOnScrollListener(this);
    }

    /**
     * Display the loading view
     */
    public void showLoadMoreFooter() {
        if (mMoreView != null) {
            // Only the footer's children change visibility; the footer itself stays added, and
            // mLoadMoreFooter exists once setMoreView has set mMoreView.
            int count = mLoadMoreFooter.getChildCount();
            for (int i = 0; i < count; i++) {
                mLoadMoreFooter.getChildAt(i).setVisibility(View.VISIBLE);
            }
            mIsLoadMoreFooterVisible = true;
        }
    }

    /**
     * Hide the loading view
     */
    public void hideLoadMoreFooter() {
        if (mMoreView != null) {
            int count = mLoadMoreFooter.getChildCount();
            for (int i = 0; i < count; i++) {
                mLoadMoreFooter.getChildAt(i).setVisibility(View.GONE);
            }
            mIsLoadMoreFooterVisible = false;
        }
    }

    /**
     * 设置加载状态
     * 
     * @param state
     *            {@link #STATE_NORMAL}, {@link #STATE_LOADING}, {@link #STATE_LOAD_FAIL}
     */
    public void setLoadingState(int state) {
        // Repeats of the current state are dropped, so the MoreView is told only about changes;
        // mState starts at 0, so a first STATE_NORMAL is passed on.
        if (state != mState) {
            mState = state;
            if (mMoreView != null) {
                mMoreView.onLoadingStateChanged(state);
            }
        }
    }

    /**
     * Is the loading view displayed
     * 
     * @return
     */
    public boolean isLoadMoreFooterVisible() {
        return mIsLoadMoreFooterVisible;
    }

    /**
     * 设置Listener用于处理加载更多
     * 
     * @param moreView
     *            {@link MoreView}
     */
    public void setMoreView(MoreView moreView) {
        mMoreView = moreView;
        // Build, add, hide and then set the normal state, so the MoreView's views exist before it
        // receives its first state callback.
        mLoadMoreFooter = mMoreView.getLoadMoreView();
        addFooterView(mLoadMoreFooter);
        hideLoadMoreFooter();
        setLoadingState(STATE_NORMAL);
    }

    /**
     * 解绑当前绑定的ScrollListener，当前控件会接管onScroll消息，并在合适时机回调给解绑的listener
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMoreView != null) {
            float y = ev.getY();
            switch (ev.getAction()) {
            // Only a release while pulling starts a load; loading is set first, so later moves
            // cannot reset it.
            case MotionEvent.ACTION_UP:
                if (mState == STATE_PULLING) {
                    setLoadingState(STATE_LOADING);
                    mMoreView.onLoadMore();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState != STATE_LOADING) {
                    // No direction is checked: any move while the footer is visible and the last
                    // scroll ended at the bottom counts as pulling.
                    if (isLoadMoreFooterVisible() && mScrollToEnd) {
                        setLoadingState(STATE_PULLING);
                    } else {
                        setLoadingState(STATE_NORMAL);
                    }
                }

                break;
            }
        }
        // The event is always passed on, so normal scrolling and clicks still work.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reset first so that a list with no children to measure never counts as being at the end.
        mScrollToEnd = false;
        if (getChildCount() > 0) {
            // At the end means the last adapter position is visible and the last child's bottom
            // overhangs the list by at most 10 px. For example, a bottom of 1208 in a 1200 px list
            // gives 8 and counts, while 1211 gives 11 and does not.
            mScrollToEnd = view.getLastVisiblePosition() == totalItemCount - 1 && getChildAt(getChildCount() - 1).getBottom() - getHeight() <= 10;
        }

        if (mOnScrollListener != null) {
            // Forwarded after the flag is updated, so the caller's listener sees the same event
            // this list just measured.
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null)
            mOnScrollListener.onScrollStateChanged(view, scrollState);
    }

    /**
     * Supplies the footer view and receives the load and state callbacks.
     */
    public static interface MoreView {
        /**
         * Get loading view
         * 
         * @return ViewGroup
         */
        public ViewGroup getLoadMoreView();

        /**
         * Called when loadmore guard at the bottom
         */
        public void onLoadMore();

        /**
         * 加载状态发生变化事件
         */
        public void onLoadingStateChanged(int state);
    }

    /**
     * Default footer with a line of text and a progress view that shows only while loading;
     * subclasses supply onLoadMore.
     */
    public static abstract class DefaultMoreView implements MoreView {
        private LoadMoreListView mHostListView;
        private ViewGroup mRootView;
        private TextView mLoadingView;
        private View mProgressBar;

        public DefaultMoreView(LoadMoreListView hostListView) {
            mHostListView = hostListView;
        }

        @Override
        public ViewGroup getLoadMoreView() {
            mRootView = (ViewGroup) LayoutInflater.from(mHostListView.getContext()).inflate(R.layout.ptr_item_load_more, mHostListView, false);
            mLoadingView = (TextView) mRootView.findViewById(R.id.loading_txt);
            mProgressBar = mRootView.findViewById(R.id.progressbar);
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap calls onLoadMore directly, without changing the host's loading state.
                    onLoadMore();
                }
            });
            return mRootView;
        }

        @Override
        public void onLoadingStateChanged(int state) {
            switch (state) {
            case LoadMoreListView.STATE_NORMAL:
                mProgressBar.setVisibility(View.GONE);
                mLoadingView.setText("点击加载更多");
                break;

            case LoadMoreListView.STATE_PULLING:
                mProgressBar.setVisibility(View.GONE);
                mLoadingView.setText("松开加载更多");
                break;

            case LoadMoreListView.STATE_LOADING:
                mProgressBar.setVisibility(View.VISIBLE);
                mLoadingView.setText("正在加载...");
                break;

            case LoadMoreListView.STATE_LOAD_FAIL:
                mProgressBar.setVisibility(View.GONE);
                mLoadingView.setText("加载失败，点击重试");
                break;

            default:
                break;
            }

        }

        @Override
        public abstract void onLoadMore();
    }
}
