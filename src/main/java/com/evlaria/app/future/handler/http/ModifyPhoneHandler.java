/*
 * Applies a successful phone change locally. onEncode keeps the ModifyPhoneReq so that onHandle
 * can reuse its phone once the server replies with code 200. The number then goes to preferences,
 * the current user and the user DAO, a broadcast follows, and the future gets true.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.ModifyPhoneReq;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class ModifyPhoneHandler extends EvlaRiaHttpHandler {

	public ModifyPhoneHandler(Context context) {
		super(context);
	}

    /**
     * Set in onEncode and read in onHandle, so the same instance must encode before it handles.
     */
    private ModifyPhoneReq mModifyPhoneReq;


    @Override
	public boolean onEncode(MessageEvent message) throws UnsupportedEncodingException {
		mModifyPhoneReq = (ModifyPhoneReq) message.getData();
		
		return super.onEncode(message);
	}
	
	@Override
	public void onHandle(MessageEvent message) throws JSONException {
		super.onHandle(message);
		
		final String json = (String) message.getData();
		final BaseResponse tmp = mGson.fromJson(json, BaseResponse.class);
		
		if (tmp.getCode() == 200) {
			// The last phone and mUser are set before the broadcast, so receivers can see the new value.
			EvlaRiaApplication.mPreferences.setLastPhone(mModifyPhoneReq.getPhone());
            
            EvlaRiaApplication.mUser.setBindPhone(mModifyPhoneReq.getPhone());
            // The whole in-memory user is saved again through addUser, not only the phone.
            EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);
			IntentManager.sendModifyPhoneSuccessBroadcast(mContext);
			
			message.getFuture().commitComplete(true);
		}
	}

}
