/*
 * Handles the share-success text request: on completion it shows the returned discount text in the
 * activity's custom toast and broadcasts the data. The toast uses the context passed in, and the
 * activity's dialog is not touched, because the request is made on the share path where no dialog
 * is created.
 */
package com.evlaria.app.wxapi;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.data.bean.base.ShareSuccessTxt;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;

class ShareSuccessListener extends EvlaRiaFutureListener {

	final WXEntryActivity activity;
	
	ShareSuccessListener(WXEntryActivity activity, Context context){
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		ShareSuccessTxt data = (ShareSuccessTxt)result.getAttach();
		activity.showSuccessToast(mContext, data.getUserDiscountTxt());
		IntentManager.sendShareProductSuccessBroadcast(mContext, data);
	}

}
