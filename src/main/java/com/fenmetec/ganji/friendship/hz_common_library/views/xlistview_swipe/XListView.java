/*
 * onTouchEvent drives both gestures: moves resize the header or arm the footer, and any other
 * action, such as a lift, decides between refreshing, collapsing the header or loading more.
 * mPullRefreshing and mPullLoading stay true until the owner calls stopRefresh or stopLoadMore,
 * and while set they block a second start. The header is sized through its minimum height, and its
 * hint changes once the pull reaches mRefreshHeight.
 */
package com.fenmetec.ganji.friendship.hz_common_library.views.xlistview_swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header, its only header view (rows start at position 1), and
 * a load-more footer. Pulling the header down past its height and lifting refreshes; tapping the
 * footer, or pulling up at the end of the list and lifting, loads more. The listener's onOpen is
 * called once, when the list is first attached to a window.
 */
public class XListView extends ListView {

	/**
	 * Finger travel is divided by this before the header grows; a 90 px drag adds 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int REFRESH_HEIGHT_DP = 60;

	private final LinearLayout mHeaderView;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	private final TextView mFooterView;
	/**
	 * 60 dp in pixels, for example 120 px at density 2; it is both the pull needed to refresh and
	 * the height the header holds while refreshing.
	 */
	private final int mRefreshHeight;

	private IXListViewListener mListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private boolean mFooterReady;
	private boolean mOpened;
	private boolean mPullingUp;
	/**
	 * -1 between gestures; reset on each down.
	 */
	private float mLastY = -1;
	private int mHeaderHeight;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeight = (int) (REFRESH_HEIGHT_DP * context.getResources().getDisplayMetrics().density);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderView.addView(mHeaderHint);
		mHeaderView.addView(mHeaderTime);
		setHeaderHeight(0);
		// Added as a non-selectable header in the constructor, so it comes before any rows.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, 30, 0, 30);
		mFooterView.setText("点击加载更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, last, so it stays below every row.
		if (!mFooterReady) {
			mFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// mOpened limits onOpen to a single call; if no listener is set at the first attach, the
		// first later attach that has one fires it.
		if (!mOpened && mListener != null) {
			mOpened = true;
			mListener.onOpen(0);
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Also ends any load in progress and resets the footer text; when disabled, the footer is
		// taken out of layout with GONE.
		mPullLoading = false;
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooterView.setText("点击加载更多");
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText("点击加载更多");
		}
	}

	/** The label under the header's hint, such as the time of the last update. */
	protected void setRefreshTime(CharSequence time) {
		mHeaderTime.setText(time);
	}

	public boolean isRefreshing() {
		return mPullRefreshing;
	}

	private void setHeaderHeight(int height) {
		// Negative heights clamp to 0. At 0 both labels hide, and the time label shows only when
		// it has text.
		int h = Math.max(0, height);
		mHeaderHint.setVisibility(h > 0 ? View.VISIBLE : View.GONE);
		mHeaderTime.setVisibility(h > 0 && mHeaderTime.length() > 0 ? View.VISIBLE : View.GONE);
		mHeaderHeight = h;
		mHeaderView.setMinimumHeight(h);
		mHeaderView.requestLayout();
		// While refreshing, the refreshing text is kept instead of the pull hints.
		if (!mPullRefreshing) {
			mHeaderHint.setText(h >= mRefreshHeight ? "松开刷新数据" : "下拉刷新");
		}
	}

	private void startRefresh() {
		// Set before setHeaderHeight, which would otherwise replace the refreshing text with a
		// pull hint.
		mPullRefreshing = true;
		mHeaderHint.setText("正在刷新...");
		setHeaderHeight(mRefreshHeight);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates keep the deltas independent of the list's own scrolling.
			mLastY = ev.getRawY();
			mPullingUp = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// At the top, a downward move opens the header and an upward one shrinks it while
			// open. The cast truncates, so a 1 px move changes nothing.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderHeight > 0 || deltaY > 0)) {
				setHeaderHeight(mHeaderHeight + (int) (deltaY / OFFSET_RADIO));
			} else if (mEnablePullLoad && deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
				mPullingUp = true;
				mFooterView.setText(mPullLoading ? "正在加载..." : "松开载入更多");
			}
			break;
		default:
			// Covers up, cancel and any other action, so a cancelled gesture also settles the
			// header.
			mLastY = -1;
			if (!mPullRefreshing && mEnablePullRefresh && mHeaderHeight > 0) {
				// A release at or past the threshold starts a refresh; short of it, the header
				// collapses.
				if (mHeaderHeight >= mRefreshHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			} else if (mPullingUp) {
				mPullingUp = false;
				startLoadMore();
			}
			break;
		}
		// The event always reaches ListView, so normal scrolling continues alongside the pulls.
		return super.onTouchEvent(ev);
	}

	/**
	 * Callbacks of the list: a refresh, a load-more, and the first showing of the list.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();

		/**
		 * This class always passes 0.
		 */
		void onOpen(int pageid);
	}
}
