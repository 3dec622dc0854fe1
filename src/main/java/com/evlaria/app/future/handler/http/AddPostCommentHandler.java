/*
 * Handles the reply to posting a comment: the body is parsed only as a BaseResponse, and a code of
 * 200 completes the future with true, while other codes leave it uncommitted here.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpStatus;
import org.json.JSONException;

public class AddPostCommentHandler extends EvlaRiaHttpHandler {

    public AddPostCommentHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String resp = (String) event.getData();
        BaseResponse baseResponse = mGson.fromJson(resp, BaseResponse.class);
        if (baseResponse.getCode() == HttpStatus.SC_OK) {
            event.getFuture().commitComplete(true);
        }
    }
}
