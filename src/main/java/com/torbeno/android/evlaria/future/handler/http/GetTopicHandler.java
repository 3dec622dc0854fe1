/*
 * Parses the topic list response, caches its data under the single fixed TOPIC key, and completes
 * the future with the same data. Each successful call replaces the cached list. A non-200 code
 * leaves the cache unchanged and fails the future with a null first argument and the server
 * message.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.TopicResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetTopicHandler extends AustriaHttpHandler {

    public GetTopicHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception {

        String data = (String)evt.getData();

        TopicResp topicListResp = mGson.fromJson(data, TopicResp.class);

        if (topicListResp.getCode() == 200) {
            AustriaApplication.mCacheFactory.getTopicCache().save(AustriaCst.REQUEST_API.TOPIC,topicListResp.getData());

            evt.getFuture().commitComplete(topicListResp.getData());
        } else {
            evt.getFuture().commitException(null,new Exception(topicListResp.getMsg()));
        }
    }
}
