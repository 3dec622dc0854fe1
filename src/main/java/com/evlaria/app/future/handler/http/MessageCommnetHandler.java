/*
 * Requests a page of message comments and caches the first page for each type and user. onEncode
 * must run before onHandle on the same instance, because it copies page and type into fields that
 * onHandle reads.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.CommentMeReq;
import com.evlaria.app.data.bean.resp.MessageCommnetResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class MessageCommnetHandler extends EvlaRiaHttpHandler{
	
	private int mPage;
	private int mType;
	public MessageCommnetHandler(Context context) {
		super(context);
	}
	
	@Override
	public boolean onEncode(MessageEvent message) throws UnsupportedEncodingException {
		CommentMeReq req = (CommentMeReq) message.getData();
		// A null request leaves page and type as they were. On a fresh instance both stay 0, and
		// page 0 is not cached.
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
		final MessageCommnetResp resp = mGson.fromJson(json, MessageCommnetResp.class);
		
		if (resp.getCode() == 200) {
			if(mPage == 1){
				// Cache key is MESSAGE/type/userId. For example, type 2 for user u1 gives MESSAGE
				// + "/2/u1". With no current user nothing is cached, but the future still
				// completes.
				if(EvlaRiaApplication.mUser!=null)
					EvlaRiaApplication.mCacheFactory.getMessageCommentCache().save(EvlaRiaCst$REQUEST_API.MESSAGE+"/"+mType+"/"+EvlaRiaApplication.mUser.getUserId(), resp.getData());
			}
			message.getFuture().commitComplete(resp);
		}
	}

}
