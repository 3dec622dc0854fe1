/*
 * Loads one category's child categories. onEncode records the id from the CategoryReq. On code
 * 200, onHandle caches the data under the category-list API constant plus that id and completes
 * the future with it. Any other code completes the future exceptionally, using the server message
 * both as the message argument and as the Exception text. The id field links the two calls, so
 * they must run on the same instance.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.CategoryReq;
import com.evlaria.app.data.bean.resp.CategoryListResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

/**
 * 描述：获取二级分类
 */
public class GetSecondCategoryHandler extends EvlaRiaHttpHandler {

    /**
     * Starts at 0. A null request bean in onEncode leaves whatever value the field already held.
     */
    private long id;

    public GetSecondCategoryHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
        CategoryReq reqBean = (CategoryReq) event.getData();
        if (reqBean != null) {
            id = reqBean.getId();
        }
        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String httpResult = (String) event.getData();
        CategoryListResp resp = mGson.fromJson(httpResult, CategoryListResp.class);
        List datas = resp.getData();
        if (resp.getCode() == 200) {
            // For id 7 the key is GET_CATEGORY_LIST + "7". The list is saved without any null or
            // empty check.
            EvlaRiaApplication.mCacheFactory.getCategoryCache().save(EvlaRiaCst$REQUEST_API.GET_CATEGORY_LIST + id, datas);
            event.getFuture().commitComplete(resp.getData());
        } else {
            event.getFuture().commitException(resp.getMsg(), new Exception(resp.getMsg()));
        }
    }

}
