/*
 * Footer for LoadMoreListView that shows a line of text and an arrow or animated image, and
 * changes both as the host reports loading states. getLoadMoreView must run first, because it
 * inflates the layout and fills the fields that onLoadingStateChanged uses; the host's setMoreView
 * calls them in that order.
 */
package com.fenmetec.ganji.friendship.hz_common_library.views.customListView;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.hz_common_library.R;

public class ListMoreView implements LoadMoreListView.MoreView {
    private LoadMoreListView mHostListView;
    private ViewGroup mRootView;
    private TextView mLoadingView;
    private ImageView mProgressImage;

    public ListMoreView(LoadMoreListView hostListView) {
        mHostListView = hostListView;
    }

    @Override
    public ViewGroup getLoadMoreView() {
        mRootView = (ViewGroup) LayoutInflater.from(mHostListView.getContext()).inflate(R.layout.fs_public_loading_more, mHostListView, false);
        // The loading part of the layout is hidden and the content part shown, so only the text
        // and image inside content_layout are seen.
        mRootView.findViewById(R.id.loading_layout).setVisibility(View.GONE);
        mRootView.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
        mLoadingView = (TextView) mRootView.findViewById(R.id.textview);
        mProgressImage = (ImageView) mRootView.findViewById(R.id.friends_arrow);
        // A tap on the footer calls onLoadMore directly, without changing the host's loading
        // state.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoadMore();
            }
        });
        return mRootView;
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onLoadingStateChanged(int state) {
        switch (state) {
        case LoadMoreListView.STATE_NORMAL:
            mProgressImage.setVisibility(View.VISIBLE);
            mProgressImage.setImageResource(R.drawable.loadanimation_icon1);
            mLoadingView.setText("获取更多信息");
            break;

        case LoadMoreListView.STATE_PULLING:
            mProgressImage.setVisibility(View.VISIBLE);
            // A fresh drawable is set each time the pulling state begins. The cast needs the
            // resource to be an animation list, and start begins its frames.
            mProgressImage.setImageDrawable(mProgressImage.getResources().getDrawable(R.drawable.loadanimation));
            AnimationDrawable anim = (AnimationDrawable) mProgressImage.getDrawable();
            anim.start();
            mLoadingView.setText("获取更多信息");
            break;

        // The image is left as it is, so an animation started while pulling keeps running during
        // loading.
        case LoadMoreListView.STATE_LOADING:
            mProgressImage.setVisibility(View.VISIBLE);
            mLoadingView.setText("努力加载中...");
            break;

        case LoadMoreListView.STATE_LOAD_FAIL:
            mProgressImage.setVisibility(View.GONE);
            mLoadingView.setText("加载失败，点击重试");
            break;

        default:
            break;
        }
    }
}
