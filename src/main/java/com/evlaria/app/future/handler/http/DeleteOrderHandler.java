/*
 * Handles the delete-order reply. On code 200 it lowers the cached user's order count, saves that
 * user, broadcasts an order-status change and completes the future with true.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import org.json.JSONException;

public class DeleteOrderHandler extends EvlaRiaHttpHandler {

    public DeleteOrderHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String json = (String) event.getData();
        BaseResponse orderResp = mGson.fromJson(json, BaseResponse.class);
        // Any other code falls through, and nothing is committed in this method.
        if (orderResp.getCode() == 200) {
            // 成功
            if (EvlaRiaApplication.mUser.getOrderNum() > 0) {
                // The greater-than-zero guard keeps the count from going negative: 3 becomes 2,
                // while 0 stays 0.
                EvlaRiaApplication.mUser.setOrderNum(EvlaRiaApplication.mUser.getOrderNum() - 1);
                // Saving the updated user through the DAO keeps the stored copy in step with the
                // in-memory one.
                EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);
            }
            IntentManager.sendOrderStatusBroadcast(mContext, null, null);
            event.getFuture().commitComplete(true);
        }
    }
}
