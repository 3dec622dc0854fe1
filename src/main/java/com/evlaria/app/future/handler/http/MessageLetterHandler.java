/*
 * Fetches private messages and caches page 1 for each type and user. onEncode stores page and type
 * from the MessageReq, and onHandle reads them after the reply, so encoding must come first on
 * this instance.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.MessageReq;
import com.evlaria.app.data.bean.resp.MessageLetterResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class MessageLetterHandler extends EvlaRiaHttpHandler{
	private int mPage;
	private int mType;
	public MessageLetterHandler(Context context) {
		super(context);
	}
	
	@Override
	public boolean onEncode(MessageEvent message) throws UnsupportedEncodingException {
		MessageReq req = (MessageReq) message.getData();
		// With a null request the fields keep earlier values, or 0 on a new instance, which skips
		// caching.
		if(req!=null){
			mPage = req.getPage();
			mType = req.getType();
		}
		
		return super.onEncode(message);
	}

	@Override
	public void onHandle(MessageEvent message) throws JSONException {
		super.onHandle(message);
		final String json = (String) message.getData();
		final MessageLetterResp resp = mGson.fromJson(json, MessageLetterResp.class);
		
		if (resp.getCode() == 200) {
			if(mPage == 1){
				// Only the private-message list is cached, under MESSAGE/type/userId. It is
				// skipped when no user is logged in, while the full response is still committed.
				if(EvlaRiaApplication.mUser!=null)
					EvlaRiaApplication.mCacheFactory.getMessageLetterCache().save(EvlaRiaCst$REQUEST_API.MESSAGE+"/"+mType+"/"+EvlaRiaApplication.mUser.getUserId(), resp.getPrivateMsg());
			}
			message.getFuture().commitComplete(resp);
		}
	}

}
