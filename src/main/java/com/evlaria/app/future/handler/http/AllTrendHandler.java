/*
 * Fetches a paged trend feed grouped by day and flattens it into one FeedItem list for the caller.
 * onEncode remembers the requested page, and onHandle later uses it to decide whether the
 * flattened list also replaces the cached copy of the feed, so the two calls must happen in that
 * order on the same handler.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.data.bean.base.FeedItem;
import com.evlaria.app.data.bean.base.Trend;
import com.evlaria.app.data.bean.req.AllTrendReq;
import com.evlaria.app.data.bean.resp.AllTrendResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.json.JSONException;

public class AllTrendHandler extends EvlaRiaHttpHandler {

    /**
     * Page number from the last encoded non-null request; a null request leaves the earlier value
     * in place.
     */
    private int mPage;

    public AllTrendHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
        AllTrendReq allTrendReq = (AllTrendReq) event.getData();
        if (allTrendReq != null) {
            mPage = allTrendReq.getPage();
        }
        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String resp = (String) event.getData();
        AllTrendResp allTrendResp = mGson.fromJson(resp, AllTrendResp.class);
        if (allTrendResp.getCode() == HttpStatus.SC_OK) {
            List<Trend> trends = allTrendResp.getData();
            List<FeedItem> contentList = new ArrayList<FeedItem>();
            // For example, two days holding 3 and 2 items give a list of 5 in which items 0 and 3
            // carry the dates; days with no items are skipped.
            if (ListUtil.isNotEmpty(trends)) {
                // the first item of each day carries that day's date
                for (Trend trend : trends) {
                    List<FeedItem> feedItems = trend.getList();
                    if (ListUtil.isNotEmpty(feedItems)) {
                        feedItems.get(0).setDate(trend.getDate());
                        contentList.addAll(feedItems);
                    }
                }
                // Only the first page is cached; an empty trend list saves nothing but still
                // commits an empty list.
                if (mPage == 1) {
                    EvlaRiaApplication.mCacheFactory.getAllTrendCache().save(
                            EvlaRiaCst$REQUEST_API.ALL_TREND, contentList);
                }
            }
            event.getFuture().commitComplete(contentList);
        }
    }

}
