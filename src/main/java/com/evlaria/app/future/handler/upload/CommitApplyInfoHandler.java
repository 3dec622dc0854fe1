/*
 * Handles the server reply to the settlement-application form upload after the base class's
 * onHandle has run. The reply string is parsed as a BaseResponse. On code 200 the shared user is
 * marked settled, saved through the user DAO, and the response's data becomes the future's result.
 */
package com.evlaria.app.future.handler.upload;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.future.base.EvlaRiaFormUploadHandler;
import com.evlaria.app.system.global.EvlaRiaApplication;

/**
 * 提交入驻资料
 * 
 */
public class CommitApplyInfoHandler extends EvlaRiaFormUploadHandler{

	public CommitApplyInfoHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(MessageEvent event) {
		super.onHandle(event);
		
		String data   = (String) event.getData();
		
		BaseResponse  response = mGson.fromJson(data, BaseResponse.class);
		
		if(response.getCode() == 200) {
			// The flag is set before addUser so that the saved user record already carries it.
			EvlaRiaApplication.mUser.setSettledXQ(true);
			EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);
			event.getFuture().commitComplete(response.getData());
		}
	}
}
