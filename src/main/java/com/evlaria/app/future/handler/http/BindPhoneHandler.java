/*
 * Binds a phone number to the account: onEncode keeps the number from the request and, once the
 * server replies with code 200, onHandle copies it onto the global user and completes the future
 * with null.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.req.BindPhoneReq;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpStatus;
import org.json.JSONException;

public class BindPhoneHandler extends EvlaRiaHttpHandler {

    /**
     * Null until a request carrying a phone is encoded; a null request keeps the previous value.
     */
    private String mPhone;

    public BindPhoneHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
        BindPhoneReq bindPhoneReq = (BindPhoneReq) event.getData();
        if (bindPhoneReq != null) {
            mPhone = bindPhoneReq.getPhone();
        }

        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String resp = (String) event.getData();
        BaseResponse baseResponse = mGson.fromJson(resp, BaseResponse.class);
        if (baseResponse.getCode() == HttpStatus.SC_OK) {
            // A blank number leaves the user's bound phone unchanged; only the in-memory user is
            // updated here, with no DAO write.
            if (StringUtil.isNotBlank(mPhone)) {
                EvlaRiaApplication.mUser.setBindPhone(mPhone);
            }
            event.getFuture().commitComplete(null);
        }
    }

}
