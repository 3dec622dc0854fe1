/*
 * Loads hot topics and completes the future with the whole response, failing it with true for
 * codes 700–799 and false for other non-200 codes. onEncode keeps the request and its page so
 * onHandle can decide whether to cache.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.req.GetHotTopicsReq;
import com.torbeno.android.evlaria.data.bean.resp.GetHotTopicsResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetHotTopicsHandler extends AustriaHttpHandler {

	private int mPageNum;
	/**
	 * The whole request is kept because onHandle also needs its keyword, not just the page.
	 */
	private GetHotTopicsReq req;

	public GetHotTopicsHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onEncode(MessageEvent event) throws Exception {
		req = (GetHotTopicsReq) event.getData();
		if (req != null) {
			mPageNum = req.getPage();
		}
		return super.onEncode(event);
	}

	@Override
	public void onHandle(MessageEvent event) throws Exception {
		
		String response = (String) event.getData();
		GetHotTopicsResp resp = mGson.fromJson(response, GetHotTopicsResp.class);
		if(200 == resp.getCode()){		
			// Only an unfiltered first page is cached, so keyword searches never overwrite it; the
			// key is GET_HOT_TOPICS + "/1".
			if(mPageNum == 1 && StringUtil.isEmpty(req.getKeyword())){
				String cacheKey = AustriaCst.REQUEST_API.GET_HOT_TOPICS+"/"+mPageNum;
				AustriaApplication.mCacheFactory.getHotTopicListCache().save(cacheKey, resp.getData());
			}
			event.getFuture().commitComplete(resp);
		}else if(700 <= resp.getCode() && resp.getCode() <= 799){
			event.getFuture().commitException(true, new Exception(resp.getMsg()));
		}else{
			event.getFuture().commitException(false, new Exception(resp.getMsg()));
		}
	}
}
