/*
 * Shows a paged list of liked products for the user whose id arrives in the launching intent's
 * "id" extra, inside a pull-to-refresh list. init reads that id and sends the user to login when
 * it is blank. initViews builds the list and adapter, then calls initListeners and initDatas,
 * which shows a cached first page or requests one. getLiked runs each request, and its listener
 * updates mLikedPage, mLikeds and the adapter together. Pulling down reloads page 1, and pulling
 * up asks for the page after mLikedPage.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ActionList;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.ProductListAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

public class MyLikesActivity extends BaseTopActivity {
	private static final int PAGE_SIZE		  = 20;//最多20条数据
	private static final int ANIM_PULL_DELAY  = 0;//重载加载时动画延时
	private static final int ANIM_LOADING_DELAY = 2000;//加载更多数据时动画延时
	
	
	PullToRefreshListView mXlvLiked;
	
	/**
	 * Holds the rows the adapter shows. A page-1 result replaces the reference, and later pages
	 * are appended to whatever list it points at.
	 */
	List<ActionList>	     mLikeds;
	ProductListAdapter mLikedAdapter;
	/**
	 * Changes only in onComplete, so a failed or offline request keeps the last loaded page. For
	 * example, with page 2 shown and a failing pull-up for page 3, the next pull-up asks for page
	 * 3 again.
	 */
	int 				 mLikedPage = 1;

	private String       mUid;

	@Override
	protected void init() {
		super.init();

		if (getIntent() != null) {
			mUid = getIntent().getStringExtra("id");
		}
		
		//没有用户id时跳转登录
		if (StringUtil.isBlank(mUid)) {
			IntentManager.goLoginActivity(this);
			this.finish();
		}
		
		//统计喜欢列表
		EASM.onEvent(this, EStatEvent.STAT_EVENT_ONUSERLIKELIST.getEvtId(),EStatEvent.STAT_EVENT_ONUSERLIKELIST.getEvtName());
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_my_likes);
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		showTitle(R.string.my_likes_title);
	}

	@Override
	protected void initViews() {
		mXlvLiked = (PullToRefreshListView) this.findViewById(R.id.my_like_xlist);
		mXlvLiked.setMode(Mode.BOTH);
		mLikeds = new ArrayList<ActionList>();
		mLikedAdapter = new ProductListAdapter(this, mLikeds);
		mXlvLiked.setAdapter(mLikedAdapter);
		
		// initListeners and initDatas run after the adapter exists, because both the refresh
		// callbacks and the cache path write into mLikedAdapter.
		this.initListeners();
		this.initDatas();
		
		//监听是否有新的喜欢、取消喜欢的商品
		this.registerAction("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
		this.registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION");
	}

	@Override
	protected void initDatas() {
		if (StringUtil.isBlank(mUid)) {
			return;
		}
		// The cache key joins the API constant, the viewed user id, the current user id and the
		// page, as in GET_USER_LIKES + "/u1/u2/1" on first entry, where the page is still 1.
		String cacheName = EvlaRiaCst$REQUEST_API.GET_USER_LIKES+"/"+mUid+"/"+EvlaRiaApplication.mUser.getUserId()+"/"+mLikedPage;
		List<ActionList> lists = EvlaRiaApplication.mCacheFactory.getMyLikesCache().get(cacheName, new TypeToken<List<ActionList>>(){}.getType());
		if(ListUtil.isNotEmpty(lists)){
			// On a cache hit no request is made and mLikedPage stays 1, so the first pull-up asks
			// for page 2.
			this.mLikeds = lists;
			mLikedAdapter.setActionLists(lists);
		} else {
			this.showLoading();
			mLikedPage =1;
			// The -1 delay is passed straight through to getUserLikes for the first load.
			getLiked(mLikedPage,-1);
		}
	}

	
	@Override
	protected void initListeners() {
		//设置下拉刷新监听
		mXlvLiked.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			//下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//获取最新的喜欢列表
				mLikedPage = 1;
				// An empty page earlier may have switched the list to PULL_FROM_START, so a
				// pull-down turns pull-up loading back on.
				mXlvLiked.setMode(Mode.BOTH);
				getLiked(mLikedPage, ANIM_PULL_DELAY);
			}

			//上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is not incremented here. The callback stores it only if the request
				// completes.
				getLiked(mLikedPage+1, ANIM_LOADING_DELAY);
			}
		});
	}
	
	final void getLiked(final int page, int delay) {
		final Context mContext = this;
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getUserLikes(mUid, EvlaRiaApplication.mUser.getUserId(),delay,page,PAGE_SIZE,new EvlaRiaFutureListener(mContext) {
				@Override
				public void onComplete(AgnettyResult result) {
					super.onComplete(result);
					hideLoading();
					// The page is stored before the rows are checked, so an empty page 3 still
					// sets mLikedPage to 3.
					mLikedPage = page;
					@SuppressWarnings("unchecked")
					List<ActionList> lists = (List<ActionList>) result.getAttach();
					if(ListUtil.isNotEmpty(lists)){
						if(page == 1)
						{
							mLikeds = lists;
							mLikedAdapter.setActionLists(mLikeds);
						} else
						{
							mLikeds.addAll(lists);
							mLikedAdapter.setActionLists(mLikeds);
						}
						mXlvLiked.onRefreshComplete();
					} else {
						if(page == 1)
						{
							// An empty first page empties the visible list and shows the no-data
							// toast. An empty later page keeps the rows and shows the no-more-data
							// toast.
							mLikeds.clear();
							mLikedAdapter.setActionLists(mLikeds);
							EvlaRiaUtil.toast(MyLikesActivity.this, R.string.common_list_message_nodata);
						}else
						{
							EvlaRiaUtil.toast(MyLikesActivity.this, R.string.common_list_message_nomoredata);
						}
						//没有更多的数据，设置无效
						mXlvLiked.onRefreshComplete();
						// Disables pull-up after an empty page until the next pull-down restores
						// BOTH.
						mXlvLiked.setMode(Mode.PULL_FROM_START);
					}
				}
				
				@Override
				public void onException(AgnettyResult result) {
					super.onException(result);
					// Failure only stops the spinners and shows a toast, leaving the list and the
					// page counter unchanged.
					hideLoading();
					mXlvLiked.onRefreshComplete();
					EvlaRiaUtil.toast(MyLikesActivity.this, R.string.user_get_liked_failure);
				}
				
				@Override
				public void onNetUnavaiable(AgnettyResult result) {
					super.onNetUnavaiable(result);
					mXlvLiked.onRefreshComplete();
					hideLoading();
				}
				
				@Override
				public void onStart(AgnettyResult result) {
					super.onStart(result);
				}
			}));
	}

	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		// Only broadcasts with a non-blank action are compared against the two registered
		// favourite actions.
		if(null!=intent&&StringUtil.isNotBlank(intent.getAction())){
			//监听添加成功的action
			if("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION".equals(intent.getAction()))
			{
				
			}
			
			//监听取消收藏成功的action
			if("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION".equals(intent.getAction()))
			{
			}
		}
	}
}
