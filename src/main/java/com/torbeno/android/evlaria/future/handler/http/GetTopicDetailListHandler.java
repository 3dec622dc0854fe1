/*
 * Parses a page of a topic's detail list and caches page 1 for each topic. onEncode stores the
 * page number and topic id from the request, and onHandle uses them for the cache key once the
 * event data has become the response string. Codes 700 to 799 fail with the server message, and
 * other non-200 codes fail with a generic message containing the code.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.req.GetTopicDetailListReq;
import com.torbeno.android.evlaria.data.bean.resp.GetTopicDetailListResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetTopicDetailListHandler extends AustriaHttpHandler {

    /**
     * This stays 0 when the request is null, and since only page 1 is cached, nothing is saved
     * then.
     */
    private int mPageNum;
    private String mTopicId;

    public GetTopicDetailListHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent evt) throws Exception {
        GetTopicDetailListReq getTopicDetailListReq = (GetTopicDetailListReq)evt.getData();

        if(getTopicDetailListReq!=null){
            mPageNum = getTopicDetailListReq.getPage();
            mTopicId = getTopicDetailListReq.getTopicId();
            // A blank or null topic id becomes the literal "null", so all such requests share one
            // cache key, GET_TOPIC_DETAIL_LIST/null/1.
            if (StringUtil.isBlank(mTopicId)) {
                mTopicId = "null";
            }
        }

        return super.onEncode(evt);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception {
        String json = (String) evt.getData();
        GetTopicDetailListResp getTopicDetailListResp = this.mGson.fromJson(json,GetTopicDetailListResp.class);
        if (getTopicDetailListResp.getCode() == 200) {
            if (mPageNum == 1) {
                String cacheKey = AustriaCst.REQUEST_API.GET_TOPIC_DETAIL_LIST+"/"+mTopicId+"/"+mPageNum;
                AustriaApplication.mCacheFactory.getTopicDetailListCache().save(cacheKey, getTopicDetailListResp.getData());
            }
            evt.getFuture().commitComplete(getTopicDetailListResp.getData());
        }  else if(getTopicDetailListResp.getCode()>=700&&getTopicDetailListResp.getCode()<=799){
            evt.getFuture().commitException(getTopicDetailListResp.getMsg(),new Exception(getTopicDetailListResp.getMsg()));
        }else {
            String message = "获取数据失败，错误码:" + getTopicDetailListResp.getCode();
            evt.getFuture().commitException(message,new Exception(message));
        }

    }
}
