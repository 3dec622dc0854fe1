/*
 * Applies a login reply across the app. On code 200, the returned user becomes the global user.
 * Its id is stored in preferences, the database, the user-agent and the push tags, and a login
 * broadcast follows. The future completes with the parsed response whatever the code, so callers
 * must check the code themselves.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.AuthInfoResp;
import com.torbeno.android.evlaria.data.bean.table.User;
import com.torbeno.android.evlaria.data.db.dao.UserDao;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;

import java.util.ArrayList;
import java.util.List;

public class AuthInfoHandler extends AustriaHttpHandler {

	public AuthInfoHandler( Context context ){
		super( context );
	}

	@Override
	public void onHandle( MessageEvent evt ) throws Exception {
		String json = (String)evt.getData();
		AuthInfoResp response = mGson.fromJson( json, AuthInfoResp.class );

		if( response.getCode() == 200 ){

			User user = response.getData();

			AustriaApplication.mUser = user;
			AustriaApplication.mPreferences.setUserId( user.getUserId() );

			UserDao userDao = AustriaApplication.mDaoFactory.getUserDao();
			userDao.addUser( user );

			// From here on, getUA appends "UID/" plus this id.
			AustriaApplication.mUserAgnet.setUid( user.getUserId() );

			List<String> tags = new ArrayList<String>();
			tags.add( user.getUserId() );
			// Tags this device with the user id in the Baidu push service.
			PushManager.setTags( mContext, tags );
			IntentManager.sendLoginBroadcast( mContext );
		}

		evt.getFuture().commitComplete( response );
	}

}
