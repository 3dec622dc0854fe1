/*
 * Handles the result of binding a WeChat account to the signed-in user, showing the activity's
 * dialog on start and closing the activity on every outcome. Success shows a confirmation toast,
 * an exception shows a failure toast unless it carries one of the listed codes, and loss of
 * network closes the activity without any toast.
 */
package com.evlaria.app.wxapi;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.utils.EvlaRiaUtil;

class BindAccountListener extends EvlaRiaFutureListener {

	final WXEntryActivity activity;
	
	BindAccountListener(WXEntryActivity activity, Context context){
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.dialog.cancel();
		EvlaRiaUtil.toast(activity, R.string.other_account_bind_ok);
		activity.finish();
	}
	
	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		activity.dialog.cancel();
		Exception ex = result.getException();
		if(ex instanceof AgnettyException){
			AgnettyException e = (AgnettyException)ex;
			// these codes are reported elsewhere, so no failure toast here
			if(e.getCode() == 200 || (e.getCode() >= 700 && e.getCode() <= 799) || e.getCode() == 4001 || e.getCode() == 999){
			}else{
				EvlaRiaUtil.toast(mContext, R.string.other_account_bind_failure);
			}
		}else{
			EvlaRiaUtil.toast(mContext, R.string.other_account_bind_failure);
		}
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
