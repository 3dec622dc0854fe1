/*
 * Loads one page of a user's shares, caches page 1, and completes the future with the share data.
 * onEncode saves the page, the viewed user's id and the viewer's id, and onHandle puts all three
 * into the cache key. Codes 700–799 fail with true and other non-200 codes with false.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.evlaria.data.bean.req.MyShareReq;
import com.torbeno.android.evlaria.data.bean.resp.MyShareResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetMyShareHandler extends AustriaHttpHandler {

	/**
	 * mUid is the viewer's id (getMyId) and mDUid the viewed user's id (getUserId).
	 */
	private String mUid;
	private String mDUid;
	private int mPage;

	public GetMyShareHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onEncode(MessageEvent event) throws Exception {

		MyShareReq req = (MyShareReq) event.getData();
		if (req != null) {
			mPage = req.getPage();
			mDUid = req.getUserId();
			mUid = req.getMyId();
		}

		return super.onEncode(event);
	}

	@Override
	public void onHandle(MessageEvent event) throws Exception {
		String response = (String) event.getData();

		MyShareResp myShareResp = mGson.fromJson(response, MyShareResp.class);
		if (myShareResp.getCode() == 200) {

			if (mPage == 1) {
					// The key holds both ids, so each viewer gets its own cache of the same user's
					// shares: page 1, user "u2", viewer "u1" gives GET_MYSHARE + "/1/u2/u1".
					String cacheKey = AustriaCst.REQUEST_API.GET_MYSHARE+"/"+mPage+"/"+mDUid+"/"+mUid;
					LogUtil.d("------> onComplete.cache.key=" + cacheKey);
					AustriaApplication.mCacheFactory.getMySharesCache()
							.save(cacheKey, myShareResp.getData());
			}
			event.getFuture().commitComplete(myShareResp.getData());
		} else if (myShareResp.getCode() >= 700 && myShareResp.getCode() <= 799) {
			event.getFuture().commitException(true,
					new Exception(myShareResp.getMsg()));
		} else {
			event.getFuture().commitException(false,
					new Exception(myShareResp.getMsg()));
		}

	}

}
