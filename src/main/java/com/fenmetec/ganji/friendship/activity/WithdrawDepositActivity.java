/*
 * Lets the user ask to withdraw commission to an Alipay account. The base activity's hooks build
 * the form, wire the header and submit button to onClick, and label the header. On submit,
 * commitVerify runs first, and only when it passes does commitWithdraw send a WithdrawApi request
 * with the user id, account and amount. Its result callback closes the screen on success or shows
 * the server's message on failure. The right header opens WithdrawDepositListActivity, the
 * withdrawal detail list.
 */
package com.fenmetec.ganji.friendship.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.R;
import com.fenmetec.ganji.friendship.hz_common_library.base.HZBaseCommonActivity;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.HouseRequestHandler;
import com.fenmetec.ganji.friendship.hz_common_library.utils.StringUtils;
import com.fenmetec.ganji.friendship.net.reqApi.WithdrawApi;

/**
 * 提现
 * */
public class WithdrawDepositActivity extends HZBaseCommonActivity implements View.OnClickListener {
	protected TextView rightContent; //右边
	protected TextView leftContent;	//左边
	protected TextView middleContent;		// 中间
	protected EditText withdraw_et_alipay; //支付宝账号
	protected EditText withdraw_et_money;	//提现金额
	protected Button   withdraw_deposit_btn_commit;	//提交按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// TAG and instance are set before super.onCreate, so anything the base class does during
		// creation that reads them already sees this activity.
		initConfigs();
		super.onCreate(savedInstanceState);
	}

	private void initConfigs(){
		TAG = WithdrawDepositActivity.class.getSimpleName();
		instance = this;
	}
	
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_withdraw_deposit);
		middleContent = (TextView)findViewById(R.id.middleContent);
		rightContent = (TextView)findViewById(R.id.rightContent);
		leftContent = (TextView)findViewById(R.id.leftContent);
		withdraw_et_alipay = (EditText) findViewById(R.id.withdraw_et_alipay);
		withdraw_et_money = (EditText) findViewById(R.id.withdraw_et_money);
		withdraw_deposit_btn_commit = (Button) findViewById(R.id.withdraw_deposit_btn_commit);
	}

	@Override
	protected void initListeners() {
		leftContent.setOnClickListener(this);
		rightContent.setOnClickListener(this);
		withdraw_deposit_btn_commit.setOnClickListener(this);
	}
	
	@Override
	protected void initViewShow() {
		middleContent.setText("佣金提现");
		rightContent.setText("明细");
		leftContent.setVisibility(View.VISIBLE);
		middleContent.setVisibility(View.VISIBLE);
		rightContent.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onRelease() {
	}

	@Override
	public void onClick(View v) {
		// One Intent is made per click, but only the right-header branch fills and starts it; the
		// other branches ignore it.
		Intent intent = new Intent();
		switch (v.getId ()) {
			case R.id.withdraw_deposit_btn_commit: { //提交
				commitWithdraw();
				break;
				}
			case R.id.leftContent: { // 左头
				instance.onBackPressed();
				break;
				}
			case R.id.rightContent: {// 右头
				intent.setClass(instance, WithdrawDepositListActivity.class);
				instance.startActivity(intent);
				break;
				}
			default:
				break;
		}
	}
	
	private void commitWithdraw() {
        checkNetwork();
        // Nothing is sent unless commitVerify passes; the texts are read again here, so they match
        // what was just checked.
        if (commitVerify()) {
        	String alipay = withdraw_et_alipay.getText().toString();
        	String money  = withdraw_et_money.getText().toString();
	        WithdrawApi withdrawApi = new WithdrawApi ();
	        withdrawApi.setUser_id(userInfo.user_id);
	        withdrawApi.setExtype("1");
	        withdrawApi.setAccount(alipay);
	        withdrawApi.setPrice(money);
	        withdrawApi.execute(new HouseRequestHandler<WithdrawApi>(instance) {
				@Override
				protected void exeTaskOnUIThread(WithdrawApi result) {
					// "0".equals keeps a null errorno from throwing; success closes this screen
					// and still shows the server message as a toast.
					if ("0".equals(result.errorno)) {
						instance.finish();
						showToast(result.errormsg);
					} else {
						showToast(result.errormsg);
					}
				}
			});
		}
    }

	/**
	 * Checks stop at the first failure, so only one toast shows. The account must be non-empty and
	 * pass either the mobile or the email check, e.g. "abc" fails both and gets the second
	 * message. The amount is only checked for being non-empty, not for its format or size.
	 */
	private boolean commitVerify() {
		boolean res = false;
		String alipay = withdraw_et_alipay.getText().toString();
    	String money  = withdraw_et_money.getText().toString();
		if (StringUtils.isEmpityStr(alipay)) {
			 showToast("请输入支付宝账号");
		} else if (!StringUtils.isMobile(alipay) && !StringUtils.isValidEmail(alipay)) {
			showToast("请输入您的支付宝账户11位手机号或者邮箱");
		} else if (StringUtils.isEmpityStr(money)) {
			showToast("请输入提现金额");
		} else {
			res = true;
		}
		 return res;
	}

}
