/*
 * Handles a tag-filtered designer list reply. It caches the first page's content keyed by tag
 * category and tag, then completes the future with the whole data object. onEncode records the
 * page and both tag ids from the request so that onHandle can use them once the reply arrives.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.data.bean.req.GetDesignerListReq;
import com.evlaria.app.data.bean.resp.GetDesignerNewListResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class GetDesignerNewListHandler extends EvlaRiaHttpHandler {


    private String tagCategoryId;
    private String tagId;
    /**
     * Here the first page is 0, unlike the detail handler, which caches page 1.
     */
    private int mPage;

    public GetDesignerNewListHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent mme) throws UnsupportedEncodingException {
        GetDesignerListReq req = (GetDesignerListReq) mme.getData();
        if (null != req) {
            mPage = req.getPage();
            tagCategoryId = req.getTagCategoryId();
            tagId = req.getTagId();
        }
        return super.onEncode(mme);
    }

    @Override
    public void onHandle(MessageEvent mme) throws JSONException {
        super.onHandle(mme);
        String json = (String) mme.getData();

        GetDesignerNewListResp res = mGson.fromJson(json, GetDesignerNewListResp.class);
        if (res.getCode() == 200) {
            // Caching needs both a data object and non-empty content. The key joins the list
            // constant with tagCategoryId and tagId: ids "3" and "7" give the constant followed by
            // "37", and a null id appears as the text null.
            if (res.getData() != null && ListUtil.isNotEmpty(res.getData().getContent())) {
                if (mPage == 0){//只缓存第一页
                    EvlaRiaApplication.mCacheFactory
                            .getDesignerListCache()
                            .save(EvlaRiaCst$REQUEST_API.GET_DESIGNER_LIST + tagCategoryId + tagId, res.getData().getContent());
                }
            }
            mme.getFuture().commitComplete(res.getData());
        }
    }
}
