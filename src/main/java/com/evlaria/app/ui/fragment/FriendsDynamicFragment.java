/*
 * Shows the logged-in user's friend feed in a pull-to-refresh list, with a top-fans ranking as a
 * fallback. showFriendsRecent first fills the list from the two caches: feed items first, then top
 * fans, else an empty feed adapter. It then requests page 1. The request listener either attaches
 * the top-fan adapter when the response is a TopFanResp, or pages feed items and tracks the next
 * page in mFriendsRecentPage. Login and logout broadcasts show or hide the list, and favour and
 * follow broadcasts update matching rows in place. Loading and retry views appear only while both
 * adapters are absent or empty.
 */
package com.evlaria.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Feed;
import com.evlaria.app.data.bean.base.FeedItem;
import com.evlaria.app.data.bean.base.TopFanUser;
import com.evlaria.app.data.bean.resp.TopFanResp;
import com.evlaria.app.data.cache.FriendTrendCache;
import com.evlaria.app.data.cache.TopFanCache;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.FriendsDynamicListAdapter;
import com.evlaria.app.ui.adapter.TopFanAdapter;
import com.evlaria.app.ui.base.BaseFullFragment;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

/**
 * @ClassName: FriendsDynamicFragment
 * @Description: 朋友最近动态
 * 
 */
public class FriendsDynamicFragment extends BaseFullFragment {

	private PullToRefreshListView mXlvFriendsRecent;
	private FriendsDynamicListAdapter mTrendsAdapter; // 列表Adapter

	private TopFanAdapter mTopFansAdapter;

	private FriendTrendCache mFriendTrendCache;
	private TopFanCache mTopFanCache;

	/**
	 * Next page to request; reset to 1 by a pull-down or showFriendsRecent, and set to the
	 * requested page plus one after each feed response.
	 */
	private int mFriendsRecentPage = 1; // 页码
	private Activity mAct;

