/*
 * Marks a product as liked on the client after the server confirms it. onEncode stores the product
 * id from the ProductLikeReq. On code 200, onHandle raises the user's liked count by one, saves
 * the user through the DAO, broadcasts the id and completes with true. Other codes fail with the
 * server message and a null first argument.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.req.ProductLikeReq;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;

public class ProductLikeHandler extends AustriaHttpHandler {

    /**
     * Stays 0 on a fresh instance if the request data was null, and that 0 is the id that gets
     * broadcast.
     */
    private int mProductId;

    public ProductLikeHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws Exception {
        ProductLikeReq req = (ProductLikeReq) event.getData();
        if (req != null) {
            mProductId = req.getProductId();
        }

        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws Exception {
        String data = (String) event.getData();

        BaseResponse<Boolean> resp = mGson.fromJson(data, BaseResponse.class);

        if (resp.getCode() == 200) {
            // Uses the same liked count as the post like handlers, e.g. 3 becomes 4; mUser must be
            // non-null here.
            AustriaApplication.mUser.setLikedNum(AustriaApplication.mUser.getLikedNum() + 1);
            AustriaApplication.mDaoFactory.getUserDao().addUser(AustriaApplication.mUser);

            IntentManager.sendAddFaverBroadcast(mContext, mProductId);

            // The future receives true rather than the parsed response.
            event.getFuture().commitComplete(true);
        }
        else {
            event.getFuture().commitException(null, new Exception(resp.getMsg()));
        }
    }
}
