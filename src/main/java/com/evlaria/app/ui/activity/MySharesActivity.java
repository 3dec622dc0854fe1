/*
 * Shows a paged list of products shared by the user whose id arrives in the intent's "id" extra,
 * inside a pull-to-refresh list. The flow matches the likes screen, but the cache and the server
 * reply are ShareResult wrappers whose getShares() holds the rows. initViews sets up the adapter
 * and refresh listener and then calls initDatas, which shows cached shares or requests a page
 * through getShare. getShare's listener updates mSharePage, mShares and the adapter, and it keeps
 * error toasts quiet for some exception codes.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ProductShare;
import com.evlaria.app.data.bean.base.ShareResult;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.ProductShareAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

public class MySharesActivity extends BaseTopActivity {
	private static final int PAGE_SIZE		  = 20;//最多20条数据
	private static final int ANIM_PULL_DELAY  = 0;//重载加载时动画延时
	private static final int ANIM_LOADING_DELAY = 2000;//加载更多数据时动画延时
	
	
	PullToRefreshListView mXlvShare;
	
	List<ProductShare>	  mShares;
	ProductShareAdapter   mShareAdapter;
	/**
	 * Set only in onComplete, so a failed request leaves it on the last loaded page and the next
	 * pull-up retries that same page.
	 */
	int 				 mSharePage = 1;

	private String       mUid;

	@Override
	protected void init() {
		super.init();
		
		if (getIntent() != null) {
			mUid = getIntent().getStringExtra("id");
		}
		
		//没有用户id时跳转登录
		if (StringUtil.isBlank(mUid)) {
			// The blank-id check does not return, but initDatas later returns early when mUid is
			// blank, so no request is sent.
			IntentManager.goLoginActivity(this);
			this.finish();
		}

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_my_shares);
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		showTitle(R.string.my_shares_title);
	}

	@Override
	protected void initViews() {
		mXlvShare = (PullToRefreshListView) this.findViewById(R.id.my_share_xlist);
		mXlvShare.setMode(Mode.BOTH);
		mShares = new ArrayList<ProductShare>();
		mShareAdapter = new ProductShareAdapter(this, mShares);
		mXlvShare.setAdapter(mShareAdapter);
		
		//设置下拉刷新监听
		mXlvShare.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			//下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//获取最新的分享列表
				mSharePage = 1;
				mXlvShare.setMode(Mode.BOTH);
				getShare(mSharePage, ANIM_PULL_DELAY);
			}

			//上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getShare(mSharePage+1, ANIM_LOADING_DELAY);
			}
		});
		initDatas();
	}

	@Override
	protected void initDatas() {
		if (StringUtil.isBlank(mUid)) {
			return;
		}
		// The key order differs from the likes screen: page first, then the viewed id, then the
		// current user id, as in GET_MYSHARE + "/1/u1/u2".
		String cacheName = EvlaRiaCst$REQUEST_API.GET_MYSHARE+"/"+mSharePage+"/"+mUid+"/"+EvlaRiaApplication.mUser.getUserId();
		ShareResult shareResult = EvlaRiaApplication.mCacheFactory.getMySharesCache().get(cacheName, new TypeToken<ShareResult>(){}.getType());
		if(null!=shareResult){
			//缓存中有分享数据时直接显示，否则重新请求
			if(ListUtil.isNotEmpty(shareResult.getShares())){
				// Cached shares are copied into the existing list rather than replacing its
				// reference.
				mShares.addAll(shareResult.getShares());
				mShareAdapter.setProducts(mShares);
			}else{
				this.showLoading();
				// A cached wrapper with no shares is treated like a cache miss and triggers a
				// request with a 2000 delay.
				getShare(mSharePage,2000);
			}
		}else{
			this.showLoading();
			getShare(mSharePage,2000);
		}
	}
	
	
	final void getShare(final int page, int delay) {
		final Context mContext = this;
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getMyShare(page, delay, mUid, EvlaRiaApplication.mUser.getUserId(), PAGE_SIZE,new EvlaRiaFutureListener(mContext) {
				@Override
				public void onComplete(AgnettyResult result) {
					super.onComplete(result);
					hideLoading();
					mSharePage = page;
					mXlvShare.onRefreshComplete();
					// A null wrapper changes nothing except the stored page and the spinners, so
					// the list keeps its rows.
					ShareResult shareResult = (ShareResult) result.getAttach();
					if(null!=shareResult){
						List<ProductShare> nList = shareResult.getShares();
						if(ListUtil.isNotEmpty(nList)) {
							mXlvShare.setTag(true);
							if(page == 1)
							{
								mShares = nList;
								mShareAdapter.setProducts(mShares);
							} else  {
								mShares.addAll(nList);
								mShareAdapter.setProducts(mShares);
							}
							mXlvShare.onRefreshComplete();
						} else {
							// Unlike the likes screen, an empty page shows no toast; it only
							// clears page 1 or disables pull-up.
							if(page ==1)
							{
								mShares.clear();
								mShareAdapter.setProducts(mShares);
							}
							//没有更多的数据，设置无效
							mXlvShare.onRefreshComplete();
							mXlvShare.setMode(Mode.PULL_FROM_START);
						}
						
					}
					
				}
				
				@Override
				public void onException(AgnettyResult result) {
					super.onException(result);
					hideLoading();
					mXlvShare.onRefreshComplete();
					if(result.getException() instanceof AgnettyException){
						AgnettyException exception = (AgnettyException)result.getException() ;
						// Codes 200, 700 through 799, 4001 and 999 end the handler silently. For
						// example, code 750 shows nothing, while code 500 or a
						// non-AgnettyException shows the failure toast.
						if(exception.getCode()==200||(exception.getCode()>=700&&exception.getCode()<=799)||exception.getCode()==4001||exception.getCode()==999){
							return ;
						}
						EvlaRiaUtil.toast(mContext, R.string.user_get_share_failure);
					}else{
						EvlaRiaUtil.toast(mContext, R.string.user_get_share_failure);
					}
					
				}
				
				@Override
				public void onNetUnavaiable(AgnettyResult result) {
					super.onNetUnavaiable(result);
					hideLoading();
					mXlvShare.onRefreshComplete();
				}
				
				@Override
				public void onStart(AgnettyResult result) {
					super.onStart(result);
				}
			}));
	}

}
