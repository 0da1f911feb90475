/*
 * Logs a user in with a phone number and password that are typed, restored from saved login info,
 * or handed back by the register and reset screens. Every path ends in commitLogin, which
 * validates the fields and sends the MD5 of the password through LoginApi. On success it stores
 * the returned user info, then the typed credentials, and opens the main screen. The user and
 * login managers are fetched in initConfigs before any of these paths run.
 */
package com.fenmetec.ganji.friendship.hz_common_library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenmetec.ganji.friendship.hz_common_library.R;
import com.fenmetec.ganji.friendship.hz_common_library.base.HZBaseCommonActivity;
import com.fenmetec.ganji.friendship.hz_common_library.interfaces.CommonFinalConstants;
import com.fenmetec.ganji.friendship.hz_common_library.manager.LoginManage;
import com.fenmetec.ganji.friendship.hz_common_library.manager.UserManage;
import com.fenmetec.ganji.friendship.hz_common_library.model.LoginInfo;
import com.fenmetec.ganji.friendship.hz_common_library.model.UserInfo;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.HouseRequestHandler;
import com.fenmetec.ganji.friendship.hz_common_library.net.reqApi.LoginApi;
import com.fenmetec.ganji.friendship.hz_common_library.utils.StringUtils;
import com.fenmetec.ganji.friendship.hz_core_library.utils.Envi;
import com.fenmetec.ganji.friendship.hz_core_library.utils.StringUtil;

/**
 * 登录页面
 *
 */
public class LoginActivity extends HZBaseCommonActivity implements View.OnClickListener,CommonFinalConstants {
	
