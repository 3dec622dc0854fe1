/*
 * Parses search suggestion words and, on code 200, completes the future with the word list. An
 * empty list is turned into null. The caller therefore gets either a non-empty list or null, never
 * an empty list.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.SeearchSuggWordsResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

/**
 * 描述：获取搜索提示词
 */
public class GetSearchSuggestWordsHandler extends EvlaRiaHttpHandler {

    public GetSearchSuggestWordsHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String httpResult = (String) event.getData();
        SeearchSuggWordsResp resp = mGson.fromJson(httpResult, SeearchSuggWordsResp.class);
        if (200 == resp.getCode()) {
            // For example, data of [] has size 0, so null is committed instead.
            if (resp.getData() != null && resp.getData().size() > 0) {
                event.getFuture().commitComplete(resp.getData());
            } else {
                event.getFuture().commitComplete(null);
            }
        }
    }

}
