/*
 * Fetches a magazine by id, caches its data, and completes the future with that data. onEncode
 * stores the request id in mId, and onHandle uses it to build the cache key.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.req.MagezineReq;
import com.torbeno.android.evlaria.data.bean.resp.MagezineResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetMagezineHandler extends AustriaHttpHandler {

	/**
	 * Id from the last encoded request; it forms part of the cache key.
	 */
	private String mId;

	public GetMagezineHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onEncode(MessageEvent event) throws Exception {

		MagezineReq magezineReq = (MagezineReq) event.getData();
		mId = magezineReq.getId();

		return super.onEncode(event);
	}

	@Override
	public void onHandle(MessageEvent event) throws Exception {

		String response = (String) event.getData();

		MagezineResp magezineResp = mGson.fromJson(response,
				MagezineResp.class);
		if (magezineResp.getCode() == 200) {

			// Every successful response is cached, with no page check; for id "12" the key is
			// MAGEZINE + "/12".
			AustriaApplication.mCacheFactory.getMagezineCache().save(AustriaCst.REQUEST_API.MAGEZINE+"/"+mId, magezineResp.getData());
			event.getFuture().commitComplete(magezineResp.getData());
		} else {
			// A non-200 code fails the future with a null first argument and saves nothing.
			event.getFuture().commitException(null,
					new Exception(magezineResp.getMsg()));
		}
	}
}
