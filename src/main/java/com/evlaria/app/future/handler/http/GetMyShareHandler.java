/*
 * Fetches a page of shares over HTTP. onEncode records the page number and the two user ids from
 * the MyShareReq before the base class encodes the request, and onHandle later reads those fields
 * to build a cache key. A reply with code 200 has its data passed to the future, and only page 1
 * is also saved to the shares cache.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.LogUtil;
import com.evlaria.app.data.bean.req.MyShareReq;
import com.evlaria.app.data.bean.resp.MyShareResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class GetMyShareHandler extends EvlaRiaHttpHandler {
    /**
     * mPage, mDUid and mUid are written in onEncode and read in onHandle, so they always describe
     * the request this instance encoded most recently.
     */
    private int mPage;
    private String mDUid;
    private String mUid;

    public GetMyShareHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent e) throws UnsupportedEncodingException {
        MyShareReq request = (MyShareReq) e.getData();
        // When the event carries no request, the fields keep their earlier values: zero and null
        // on a fresh instance.
        if (request != null) {
            mPage = request.getPage();
            mDUid = request.getUserId();
            mUid = request.getMyId();
        }
        return super.onEncode(e);
    }

    @Override
    public void onHandle(MessageEvent e) throws JSONException {
        super.onHandle(e);
        String jsonString = (String) e.getData();
        MyShareResp mGetMyShareResp = mGson.fromJson(jsonString,
                MyShareResp.class);
        if (mGetMyShareResp.getCode() == 200) {
            // Only the first page is cached; e.g. page 1 with mDUid "a" and mUid "b" gives the key
            // GET_MYSHARE + "/1/a/b".
            if (mPage == 1) {
                String complete_key = EvlaRiaCst$REQUEST_API.GET_MYSHARE + "/" + mPage
                        + "/" + mDUid + "/" + mUid;
                LogUtil.d("------> onComplete.cache.key=" + complete_key);
                EvlaRiaApplication.mCacheFactory.getMySharesCache().save(
                        complete_key, mGetMyShareResp.getData());
            }
            // For any code other than 200, nothing is committed to the future here.
            e.getFuture().commitComplete(mGetMyShareResp.getData());
        }
    }
}
