/*
 * Parses the reply for one topic item's detail and settles the request's future with it. onEncode
 * copies the page and post id into fields before the base encoder runs, and onHandle reads them
 * later, so both must run on the same instance in that order. A 200 reply completes with its data
 * and is cached for page 1. Codes 700 to 799 fail with the server's message, and other codes fail
 * with a fixed message ending in the code.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.req.GetTopicItemDetailReq;
import com.torbeno.android.evlaria.data.bean.resp.GetTopicItemDetailResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetTopicItemDetailHandler extends AustriaHttpHandler{

	private int mPageNum;
	private String mPostId;
	
	public GetTopicItemDetailHandler(Context context) {
		super(context);
	}
	
	@Override
	public boolean onEncode(MessageEvent evt) throws Exception {
		GetTopicItemDetailReq req = (GetTopicItemDetailReq)evt.getData();
		if(req != null){
			mPageNum = req.getPage();
			mPostId = req.getPostId();
			// A blank id is stored as the text "null", so it builds the same key segment that a
			// null id would.
			if(StringUtil.isBlank(mPostId)){
				mPostId = "null";
			}
		}
		return super.onEncode(evt);
	}
	
	@Override
	public void onHandle(MessageEvent evt) throws Exception {
		String json =(String)evt.getData();
		GetTopicItemDetailResp resp = mGson.fromJson(json, GetTopicItemDetailResp.class);
		if(resp.getCode()==200){
			// Only the first page is cached. For example, post "42" on page 1 gives the key
			// GET_TOPIC_ITEM_DETAIL + "/42/1".
			if(mPageNum==1){
				String key = AustriaCst.REQUEST_API.GET_TOPIC_ITEM_DETAIL + "/" + mPostId + "/"
						+ mPageNum;
				AustriaApplication.mCacheFactory.getTopicItemDetailCache().save(key,
						resp.getData());
			}
			evt.getFuture().commitComplete(resp.getData());
		}else if(resp.getCode()>=700&&resp.getCode()<=799){
			evt.getFuture().commitException(resp.getMsg(),new Exception(resp.getMsg()));
		}else{
			String msg = "获取数据失败，错误码:"+resp.getCode();
			evt.getFuture().commitException(msg,new Exception(msg));
		}
	}

}
