/*
 * Fetches the filter word list, stores it in the app preferences and then completes the future
 * with the same data.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetFilterWordsResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

import org.json.JSONException;

/**
 * 获取过滤词
 */
public class GetFilterWordsHandler extends EvlaRiaHttpHandler {

	public GetFilterWordsHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent mme) throws JSONException {
		super.onHandle(mme);
		String json = (String) mme.getData();
		GetFilterWordsResp res = mGson.fromJson(json, GetFilterWordsResp.class);
		if (res.getCode() == 200) {
			// The cast assumes the data is a list. Storing happens before the commit, so listeners
			// already find the preferences updated when the future completes.
			EvlaRiaApplication.mPreferences.setFilterWords((List) res.getData());//存储过滤词
			mme.getFuture().commitComplete(res.getData());
		}
	}
}
