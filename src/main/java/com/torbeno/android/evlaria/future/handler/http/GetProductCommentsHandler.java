/*
 * Parses a page of comments for one object and caches page 1 for each object. onEncode keeps the
 * page and object id from the request, and onHandle uses them after the response string replaces
 * the event data. Codes 700 to 799 fail with the server's own message, and any other non-200 code
 * gets a generic message built from the code.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.req.GetProductCommentsReq;
import com.torbeno.android.evlaria.data.bean.resp.GetProductCommentsResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetProductCommentsHandler extends AustriaHttpHandler {

    /**
     * Both fields stay 0 if the request is null, so no cache write happens then.
     */
    private int mPage;
    private int mObjectId;


    public GetProductCommentsHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent evt) throws Exception {
        GetProductCommentsReq getProductCommentsListReq = (GetProductCommentsReq)evt.getData();
        if(getProductCommentsListReq!=null){
            mPage = getProductCommentsListReq.getPage();
            mObjectId = getProductCommentsListReq.getObjectId();
        }
        return super.onEncode(evt);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception {
        String json = (String) evt.getData();
        GetProductCommentsResp getProductCommentsResp = this.mGson.fromJson(json,GetProductCommentsResp.class);
        if (getProductCommentsResp.getCode() == 200) {
            if(mPage==1){
                // The object id comes before the page in the key; object 12 gives
                // GET_PRODUCT_COMMENT_LIST/12/1.
                String cacheKey = AustriaCst.REQUEST_API.GET_PRODUCT_COMMENT_LIST+"/"+mObjectId+"/"+mPage;
                //缓存第一页的数据
                AustriaApplication.mCacheFactory.getProductCommentCache().save(cacheKey,getProductCommentsResp.getData());
            }

            evt.getFuture().commitComplete(getProductCommentsResp.getData());

        }  else if(getProductCommentsResp.getCode()>=700&&getProductCommentsResp.getCode()<=799){
            evt.getFuture().commitException(getProductCommentsResp.getMsg(),new Exception(getProductCommentsResp.getMsg()));
        }else {
            // For code 500, this yields the fixed prefix followed by 500. It is used both as the
            // first argument and as the exception text.
            String message = "获取数据失败，错误码:" + getProductCommentsResp.getCode();
            evt.getFuture().commitException(message,new Exception(message));
        }
    }
}
