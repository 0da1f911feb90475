/*
 * Application subclass that, at process start, initializes the Envi global context with this
 * instance, prints its environment info, then starts the TrafficStats singleton, after
 * super.onCreate has run.
 */
package com.fenmetec.ganji.friendship.hz_common_library.base;

import android.app.Application;

import com.fenmetec.ganji.friendship.hz_common_library.net.api.trafficstats.TrafficStats;
import com.fenmetec.ganji.friendship.hz_core_library.utils.Envi;

/**
 * 整个应用的唯一入口
 * 
 */
public class HZApplication extends Application {

	/** 应用单例 **/
	private static HZApplication application;


	/**
	 * 重写onCreate方法 作处理
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		/** 全局上下文初始化 **/
		Envi.initialize(this);
		/** 打印环境信息 **/
		Envi.print();
		/** 流量统计 **/
		TrafficStats.getInstance().start(this);
	}

}
