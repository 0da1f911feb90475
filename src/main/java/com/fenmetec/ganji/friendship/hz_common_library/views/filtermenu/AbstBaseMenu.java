/*
 * Base for one drop-down page of the filter bar: subclasses build its content in createMenu, while
 * the bar reads the title for the tab text and the height for the popup, and injects the shared
 * PopupWindow.
 */
package com.fenmetec.ganji.friendship.hz_common_library.views.filtermenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * @Description:实现抽屉菜单的基类
 */
public abstract class AbstBaseMenu {

	/**
	 * @Description:绘制抽屉菜单
	 * @return 菜单内容视图
	 */
	public abstract View createMenu(ViewGroup parentView);
	
	public AbstBaseMenu(Context context){
		mContext = context;
	}

	protected Context mContext;
	private String title;
	/**
	 * Zero by default; the bar passes this value as the popup height each time the tab is clicked.
	 */
	private int mHeight = 0;
	private PopupWindow popupWindow;
	private Object object;
	/**
	 * Protected so subclasses can call complete once a choice is made.
	 */
	protected OnCompleteListener onCompleteListener;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getHeight() {
		return mHeight;
	}

	/**
	 * @Description:水平方向菜单时，设置的高度
	 * @param position
	 */
	public void setHeight(int position) {
		this.mHeight = position;
	}

	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	public PopupWindow getPopupWindow(){
		return popupWindow;
	}
	
	
	public void setTag(Object object){
		this.object = object;
	}
	
	public Object getTag(){
		return object;
	}
	
	/**
	 * @Description:选择操作完成调用
	 */
	public void setOnCompleteListener(OnCompleteListener onCompleteListener){
		this.onCompleteListener = onCompleteListener;
	}
	
	public interface OnCompleteListener{
		/**
		 * @Description:操作完成后
		 */
		void complete();
	}
}
