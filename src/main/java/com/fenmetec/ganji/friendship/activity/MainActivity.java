/*
 * Hosts three tabs whose fragments share the main_content container, with selectTab as the one
 * path that switches them: initViewShow calls it with 0, and onClick calls it with the tapped
 * tab's index. A fragment is created and added on its first selection, and afterwards it is only
 * hidden or shown, so it keeps its state. tabIds, fragments and currentTab work as parallel state:
 * index i names the same tab in each.
 */
package com.fenmetec.ganji.friendship.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.fenmetec.ganji.friendship.R;
import com.fenmetec.ganji.friendship.fragment.OpportunityTabFragment;
import com.fenmetec.ganji.friendship.fragment.ProcessTabFragment;
import com.fenmetec.ganji.friendship.fragment.UserTabFragment;
import com.fenmetec.ganji.friendship.hz_common_library.base.HZBaseCommonFragmentActivity;

/**
 * 首页: 机会、进展、我的 三个标签, 标签的Fragment在第一次选中时创建
 */
public class MainActivity extends HZBaseCommonFragmentActivity implements View.OnClickListener {

	private final int[] tabIds = { R.id.main_tab_opportunity, R.id.main_tab_process, R.id.main_tab_user };
	private final Fragment[] fragments = new Fragment[tabIds.length];
	/**
	 * -1 means no tab is selected yet, so the first selectTab call has nothing to hide.
	 */
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initConfigs();
		super.onCreate(savedInstanceState);
	}

	private void initConfigs() {
		TAG = MainActivity.class.getSimpleName();
		instance = this;
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void initViewShow() {
		selectTab(0);
	}

	@Override
	protected void initListeners() {
		for (int id : tabIds) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onRelease() {
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabIds.length; i++) {
			if (v.getId() == tabIds[i]) {
				selectTab(i);
			}
		}
	}

	/**
	 * Returns at once for the tab already shown. Example: selectTab(0) at start adds an
	 * OpportunityTabFragment; tapping tab 2 hides it and adds a UserTabFragment; tapping tab 0
	 * then hides that one and shows the first again.
	 */
	private void selectTab(int index) {
		if (index == currentTab) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentTab >= 0) {
			transaction.hide(fragments[currentTab]);
			findViewById(tabIds[currentTab]).setSelected(false);
		}
		if (fragments[index] == null) {
			// Any index other than 0 or 1 gets a UserTabFragment.
			fragments[index] = index == 0 ? new OpportunityTabFragment()
					: index == 1 ? new ProcessTabFragment() : new UserTabFragment();
			transaction.add(R.id.main_content, fragments[index]);
		} else {
			transaction.show(fragments[index]);
		}
		transaction.commit();
		findViewById(tabIds[index]).setSelected(true);
		currentTab = index;
	}
}