	protected Button login_btn_login;
	protected TextView middleContent,rightContent,login_tv_forgestpwd;
	protected EditText login_et_phone,login_et_pwd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The managers are fetched before super.onCreate so they exist before any login path uses
		// them.
		initConfigs();
		super.onCreate(savedInstanceState);
		// autoLogin writes into the EditTexts, so it must run after initViews has assigned them; a
		// non-null loginInfo starts a login with no tap.
		autoLogin();
	}
	
	private void initConfigs(){
		TAG = LoginActivity.class.getSimpleName();
		instance = LoginActivity.this;
		userManage = UserManage.getInstances();
		loginManage = LoginManage.getInstances();
	}
	
	/**
	 * 自动登录
	 */
	private void autoLogin(){
		if (loginInfo!=null) {
			login_et_phone.setText(loginInfo.loginName);
			login_et_pwd.setText(loginInfo.loginPassword);
			commitLogin();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignored unless the child returned RESULT_OK with data; both request codes carry the same
		// phone and plain-password extras.
		if(data!=null && resultCode == RESULT_OK){
			if (INTETN_TO_REGIST == requestCode) {
				String loginPhone = data.getStringExtra(STR_INTENT_TO_LOGIN_PHONE);
				String loginPwd = data.getStringExtra(STR_INTENT_TO_LOGIN_PWD);
				setEditValue(loginPhone,loginPwd);
			}else if (INTETN_TO_FORGEST == requestCode) {
				String loginPhone = data.getStringExtra(STR_INTENT_TO_LOGIN_PHONE);
				String loginPwd = data.getStringExtra(STR_INTENT_TO_LOGIN_PWD);
				setEditValue(loginPhone,loginPwd);
			}
		}
	}
	
	/**
	 * 接收值,设置View控件,自动登录
	 */
	private void setEditValue(String loginPhone,String loginPwd){
		login_et_phone.setText(loginPhone);
		login_et_pwd.setText(loginPwd);
		// Logs in immediately with the returned values, going through the same validation as a
		// manual tap.
		commitLogin();
	}

	@Override
	protected void onRelease() {
	}
	
	@Override
	protected void initViews() {
		setContentView(R.layout.fs_activity_login);
		middleContent = (TextView)findViewById(R.id.middleContent);
		rightContent = (TextView)findViewById(R.id.rightContent);
		login_tv_forgestpwd = (TextView)findViewById(R.id.login_tv_forgestpwd);
		login_btn_login = (Button)findViewById(R.id.login_btn_login);
		login_et_phone = (EditText)findViewById(R.id.login_et_phone);
		login_et_pwd = (EditText)findViewById(R.id.login_et_pwd);
	}
	@Override
	protected void initListeners() {
		rightContent.setOnClickListener(this);
		login_tv_forgestpwd.setOnClickListener(this);
		login_btn_login.setOnClickListener(this);
	}
	@Override
	protected void initViewShow() {
		middleContent.setVisibility(View.VISIBLE);
		middleContent.setText("登录");
		rightContent.setVisibility(View.VISIBLE);
		rightContent.setText("注册");
	}

	@Override
	public void onClick(View v) {
		// One intent is built for every click but is used only by the register and reset branches;
		// both start for a result so onActivityResult receives their credentials.
		Intent intent = new Intent();
		if (v.getId() == R.id.rightContent) {
			intent.setClass(instance, RegistActivity.class);
			startActivityForResult(intent, INTETN_TO_REGIST);
		}else if (v.getId() == R.id.login_tv_forgestpwd) {
			intent.setClass(instance,ForgestPwdActivity.class);
			startActivityForResult(intent, INTETN_TO_FORGEST);
		}else if (v.getId() == R.id.login_btn_login) {
			commitLogin();
		}
	}
	
	/**
	 * 登录
	 */
	private void commitLogin(){
		checkNetwork();
		if(commitVerify()){
			final String phone = login_et_phone.getText().toString();
			String pwd = login_et_pwd.getText().toString();
			LoginApi loginApi = new LoginApi();
			loginApi.setPhone(phone);
			loginApi.setPasswd(StringUtil.MD5(pwd));
			loginApi.execute(new HouseRequestHandler<LoginApi>(instance) {
				@Override
				protected void exeTaskOnUIThread(LoginApi result) {
					if ("0".equals(result.errorno)) {
						/**
						 * 登录成功后保存用户信息和登录信息
						 */
						parseJson(result.getData());
						saveLoginInfo();
					}else{
						showToast(result.errormsg);
					}
				}
			});
		}
	}
	
	/**
	 * 校验输入
	 */
	private boolean commitVerify(){
		boolean flag = false;
		String etPhone = login_et_phone.getText().toString();
		String pwd = login_et_pwd.getText().toString();
		if (StringUtils.isEmpityStr(etPhone)) {
			showToast("请输入手机号码");
		}else if(!StringUtils.isMobile(etPhone))
		{
			showToast("请输入11位有效手机号码");
		}else if (StringUtils.isEmpityStr(pwd)) {
			showToast("请输入密码");
		}else if(!StringUtils.isPassword(pwd))
		{
			showToast("请输入有效密码");
		}else{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 保存登录信息
	 * 即密码,账号
	 */
	private void saveLoginInfo()
	{
		//save login info
		LoginInfo tempLoginInfo = new LoginInfo();
		tempLoginInfo.loginName = String.valueOf(login_et_phone.getText());
		// The password is saved as typed, not hashed; autoLogin puts it back in the field and
		// commitLogin hashes it again.
		tempLoginInfo.loginPassword = String.valueOf(login_et_pwd.getText());
		// Clearing before saving leaves only the latest credentials stored.
		loginManage.clearLoginInfo();
		loginManage.saveLoginInfo(tempLoginInfo);
		onLoginSuccess(userManage);
	}
	
	protected void parseJson(String strData)
	{
		UserInfo userInfo = JSON.parseObject(strData, UserInfo.class);
		userManage.clearUserInfo();
		userManage.saveUserInfo(userInfo);
	}
	
	protected void onLoginSuccess(UserManage userManage)
	{
		// Nothing happens unless the manager reports a login, and the global token is replaced
		// only by a non-empty one.
		if(userManage.isLogin())
		{
			UserInfo userInfo = userManage.getUserInfo();
			if(!TextUtils.isEmpty(userInfo.token))
				Envi.token = userInfo.token;
			//进入到首页
			Intent intent = new Intent();
			// The main screen is started by class name, and finish removes this screen so going
			// back does not return to it.
			intent.setClassName(instance,"com.fenmetec.ganji.friendship.activity.MainActivity");
			instance.startActivity(intent);
			finish();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
