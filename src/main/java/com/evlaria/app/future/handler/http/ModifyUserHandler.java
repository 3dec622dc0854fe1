/*
 * Merges a successful profile edit into the in-memory current user. onEncode copies each field of
 * the ModifyUserReq into this instance. On code 200, onHandle writes back only the values that
 * look set, persists the user, broadcasts the change and completes the future with the response.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.req.ModifyUserReq;
import com.evlaria.app.data.bean.resp.ModifyUserResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class ModifyUserHandler extends EvlaRiaHttpHandler {

	public ModifyUserHandler(Context context) {
		super(context);
	}
	
	private String mSign;
	private String mNick;
	private int mSex;
	private List<String> signs;
	private long birth;
	private String bgImg;
	private String email;
	
	@Override
	public boolean onEncode(MessageEvent message) throws UnsupportedEncodingException {
		// The request must not be null here, since its getters are called without a check.
		ModifyUserReq bean = (ModifyUserReq) message.getData();
		mNick = bean.getNick();
		mSign = bean.getDescription();
		mSex = bean.getSex();
		signs = bean.getPersonalitys();
		birth = bean.getBirth();
		bgImg = bean.getBgImg();
		email = bean.getEmail();
		return super.onEncode(message);
	}
	@Override
	public void onHandle(MessageEvent message) throws JSONException {
		super.onHandle(message);
		
		final String json = (String) message.getData();
		final ModifyUserResp tmp = mGson.fromJson(json, ModifyUserResp.class);
		
		if (tmp.getCode() == 200) {
			if(StringUtil.isNotEmpty(mNick))
				EvlaRiaApplication.mUser.setNick(mNick);
			if(StringUtil.isNotEmpty(mSign))
				EvlaRiaApplication.mUser.setDescritpion(mSign);
			// Only sex 1 or 2 is applied. A value of 0 or anything else keeps the stored sex.
			if (mSex == 1 || mSex == 2) {
			    EvlaRiaApplication.mUser.setSex(mSex);
            }
			// A null or empty list keeps the existing personalities, so this path cannot clear
			// them.
			if(signs != null && signs.size() > 0) {
			    EvlaRiaApplication.mUser.setPersonalitys(signs);
			}
			// A birth of 0 counts as unset and is skipped.
			if(birth != 0) 
			    EvlaRiaApplication.mUser.setBirth(birth);
			
			if(StringUtil.isNotEmpty(bgImg))
			    EvlaRiaApplication.mUser.setBgImg(bgImg);
			
			if(StringUtil.isNotEmpty(email))
                EvlaRiaApplication.mUser.setEmail(email);
			
			EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);
			
			IntentManager.sendModifyUserInfoBroadcast(mContext);
			message.getFuture().commitComplete(tmp);
		}
	}

}
