/*
 * Bridges API completion to the UI thread: onComplete first runs any FriendShipApi task on the
 * calling thread, then posts exeTaskOnUIThread to the handler's thread. When built with an
 * Activity, it skips the UI step if that Activity is finishing or already collected.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.api;

import android.app.Activity;
import android.os.Handler;

import com.fenmetec.ganji.friendship.hz_common_library.net.utils.AsyncCallback;

import java.lang.ref.WeakReference;

/**
 * Async调用 
 */

public abstract class HouseRequestHandler<T> implements AsyncCallback<T> {//Asynccollback<T>沟通API和HouseRequestHandler

	/**
	 * A no-argument Handler binds to the looper of the constructing thread, so this object must be
	 * created on the main thread to deliver results there.
	 */
	private Handler mUIHandler = new Handler();//UI线程
	private WeakReference<Activity> mActivityWeak;//弱引用, 不阻止Activity被回收
	private boolean misNeedCheckActivity;


	@Deprecated
	public HouseRequestHandler(){
		misNeedCheckActivity = false;
	}

	/**
	 * 判断是否需要检查Activity的finish状态.
	 * 
	 *
	 */
	public HouseRequestHandler(Activity activity){
		if(activity == null){
			misNeedCheckActivity = false;
		}else{
			misNeedCheckActivity = true;
			mActivityWeak = new WeakReference<Activity>(activity);//Activity, 宿主
		}
	}

	/**
	 * 判断当前Activity是否finish.
	 */
	private boolean isActivityFinished() {
		// Starts as true so that a cleared weak reference counts as finished.
		boolean finished = true;
		
		if(mActivityWeak != null){
			Activity activity = mActivityWeak.get();
			if(activity != null){
				finished = activity.isFinishing();
			}
		}
		
		return finished;
	}

	/**
	 *  执行API附带的任务
	 */
	private void doTask(T result){		
		if(result instanceof FriendShipApi){
			((FriendShipApi) result).doApiTask();
		}			
	}

	@Override
	public void onComplete(final T result) {//请求收到response,执行方法
		 doTask(result);
		 
		 /**	在UI线程中执行, Activity已finish时不再执行	*/
		 mUIHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(misNeedCheckActivity && isActivityFinished()){
					mUIHandler.removeCallbacks(this);
				}else{
					exeTaskOnUIThread(result);
				}
			}
		});
	}

	/**
	 * 需要在UI线程中执行的操作 (exeTaskOnUIThread)
	 */
	protected abstract void exeTaskOnUIThread(T result);
}
