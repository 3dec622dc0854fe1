/*
 * Parses the company list reply into GetKuaiDiCompanyResp and completes the future with its data
 * when the code is 200. Any other code completes nothing from this handler.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetKuaiDiCompanyResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetKuaiDiCompanyHandler extends EvlaRiaHttpHandler {

	public GetKuaiDiCompanyHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent mme) throws JSONException {
		super.onHandle(mme);

		String json = (String) mme.getData();
		GetKuaiDiCompanyResp res = mGson.fromJson(json,
				GetKuaiDiCompanyResp.class);
		if (res.getCode() == 200) {
			mme.getFuture().commitComplete(res.getData());
		}
	}

}
