/*
 * Handles a delay-confirmation reply. onEncode keeps the request, and after a 200 reply onHandle
 * fills in the global user's bound phone from it when none is set, stores the user and completes
 * the future with the parsed response.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.req.ConfirmDelayReq;
import com.evlaria.app.data.bean.resp.ConfirmReceiveResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpStatus;
import org.json.JSONException;

public class ConfirmDelayHandler extends EvlaRiaHttpHandler {

    /**
     * Package-private request captured by onEncode and read only when the user has no bound phone.
     */
    ConfirmDelayReq mConfirmDelayReq;

    public ConfirmDelayHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
        mConfirmDelayReq = (ConfirmDelayReq) event.getData();
        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String resp = (String) event.getData();
        // Parsed as ConfirmReceiveResp but used here only through its BaseResponse code.
        BaseResponse responComm = mGson.fromJson(resp, ConfirmReceiveResp.class);
        if (responComm.getCode() == HttpStatus.SC_OK) {
            // An existing bound phone is never overwritten: a blank one takes the request's
            // number, while a set one stays as it is.
            if (StringUtil.isBlank(EvlaRiaApplication.mUser.getBindPhone())) {
                EvlaRiaApplication.mUser.setBindPhone(mConfirmDelayReq.getPhone());
                EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);
            }

            event.getFuture().commitComplete(responComm);
        }
    }

}
