/*
 * Parses the reply to a private-letter list request into MessageLetterResp and settles the event's
 * future. onEncode copies the page and type from the MessageReq into fields that onHandle reads
 * afterwards, so both calls must run on this instance in that order. On code 200 a first page is
 * cached for the signed-in user before completing; any other code fails the future with the server
 * message.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.req.MessageReq;
import com.torbeno.android.evlaria.data.bean.resp.MessageLetterResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class MessageLetterHandler extends AustriaHttpHandler {

    private int mPage;

    private int mType;

    public MessageLetterHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws Exception {
        MessageReq req = (MessageReq) event.getData();
        if (req != null) {
            mPage = req.getPage();
            mType = req.getType();
        }

        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws Exception {
        String data = (String) event.getData();

        MessageLetterResp resp = mGson.fromJson(data, MessageLetterResp.class);

        if (resp.getCode() == 200) {
            if (mPage == 1) {
                // With no user set, caching is skipped, but the future still completes with the
                // response.
                if (AustriaApplication.mUser != null) {
                    // The key has the same shape as the comment cache key (MESSAGE/type/userId,
                    // e.g. MESSAGE/1/42), but it goes to the letter cache and stores
                    // getPrivateMsg() instead of getData().
                    AustriaApplication.mCacheFactory.getMessageLetterCache().save(
                            AustriaCst.REQUEST_API.MESSAGE + "/" + mType + "/"
                                    + AustriaApplication.mUser.getUserId(), resp.getPrivateMsg());
                }
            }
            event.getFuture().commitComplete(resp);
        }
        else {
            event.getFuture().commitException(null, new Exception(resp.getMsg()));
        }
    }
}
