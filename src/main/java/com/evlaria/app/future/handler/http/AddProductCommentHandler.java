/*
 * Parses a product-comment reply into AddProductCommentResp and, when the code is 200, completes
 * the event's future with the full response object; any other code returns without committing.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.AddProductCommentResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.apache.http.HttpStatus;
import org.json.JSONException;

public class AddProductCommentHandler extends EvlaRiaHttpHandler {

    public AddProductCommentHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String resp = (String) event.getData();
        AddProductCommentResp addProductCommentResp = mGson
                .fromJson(resp, AddProductCommentResp.class);
        // Only the numeric code decides success; the other fields are left for the caller to
        // inspect.
        if (addProductCommentResp.getCode() == HttpStatus.SC_OK) {
            event.getFuture().commitComplete(addProductCommentResp);
        }
    }

}
