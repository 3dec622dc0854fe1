/*
 * A broadcast receiver tied to a BaseXQActivity. For each non-null intent it logs the action and
 * passes the intent to that activity's onReceive; null intents are ignored.
 */
package com.evlaria.app.ui.base;

import android.content.Context;
import android.content.Intent;

import com.torbeno.android.sdk.base.broadcast.BaseReceiver;
import com.torbeno.android.sdk.utils.LogUtil;

class XQActivityReceiver extends BaseReceiver{
	final BaseXQActivity activity;
	XQActivityReceiver(BaseXQActivity activity){
		this.activity=activity;
	}//end constructor XQActivityReceiver
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent!=null){
			LogUtil.d(this.getClass().getSimpleName()+" action:"+intent.getAction());
			activity.onReceive(intent);
		}//end if
	}
}
