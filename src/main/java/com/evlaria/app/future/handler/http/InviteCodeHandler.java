/*
 * Decodes an invite-code response and passes only its data part, not the wrapper, to the future.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.InviteCodeResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class InviteCodeHandler extends EvlaRiaHttpHandler {
	public InviteCodeHandler(Context context){
		super(context);
	}
	@Override
	public void onHandle(MessageEvent message)throws JSONException{
		super.onHandle(message);
		
		final String json = (String) message.getData();
		
		InviteCodeResp tmp = mGson.fromJson(json,InviteCodeResp.class);
		
		// Completion happens only on code 200. With any other code this method does not commit the
		// future.
		if(tmp.getCode() == 200){			
			message.getFuture().commitComplete(tmp.getData());
		}
	}

}
