/*
 * Handles the WeChat token request made for account binding. onStart shows the activity's dialog;
 * on completion the dialog is cancelled and a non-null token goes to bindWeiXin, whose own
 * listener shows the dialog again. A null token, an exception or no network finishes the activity
 * without a toast.
 */
package com.evlaria.app.wxapi;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.data.bean.base.WeiXinToken;
import com.evlaria.app.future.base.EvlaRiaFutureListener;

class WeiXinBindListener extends EvlaRiaFutureListener {

	final WXEntryActivity activity;
	
	WeiXinBindListener(WXEntryActivity activity, Context context){
		super(context);
		this.activity = activity;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.dialog.cancel();
		WeiXinToken token = (WeiXinToken)result.getAttach();
		if(token != null){
			activity.bindWeiXin(token);
		} else {
			activity.finish();
		}
	}
	
	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		activity.dialog.cancel();
		activity.finish();
	}
	
	@Override
	public void onNetUnavaiable(AgnettyResult result) {
		super.onNetUnavaiable(result);
		activity.dialog.cancel();
		activity.finish();
	}
	
	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		activity.dialog.show();
	}

}
