/*
 * Drives a sign-up screen: a valid phone number enables a verification-code button, a successful
 * code request starts a 60-second countdown, and a register request sends the form once local
 * checks pass. The base-class hooks initViews, initListeners and initViewShow bind the views,
 * attach this activity as click listener and set the title bar. Clicks route through onClick to
 * the city popup, the code request or registration. mMessageTimer is shared state: the phone
 * TextWatcher only enables the code button when no countdown runs, and the timer clears itself on
 * finish.
 */
package com.fenmetec.ganji.friendship.hz_common_library.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.hz_common_library.R;
import com.fenmetec.ganji.friendship.hz_common_library.base.HZBaseCommonActivity;
import com.fenmetec.ganji.friendship.hz_common_library.interfaces.CommonFinalConstants;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.HouseRequestHandler;
import com.fenmetec.ganji.friendship.hz_common_library.net.reqApi.CheckCodeApi;
import com.fenmetec.ganji.friendship.hz_common_library.net.reqApi.RegisterApi;
import com.fenmetec.ganji.friendship.hz_common_library.utils.StringUtils;
import com.fenmetec.ganji.friendship.hz_core_library.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegistActivity extends HZBaseCommonActivity implements
		View.OnClickListener, CommonFinalConstants {

	protected TextView middleContent;
	protected TextView rightContent;

	protected Button regist_btn_regist;
	protected EditText regist_et_name;
	protected EditText regist_et_pwd;
	protected EditText regist_et_phone;
	protected EditText regist_et_verify_code;
	protected TextView regist_tv_verify;
	protected EditText regist_et_recommend;
	protected TextView regist_tv_address;
	private PopupWindow popupWindow;

	/**
	 * Only PHONE_FLAG and VERIFY_CODE are handed to watchers here, and only PHONE_FLAG causes any
	 * change in MyTextWatcher.
	 */
	public final int NAME_FLAG = 9, PHONE_FLAG = 16, VERIFY_CODE = 17,
			PWD = 18;

	/**
	 * Set when a successful code request starts a countdown and reset to null in onFinish;
	 * MyTextWatcher reads it to keep the code button disabled while a countdown runs.
	 */
	private MessageCountTimer mMessageTimer;

	/**
	 * Activity的初始化
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// TAG and instance are assigned before super.onCreate, so they are already set for
		// anything the base class does during its own onCreate.
		initConfigs();
		super.onCreate(savedInstanceState);
	}

	private void initConfigs() {
		TAG = RegistActivity.class.getSimpleName();
		instance = this;
	}

	/** 在BaseCommonActivity中各个UI入口 的阶段执行, 作用为规范. ****/

	/**
	 * 初始化布局元素
	 */
	@Override
	protected void initViews() {
		setContentView(R.layout.fs_activity_regist);
		middleContent = (TextView) findViewById(R.id.middleContent);
		rightContent = (TextView) findViewById(R.id.rightContent);
		regist_tv_address = (TextView) findViewById(R.id.regist_tv_address);
		regist_tv_verify = (TextView) findViewById(R.id.regist_tv_verify);
		regist_btn_regist = (Button) findViewById(R.id.regist_btn_regist);
		regist_et_name = (EditText) findViewById(R.id.regist_et_name);
		regist_et_phone = (EditText) findViewById(R.id.regist_et_phone);
		regist_et_verify_code = (EditText) findViewById(R.id.regist_et_verify_code);
		regist_et_pwd = (EditText) findViewById(R.id.regist_et_pwd);
		regist_et_recommend = (EditText) findViewById(R.id.regist_et_recommend);
	}

	/**
	 * 监听事件的设置
	 */
	@Override
	protected void initListeners() {
		// All four clickable views share onClick, which branches on the view id.
		rightContent.setOnClickListener(this);
		regist_tv_address.setOnClickListener(this);
		regist_btn_regist.setOnClickListener(this);
		regist_tv_verify.setOnClickListener(this);
		// The phone watcher toggles the code button, while the code-field watcher makes no visible
		// change because MyTextWatcher acts only on PHONE_FLAG.
		regist_et_phone.addTextChangedListener(new MyTextWatcher(PHONE_FLAG));
		regist_et_verify_code.addTextChangedListener(new MyTextWatcher(
				VERIFY_CODE));
	}

	/**
	 * 初始化布局摆放
	 */
	@Override
	protected void initViewShow() {
		middleContent.setVisibility(View.VISIBLE);
		middleContent.setText("注册新用户");
		rightContent.setVisibility(View.VISIBLE);
		rightContent.setText("登录");
	}

	/**
	 * 程序释放阶段对于一些特定信息的销毁工作
	 */
	@Override
	protected void onRelease() {
		// Cancelling stops further onTick and onFinish calls, which would otherwise keep updating
		// the code button after release.
		if (mMessageTimer != null) {
			mMessageTimer.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		// Login just finishes this screen without setting a result, unlike a successful
		// registration.
		if (v.getId() == R.id.rightContent) {
			// 登录
			instance.finish();

		} else if (v.getId() == R.id.regist_tv_address) {
			// 选择城市
			initPopWindow();

		} else if (v.getId() == R.id.regist_btn_regist) {
			// 开始注册
			commitRegister();

		} else if (v.getId() == R.id.regist_tv_verify) {
			// 获取验证码
			checkCode();
		}

	}

	/**
	 * 获取验证码
	 */
	private void checkCode() {
		String etPhone = String.valueOf(regist_et_phone.getText());
		// A request is sent only for a non-empty phone that passes isMobile; anything else shows
		// the same phone prompt.
		if (!StringUtils.isEmpityStr(etPhone) && StringUtils.isMobile(etPhone)) {
			CheckCodeApi checkCodeApi = new CheckCodeApi();
			checkCodeApi.setPhone(etPhone);
			checkCodeApi.execute(new HouseRequestHandler<CheckCodeApi>(
					instance) {
				@Override
				protected void exeTaskOnUIThread(CheckCodeApi result) {
					// An errorno of "0" counts as success and starts a countdown of 60000 ms
					// ticking every 1000 ms; any other value shows the server's message.
					if ("0".equals(result.errorno)) {
						mMessageTimer = new MessageCountTimer(60000, 1000);
						mMessageTimer.start();
					} else {
						showToast(result.errormsg);
					}
				}
			});
		} else {
			showToast("请输入手机号");
		}
	}

	/**
	 * 开始注册
	 */
	private void commitRegister() {
		checkNetwork();
		// The fields are read again only after every validation step in commitVerify has passed.
		if (commitVerify()) {
			final String userName = regist_et_name.getText().toString();
			final String phone = regist_et_phone.getText().toString();
			final String verifyCode = regist_et_verify_code.getText()
					.toString();
			final String pwd = regist_et_pwd.getText().toString();
			final String recommender = regist_et_recommend.getText()
					.toString();
			// 请求参数
			RegisterApi registerApi = new RegisterApi();
			registerApi.setUserName(userName);
			registerApi.setPhone(phone);
			registerApi.setSms_code(verifyCode);
			// The password is hashed with StringUtil.MD5 before sending, and reco_phone is an
			// empty string when the recommender field was left blank.
			registerApi.setPassword(StringUtil.MD5(pwd));
			// Stays "12" unless a city was picked from the popup.
			registerApi.setCity_id(selectedCityCode);
			registerApi.setReco_phone(recommender);

			registerApi
					.execute(new HouseRequestHandler<RegisterApi>(instance) {
						@Override
						protected void exeTaskOnUIThread(RegisterApi result) {
							if ("0".equals(result.errorno)) {
								Intent resultIntent = new Intent();
								resultIntent.setClass(instance,
										LoginActivity.class);
								// On success the phone and the password as typed return to the
								// caller under the CommonFinalConstants keys; setResult must come
								// before onBackPressed closes the screen, or the caller would not
								// receive RESULT_OK.
								resultIntent
										.putExtra(STR_INTENT_TO_LOGIN_PHONE,
												phone);
								resultIntent.putExtra(STR_INTENT_TO_LOGIN_PWD,
										pwd);
								setResult(Activity.RESULT_OK, resultIntent);
								onBackPressed();
							} else {
								showToast(result.errormsg);
							}
						}
					});

		}
	}

	/**
	 * 注册之前参数校验
	 */
	private boolean commitVerify() {
		// Checks run in a fixed order and the first failure shows its toast and leaves commit
		// false, so each attempt shows at most one message.
		boolean commit = false;
		final String userName = regist_et_name.getText().toString();
		final String phone = regist_et_phone.getText().toString();
		final String verifyCode = regist_et_verify_code.getText().toString();
		final String pwd = regist_et_pwd.getText().toString();
		final String recommender = regist_et_recommend.getText().toString();

		if (StringUtils.isEmpityStr(userName)) {
			showToast("请输入用户名");
		} else if (StringUtils.isEmpityStr(phone)) {
			showToast("请输入手机号");
		} else if (!StringUtils.isMobile(phone)) {
			showToast("请输入11位有效手机号码");
		} else if (StringUtils.isEmpityStr(verifyCode)) {
			showToast("请输入验证码");
		} else if (StringUtils.isEmpityStr(pwd)) {
			showToast("请输入密码");
		} else if (!StringUtils.isPassword(pwd)) {
			showToast("请输入有效密码");
		} else if (!StringUtils.isEmpityStr(recommender)) {
			if (!StringUtils.isMobile(recommender)) {
				showToast("请输入推荐人11位有效手机号码");
			} else if (recommender.equals(phone)) {
				showToast("推荐人手机不能与注册手机一致");
			} else {
				commit = true;
			}
		} else {
			commit = true;
		}

		return commit;
	}

	/**
	 * 获取验证码的timer
	 */
	private class MessageCountTimer extends CountDownTimer {

		public MessageCountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Clearing the field first lets the phone watcher enable the button again; the button
			// is only re-enabled here if the phone now in the field is still valid, otherwise it
			// stays grey and disabled.
			mMessageTimer = null;
			final String phone = regist_et_phone.getText().toString();
			regist_tv_verify.setText("获取验证码");
			if (!StringUtils.isEmpityStr(phone) && StringUtils.isMobile(phone)) {
				regist_tv_verify
						.setBackgroundResource(R.drawable.border_308eff_bg_ffffff_20_common);
				regist_tv_verify.setTextColor(instance.getResources().getColor(
						R.color.color_308eff));
				regist_tv_verify.setEnabled(true);
			} else {
				regist_tv_verify
						.setBackgroundResource(R.drawable.border_cccccc_bg_ffffff_20_common);
				regist_tv_verify.setTextColor(instance.getResources().getColor(
						R.color.color_cccccc));
				regist_tv_verify.setEnabled(false);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			regist_tv_verify.setEnabled(false);
			// Integer division truncates, so 59500 ms remaining shows "59秒".
			regist_tv_verify.setText(millisUntilFinished / 1000 + "秒");
			regist_tv_verify
					.setBackgroundResource(R.drawable.border_cccccc_bg_ffffff_20_common);
			regist_tv_verify.setTextColor(instance.getResources().getColor(
					R.color.color_cccccc));
		}
	}

	/**
	 * 城市弹窗显示时, 点击弹窗外部关闭弹窗并拦截事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the popup shows, events never reach super, so the screen behind it gets no
		// touches; an ACTION_DOWN outside dismisses it and returns true, and every other event
		// returns false.
		boolean handled = false;
		if (popupWindow != null && popupWindow.isShowing()) {
			final boolean isOutside = isOutOfBounds(ev);
			if (ev.getAction() == MotionEvent.ACTION_DOWN && isOutside) {
				popupWindow.dismiss();
				handled = true;
			}
		} else {
			handled = super.dispatchTouchEvent(ev);
		}
		return handled;
	}

	/**
	 * 点击空白处关闭popuwindow
	 */
	private boolean isOutOfBounds(MotionEvent event) {
		// Event coordinates are compared with the popup content view's size padded by the window
		// touch slop; with width 300 and slop 16, x=320 counts as outside and x=310 does not.
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(instance)
				.getScaledWindowTouchSlop();
		final View decorView = popupWindow.getContentView();
		return (x < -slop) || (y < -slop)
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

	/** 选择城市的listview **/
	private String[] name = { "北京", "上海", "广州", "深圳" };
	/**
	 * Matched to name by index, so "12" as the default pairs with name[0].
	 */
	private String[] nameCode = { "12", "13", "16", "17" };
	private String selectedCityCode = "12";

	protected void initPopWindow() {
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		View view = inflater.inflate(R.layout.layout_pop_lv, null);
		// A new full-size popup is built on every tap of the address view, replacing the one held
		// in the field.
		popupWindow = new PopupWindow(findViewById(R.id.layout_pop),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(view);
		// One map per city under the key "name", which the adapter binds to R.id.name in each row.
		final List<Map<String, Object>> listems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < name.length; i++) {
			Map<String, Object> listem = new HashMap<String, Object>();
			listem.put("name", name[i]);
			listems.add(listem);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(
				instance, listems, R.layout.layout_pop_item,
				new String[] { "name" }, new int[] { R.id.name });
		ListView listView = (ListView) view.findViewById(R.id.pop_lv_address);

		listView.setAdapter(simpleAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String itemName = (String) listems.get(position)
						.get("name");
				regist_tv_address.setText(itemName);
				// Rows were added in the order of name, so the clicked position also indexes the
				// matching entry in nameCode.
				selectedCityCode = nameCode[position];
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		// Taps on the popup content that fall outside the list rows also dismiss it.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(false);
		// The popup opens anchored below the address view.
		popupWindow.showAsDropDown(regist_tv_address);
	}

	/**
	 * 监听EditText变化的TextWatch
	 */
	class MyTextWatcher implements TextWatcher {

		/**
		 * Chooses which field's rule applies; only PHONE_FLAG leads to any action in
		 * onTextChanged.
		 */
		public int currentFlag;

		public MyTextWatcher(int flag) {
			this.currentFlag = flag;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String phone = s.toString();
			if (currentFlag == PHONE_FLAG) {
				// The code button is enabled only for a valid phone with no countdown running, so
				// editing the phone during a countdown keeps it grey and disabled.
				if (!StringUtils.isEmpityStr(phone)
						&& StringUtils.isMobile(phone) && mMessageTimer == null) {
					regist_tv_verify
							.setBackgroundResource(R.drawable.border_308eff_bg_ffffff_20_common);
					regist_tv_verify.setTextColor(instance.getResources()
							.getColor(R.color.color_308eff));
					regist_tv_verify.setEnabled(true);
				} else {
					regist_tv_verify
							.setBackgroundResource(R.drawable.border_cccccc_bg_ffffff_20_common);
					regist_tv_verify.setTextColor(instance.getResources()
							.getColor(R.color.color_cccccc));
					regist_tv_verify.setEnabled(false);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

}
