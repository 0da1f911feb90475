/*
 * Shows a non-cancelable loading dialog with a single message line; all three constructors store
 * the context and then run initialize, which picks the title and message defaults.
 */
package com.fenmetec.ganji.friendship.hz_common_library.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.hz_common_library.R;

/**
 * 显示网络变化的框框
 */
public class NetStateAlert extends Dialog {
	private Context mContext;

	public NetStateAlert(Context context) {
		super(context, R.style.progress_dialogs);
		mContext = context;
		initialize("", "");
	}

	public NetStateAlert(Context context, String msg) {
		super(context, R.style.progress_dialogs);
		mContext = context;
		initialize(msg, "");
	}

	public NetStateAlert(Context context, String msg, String title) {
		super(context, R.style.progress_dialogs);
		mContext = context;
		initialize(msg, title);
	}

	public void initialize(String msg, String title) {
		// An empty or null title falls back to the app_name string resource.
		setTitle(TextUtils.isEmpty(title) ? mContext.getResources().getString(
				R.string.app_name) : title);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.net_wait_dialog);
		TextView id_tv_loadingmsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		// Messages that are null, empty or shorter than five characters are replaced by the
		// default loading text, so passing "abc" shows that text instead.
		id_tv_loadingmsg
				.setText(mContext == null || TextUtils.isEmpty(msg)
						|| msg.length() < 5 ? "正在加载中" : msg);
		setCancelable(false);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean state = false;
		switch (keyCode) {
		// Because setCancelable(false) stops the default Back handling, Back is caught here: the
		// dialog is hidden rather than dismissed, and the key is consumed.
		case KeyEvent.KEYCODE_BACK:
			Log.e("OilWaitDialog", "按下返回键");
			hide();
			state = true;
			break;
		default:
			state = super.onKeyDown(keyCode, event);
			break;
		}
		return state;
	}

}
