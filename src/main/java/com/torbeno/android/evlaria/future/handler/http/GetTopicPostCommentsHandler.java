/*
 * Parses a page of comments on a topic post and settles the future, caching page 1 by post id and
 * page. Fields set in onEncode carry the request's page and post id over to onHandle, so the
 * encode step must come first on this instance. Codes 700 to 799 fail with the server's message,
 * and other non-200 codes fail with a fixed message plus the code.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.req.GetTopicPostCommentsReq;
import com.torbeno.android.evlaria.data.bean.resp.GetTopicPostCommentsResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetTopicPostCommentsHandler extends AustriaHttpHandler{

	public GetTopicPostCommentsHandler(Context context) {
		super(context);
	}
	
	private int mPage;
	 private String mTopicPostId;
	 
	 @Override
	 public boolean onEncode(MessageEvent evt) throws Exception {
	 
		 GetTopicPostCommentsReq req = (GetTopicPostCommentsReq) evt.getData();
		 if (req != null) {
			 mPage = req.getPage();
			 mTopicPostId = req.getPostId();
		}
			
		return super.onEncode(evt);
	 }
	@Override
	public void onHandle(MessageEvent evt) throws Exception {
		String json =(String)evt.getData();
		GetTopicPostCommentsResp resp = mGson.fromJson(json, GetTopicPostCommentsResp.class);
		if(resp.getCode()==200){
			// The key always ends in "/1" because only page 1 is saved. For example, post "8"
			// gives GET_TOPIC_POST_COMMENT_LIST + "/8/1".
			if(mPage==1){
				String topicPostCommentListKey = AustriaCst.REQUEST_API.GET_TOPIC_POST_COMMENT_LIST+ "/"+mTopicPostId+"/"+mPage;
				AustriaApplication.mCacheFactory.getTopicPostCommentWrapperCache().save(topicPostCommentListKey, resp.getData());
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
