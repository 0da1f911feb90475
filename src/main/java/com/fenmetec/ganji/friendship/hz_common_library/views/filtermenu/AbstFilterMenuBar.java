/*
 * Lays out one equal-width tab per AbstBaseMenu in a horizontal row, and shows the clicked menu's
 * content in one shared PopupWindow anchored below the row. setFilterMenus builds the tabs and the
 * window and must run before any tab is clicked. Each click resizes the window to that menu's
 * height and asks the menu for fresh content. On dismissal the tab is deselected, every tab title
 * is re-read from its menu, and the subclass gets popupWindowDismiss with the current list.
 */
package com.fenmetec.ganji.friendship.hz_common_library.views.filtermenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.hz_common_library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:支持菜单筛选
 */
public abstract class AbstFilterMenuBar extends LinearLayout implements OnDismissListener {

	protected Context mContext;
	//筛选菜单
	private List<View> mFilterMenus = new ArrayList<View>();
	
	//筛选菜单文字
	private List<TextView> mTextFilterMenus = new ArrayList<TextView>();
	
	//窗口
	private PopupWindow popupWindow;
	//当前点击下的筛选菜单
	private View selectFilterMenu;
	//所有的筛选列表
	private List<AbstBaseMenu> baseMenus;

	public AbstFilterMenuBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(context);
	}

	public AbstFilterMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	public AbstFilterMenuBar(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setFilterMenus(List<AbstBaseMenu> baseMenus) {
		// A null or empty list is ignored, leaving the current tabs and menus in place.
		if(baseMenus == null || baseMenus.size() <= 0) {
			return;
		}
		
		if(this.baseMenus != null && this.baseMenus != baseMenus){
			// This clears the caller's previous list object in place; the same list passed again
			// is kept.
			this.baseMenus.clear();
		}
		
		this.baseMenus = baseMenus;

		// Both lists are rebuilt in the same order as baseMenus, so index i in each refers to the
		// same menu; updataTitle depends on this. The old tabs are removed first.
		for (View oldMenu : mFilterMenus) {
			removeView(oldMenu);
		}
		mFilterMenus.clear();
		mTextFilterMenus.clear();
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Height 0 is a placeholder; each click sets the real height from the menu.
		int height = 0;
		initPopUpWindow(width,height);
		// 创建筛选菜单(可以在这里改造筛选框的样式)
		for (AbstBaseMenu baseMenu : baseMenus) {
			// Every menu receives the same PopupWindow instance, so any menu can dismiss the
			// shared window.
			baseMenu.setPopupWindow(popupWindow);
			
			View viewMenu = createFilterMenu(baseMenu.getTitle());
			mFilterMenus.add(viewMenu);
			viewMenu.setOnClickListener(new OnClickFilterMenu(baseMenu));
			addView(viewMenu);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
	}

	protected View createFilterMenu(String title) {
		//筛选菜单
		View menuView = LayoutInflater.from(getContext()).inflate(R.layout.filter_menu, this, false);
		menuView.setBackgroundResource(R.drawable.filter_menu_selecter_bg);
		// Width 0 with weight 1 makes all tabs split the bar's width equally.
		LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		menuView.setLayoutParams(layoutParams);
		//筛选菜单标题
		TextView titleView = (TextView) menuView.findViewById(R.id.tvTitle_filter_menu);
		titleView.setText(title);
		// Each call adds exactly one title view, which keeps mTextFilterMenus aligned with
		// baseMenus; an override must do the same, or updataTitle writes to the wrong tab.
		mTextFilterMenus.add(titleView);
		//筛选菜单倒三角
		ImageView imageView = (ImageView) menuView.findViewById(R.id.ivArrow_filter_menu);
		imageView.setImageResource(R.drawable.filter_menu_selecter_arrow);
		return menuView;
	}

	/** 初始化popupWindow */
	private void initPopUpWindow(int width, int height) {

		if (popupWindow == null) {// 不存在该popupWindow则创建,否则设置宽和高
			popupWindow = new PopupWindow(width, height);
			// 设置可以获取焦点
			popupWindow.setFocusable(true);
			// 设置touch有效
			popupWindow.setTouchable(true);
			// 设置一个PopuWindow消失监听器
			popupWindow.setOnDismissListener(this);
			// 设置一个透明的背景, 之所以这样，主要是监听touch与popuwindow消失之间的关系
			// 另外，设置背景之后，outside touchable才能正常工作。
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setOutsideTouchable(true);
			// 需要输入法
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		} else {
			// 设置宽和高
			popupWindow.setWidth(width);
			popupWindow.setHeight(height);
		}
		// Applied on every call, not only when the window is first created.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void show(View contentView, View filterMenu) {
		// Clicking the tab whose popup is open just closes it; any other click closes the current
		// popup and opens the new content. selectFilterMenu still holds the previous tab here, so
		// if a popup was open, the onDismiss it triggers deselects that old tab, not the one just
		// clicked.
		if (selectFilterMenu == filterMenu && popupWindow.isShowing()) {
			hidePopup();
		} else {
			hidePopup();
			showPopup(contentView);
		}
	}

	/**
	 * 展示PopupWindow
	 */
	private void showPopup(View view) {
		if (popupWindow.getContentView() != view) {
			popupWindow.setContentView(view);
			popupWindow.update();
		}
		popupWindow.showAsDropDown(this, 0, 0);
	}

	/**
	 * 隐藏PopuWindow
	 */
	private void hidePopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	public abstract void popupWindowDismiss(List<AbstBaseMenu> baseMenus);
	
	@Override
	public void onDismiss() {
		if (selectFilterMenu != null) {
			selectFilterMenu.setSelected(false);
		}
		updataTitle();
		popupWindowDismiss(baseMenus);
	}

	public void updataTitle(){
		if (baseMenus != null && baseMenus.size() > 0) {
			// Index i of both lists refers to the same menu, so a title a menu changed during
			// selection shows on its tab after the popup closes.
			for (int i = 0; i < baseMenus.size(); i++) {
				
				AbstBaseMenu baseMenu = baseMenus.get(i);
				TextView textView = mTextFilterMenus.get(i);
				
				textView.setText(baseMenu.getTitle());
			}
		}
	}
	
	public void setSelected(int position){
		// Positions at or past the tab count are ignored; other tabs keep their state.
		if(mFilterMenus.size() > position){
			mFilterMenus.get(position).setSelected(true);
		}
	}
	
	private class OnClickFilterMenu implements OnClickListener{

		private AbstBaseMenu menu;
		
		public OnClickFilterMenu(AbstBaseMenu menu){
			this.menu = menu;
		}
		
		@Override
		public void onClick(View v) {
			for (int i = 0; i < mFilterMenus.size(); i++) {
				// Deselect all tabs first so only the clicked one stays highlighted.
				mFilterMenus.get(i).setSelected(false);
			}
			v.setSelected(true);
			initPopUpWindow(LayoutParams.MATCH_PARENT, menu.getHeight());
			// The menu rebuilds its content on every click, with the bar passed as the parent
			// view.
			View moreBtn = menu.createMenu(AbstFilterMenuBar.this);
			show(moreBtn, v);
			// Recorded after show so the dismiss step still sees the previously open tab.
			selectFilterMenu = v;
		}
	}
	
}
