/*
 * Shows four progress stages as a tappable title grid above a ViewPager holding one
 * ProcessSubmittedFragment per ProcessEnum stage, with an underline image that slides under the
 * active title. onCreateView sets the activity references, finds the views, binds the title grid,
 * measures a quarter of the screen width, and then builds the pager. Tapping a title only moves
 * the pager. Every page change, whether from a tap or a swipe, reaches MyViewPagerChangedListener,
 * which animates the underline from the old stage's offset to the new one and highlights the
 * matching title. currPosition is the shared record of which stage the underline currently sits
 * under.
 */
package com.fenmetec.ganji.friendship.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.R;
import com.fenmetec.ganji.friendship.adapter.FragmentAdapter;
import com.fenmetec.ganji.friendship.adapter.ProcessTitleAdapter;
import com.fenmetec.ganji.friendship.enums.ProcessEnum;
import com.fenmetec.ganji.friendship.hz_common_library.base.HZBaseCommonFragment;

import java.util.ArrayList;

public class ProcessTabFragment extends HZBaseCommonFragment{
    private GridView process_gv_title;
	private TextView middleContent;  	
	private ProcessTitleAdapter processTitleAdapter;
	private ViewPager mViewPager;  
	private ImageView iv_bottom_line;
	private ArrayList<Fragment> list=null;
	/**
	 * Titles for the grid. Their order must match the fragment order in initViewPager, and the
	 * array length sets the grid's column count.
	 */
	private String[] name = {"已提交","通过筛选","合作成功","合作失败"};
	/**
	 * Index of the page the underline is drawn under. It starts at 0 to match setCurrentItem(0)
	 * and setSelectedPosition(0).
	 */
	private int currPosition=0; 
	/**
	 * Horizontal pixel offsets of the underline for pages 1, 2 and 3; page 0 is offset 0. All
	 * three stay 0 until initWidth runs.
	 */
	private int first=0,second=0,third=0;  

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must run first, because binderAdapter and initViewPager both use the fragmentInstance
		// set here.
		initConfig();
		view = inflater.inflate(R.layout.fragment_process_main, container,false);
		// Views must be found here, before initViewPager configures mViewPager.
		initViews(view);
        // Offsets are computed before the pager listener is attached, so the first page change
        // animates by the real width.
        initWidth();
        initViewPager();
		super.onCreateView(inflater, container, savedInstanceState);	
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private void initConfig(){
		instance = getActivity();
		fragmentInstance = getActivity();
		TAG = ProcessTabFragment.class.getSimpleName();
	}
	
  /*viewPager实现代码*/
	@SuppressWarnings("static-access")
	private void initViewPager(){
		Fragment processSubmittedFragment = ProcessSubmittedFragment.newInstance(ProcessEnum.COMITTED);
		Fragment processFiltrateFragment = ProcessSubmittedFragment.newInstance(ProcessEnum.PASS_FILTRATE);
		Fragment processCooperationSuccessFragment = ProcessSubmittedFragment.newInstance(ProcessEnum.COOPERATION_SUCCESS);
		Fragment processCooperationFailFragment = ProcessSubmittedFragment.newInstance(ProcessEnum.COOPERATION_FAIL);
		// List order defines page indices 0 to 3, which must line up with the titles in name and
		// the offsets used in onPageSelected.
		list= new ArrayList<Fragment>();
	        
		list.add(processSubmittedFragment);
		list.add(processFiltrateFragment);
		list.add(processCooperationSuccessFragment);
		list.add(processCooperationFailFragment);
	        
		// Pages are managed by the hosting activity's support fragment manager.
		mViewPager.setAdapter(new FragmentAdapter(fragmentInstance.getSupportFragmentManager(),list));  
		mViewPager.setCurrentItem(0);  
		// Only onPageSelected does any work; a title tap also arrives there through
		// setCurrentItem.
		mViewPager.setOnPageChangeListener(new MyViewPagerChangedListener());  
	}
	
	@Override
	protected void initViews(View view) {
		process_gv_title = (GridView) view.findViewById(R.id.process_gv_title);
		mViewPager  = (ViewPager)view.findViewById(R.id.process_vp_content);
		iv_bottom_line=(ImageView) view.findViewById(R.id.iv_bottom_line); 
		 /*action bar*/
        middleContent = (TextView) view.findViewById(R.id.middleContent);
        // Needs process_gv_title found just above and fragmentInstance from initConfig.
        binderAdapter();
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initViewShow() {
	   middleContent.setText("合作进展");
	   middleContent.setVisibility(View.VISIBLE);
	}
	
	class MyViewPagerChangedListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			TranslateAnimation ta=null;
			switch(position){  
	            case 0:  
	                if(currPosition==1){  
	                    ta=new TranslateAnimation(first, 0, 0, 0);  
	                }  
	                if(currPosition==2){  
	                    ta=new TranslateAnimation(second, 0, 0, 0);  
	                }  
	                if(currPosition==3){  
	                    ta=new TranslateAnimation(third, 0, 0, 0);  
	                } 
	                break;  
	            case 1:  
	                if(currPosition==0){  
	                    ta=new TranslateAnimation(0, first, 0, 0);  
	                }  
	                if(currPosition==2){  
	                    ta=new TranslateAnimation(second, first, 0, 0);  
	                }  
	                if(currPosition==3){  
	                    ta=new TranslateAnimation(third, first, 0, 0);  
	                }
	                break;  
	            case 2:  
	                if(currPosition==0){  
	                    ta=new TranslateAnimation(0, second, 0, 0);  
	                }  
	                if(currPosition==1){  
	                    ta=new TranslateAnimation(first, second, 0, 0);  
	                }  
	                if(currPosition==3){  
	                    ta=new TranslateAnimation(third, second, 0, 0);  
	                }  
	                break;  
	            case 3:  
	                if(currPosition==0){  
	                    ta=new TranslateAnimation(0, third, 0, 0);  
	                }  
	                if(currPosition==1){  
	                    ta=new TranslateAnimation(first, third, 0, 0);  
	                }  
	                if(currPosition==2){  
	                    ta=new TranslateAnimation(second, third, 0, 0);  
	                }  
	                break;  
	            }  
	            // Recorded here so the next selection starts from this page's offset.
	            currPosition=position;  
	            ta.setDuration(300);  
	            // Keeps the line at its end offset after the 300 ms animation; without it the line
	            // would snap back to page 0's spot.
	            ta.setFillAfter(true);  
	            iv_bottom_line.startAnimation(ta);  
	            // Keeps the highlighted title in step with the pager, including after swipes where
	            // the grid was not tapped.
	            processTitleAdapter.setSelectedPosition(position);
	            processTitleAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onRelease() {
		
	}
	
	private void binderAdapter() {
		processTitleAdapter = new ProcessTitleAdapter(fragmentInstance, name);
		// One column per title, so all titles share a single row.
		process_gv_title.setNumColumns(name.length);
		process_gv_title.setAdapter(processTitleAdapter);
		// Matches the pager's initial page 0.
		processTitleAdapter.setSelectedPosition(0);
		process_gv_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			   	// Underline and highlight are then updated by onPageSelected.
			   	mViewPager.setCurrentItem(position);
			}
		});
	}
	
	private void initWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels; // 获取分辨率宽度
		// Integer division gives each title cell a quarter of the screen: 1080 px gives first=270,
		// and 1082 px also gives 270 because the remainder is dropped.
		first =screenWidth/4;
		second = first *2;
		third = first *3;
	}
	
}
