/*
 * Fetches a magazine by id, caches its data under a key ending with that id, and completes the
 * future with the same data. onEncode stores the id from the request for onHandle, so both must
 * run on the same instance in that order.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.MagezineReq;
import com.evlaria.app.data.bean.resp.MagezineResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * 杂志数据
 * 
 * 
 */
public class GetMagezineHandler extends EvlaRiaHttpHandler {
	private String mId;

	public GetMagezineHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onEncode(MessageEvent mme) throws UnsupportedEncodingException {
		MagezineReq req = (MagezineReq) mme.getData();
		mId = req.getId();
		return super.onEncode(mme);
	}

	@Override
	public void onHandle(MessageEvent mme) throws JSONException {
		super.onHandle(mme);
		String json = (String) mme.getData();

		MagezineResp res = mGson.fromJson(json, MagezineResp.class);
		if (res.getCode() == 200) {
			// The key is the magazine constant, then "/" and the id; id "12" gives a key ending in
			// "/12", so each magazine has its own cache entry. Caching happens only for code 200.
			EvlaRiaApplication.mCacheFactory
					.getMagezineCache()
					.save(EvlaRiaCst$REQUEST_API.MAGEZINE + "/" + mId,
							res.getData());
			mme.getFuture().commitComplete(res.getData());
		}

	}
}
