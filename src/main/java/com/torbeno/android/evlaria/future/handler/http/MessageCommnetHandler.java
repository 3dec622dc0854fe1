/*
 * Parses the JSON reply to a comment-message list request into MessageCommnetResp and settles the
 * event's future with it, or with an exception. onEncode copies the page and type from the
 * outgoing CommentMeReq into fields, and onHandle reads them once the reply arrives, so the same
 * instance must see both calls in that order. A successful first page is also written to the
 * comment cache under a key built from the type and the current user.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.req.CommentMeReq;
import com.torbeno.android.evlaria.data.bean.resp.MessageCommnetResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class MessageCommnetHandler extends AustriaHttpHandler {

    /**
     * Page captured in onEncode; when the request data is null it keeps its previous value, which
     * is 0 on a fresh instance.
     */
    private int mPage;

    private int mType;

    public MessageCommnetHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws Exception {
        CommentMeReq req = (CommentMeReq) event.getData();
        if (req != null) {
            mPage = req.getPage();
            mType = req.getType();
        }

        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws Exception {
        String data = (String) event.getData();

        MessageCommnetResp resp = mGson.fromJson(data, MessageCommnetResp.class);

        if (resp.getCode() == 200) {
            // Only page 1 is cached, so loading later pages never replaces the stored first page.
            if (mPage == 1) {
                if (AustriaApplication.mUser != null) {
                    // Key example: type 2 and user id 42 give REQUEST_API.MESSAGE + "/2/42"; only
                    // resp.getData() is stored, not the whole response.
                    AustriaApplication.mCacheFactory.getMessageCommentCache().save(
                            AustriaCst.REQUEST_API.MESSAGE + "/" + mType + "/"
                                    + AustriaApplication.mUser.getUserId(), resp.getData());
                }
            }
            event.getFuture().commitComplete(resp);
        }
        else {
            event.getFuture().commitException(null, new Exception(resp.getMsg()));
        }
    }
}
