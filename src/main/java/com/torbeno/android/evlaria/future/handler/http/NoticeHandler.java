/*
 * Turns the JSON reply to a notice list request into NoticeResp and settles the event's future in
 * one of three ways. The page from the NoticeReq is captured in onEncode and read in onHandle. On
 * success, onHandle caches the data of a first page for the signed-in user. Failures are split by
 * code, 700 to 799 versus everything else, and the split shows in the first argument of
 * commitException.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.req.NoticeReq;
import com.torbeno.android.evlaria.data.bean.resp.NoticeResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class NoticeHandler extends AustriaHttpHandler {

    /**
     * Set only from a non-null NoticeReq; otherwise it keeps its prior value, 0 on a new instance.
     */
    private int mPage;

    public NoticeHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws Exception {
        NoticeReq req = (NoticeReq) event.getData();
        if (req != null) {
            mPage = req.getPage();
        }

        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws Exception {
        String data = (String) event.getData();

        NoticeResp resp = mGson.fromJson(data, NoticeResp.class);

        if (resp.getCode() == 200) {
            if (mPage == 1) {
                if (AustriaApplication.mUser != null) {
                    // This runs only when mPage is 1, so the key is always GET_NOTICES/1/userId,
                    // for example GET_NOTICES/1/42 for user 42.
                    AustriaApplication.mCacheFactory.getNoticeCache().save(
                            AustriaCst.REQUEST_API.GET_NOTICES + "/" + mPage + "/"
                                    + AustriaApplication.mUser.getUserId(), resp.getData());
                }
            }
            event.getFuture().commitComplete(resp);
        }
        else if (resp.getCode() >= 700 && resp.getCode() <= 799) {
            event.getFuture().commitException(true, new Exception(resp.getMsg()));
        }
        else {
            event.getFuture().commitException(false, new Exception(resp.getMsg()));
        }
    }
}
