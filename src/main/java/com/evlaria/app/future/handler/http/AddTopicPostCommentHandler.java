/*
 * Parses a topic-post comment reply into AddTopicPostCommentResp and, on code 200, completes the
 * event's future with just the response's data payload, not the wrapper object; replies with any
 * other code are not committed by this handler.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.AddTopicPostCommentResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.apache.http.HttpStatus;
import org.json.JSONException;

public class AddTopicPostCommentHandler extends EvlaRiaHttpHandler {

    public AddTopicPostCommentHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String resp = (String) event.getData();
        AddTopicPostCommentResp addTopicPostCommentResp = mGson.fromJson(resp,
                AddTopicPostCommentResp.class);
        if (addTopicPostCommentResp.getCode() == HttpStatus.SC_OK) {
            event.getFuture().commitComplete(addTopicPostCommentResp.getData());
        }
    }

}
