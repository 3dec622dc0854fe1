/*
 * Loads a page of comments for one object. onEncode records the page and object id. onHandle saves
 * a successful page 1 to the product-comment cache, then completes the future with the response
 * data.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.GetProductCommentsReq;
import com.evlaria.app.data.bean.resp.GetProductCommentsResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class GetProductCommentsHandler extends EvlaRiaHttpHandler {
    private int mPage;
    /**
     * Set in onEncode; stays zero until a request carrying an id is encoded.
     */
    private int mObjectId;

    public GetProductCommentsHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent e) throws UnsupportedEncodingException {
        GetProductCommentsReq request = (GetProductCommentsReq) e.getData();
        if (request != null) {
            mPage = request.getPage();
            mObjectId = request.getObjectId();
        }
        return super.onEncode(e);
    }

    @Override
    public void onHandle(MessageEvent e) throws JSONException {
        super.onHandle(e);
        String jsonString = (String) e.getData();
        GetProductCommentsResp mGetProductCommentsResp = mGson.fromJson(jsonString, GetProductCommentsResp.class);
        if (mGetProductCommentsResp.getCode() == 200) {
            // The key puts the object id before the page, the reverse of
            // GetProductActivitesHandler; e.g. object 33 gives GET_PRODUCT_COMMENT_LIST + "/33/1".
            if (mPage == 1) {
                String complete_key = EvlaRiaCst$REQUEST_API.GET_PRODUCT_COMMENT_LIST + "/" + mObjectId
                        + "/" + mPage;
                EvlaRiaApplication.mCacheFactory.getProductCommentCache().save(complete_key,
                        mGetProductCommentsResp.getData());
            }
            // Other codes commit nothing to the future.
            e.getFuture().commitComplete(mGetProductCommentsResp.getData());
        }


    }
}
