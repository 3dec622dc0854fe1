/*
 * Handles the reply to unliking a product and reuses the like request type. onEncode stores the
 * request's product id. onHandle parses a base response and, on code 200, lowers the global user's
 * liked count by one, saves the user, broadcasts the removal with the product id and completes the
 * future with true.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.ProductLikeReq;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class ProductUnlikeHandler extends EvlaRiaHttpHandler {

    /**
     * Holds 0 until onEncode sees a non-null request; onHandle only reads it.
     */
    private int mProductId;

    public ProductUnlikeHandler(Context context) {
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
        BaseResponse resp = mGson.fromJson(result, BaseResponse.class);
        if (resp.getCode() == 200) {
            // A liked count of 5 becomes 4 on the shared user object.
            EvlaRiaApplication.mUser.setLikedNum(EvlaRiaApplication.mUser.getLikedNum() - 1);
            EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);
            IntentManager.sendDelFaverBroadcast(mContext, mProductId);
            // Completes with a plain boolean; no payload from the reply is passed on.
            msg.getFuture().commitComplete(true);
        }
    }
}
