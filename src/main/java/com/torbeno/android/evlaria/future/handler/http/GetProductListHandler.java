/*
 * Parses a page of the product list, which may be filtered by tag and keyword, and caches page 1.
 * onEncode stores the page number, keyword and tag id from the request, and onHandle builds the
 * cache key from them. onEncode must therefore run on this instance before the response arrives.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.req.GetProductListReq;
import com.torbeno.android.evlaria.data.bean.resp.GetProductListResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetProductListHandler extends AustriaHttpHandler {
    /**
     * When the request is null these defaults apply: page 1, tag 0 and no keyword, which still
     * leads to a cache write.
     */
    private int mPage = 1;
    private String mKeyword;
    private int mTagid = 0;

    public GetProductListHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent evt) throws Exception {
        GetProductListReq getProductListReq = (GetProductListReq)evt.getData();
        if(getProductListReq!=null){
            mPage = getProductListReq.getPageNum();
            mKeyword = getProductListReq.getKeyword();

            mTagid = getProductListReq.getTagId();
        }

        return super.onEncode(evt);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception {

        String data = (String)evt.getData();

        GetProductListResp getRecommendProductResp = this.mGson.fromJson(data,GetProductListResp.class);



        if(200 == getRecommendProductResp.getCode()){

            if(mPage==1){

                // The key gains the keyword only when it is not blank. Page 1, tag 3 and keyword
                // "tea" give GET_PRODUCT_LIST/1/3/tea, while a blank keyword gives
                // GET_PRODUCT_LIST/1/3.
                String cacheKey = AustriaCst.REQUEST_API.GET_PRODUCT_LIST+"/"+mPage+"/"+mTagid;
                if(!StringUtil.isBlank(mKeyword)){
                    cacheKey = cacheKey+"/"+mKeyword;

                }

                LogUtil.d("------> onComplete.cache.key="+cacheKey);
                //缓存第一页的数据
                AustriaApplication.mCacheFactory.getProductListCache().save(cacheKey,getRecommendProductResp.getData());
            }
            evt.getFuture().commitComplete(getRecommendProductResp.getData());

        }else{
            evt.getFuture().commitException(null,new Exception(getRecommendProductResp.getMsg()));
        }

    }
}
