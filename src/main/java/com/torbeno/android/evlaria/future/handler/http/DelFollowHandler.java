/*
 * Handles the unfollow request. onEncode keeps the target user id. On code 200, onHandle lowers
 * the global user's follow count by one, saves the user, broadcasts the removal with that id and
 * completes with the response data. Other codes fail with the server message.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.req.DelFollowReq;
import com.torbeno.android.evlaria.data.bean.resp.DelFollowResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;

public class DelFollowHandler extends AustriaHttpHandler {

	/**
	 * Valid only after onEncode has run on this instance. It is null if the request was null, and
	 * the broadcast then carries null.
	 */
	private String mUserId;

	public DelFollowHandler( Context context ){
		super( context );
	}

	@Override
	public boolean onEncode(MessageEvent evt) throws Exception {

		DelFollowReq req = (DelFollowReq)evt.getData();
		if( req != null ){
			mUserId = req.getTargetId();
		}

		return super.onEncode(evt);
	}

	@Override
	public void onHandle( MessageEvent evt ) throws Exception {

		String json = (String)evt.getData();
		DelFollowResp response = mGson.fromJson( json, DelFollowResp.class );

		if( response.getCode() == 200 ){
			// Mirrors the add-follow handler, so a follow and then an unfollow leave the count
			// where it started.
			AustriaApplication.mUser.setFollowNum( AustriaApplication.mUser.getFollowNum() - 1 );
			AustriaApplication.mDaoFactory.getUserDao().addUser( AustriaApplication.mUser );

			IntentManager.sendDelFollowBroadcast( mContext, mUserId );
			evt.getFuture().commitComplete( response.getData() );
		}
		else{
			evt.getFuture().commitException( null, new Exception( response.getMsg() ) );
		}
	}
}
