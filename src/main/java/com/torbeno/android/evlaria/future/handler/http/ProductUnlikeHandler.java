/*
 * Handles an un-like the same way the product like handler handles a like. It reuses
 * ProductLikeReq in onEncode to keep the product id. On code 200 it lowers the user's liked count
 * by one, saves the user, sends the removal broadcast with the id and completes with true. Any
 * other code fails the future with the server message and a null first argument.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.req.ProductLikeReq;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;

public class ProductUnlikeHandler extends AustriaHttpHandler {

    /**
     * Set only from a non-null ProductLikeReq; otherwise it keeps its prior value, 0 on a new
     * instance.
     */
    private int mProductId;

    public ProductUnlikeHandler(Context context) {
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
            // Example: 4 becomes 3, and nothing stops the count going below zero. Requires a
            // non-null mUser.
            AustriaApplication.mUser.setLikedNum(AustriaApplication.mUser.getLikedNum() - 1);
            AustriaApplication.mDaoFactory.getUserDao().addUser(AustriaApplication.mUser);

            IntentManager.sendDelFaverBroadcast(mContext, mProductId);

            event.getFuture().commitComplete(true);
        }
        else {
            event.getFuture().commitException(null, new Exception(resp.getMsg()));
        }
    }
}
