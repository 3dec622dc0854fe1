/*
 * Parses a "more topics" reply and completes the future with its data, caching page 1 under a key
 * built from the keyword and tag id. onEncode must record those request fields on this instance
 * before onHandle runs. Every code other than 200 fails with a null first argument and the
 * server's message.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.req.TopicMoreReq;
import com.torbeno.android.evlaria.data.bean.resp.TopicMoreResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetTopicMoreHandler extends AustriaHttpHandler{
	
	private int mPage;
	private String mKeyword;
	private int mTagId;

	public GetTopicMoreHandler(Context context) {
		super(context);
	}
	
	@Override
	public boolean onEncode(MessageEvent evt) throws Exception {
		
		TopicMoreReq req = (TopicMoreReq)evt.getData();
		
		if(req != null){
			mPage = req.getPage();
			mKeyword = req.getKeyword();
			mTagId = req.getTagId();
		}
		
		return super.onEncode(evt);
	}
	
	@Override
	public void onHandle(MessageEvent evt) throws Exception {
		
		String data = (String)evt.getData();
		TopicMoreResp resp = mGson.fromJson(data, TopicMoreResp.class);
		
		if(200 == resp.getCode()){
			
			// The key leaves out the page. For example, keyword "tea" and tag 3 give TOPIC_MORE +
			// "/tea/3". A null keyword prints as "null".
			if(mPage == 1){
				String key = AustriaCst.REQUEST_API.TOPIC_MORE + "/" + mKeyword + "/" + mTagId;
				AustriaApplication.mCacheFactory.getTopicMoreCache().save(key, resp.getData());
			}
			
			evt.getFuture().commitComplete(resp.getData());
			
		}else{
			evt.getFuture().commitException(null, new Exception(resp.getMsg()));
		}
	}

}
