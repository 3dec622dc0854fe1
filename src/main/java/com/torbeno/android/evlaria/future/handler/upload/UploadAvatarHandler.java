/*
 * Handles the server's reply to an avatar upload. A successful reply updates the signed-in user
 * held in AustriaApplication and stores it before completing the future; a failed one fails the
 * future.
 */
package com.torbeno.android.evlaria.future.handler.upload;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.UploadAvatarResp;
import com.torbeno.android.evlaria.future.base.AustriaFormUploadHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class UploadAvatarHandler extends AustriaFormUploadHandler{

    public UploadAvatarHandler(Context context){
        super(context);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception{
        String resultStr = (String)evt.getData();
        UploadAvatarResp resp = mGson.fromJson(resultStr, UploadAvatarResp.class);
        if(resp.getCode() == 200){
        	// The new path is set on the shared user and saved through the user DAO before
        	// commitComplete, so a listener reading mUser on completion already sees it.
        	AustriaApplication.mUser.setAvaPath(resp.getAvaPath());
        	AustriaApplication.mDaoFactory.getUserDao().addUser(AustriaApplication.mUser);
            evt.getFuture().commitComplete(resp);
        }else{
            // Unlike the sibling handlers there is no 700 to 799 split: every non-200 code passes
            // null as the first argument.
            evt.getFuture().commitException(null, new Exception(resp.getMsg()));
        }
    }

}
