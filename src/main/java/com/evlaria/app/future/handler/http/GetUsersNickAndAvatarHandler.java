/*
 * Handles a batch of user nicknames and avatars. Each entry is stored as JSON in preferences under
 * a per-user key. An entry for the current user also updates and persists the shared user. The
 * future is completed with the list as received, including when it is null or empty.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.data.bean.base.UserNickAvatar;
import com.evlaria.app.data.bean.resp.UserNickAvatarResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

import org.json.JSONException;

public class GetUsersNickAndAvatarHandler extends EvlaRiaHttpHandler {

	public GetUsersNickAndAvatarHandler(Context ctx) {
		super(ctx);
	}

	@Override
	public void onHandle(MessageEvent event) throws JSONException {
		super.onHandle(event);
		String respString = (String)event.getData();
		UserNickAvatarResp resp = mGson.fromJson(respString, UserNickAvatarResp.class);
		if (resp.getCode() == 200) {
			List<UserNickAvatar> unas = resp.getData();
			if (ListUtil.isNotEmpty(unas)) {
				for (UserNickAvatar una : unas) {
					// The key joins a fixed prefix and the id, e.g. id "42" gives
					// "UserNickAvatar42". A later entry with the same id overwrites the earlier
					// one.
					EvlaRiaApplication.mPreferences.saveData("UserNickAvatar" + una.getId(), mGson.toJson(una));
					if (EvlaRiaApplication.mUser.getUserId().equals(una.getId())) {
						EvlaRiaApplication.mUser.setNick(una.getNick());
						EvlaRiaApplication.mUser.setAvaPath(una.getAvatarPath());
						EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);
					}
				}
			}
			event.getFuture().commitComplete(resp.getData());
		}
	}
}
