/*
 * Parses the reply into GetKuaiDiResp and completes the future with the whole response without
 * checking its code, so callers must inspect the code themselves.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetKuaiDiResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetKuaiDiHandler extends EvlaRiaHttpHandler {

	public GetKuaiDiHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent mme) throws JSONException {
		super.onHandle(mme);

		String json = (String) mme.getData();
		GetKuaiDiResp res = mGson.fromJson(json,
				GetKuaiDiResp.class);
		mme.getFuture().commitComplete(res);
	}

}
