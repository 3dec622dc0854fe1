/*
 * Handles the follow-user request. onEncode keeps the target id from the request. On code 200,
 * onHandle raises the global user's follow count, saves the user, broadcasts the change with that
 * id and completes with the response data. Any other code fails the future with the server
 * message.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.req.AddFollowReq;
import com.torbeno.android.evlaria.data.bean.resp.AddFollowResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;

public class AddFollowHandler extends AustriaHttpHandler {

	/**
	 * Set in onEncode and read in onHandle, so both must run on the same instance in that order.
	 */
	private String mUserId;

	public AddFollowHandler( Context context ){
		super( context );
	}

	@Override
	public boolean onEncode( MessageEvent evt ) throws Exception {

		AddFollowReq req = (AddFollowReq)evt.getData();
		if( req != null ){
			mUserId = req.getTargetId();
		}

		return super.onEncode( evt );
	}

	@Override
	public void onHandle( MessageEvent evt ) throws Exception {

		String json = (String)evt.getData();
		AddFollowResp response = mGson.fromJson( json, AddFollowResp.class );

		if( response.getCode() == 200 ){

			// Counts up from the in-memory global user, so the saved copy and the broadcast both
			// reflect the new count.
			AustriaApplication.mUser.setFollowNum( AustriaApplication.mUser.getFollowNum() + 1 );
			AustriaApplication.mDaoFactory.getUserDao().addUser( AustriaApplication.mUser );

			IntentManager.sendAddFollowBroadcast( mContext, mUserId );
			evt.getFuture().commitComplete( response.getData() );
		}
		else{
			evt.getFuture().commitException( null, new Exception( response.getMsg() ) );
		}

	}

}
