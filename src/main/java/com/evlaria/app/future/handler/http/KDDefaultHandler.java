/*
 * A generic success check that decodes the body as a plain BaseResponse and reports the outcome as
 * a Boolean.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class KDDefaultHandler extends EvlaRiaHttpHandler {
    public KDDefaultHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent message) throws JSONException {
        super.onHandle(message);
        final String json = (String) message.getData();
        final BaseResponse bean = mGson.fromJson(json, BaseResponse.class);

        if(bean.getCode() == 200) {
            // Only true is ever committed. A non-200 code produces no commit here, not a false
            // value.
            message.getFuture().commitComplete(true);
        }
    }
}
