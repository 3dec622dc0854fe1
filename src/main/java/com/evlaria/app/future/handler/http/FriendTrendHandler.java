/*
 * Decodes a friend-trend reply that comes in one of two shapes, told apart by a topFanNumUsers
 * key. A top-fan reply is committed whole, while a trend reply is flattened into one list of feed
 * items. On page 1 with a signed-in user, each shape writes its own per-user cache entry, and a
 * trend reply also clears the top-fan entry.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.data.bean.base.FeedItem;
import com.evlaria.app.data.bean.base.Trend;
import com.evlaria.app.data.bean.req.FriendTrendReq;
import com.evlaria.app.data.bean.resp.FriendTrendResp;
import com.evlaria.app.data.bean.resp.TopFanResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendTrendHandler extends EvlaRiaHttpHandler {

    /**
     * Page number copied from the request in onEncode; the value 1 marks the page that gets
     * cached.
     */
    private int mPage;

    public FriendTrendHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
        FriendTrendReq req = (FriendTrendReq) event.getData();
        if (req != null) {
            mPage = req.getPage();
        }
        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String json = (String) event.getData();

        // Parsing to a JSONObject first lets the key test choose the response class. A body that
        // is not a JSON object throws JSONException here.
        JSONObject jsObj = new JSONObject(json);
        if (jsObj.has("topFanNumUsers")) {
            // 粉丝数排行用户
            TopFanResp resp = mGson.fromJson(json, TopFanResp.class);
            if (mPage == 1 && EvlaRiaApplication.mUser != null) {
                // The key is FRIEND_TREND + "/topFanNumUsers/" + user id, the same key the trend
                // branch clears.
                EvlaRiaApplication.mCacheFactory.getTopFanCache().save(EvlaRiaCst$REQUEST_API.FRIEND_TREND + "/topFanNumUsers/" + EvlaRiaApplication.mUser.getUserId(), resp.getTopFanNumUsers());
            }
            event.getFuture().commitComplete(resp);
        } else {
            FriendTrendResp resp = mGson.fromJson(json, FriendTrendResp.class);
            if (resp.getCode() == 200) {
                List<Trend> trends = resp.getData();
                List<FeedItem> commits = new ArrayList<FeedItem>();
                if (ListUtil.isNotEmpty(trends)) {
                    for (Trend trend : trends) {
                        List<FeedItem> list = trend.getList();
                        if (ListUtil.isNotEmpty(list)) {
                            // Only the first item of each group gets its trend's date. For
                            // example, groups D1 [a, b], D2 [] and D3 [c] yield [a(D1), b, c(D3)],
                            // with the empty group skipped.
                            list.get(0).setDate(trend.getDate());
                            commits.addAll(list);
                        }
                    }
                    // Caching sits inside the non-empty check, so an empty first page leaves both
                    // cache entries untouched.
                    if (mPage == 1 && EvlaRiaApplication.mUser != null) {
                        // 清空粉丝数排行用户缓存
                        EvlaRiaApplication.mCacheFactory.clearInDisk(EvlaRiaCst$REQUEST_API.FRIEND_TREND + "/topFanNumUsers/" + EvlaRiaApplication.mUser.getUserId());
                        // 第一页缓存
                        EvlaRiaApplication.mCacheFactory.getFriendTrendCache().save(EvlaRiaCst$REQUEST_API.FRIEND_TREND + "/" + EvlaRiaApplication.mUser.getUserId(), commits);
                    }
                }
                // An empty or missing trend list still completes with an empty list.
                event.getFuture().commitComplete(commits);
            }
        }
    }
}
