/*
 * Handles the WeChat token request made for sign-in. A non-null token is passed to the activity's
 * login, while a null token, an exception or no network sends the user to the login screen and
 * finishes the activity; only the exception path shows a failure toast.
 */
package com.evlaria.app.wxapi;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.WeiXinToken;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.utils.EvlaRiaUtil;

class WeiXinLoginListener extends EvlaRiaFutureListener {

	final WXEntryActivity activity;
	
	WeiXinLoginListener(WXEntryActivity activity, Context context){
		super(context);
		this.activity = activity;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		// The dialog is not cancelled here; with a token, LoginListener cancels it once the login
		// call ends.
		WeiXinToken token = (WeiXinToken)result.getAttach();
		if(token != null){
			activity.login(token);
		}else{
			IntentManager.goLoginActivity(activity);
			activity.finish();
		}
	}
	
	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		activity.dialog.cancel();
		IntentManager.goLoginActivity(activity);
		activity.finish();
		// The toast is raised after finish, using the activity as its context.
		EvlaRiaUtil.toast(activity, R.string.xq_login_login_failure);
	}
	
	@Override
	public void onNetUnavaiable(AgnettyResult result) {
		super.onNetUnavaiable(result);
		activity.dialog.cancel();
		IntentManager.goLoginActivity(activity);
		activity.finish();
	}
	
	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		activity.dialog.show();
	}

}
