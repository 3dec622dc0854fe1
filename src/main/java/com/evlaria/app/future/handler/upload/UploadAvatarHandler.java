/*
 * Finishes an avatar upload by parsing the reply as an UploadAvatarResp. On code 200 the returned
 * avatar path is written onto the shared user, and the user is saved through the DAO. A
 * user-info-changed broadcast is then sent with this handler's context, and the response is
 * committed.
 */
package com.evlaria.app.future.handler.upload;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.UploadAvatarResp;
import com.evlaria.app.future.base.EvlaRiaFormUploadHandler;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

/**
 * 上传用户头像
 *
 */
public class UploadAvatarHandler extends EvlaRiaFormUploadHandler{

	public UploadAvatarHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(MessageEvent event) {
		super.onHandle(event);
		
		String data   = (String) event.getData();
		
		UploadAvatarResp response = mGson.fromJson(data, UploadAvatarResp.class);
		
		if(response.getCode() == 200) {			
			// Updating and saving come before the broadcast, so the stored user already holds the
			// new path when the broadcast goes out.
			EvlaRiaApplication.mUser.setAvaPath(response.getAvaPath());
			EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);
			IntentManager.sendModifyUserInfoBroadcast(mContext);
			event.getFuture().commitComplete(response);
		}
	}
}
