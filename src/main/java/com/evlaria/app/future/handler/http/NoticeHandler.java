/*
 * Fetches notices and caches the first page for the current user. onEncode records the requested
 * page from the NoticeReq. After a 200 response, onHandle saves the data when the page is 1 and
 * then completes the future with the full response.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.NoticeReq;
import com.evlaria.app.data.bean.resp.NoticeResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class NoticeHandler extends EvlaRiaHttpHandler{
	private int mPage;
	public NoticeHandler(Context context) {
		super(context);
	}
	
	@Override
	public boolean onEncode(MessageEvent message) throws UnsupportedEncodingException {
		NoticeReq req = (NoticeReq) message.getData();
		if(req!=null){
			mPage = req.getPage();
		}
		
		return super.onEncode(message);
	}
	@Override
	public void onHandle(MessageEvent message) throws JSONException {
		super.onHandle(message);
		
		final String json = (String) message.getData();
		final NoticeResp resp = mGson.fromJson(json, NoticeResp.class);
		
		if (resp.getCode() == 200) {
			// The key includes the page, which is always 1 here, so it reads GET_NOTICES + "/1/" +
			// userId. With no current user the save is skipped.
			if(mPage == 1){
				if(EvlaRiaApplication.mUser!=null)
					EvlaRiaApplication.mCacheFactory.getNoticeCache().save(EvlaRiaCst$REQUEST_API.GET_NOTICES+"/"+mPage+"/"+EvlaRiaApplication.mUser.getUserId(), resp.getData());
			}
			message.getFuture().commitComplete(resp);
		}
	}

}
