/*
 * Abstract fragment that fixes the order of subclass hooks: onCreateView runs initViews,
 * initViewShow and initListeners in that sequence, and onDestroy runs onRelease before the
 * framework teardown.
 */
package com.fenmetec.ganji.friendship.hz_core_library.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * @Description: fragment基类
 */

public abstract class HZBaseFragment extends Fragment {
    protected String TAG;
    protected Activity instance;
    protected FragmentActivity fragmentInstance;
    protected View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews receives whatever the view field holds at this point, so a subclass that wants
        // it non-null must set it earlier, such as in onCreate.
        initViews(view);
        initViewShow();
        initListeners();
        // A null view falls back to the base Fragment result.
        return view == null ? super.onCreateView(inflater, container,
                savedInstanceState) : view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Subclass cleanup runs first, before the base class finishes destruction.
        onRelease();
        super.onDestroy();
    }

    protected void showToast(String msg) {
        // Toasts use the Activity held in instance, so that field must be set before showToast is
        // called.
        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
    }

    /***
     * @Description: 初始化view
     */
    protected abstract void initViews(View fragmentView);

    /***
     * @Description: 展示view
     */
    protected abstract void initViewShow();

    /***
     * @Description: 网络请求
     */
    protected abstract void checkNetwork();

    /***
     * @Description: 监听器
     */
    protected abstract void initListeners();

    /**
     * 释放内存
     */
    protected abstract void onRelease();
}
