/*
 * Handles the topic-post comment reply in three cases. Code 200 completes with the response data,
 * and each failure passes a readable message as the exception data.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.AddTopicPostCommentResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class AddTopicPostCommentHandler extends AustriaHttpHandler{
	
	public AddTopicPostCommentHandler( Context context ){
		super( context );
	}
	
	@Override
	public void onHandle( MessageEvent evt ) throws Exception {

		String json = (String)evt.getData();
		AddTopicPostCommentResp response = mGson.fromJson( json, AddTopicPostCommentResp.class );
		
		if( response.getCode() == 200){
			evt.getFuture().commitComplete( response.getData()  );
		}else if( response.getCode() >= 700 && response.getCode() <= 799 ){
			evt.getFuture().commitException( response.getMsg(), new Exception( response.getMsg() ) );
		}else{
			// Other failures get a fixed Chinese message ending with the code, so code 500 gives
			// "...错误码:500".
			String error = "获取数据失败，错误码:" + response.getCode();
			evt.getFuture().commitException( error, new Exception( error ) );
		}
	}
}
