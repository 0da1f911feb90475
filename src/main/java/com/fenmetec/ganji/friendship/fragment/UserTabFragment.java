/*
 * Shows the signed-in user's profile in a personal-center tab and requests the account balance
 * when the view is created. It handles two taps: the brokerage row opens WithdrawDepositActivity,
 * and the upload button sends an UploadApi request. Both requests go through HouseRequestHandler,
 * whose exeTaskOnUIThread callback treats errorno "0" as success and otherwise shows errormsg as a
 * toast. After a successful upload, the stored user and login data are cleared, the login screen
 * can open, and the hosting activity is finished.
 */
package com.fenmetec.ganji.friendship.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenmetec.ganji.friendship.R;
import com.fenmetec.ganji.friendship.activity.WithdrawDepositActivity;
import com.fenmetec.ganji.friendship.hz_common_library.activity.LoginActivity;
import com.fenmetec.ganji.friendship.hz_common_library.base.HZBaseCommonFragment;
import com.fenmetec.ganji.friendship.hz_common_library.manager.UserManage;
import com.fenmetec.ganji.friendship.hz_common_library.model.UserInfo;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.HouseRequestHandler;
import com.fenmetec.ganji.friendship.net.model.BalanceInfo;
import com.fenmetec.ganji.friendship.net.reqApi.BalanceApi;
import com.fenmetec.ganji.friendship.net.reqApi.UploadApi;

public class UserTabFragment extends HZBaseCommonFragment implements View.OnClickListener{
	protected TextView user_tv_username;
	protected TextView user_tv_phone;
	protected TextView user_tv_useraddress;
	protected TextView user_tv_balance;
    protected TextView middleContent;
	private RelativeLayout user_rl_brokerage;
	private Button upload_btn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Sets instance before anything else, because the click handler and both request handlers
		// use it as their context.
		initConfig();
		view = inflater.inflate(R.layout.fragment_user_main, container,
				false);
		super.onCreateView(inflater, container, savedInstanceState);
		balanceReq();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initConfig() {
		instance = getActivity();
		TAG = UserTabFragment.class.getSimpleName();
	}

	@Override
	protected void initViews(View view) {
		user_rl_brokerage  = (RelativeLayout)view.findViewById(R.id.user_rl_brokerage);
		middleContent = (TextView) view.findViewById(R.id.middleContent);
		user_tv_username = (TextView)view.findViewById(R.id.user_tv_username);
		user_tv_phone = (TextView)view.findViewById(R.id.user_tv_phone);
		user_tv_useraddress = (TextView)view.findViewById(R.id.user_tv_useraddress);
		user_tv_balance = (TextView)view.findViewById(R.id.user_tv_balance);
		upload_btn = (Button)view.findViewById(R.id.upload_btn);
	}

	@Override
	protected void initListeners() {
		// Both clicks are routed to onClick in this class, which switches on the view id.
		user_rl_brokerage.setOnClickListener(this);
		upload_btn.setOnClickListener(this);
	}

	@Override
	protected void initViewShow() {
		middleContent.setText("个人中心");
		middleContent.setVisibility(View.VISIBLE);
		// Reads the user details from UserManage each time this runs, and shows name, phone and
		// city as stored.
		UserInfo userInfo= UserManage.getInstances().getUserInfo();
		user_tv_username.setText(userInfo.name);
		user_tv_phone.setText(userInfo.phone);
		user_tv_useraddress.setText(userInfo.city_name);
		
	}

	@Override
	protected void onRelease() {
		
	}

	@Override
	public void onClick(View v) {
		// Only the brokerage case uses this intent; the upload case builds its own inside the
		// request callback.
		Intent intent  = new Intent();
		switch (v.getId()) {
			case R.id.user_rl_brokerage:    //提现
				intent.setClass(instance, WithdrawDepositActivity.class);
				startActivity(intent);
				break;
			case R.id.upload_btn:
				commitUpload();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 获取余额信息
	 */
		
	 private void balanceReq() {
	        // The balance is requested for userInfo.user_id, an inherited field not set in this
	        // class.
	        BalanceApi balanceApi = new BalanceApi();
	        balanceApi.setUser_id(userInfo.user_id);
	        balanceApi.execute(new HouseRequestHandler<BalanceApi>(instance) {
	            @Override
	            protected void exeTaskOnUIThread(BalanceApi result) {
	                // On success the data payload is parsed with fastjson into BalanceInfo, and
	                // its balance string is shown unchanged.
	                if ("0".equals(result.errorno)) {
	                    BalanceInfo balanceInfo =  JSON.parseObject(result.getData(),BalanceInfo.class);
	                	user_tv_balance.setText(balanceInfo.balance);
	                } else {
	                    showToast(result.errormsg);
	                }
	            }
	        });
	    }
	 /**
	  * 注销登录并返回登录页
	  */
	 private void commitUpload(){
		 checkNetwork();
		 UploadApi uploadApi = new UploadApi();
		 uploadApi.setUser_id(userInfo.user_id);
		 uploadApi.execute(new HouseRequestHandler<UploadApi>(instance){
			@Override
			protected void exeTaskOnUIThread(UploadApi result) {
				if ("0".equals(result.errorno)) {
					// User and login info are cleared before isLogin is checked, so that check
					// decides whether the login screen opens.
					userManage.clearUserInfo();
					loginManage.clearLoginInfo();
					if(!userManage.isLogin()){
					Intent intent = new Intent(instance, LoginActivity.class);
					startActivity(intent);
					}
					// Finishing the hosting activity removes this tab with it. The isFinishing
					// check skips the call when the activity is already closing.
					if(!instance.isFinishing()){
						instance.finish();
					}
				} else {
					showToast(result.errormsg);
				}
			}
		 });
	 }
	 
}
