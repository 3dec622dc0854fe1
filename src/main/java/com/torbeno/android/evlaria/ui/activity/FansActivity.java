/*
 * Shows a paged, pull-to-refresh list of the fans of the user whose id comes in the intent extra
 * "userId", and keeps each entry's follow flag and fan count in step with follow and unfollow
 * broadcasts. Every load goes through getFans, which sends a page number and delay to the shared
 * AustriaFuture and applies the result in its listener callbacks. The list view's tag is the
 * shared first-load flag: while it is false, loading and retry screens cover the page, and after
 * the first success only the list's own indicators are used. mFansPage is updated only when a
 * request completes.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.NormalUser;
import com.torbeno.android.evlaria.data.bean.resp.UserInfoResp;
import com.torbeno.android.evlaria.data.enums.ERelationType;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.adapter.SelfFollowAdapter;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class FansActivity extends BaseTopActivity implements XListView.IXListViewListener
{
	/**
	 * Passed as the delay argument of getUserInfo: 2000 for load-more and 1000 for
	 * pull-to-refresh, while the first load and retry pass 0.
	 */
	private static final int ANIM_LOADING_DELAY = 2000;
	private static final int ANIM_PULL_DELAY = 1000;
	
	private XListView mXlvFans;
	private SelfFollowAdapter mFansAdapter;
	private List<NormalUser> mFans;
	/**
	 * Last page that completed; onLoadMore asks for the page after it.
	 */
	private int mFansPage = 1;
	/**
	 * Read from the intent in initTop and sent with every getFans request.
	 */
	private String mUserId;
	
	/**
	 * Root of the empty-tip footer, shown only when page 1 comes back with no users.
	 */
	private View mViewEmpty;
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void initTop()
	{
		mUserId = getIntent().getStringExtra("userId");
		showLeft(R.drawable.common_back_arrow);
		showTitle(R.string.fans_title);
		setOnRetryListener(new OnRetryListener()
		{
			@Override
			public void onRetry()
			{
				// Retry always restarts from page 1 with no delay.
				getFans(1, 0);
			}
		});
	}
	
	@Override
	protected void initLayout()
	{
		setContentView(R.layout.activity_fans);
	}

	@Override
	protected void initViews()
	{
		mXlvFans = (XListView) findViewById(R.id.fans_id_list);
		mXlvFans.setPullLoadEnable(true);
		mXlvFans.setPullRefreshEnable(true);
		mXlvFans.setXListViewListener(this);
		// The list's tag records whether the first load has completed
		mXlvFans.setTag(false);
		
		View footerView = LayoutInflater.from(FansActivity.this).inflate(R.layout.layout_text_empty, null);
		footerView.setOnClickListener(null);
		mXlvFans.addFooterView(footerView);
		((TextView)footerView.findViewById(R.id.text_empty_id_tip)).setText(R.string.fans_text_empty);
		mViewEmpty = footerView.findViewById(R.id.text_empty_id_tip_root);
		mViewEmpty.setVisibility(View.GONE);
		
		// The adapter starts on this empty list, but a non-empty page 1 later replaces mFans with
		// the response list itself.
		mFans = new ArrayList<NormalUser>();
		mFansAdapter = new SelfFollowAdapter(this, mFans);
		mXlvFans.setAdapter(mFansAdapter);
		mXlvFans.setTag(false);
		getFans(1, 0);
	}

	@Override
	public void onRefresh()
	{
		getFans(1, ANIM_PULL_DELAY);
	}

	@Override
	public void onLoadMore()
	{
		// After page 2 completes this asks for page 3; a failed request leaves mFansPage
		// unchanged, so the next pull asks for the same page again.
		getFans(mFansPage + 1, ANIM_LOADING_DELAY);
	}
	
	@Override
	protected void onAddFollow(Intent intent)
	{
		super.onAddFollow(intent);
		
		if (intent != null) {
			String userId = intent.getStringExtra("userId");
			// With no logged-in user this is "", which the check below treats as matching no fan.
			String userId2 = AustriaApplication.mUser == null ? "" : AustriaApplication.mUser.getUserId();
			if (ListUtil.isNotEmpty(mFans)) {
				for (NormalUser normalUser : mFans) {
					// Each fan's id must be non-null; the return stops at the first matching entry
					// that is not the current user.
					if (normalUser.getUserId().equals(userId)) {
						if (!userId2.equals(userId)) {
							normalUser.setHasFollow(true);
							normalUser.setFansNum(normalUser.getFansNum() + 1);
							mFansAdapter.refresh(mFans);
							return;
						}
					}
				}
			}
		}
	}

	@Override
	protected void onDelFollow(Intent intent)
	{
		super.onDelFollow(intent);
		
		if (intent != null) {
			String userId = intent.getStringExtra("userId");
			String userId2 = AustriaApplication.mUser == null ? "" : AustriaApplication.mUser.getUserId();
			if (ListUtil.isNotEmpty(mFans)) {
				for (NormalUser normalUser : mFans) {
					if (normalUser.getUserId().equals(userId)) {
						if (!userId2.equals(userId)) {
							normalUser.setHasFollow(false);
							// Mirror of onAddFollow: clears the flag and lowers the fan count by
							// one.
							normalUser.setFansNum(normalUser.getFansNum() - 1);
							mFansAdapter.refresh(mFans);
							return;
						}
					}
				}
			}
		}
	}
	
	private void getFans(final int page, int delay)
	{
		AustriaApplication.mAustriaFuture.getUserInfo(page, delay, mUserId,
														ERelationType.RELATION_TYPE_FANS.getValue(),
														AustriaApplication.mUser == null ? null : AustriaApplication.mUser.getUserId(),
														new AustriaFutureListener(FansActivity.this)
		{
			@Override
			public void onStart(AgnettyResult result)
			{
				super.onStart(result);
				// A false tag means no load has completed yet, so the full-screen loading view is
				// shown.
				boolean loadMore = (Boolean) mXlvFans.getTag();
				if(!loadMore) {
					showLoading();
				}
			}
			
			@Override
			public void onComplete(AgnettyResult result)
			{
				super.onComplete(result);
				boolean loadMore = (Boolean) mXlvFans.getTag();
				if(!loadMore) {
					// Set only on the first success, so later failures keep the list on screen
					// instead of the retry view.
					mXlvFans.setTag(true);
					hideLoading();
				}
				mXlvFans.stopRefresh();
				mXlvFans.stopLoadMore();
				mViewEmpty.setVisibility(View.GONE);
				// Recorded before the data is checked, so an empty page still counts: an empty
				// page 3 sets mFansPage to 3 and turns load-more off.
				mFansPage = page;
				
				UserInfoResp userInfoResp = (UserInfoResp) result.getAttach();
				List<NormalUser> fans = userInfoResp.getData();
				if (ListUtil.isNotEmpty(fans)) {
					if (page == 1) {
						// Page 1 replaces the list and turns load-more back on after an earlier
						// empty page switched it off.
						mFans = fans;
						mXlvFans.setPullLoadEnable(true);
						mFansAdapter.refresh(fans);
					} else {
						mFans.addAll(fans);
						mFansAdapter.refresh(mFans);
					}
				} else {
					if (page == 1) {
						mFans.clear();
						mFansAdapter.refresh(mFans);
						mViewEmpty.setVisibility(View.VISIBLE);
					}
					// Any empty page ends paging until a refresh brings back a non-empty page 1.
					mXlvFans.setPullLoadEnable(false);
				}
			}
			
			@Override
			public void onNetUnavaiable(AgnettyResult result)
			{
				super.onNetUnavaiable(result);
				boolean loadMore = (Boolean) mXlvFans.getTag();
				if(!loadMore) {
					// The retry view replaces the page only before the first success; after that
					// only the indicators stop.
					showRetry();
				}
				mXlvFans.stopRefresh();
				mXlvFans.stopLoadMore();
			}
			
			@Override
			public void onException(AgnettyResult result)
			{
				super.onException(result);
				boolean loadMore = (Boolean) mXlvFans.getTag();
				if(!loadMore) {
					showRetry();
				}
				mXlvFans.stopRefresh();
				mXlvFans.stopLoadMore();
				AustriaUtil.toast(FansActivity.this, R.string.user_get_fans_failure);
			}
		});
	}
	
}
