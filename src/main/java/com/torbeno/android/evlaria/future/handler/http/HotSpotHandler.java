/*
 * Settles the future from the event's status alone and never reads the reply body.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class HotSpotHandler extends AustriaHttpHandler{

	public HotSpotHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(MessageEvent evt) throws Exception {
		
		// Status 3 completes with null, status 4 fails with two nulls, and any other status fails
		// with the event itself as the first argument.
		if(evt.getStatus() == 3){
			evt.getFuture().commitComplete(null);
		}else if(evt.getStatus() == 4){
			evt.getFuture().commitException(null, null);
		}else{
			evt.getFuture().commitException(evt, null);
		}
		
	}
}
