/*
 * Drives a password reset: the user enters a phone number, requests a verification code through
 * CheckCodeApi, then submits the code and a twice-entered password through ForgestApi. A text
 * watcher on the phone field and a 60-second MessageCountTimer share the mMessageTimer field to
 * decide when the code button is enabled, and that field is non-null only while a countdown runs.
 * On a successful reset the phone and plain password go back to the caller as a RESULT_OK intent,
 * which LoginActivity uses to fill its fields and log in.
 */
package com.fenmetec.ganji.friendship.hz_common_library.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.hz_common_library.R;
import com.fenmetec.ganji.friendship.hz_common_library.base.HZBaseCommonActivity;
import com.fenmetec.ganji.friendship.hz_common_library.interfaces.CommonFinalConstants;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.HouseRequestHandler;
import com.fenmetec.ganji.friendship.hz_common_library.net.reqApi.CheckCodeApi;
import com.fenmetec.ganji.friendship.hz_common_library.net.reqApi.ForgestApi;
import com.fenmetec.ganji.friendship.hz_common_library.utils.StringUtils;
import com.fenmetec.ganji.friendship.hz_core_library.utils.StringUtil;

/**
 * 忘记密码
 *
 */
public class ForgestPwdActivity extends HZBaseCommonActivity implements View.OnClickListener,CommonFinalConstants{
	//当前项的标志
	public final int NAME_FLAG 				= 9;
	public final int PHONE_FLAG 			= 16;
	public final int VERIFY_CODE 			= 17;
	public final int PWD        			= 18;
	
