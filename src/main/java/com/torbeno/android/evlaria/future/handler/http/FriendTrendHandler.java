/*
 * Turns the friend-trend HTTP answer into either a top-fan result or a flat feed list and
 * completes the event's future with it. onEncode records the requested page in mPage, and onHandle
 * later reads it, so both must run on the same instance in that order. Which branch runs depends
 * on whether the JSON has a "topFanNumUsers" key. On page 1, when a user is logged in, each branch
 * writes its result to a per-user cache before completing.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.FeedItem;
import com.torbeno.android.evlaria.data.bean.base.Trend;
import com.torbeno.android.evlaria.data.bean.req.FriendTrendReq;
import com.torbeno.android.evlaria.data.bean.resp.FriendTrendResp;
import com.torbeno.android.evlaria.data.bean.resp.TopFanResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FriendTrendHandler extends AustriaHttpHandler {

	/**
	 * Page number captured in onEncode; if the request is null it keeps the value from the
	 * previous call.
	 */
	private int mPage;

	public FriendTrendHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onEncode(MessageEvent event) throws Exception {

		FriendTrendReq req = (FriendTrendReq) event.getData();
		if (req != null) {
			mPage = req.getPage();
		}

		return super.onEncode(event);
	}

	@Override
	public void onHandle(MessageEvent event) throws Exception {

		String response = (String) event.getData();

		JSONObject jsonObject = new JSONObject(response);
		// The same endpoint can return two shapes, told apart only by this key, so the raw string
		// is parsed once as a JSONObject just to look for it.
		if (jsonObject.has("topFanNumUsers")) {
			TopFanResp topFanResp = mGson.fromJson(response, TopFanResp.class);
			// Only the first page is cached, and the key needs a user id, e.g. FRIEND_TREND +
			// "/topFanNumUsers/" + userId.
			if (mPage == 1 && AustriaApplication.mUser != null) {
				AustriaApplication.mCacheFactory
						.getTopFanCache()
						.save(AustriaCst.REQUEST_API.FRIEND_TREND + "/"
								+ "topFanNumUsers" + "/"
								+ AustriaApplication.mUser.getUserId(),
								topFanResp.getTopFanNumUsers());
			}
			event.getFuture().commitComplete(topFanResp);
		} else {
			FriendTrendResp friendTrendResp = mGson.fromJson(response,
					FriendTrendResp.class);
			if (friendTrendResp.getCode() == 200) {
				List<Trend> temp = friendTrendResp.getData();
				List<FeedItem> feedItems = new ArrayList<FeedItem>();
				if (ListUtil.isNotEmpty(temp)) {
					// Flattens the trends into one list and stamps each trend's date on its first
					// item only. For example, trends (d1: [a, b]), (d2: []), (d3: [c]) give
					// [a(d1), b, c(d3)]; d2 is skipped because its list is empty.
					for (Trend trend : temp) {
						List<FeedItem> tempFeedItem = trend.getList();
						if (ListUtil.isNotEmpty(tempFeedItem)) {
							tempFeedItem.get(0).setDate(trend.getDate());
							feedItems.addAll(tempFeedItem);
						}
					}

					if (mPage == 1 && AustriaApplication.mUser != null) {
						// Removes the on-disk top-fan entry for this user before the feed is saved
						// under its own key FRIEND_TREND + "/" + userId.
						AustriaApplication.mCacheFactory
								.clearInDisk(AustriaCst.REQUEST_API.FRIEND_TREND + "/"
										+ "topFanNumUsers" + "/"
										+ AustriaApplication.mUser.getUserId());
						AustriaApplication.mCacheFactory
								.getFriendTrendCache()
								.save(AustriaCst.REQUEST_API.FRIEND_TREND + "/"
										+ AustriaApplication.mUser.getUserId(),
										feedItems);
					}
				}
				// Runs even when the server sent no trends, so the caller gets an empty list and
				// the cache is left unchanged.
				event.getFuture().commitComplete(feedItems);
			} else {
				event.getFuture().commitException(null,
						new Exception(friendTrendResp.getMsg()));
			}
		}

	}
}
