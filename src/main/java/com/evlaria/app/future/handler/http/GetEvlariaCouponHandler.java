/*
 * Turns a coupon response JSON string into a GetNewCouponResp and hands the whole bean, not just
 * its data, to the waiting future.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetNewCouponResp;
import com.evlaria.app.future.base.EvlaRiaHttpRSAHandler;

public class GetEvlariaCouponHandler extends EvlaRiaHttpRSAHandler {

	public GetEvlariaCouponHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(MessageEvent message) {
		super.onHandle(message);
		
		String json = (String) message.getData();
		GetNewCouponResp bean = mGson.fromJson(json,GetNewCouponResp.class);
		
		// Any code other than 200 leaves the future uncommitted by this method.
		if(bean.getCode() == 200){			
			message.getFuture().commitComplete(bean);
		}
		
	}

}
