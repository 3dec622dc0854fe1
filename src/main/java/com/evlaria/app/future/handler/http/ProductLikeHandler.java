/*
 * Handles the reply to liking a product. onEncode stores the product id from the request. onHandle
 * parses the reply as a share-text response and, on code 200, raises the global user's liked count
 * by one, saves the user, broadcasts the product id and completes the future with the full
 * response.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.ProductLikeReq;
import com.evlaria.app.data.bean.resp.LikeSuccessShareTxtResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class ProductLikeHandler extends EvlaRiaHttpHandler {

    /**
     * Stays 0, the int default, if no request was seen in onEncode; it is only read when the
     * broadcast is sent.
     */
    private int mProductId;

    public ProductLikeHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent msg) throws UnsupportedEncodingException {
        ProductLikeReq r = (ProductLikeReq) msg.getData();
        if (r != null) {
            mProductId = r.getProductId();
        }
        return super.onEncode(msg);
    }

    @Override
    public void onHandle(MessageEvent msg) throws JSONException {
        super.onHandle(msg);

        String result = (String) msg.getData();
        LikeSuccessShareTxtResp resp = mGson.fromJson(result, LikeSuccessShareTxtResp.class);
        if (resp.getCode() == 200) {
            // A liked count of 5 becomes 6 on the shared user object.
            EvlaRiaApplication.mUser.setLikedNum(EvlaRiaApplication.mUser.getLikedNum() + 1);
            EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);
            IntentManager.sendAddFaverBroadcast(mContext, mProductId);
            // Commits the whole response, not getData(), so callers can read its share text as
            // well as the code.
            msg.getFuture().commitComplete(resp);
        }
    }
}
