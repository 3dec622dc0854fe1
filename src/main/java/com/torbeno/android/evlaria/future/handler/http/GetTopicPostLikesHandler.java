/*
 * Parses a page of likes on a topic post and settles the future, caching page 1 under the post id
 * and page. The page and post id pass from onEncode to onHandle through fields on this instance,
 * so encoding must happen first. Codes 700 to 799 fail with the server's message, and every other
 * non-200 code fails with a fixed message followed by the code.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.req.GetTopicPostLikesReq;
import com.torbeno.android.evlaria.data.bean.resp.GetTopicPostLikesResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetTopicPostLikesHandler extends  AustriaHttpHandler{

	public GetTopicPostLikesHandler(Context context) {
		super(context);
  	}

	private int mPage;
	private String mTopicPostId;
	
	@Override
	public boolean onEncode(MessageEvent evt) throws Exception {
		GetTopicPostLikesReq req = (GetTopicPostLikesReq)evt.getData();
		if(req!=null){
			mPage = req.getPage();
			mTopicPostId = req.getPostId();
		}
		return super.onEncode(evt);
	}
	
	@Override
	public void onHandle(MessageEvent evt) throws Exception {
		
		String json = (String)evt.getData();
		GetTopicPostLikesResp resp = mGson.fromJson(json, GetTopicPostLikesResp.class);
		if(resp.getCode()==200){
		   // Later pages are passed to the caller but not cached. Post "8" on page 1 is keyed
		   // GET_TOPIC_POST_LIKE_LIST + "/8/1".
		   if(mPage==1){
			   String topicPostLikeListKey = AustriaCst.REQUEST_API.GET_TOPIC_POST_LIKE_LIST+"/"+mTopicPostId+"/"+mPage;
			   AustriaApplication.mCacheFactory.getTopicPostLikeWrapperCache().save(topicPostLikeListKey, resp.getData());
		   }
		   evt.getFuture().commitComplete(resp.getData());
	   }else if(resp.getCode()>=700&&resp.getCode()<=799){
		   evt.getFuture().commitException(resp.getMsg(), new Exception(resp.getMsg()));
	   }else{
		   String msg = "获取数据失败，错误码:" + resp.getCode();
		   evt.getFuture().commitException(msg, new Exception(msg));
	   }

	}
	
}