	@Override
	public void preInit() {
		// Both caches are read by showFriendsRecent when it fills the list before the network
		// answers.
		mFriendTrendCache = EvlaRiaApplication.mCacheFactory.getFriendTrendCache();
		mTopFanCache = EvlaRiaApplication.mCacheFactory.getTopFanCache();
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.layout_common_xlvlist);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The list stays hidden while nobody is logged in and becomes visible again only on the
		// login broadcast.
		if(EvlaRiaApplication.mUser == null) {
			mXlvFriendsRecent.setVisibility(View.GONE);
		}
	}

	@Override
	public void initView(View v) {
		mAct = getActivity();
		mXlvFriendsRecent = (PullToRefreshListView) v.findViewById(R.id.xlv_id_data_list);
		mXlvFriendsRecent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down restarts at page 1 and restores pulling from both ends, which an
				// empty page may have limited to the start.
				mFriendsRecentPage = 1;
				mXlvFriendsRecent.setMode(PullToRefreshBase.Mode.BOTH);
				getFriend(mFriendsRecentPage, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Requests the page stored after the last feed response; for example, after pages
				// 1 and 2 returned items it asks for 3.
				getFriend(mFriendsRecentPage, 0);
			}

		});
		setOnRetryListener(new BaseFullFragment.OnRetryListener() {

			@Override
			public void onRetry() {
				// With no user, retry opens the login screen instead of reloading.
				if(EvlaRiaApplication.mUser == null) {
					IntentManager.goLoginActivity(mAct);
				} else {
					showFriendsRecent();
				}
			}
		});

		// Without a user nothing loads here; the login broadcast triggers the first load.
		if (EvlaRiaApplication.mUser != null) {
			showFriendsRecent();
		}
		// Each action registered here is handled in onReceive.
		registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION");
		
		registerAction("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION");

		registerAction("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION");

	}

	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		if(intent != null && StringUtil.isNotBlank(intent.getAction())) {
			// After login the list is made visible and reloaded from the caches and then the
			// network.
			if("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())) {
				mXlvFriendsRecent.setVisibility(View.VISIBLE);
				showFriendsRecent();	
			}
			if("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION".equals(intent.getAction())) {
				mXlvFriendsRecent.setVisibility(View.GONE);
			}
			if("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION".equals(intent.getAction())) {
				// The type defaults to 1, so a broadcast without a type counts as a product
				// favour.
				int type = intent.getIntExtra("type", 1);
				if(type == 1) {//点赞的是产品
					int productId = intent.getIntExtra("productId", 0);
					// There is nothing to update until a feed adapter exists.
					if(mTrendsAdapter == null) return;
					List<FeedItem> items = mTrendsAdapter.getAllItems();
					if(ListUtil.isNotEmpty(items)) {
						for(FeedItem item : items) {
							for(Feed feed : item.getFeeds()) {
								// The break ends only the scan of the current item's feeds, so
								// later items are still checked; each item raises at most one
								// matching feed, for example from 4 to 5 favours.
								if(feed.getProductId() == productId) {
									feed.setHasFaver(true);
									feed.setFavNum(feed.getFavNum() + 1);
									mTrendsAdapter.refresh(items);
									break;
								}
							}
						}
					}
				}
			}

			if("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION".equals(intent.getAction())) {
				int type = intent.getIntExtra("type", 1);
				if(type == 1) {//点赞的是产品
					int productId = intent.getIntExtra("productId", 0);
					if(mTrendsAdapter != null && ListUtil.isNotEmpty(mTrendsAdapter.getAllItems())) {
						for(FeedItem item : mTrendsAdapter.getAllItems()) {
							for(Feed feed : item.getFeeds()) {
								if(feed.getProductId() == productId) {
									feed.setHasFaver(false);
									// This mirrors the favour case: the flag is cleared and the
									// count drops by one, so 5 becomes 4.
									feed.setFavNum(feed.getFavNum() - 1);
									mTrendsAdapter.refresh(mTrendsAdapter.getAllItems());
									break;
								}
							}
						}
					}
				}
			}
			if("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION".equals(intent.getAction())) {
				String userId = intent.getStringExtra("userId");
				if(mTopFansAdapter != null && ListUtil.isNotEmpty(mTopFansAdapter.getDatas())) {
					for(TopFanUser user : mTopFansAdapter.getDatas()) {
						// Only the first top-fan user with this id is marked as followed; each
						// listed user's id is dereferenced, so it must not be null.
						if(user.getUserId().equals(userId)) {
							user.setHasFaver(true);
							mTopFansAdapter.refresh(mTopFansAdapter.getDatas());
							break;
						}
					}
				}
			}
			if("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION".equals(intent.getAction())) {
				String userId = intent.getStringExtra("userId");
				if(mTopFansAdapter != null && ListUtil.isNotEmpty(mTopFansAdapter.getDatas())) {
					for(TopFanUser user : mTopFansAdapter.getDatas()) {
						if(user.getUserId().equals(userId)) {
							// The first matching top-fan user is marked as no longer followed and
							// the rows are redrawn.
							user.setHasFaver(false);
							mTopFansAdapter.refresh(mTopFansAdapter.getDatas());
							break;
						}
					}
				}
			}
		}
		
	}

	private void showFriendsRecent() {
		// Cache keys join the friend-trend API path with the current user's id, so cached data is
		// kept per user; mUser must be non-null here.
		List<FeedItem> mFriends = mFriendTrendCache.get(EvlaRiaCst$REQUEST_API.FRIEND_TREND + "/" + EvlaRiaApplication.mUser.getUserId(), 
				new TypeToken<List<FeedItem>>(){}.getType());
		List<TopFanUser> mFans =mTopFanCache.get(EvlaRiaCst$REQUEST_API.FRIEND_TREND + "/topFanNumUsers/" + EvlaRiaApplication.mUser.getUserId(), 
				new TypeToken<List<TopFanUser>>(){}.getType());
		
		// Cached feed items take priority over cached top fans. The empty adapter in the last
		// branch still replaces any adapter the list had.
		if(ListUtil.isNotEmpty(mFriends)) { //先用好友的动态
			mTrendsAdapter = new FriendsDynamicListAdapter(mAct, mFriends);
			mXlvFriendsRecent.setAdapter(mTrendsAdapter);
		} else if(ListUtil.isNotEmpty(mFans)) {//次要粉丝排行
			mTopFansAdapter = new TopFanAdapter(mAct, mFans);
			mXlvFriendsRecent.setAdapter(mTopFansAdapter);
		} else {//再次给个空的对象，防止一直loading
			mTrendsAdapter = new FriendsDynamicListAdapter(mAct, null);
			mXlvFriendsRecent.setAdapter(mTrendsAdapter);
		}
		// A network reload of page 1 with delay 0 always follows the cached display.
		mFriendsRecentPage = 1;
		getFriend(mFriendsRecentPage, 0);
	}

	private void getFriend(final int page, final int delay) {
		// When nobody is logged in, a null user id is sent.
		String userId = EvlaRiaApplication.mUser == null ? null : EvlaRiaApplication.mUser.getUserId();
		EvlaRiaApplication.mEvlaRiaFuture.friendTrend(page, delay, userId, new EvlaRiaFutureListener(
				mAct) {
			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				// The loading view is shown only when neither adapter has rows, so a refresh over
				// existing content leaves that content visible.
				if((mTrendsAdapter == null || mTrendsAdapter.getCount() == 0) && 
						(mTopFansAdapter == null || mTopFansAdapter.getCount() == 0)) {
					showLoading();
				}
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				if((mTrendsAdapter == null || mTrendsAdapter.getCount() == 0) &&
						(mTopFansAdapter == null || mTopFansAdapter.getCount() == 0)) {
					// Uses the same check as onStart and runs before the adapters are filled
					// below, so it hides the loading view shown for an empty list.
					hideLoading();
				}
				
				Object obj = result.getAttach(); //兼容返回一个转换的粉丝数排行榜的对象
				// The response may be a TopFanResp instead of a feed list. Then the top-fan
				// adapter replaces the feed adapter on the list, and the page counter is not
				// advanced.
				if(obj instanceof TopFanResp) {
					TopFanResp resp = (TopFanResp) result.getAttach();
					List<TopFanUser> datas = resp.getTopFanNumUsers();
					if(ListUtil.isNotEmpty(datas)) {
						if(mTopFansAdapter == null) {
							mTopFansAdapter = new TopFanAdapter(mAct, null);
						}
						mXlvFriendsRecent.setAdapter(mTopFansAdapter);
						mTopFansAdapter.refresh(datas);
					}
					mXlvFriendsRecent.onRefreshComplete();
				} else {
					List<FeedItem> datas = (List<FeedItem>) result.getAttach();
					// The page advances even when the returned page is empty.
					mFriendsRecentPage = page + 1;
					if(ListUtil.isNotEmpty(datas)) {
						// Page 1 replaces the rows and re-attaches the feed adapter in case top
						// fans were showing; later pages are appended.
						if (page == 1) {
							if(mTrendsAdapter == null) {
								mTrendsAdapter = new FriendsDynamicListAdapter(mAct, datas);
							}
							mXlvFriendsRecent.setAdapter(mTrendsAdapter);
							mTrendsAdapter.refresh(datas);
						} else {
							mTrendsAdapter.addItems(datas);
						}
						mXlvFriendsRecent.onRefreshComplete();
					} else {
						// An empty first page clears the feed rows. Any empty page limits pulling
						// to the start, so no more pull-up loads happen until the next pull-down.
						if(page == 1 && mTrendsAdapter != null) {
							mTrendsAdapter.refresh(null);
						}
						
						mXlvFriendsRecent.onRefreshComplete();
						mXlvFriendsRecent.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				// Retry appears only when nothing is shown; onRefreshComplete always ends the pull
				// indicator.
				if((mTrendsAdapter == null || mTrendsAdapter.getCount() == 0) && 
						(mTopFansAdapter == null || mTopFansAdapter.getCount() == 0)) {
					showRetry();
				}
				mXlvFriendsRecent.onRefreshComplete();
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				if((mTrendsAdapter == null || mTrendsAdapter.getCount() == 0) && 
						(mTopFansAdapter == null || mTopFansAdapter.getCount() == 0)) {
					showRetry();
				}
				mXlvFriendsRecent.onRefreshComplete();
				if(result.getException() instanceof AgnettyException) {
					// Codes 200, 700 through 799, 4001 and 999 end silently; any other code shows
					// the friend trend failure toast.
					AgnettyException e = (AgnettyException) result.getException();
					// 这些错误码不提示
					if(e.getCode() == 200 || 
							(e.getCode() >= 700 && e.getCode() <= 799)  || 
							e.getCode() == 4001 ||
							e.getCode() == 999) {
					} else {//网络请求失败
						EvlaRiaUtil.toast(mContext, R.string.trend_friend_failure);
					}
				} else {//网络请求异常
					// Exceptions of any other type always show the friend trend failure toast.
					EvlaRiaUtil.toast(mContext, R.string.trend_friend_failure);
				}
			}

		});
	}
	
}
