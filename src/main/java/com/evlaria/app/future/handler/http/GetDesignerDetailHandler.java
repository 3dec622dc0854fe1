/*
 * Receives a designer detail list reply, caches the first page for six combinations of request
 * type and sort order, and completes the caller's future with the records. onEncode copies page,
 * requestType and sequenceType from the outgoing request into fields, and onHandle reads them when
 * the JSON reply arrives. The handler therefore expects onEncode to run before onHandle on the
 * same instance. Each combination writes to its own cache from the global cache factory.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.data.bean.req.GetDesignerReq;
import com.evlaria.app.data.bean.resp.GetDesignerDetailResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetDesignerDetailHandler extends EvlaRiaHttpHandler {

    /**
     * Page, type and sort order of the last encoded request. When the request object is null they
     * keep their earlier values, which are 0 on a fresh instance and match no caching branch
     * below.
     */
    private int mPage;
    private int requestType;
    private int sequenceType;

    public GetDesignerDetailHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent mme) throws UnsupportedEncodingException {
        // The fields are captured before delegating to the base encoder, so onHandle can decide on
        // caching without the request object.
        GetDesignerReq req = (GetDesignerReq) mme.getData();
        if (null != req) {
            mPage = req.getPage();
            requestType = req.getRequestType();
            sequenceType = req.getSequenceType();
        }
        return super.onEncode(mme);
    }

    @Override
    public void onHandle(MessageEvent mme) throws JSONException {
        super.onHandle(mme);
        String json = (String) mme.getData();

        GetDesignerDetailResp res = mGson.fromJson(json, GetDesignerDetailResp.class);
        // A reply whose code is not 200 completes nothing from this handler.
        if (res.getCode() == 200) {
            List records = res.getRecords();
            List saveRecord = new ArrayList();
            if (ListUtil.isNotEmpty(records)) {
                // Only page 1 is cached. requestType 1, 2 and 3 pick the designer, hand-work and
                // comprador caches, and sequenceType 1 or 2 picks new or hot. For example, page 1
                // with type 2 and sequence 2 lands in the hot hand-work cache, keyed by the detail
                // constant followed by requestType and sequenceType. Empty record lists skip
                // caching.
                if (mPage == 1 && requestType == 1 && sequenceType == 1) {
                    EvlaRiaApplication.mCacheFactory
                            .getNewDesignerCache()
                            .save(EvlaRiaCst$REQUEST_API.GET_DESIGNER_DETAIL
                                    + requestType + sequenceType, records);
                } else if (mPage == 1 && requestType == 1 && sequenceType == 2) {
                    EvlaRiaApplication.mCacheFactory
                            .getHotDesignerCache()
                            .save(EvlaRiaCst$REQUEST_API.GET_DESIGNER_DETAIL
                                    + requestType + sequenceType, records);
                } else if (mPage == 1 && requestType == 2 && sequenceType == 1) {
                    EvlaRiaApplication.mCacheFactory
                            .getNewHandWorkCache()
                            .save(EvlaRiaCst$REQUEST_API.GET_DESIGNER_DETAIL
                                    + requestType + sequenceType, records);
                } else if (mPage == 1 && requestType == 2 && sequenceType == 2) {
                    EvlaRiaApplication.mCacheFactory
                            .getHotHandWorkCache()
                            .save(EvlaRiaCst$REQUEST_API.GET_DESIGNER_DETAIL
                                    + requestType + sequenceType, records);
                } else if (mPage == 1 && requestType == 3 && sequenceType == 1) {
                    EvlaRiaApplication.mCacheFactory
                            .getNewCompradorCache()
                            .save(EvlaRiaCst$REQUEST_API.GET_DESIGNER_DETAIL
                                    + requestType + sequenceType, records);
                } else if (mPage == 1 && requestType == 3 && sequenceType == 2) {
                    EvlaRiaApplication.mCacheFactory
                            .getHotCompradorCache()
                            .save(EvlaRiaCst$REQUEST_API.GET_DESIGNER_DETAIL
                                    + requestType + sequenceType, records);
                }
            }
            // The records are committed whether or not they were cached, so an empty list still
            // reaches the caller.
            mme.getFuture().commitComplete(res.getRecords());
        }
    }
}
