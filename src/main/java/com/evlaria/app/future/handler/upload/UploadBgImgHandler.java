/*
 * Finishes a background image upload by parsing the reply as an UploadBgImgResp. On code 200 the
 * returned path becomes the shared user's background image, and the user is saved through the DAO.
 * Receivers are then notified through a user-info-changed broadcast, and the response is committed
 * as the result.
 */
package com.evlaria.app.future.handler.upload;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.UploadBgImgResp;
import com.evlaria.app.future.base.EvlaRiaFormUploadHandler;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

/**
 * 上传用户背景图片
 *
 */
public class UploadBgImgHandler extends EvlaRiaFormUploadHandler{

	public UploadBgImgHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(MessageEvent event) {
		super.onHandle(event);
		
		String data   = (String) event.getData();
		
		UploadBgImgResp response = mGson.fromJson(data, UploadBgImgResp.class);
		if(response.getCode() == 200) {
			
			// This follows the same order as UploadAvatarHandler: set the field, persist,
			// broadcast, then complete.
			EvlaRiaApplication.mUser.setBgImg(response.getBgImgPath());
			EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);
			IntentManager.sendModifyUserInfoBroadcast(mContext);
			event.getFuture().commitComplete(response);
		}
	}
}