	protected EditText forget_et_phone,forget_et_phone_verify,forget_et_pwd,forget_et_pwd_verify;
	protected TextView middleContent,leftContent,forget_tv_verify;
	protected Button forget_btn_commit;
	/**
	 * Set only when a code request succeeds and cleared in onFinish; the phone watcher keeps the
	 * code button disabled while this is non-null.
	 */
	private MessageCountTimer mMessageTimer ;   //倒计时
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets TAG and instance before super.onCreate so they are already in place while the base
		// class's creation runs.
		initConfigs();
		super.onCreate(savedInstanceState);
	}
	
	private void initConfigs(){
		TAG = ForgestPwdActivity.class.getSimpleName();
		instance = ForgestPwdActivity.this;
	}

	@Override
	protected void onRelease() {
		// Cancels a running countdown so its tick and finish callbacks stop updating this screen's
		// views after release.
		if (mMessageTimer != null) {
			mMessageTimer.cancel();
		}
	}
	@Override
	protected void initViews() {
		setContentView(R.layout.fs_activity_forgest);
		middleContent = (TextView)findViewById(R.id.middleContent);
		leftContent = (TextView)findViewById(R.id.leftContent);
		forget_tv_verify = (TextView)findViewById(R.id.forget_tv_verify);
		forget_et_phone = (EditText)findViewById(R.id.forget_et_phone);
		forget_et_phone_verify = (EditText)findViewById(R.id.forget_et_phone_verify);
		forget_et_pwd = (EditText)findViewById(R.id.forget_et_pwd);
		forget_et_pwd_verify = (EditText)findViewById(R.id.forget_et_pwd_verify);
		forget_btn_commit = (Button)findViewById(R.id.forget_btn_commit);
	}
	@Override
	protected void initListeners() {
		leftContent.setOnClickListener(this);
		forget_tv_verify.setOnClickListener(this);
		forget_btn_commit.setOnClickListener(this);
		// Only the phone field is watched; the flag selects the PHONE_FLAG branch in
		// MyTextWatcher.onTextChanged.
		forget_et_phone.addTextChangedListener(new MyTextWatcher(PHONE_FLAG));
	}
	@Override
	protected void initViewShow() {
		leftContent.setVisibility(View.VISIBLE);
		middleContent.setVisibility(View.VISIBLE);
		middleContent.setText("重置密码");
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftContent) {
			instance.onBackPressed();
		}else if (v.getId() == R.id.forget_btn_commit) {
			commitResetPwd();
		}else if (v.getId() == R.id.forget_tv_verify) {
			checkCode();//获取验证码
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void checkCode(){
		checkNetwork();
		String etPhone = String.valueOf(forget_et_phone.getText());
		// Sends a request only for a non-empty number that passes isMobile; an empty or malformed
		// number gets the same prompt.
		if(!StringUtils.isEmpityStr(etPhone) && StringUtils.isMobile(etPhone)){
			CheckCodeApi checkCodeApi = new CheckCodeApi();
			checkCodeApi.setPhone(etPhone);
			checkCodeApi.execute(new HouseRequestHandler<CheckCodeApi>(instance) {
				@Override
				protected void exeTaskOnUIThread(CheckCodeApi result) {
					// An errorno of "0" means success; only then does the 60-second countdown with
					// 1-second steps start, and a failed request leaves the button as it was.
					if ("0".equals(result.errorno)) {
						//show60s
						mMessageTimer = new MessageCountTimer(60000, 1000);
						//倒计时开始
						mMessageTimer.start();
					}else{
						showToast(result.errormsg);
					}
				}
			});
		}else{
			showToast("请输入手机号");
		}
	}
	
	/**
	 * 重置密码提交
	 */
	private void commitResetPwd(){
		checkNetwork();
		if(commitVerify()){
			// These fields are read only after commitVerify has passed, so both password fields
			// hold the same valid value.
			final String phone = forget_et_phone.getText().toString();
			final String verifyCode = forget_et_phone_verify.getText().toString();
			final String pwdVerify = forget_et_pwd_verify.getText().toString();
			ForgestApi forgestApi = new ForgestApi();
			forgestApi.setPhone(phone);
			forgestApi.setCode(verifyCode);
			// Only the MD5 of the password is sent; the plain text is kept for the result intent
			// below.
			forgestApi.setpPasswd(StringUtil.MD5(pwdVerify));
			forgestApi.execute(new HouseRequestHandler<ForgestApi>(instance) {
				@Override
				protected void exeTaskOnUIThread(ForgestApi result) {
					if ("0".equals(result.errorno)) {
						Intent forResultIntent = new Intent();
						forResultIntent.setClass(instance, LoginActivity.class);
						forResultIntent.putExtra(STR_INTENT_TO_LOGIN_PHONE, phone);
						// The plain password is returned so LoginActivity can put it in its
						// password field and log in straight away, hashing it again there.
						forResultIntent.putExtra(STR_INTENT_TO_LOGIN_PWD, pwdVerify);
						// The result must be set before onBackPressed leaves the screen;
						// LoginActivity reads it under request code INTETN_TO_FORGEST.
						setResult(Activity.RESULT_OK, forResultIntent);
						onBackPressed();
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
		// Checks run in order, and the first failure shows its toast and returns false; for
		// example, a valid phone with an empty code stops at the code prompt without checking the
		// passwords.
		boolean flag = false;
		String etPhone = forget_et_phone.getText().toString();
		String verifyCode = forget_et_phone_verify.getText().toString();
		String etPwd = forget_et_pwd.getText().toString();
		String pwdVerify = forget_et_pwd_verify.getText().toString();
		//手机号
		if (StringUtils.isEmpityStr(etPhone)) {
			showToast("请输入手机号");
		}else if(!StringUtils.isMobile(etPhone))
		{
			showToast("请输入11位有效手机号码");
		}else if (StringUtils.isEmpityStr(verifyCode)) {
			showToast("请输入验证码");
		}else if (StringUtils.isEmpityStr(etPwd)) {
			showToast("请输入密码");
		}else if (StringUtils.isEmpityStr(pwdVerify)) {
			showToast("请输入确认密码");
		}else if(!StringUtils.isPassword(etPwd))
		{
			showToast("请输入有效密码");
		}else if(!StringUtils.isPassword(pwdVerify))
		{
			showToast("请输入有效确认密码");
		}else if(!StringUtils.isEmpityStr(etPwd) && !StringUtils.isEmpityStr(pwdVerify) && !etPwd.equals(pwdVerify)){
			showToast("两次输入密码不一致，请重新输入。");
		}else{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 内部文本输入监听类
	 *
	 */
	class MyTextWatcher implements TextWatcher{
		/**
		 * Chooses which branch of onTextChanged applies; it is fixed for each field by the
		 * constructor.
		 */
		public int currentFlag ;
		public MyTextWatcher(int currentFlag)
		{
			this.currentFlag = currentFlag ;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String etPhone = s.toString();
			switch (currentFlag) {
			case PHONE_FLAG:
				// Enables the code button only for a valid number while no countdown runs; typing
				// during a countdown keeps the button grey until onFinish applies the same check.
				if (!StringUtils.isEmpityStr(etPhone) && StringUtils.isMobile(etPhone) && mMessageTimer == null) {
					forget_tv_verify.setBackgroundResource(R.drawable.border_308eff_bg_ffffff_20_common);
					forget_tv_verify.setTextColor(instance.getResources().getColor(R.color.color_308eff));
					forget_tv_verify.setEnabled(true);
				}else{
					forget_tv_verify.setBackgroundResource(R.drawable.border_cccccc_bg_ffffff_20_common);
					forget_tv_verify.setTextColor(instance.getResources().getColor(R.color.color_cccccc));
					forget_tv_verify.setEnabled(false);
				}
				break;
			default:
				break;
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	}
	
	/**
	 * 倒计时
	 *
	 */
	private class MessageCountTimer extends CountDownTimer{  
	      
        /**
		 * @param millisInFuture
		 * 倒计时时长  单位毫秒
		 * @param countDownInterval
		 * 递减间隔  单位毫秒
		 */
		public MessageCountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
        public void onFinish() {  
        	// Clearing the field first lets later phone edits enable the button again through the
        	// watcher.
        	mMessageTimer = null;
        	String etPhone = forget_et_phone.getText().toString();
        	forget_tv_verify.setText("获取验证码");
        	// Re-applies the watcher's rule to the current number, because edits made during the
        	// countdown did not change the button.
        	if (!StringUtils.isEmpityStr(etPhone) && StringUtils.isMobile(etPhone)) {
        		forget_tv_verify.setBackgroundResource(R.drawable.border_308eff_bg_ffffff_20_common);
            	forget_tv_verify.setTextColor(instance.getResources().getColor(R.color.color_308eff));
            	forget_tv_verify.setEnabled(true);
			}else{
				forget_tv_verify.setBackgroundResource(R.drawable.border_cccccc_bg_ffffff_20_common);
            	forget_tv_verify.setTextColor(instance.getResources().getColor(R.color.color_cccccc));
            	forget_tv_verify.setEnabled(false);
			}
        }  
          
        @Override
        public void onTick(long millisUntilFinished) {  
        	// Keeps the button disabled and grey on every tick; for example, 59400 ms remaining
        	// shows 59秒 through integer division.
        	forget_tv_verify.setEnabled(false);
        	forget_tv_verify.setText((millisUntilFinished / 1000)+"秒");
        	forget_tv_verify.setBackgroundResource(R.drawable.border_cccccc_bg_ffffff_20_common);
        	forget_tv_verify.setTextColor(instance.getResources().getColor(R.color.color_cccccc));
        }  
    }  
}
