/*
 * Handles the result of the app login made with a WeChat token. Code 200 shows a success toast
 * and, when the current user has no bound phone, opens the phone-binding screen; any other code
 * shows the server's message. An exception or no network cancels the dialog and returns to the
 * login screen, and every path finishes the activity.
 */
package com.evlaria.app.wxapi;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.resp.LoginResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EvlaRiaUtil;

class LoginListener extends EvlaRiaFutureListener {

	final WXEntryActivity activity;
	
	LoginListener(WXEntryActivity activity, Context context){
		super(context);
		this.activity = activity;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.dialog.cancel();
		// There is no onStart override, so the dialog shown during the token request stays up
		// until this point.
		LoginResp resp = (LoginResp)result.getAttach();
		if(resp.getCode() == 200){
			EvlaRiaUtil.toast(activity, R.string.new_login_success);
			if(StringUtil.isBlank(EvlaRiaApplication.mUser.getBindPhone())){
				IntentManager.goBindPhoneActivity(activity, true);
			}
		}else{
			EvlaRiaUtil.toast(activity, resp.getMsg());
		}
		activity.finish();
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		IntentManager.goLoginActivity(activity);
		activity.dialog.cancel();
		EvlaRiaUtil.toast(activity, R.string.xq_login_login_failure);
		activity.finish();
	}

	@Override
	public void onNetUnavaiable(AgnettyResult result) {
		super.onNetUnavaiable(result);
		activity.dialog.cancel();
		IntentManager.goLoginActivity(activity);
		activity.finish();
	}
	
}
