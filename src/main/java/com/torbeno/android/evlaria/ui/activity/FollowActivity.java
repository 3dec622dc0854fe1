/*
 * Shows a paged, pull-to-refresh list of the users followed by the user whose id comes in the
 * intent extra "userId", and updates each entry's follow flag and fan count on follow and unfollow
 * broadcasts. Every load goes through getFollow, which passes a page number and delay to the
 * shared AustriaFuture and applies the result in its listener callbacks. The list view's tag is
 * the first-load flag: before the first success, the loading and retry screens are used. After the
 * first success, the refresh and load-more indicators are stopped and a failure toast is shown.
 * mFollowPage advances only when a request completes.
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

public class FollowActivity extends BaseTopActivity implements XListView.IXListViewListener
{
	/**
	 * Passed as the delay argument of getUserInfo: 2000 for load-more and 1000 for
	 * pull-to-refresh, while the first load and retry pass 0.
	 */
	private static final int ANIM_LOADING_DELAY = 2000;
	private static final int ANIM_PULL_DELAY = 1000;
	
	private XListView mXlvFollow;
	private SelfFollowAdapter mFollowAdapter;
	private List<NormalUser> mFollows;
	/**
	 * Last page that completed; onLoadMore requests the next one.
	 */
	private int mFollowPage = 1;
	/**
	 * Taken from the intent in initTop and sent with every getFollow request.
	 */
	private String mUserId;
	
	/**
	 * Root of the empty-tip footer, made visible only when page 1 returns no users.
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
		showTitle(R.string.follow_title);
		setOnRetryListener(new OnRetryListener()
		{
			@Override
			public void onRetry()
			{
				// Retry always reloads page 1 with no delay.
				getFollow(1, 0);
			}
		});
	}
	
	@Override
	protected void initLayout()
	{
		setContentView(R.layout.activity_follow);
	}
	
	@Override
	protected void initViews()
	{
		mXlvFollow = (XListView) findViewById(R.id.follow_id_list);
		mXlvFollow.setPullLoadEnable(true);
		mXlvFollow.setPullRefreshEnable(true);
		mXlvFollow.setXListViewListener(this);
		// The list's tag records whether the first load has completed
		mXlvFollow.setTag(false);
		
		View footerView = LayoutInflater.from(FollowActivity.this).inflate(R.layout.layout_text_empty, null);
		footerView.setOnClickListener(null);
		mXlvFollow.addFooterView(footerView);
		((TextView)footerView.findViewById(R.id.text_empty_id_tip)).setText(R.string.follow_text_empty);
		mViewEmpty = footerView.findViewById(R.id.text_empty_id_tip_root);
		mViewEmpty.setVisibility(View.GONE);
		
		// The adapter starts on this empty list, but a non-empty page 1 later swaps mFollows for
		// the response list itself.
		mFollows = new ArrayList<NormalUser>();
		mFollowAdapter = new SelfFollowAdapter(this, mFollows);
		mXlvFollow.setAdapter(mFollowAdapter);
		mXlvFollow.setTag(false);
		getFollow(1, 0);
	}

	@Override
	public void onRefresh()
	{
		getFollow(1, ANIM_PULL_DELAY);
	}

	@Override
	public void onLoadMore()
	{
		// After page 2 completes this asks for page 3; a failed request leaves mFollowPage as it
		// was, so the next pull retries that page.
		getFollow(mFollowPage + 1, ANIM_LOADING_DELAY);
	}
	
	@Override
	protected void onAddFollow(Intent intent)
	{
		super.onAddFollow(intent);
		
		if (intent != null) {
			String userId = intent.getStringExtra("userId");
			// Without a logged-in user this becomes "", so the check below matches no entry.
			String userId2 = AustriaApplication.mUser == null ? "" : AustriaApplication.mUser.getUserId();
			if (ListUtil.isNotEmpty(mFollows)) {
				for (NormalUser normalUser : mFollows) {
					// Each listed user's id must be non-null; the return ends the loop at the
					// first match that is not the current user.
					if (normalUser.getUserId().equals(userId)) {
						if (!userId2.equals(userId)) {
							normalUser.setHasFollow(true);
							normalUser.setFansNum(normalUser.getFansNum() + 1);
							mFollowAdapter.refresh(mFollows);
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
			if (ListUtil.isNotEmpty(mFollows)) {
				for (NormalUser normalUser : mFollows) {
					if (normalUser.getUserId().equals(userId)) {
						if (!userId2.equals(userId)) {
							normalUser.setHasFollow(false);
							// Mirror of onAddFollow: clears the flag and lowers the fan count by
							// one.
							normalUser.setFansNum(normalUser.getFansNum() - 1);
							mFollowAdapter.refresh(mFollows);
							return;
						}
					}
				}
			}
		}
	}

	private void getFollow(final int page, int delay)
	{
		AustriaApplication.mAustriaFuture.getUserInfo(page, delay, mUserId,
														ERelationType.RELATION_TYPE_FOLLOW.getValue(),
														AustriaApplication.mUser == null ? null : AustriaApplication.mUser.getUserId(),
														new AustriaFutureListener(FollowActivity.this)
		{
			@Override
			public void onStart(AgnettyResult result)
			{
				super.onStart(result);
				// A false tag means no load has completed yet, so the full-screen loading view
				// covers the list.
				boolean loadMore = (Boolean) mXlvFollow.getTag();
				if(!loadMore) {
					showLoading();
				}
			}
			
			@Override
			public void onComplete(AgnettyResult result)
			{
				super.onComplete(result);
				boolean loadMore = (Boolean) mXlvFollow.getTag();
				if(!loadMore) {
					// On the first success only the loading view is hidden and the flag is set;
					// the list indicators are stopped only on later loads.
					mXlvFollow.setTag(true);
					hideLoading();
				} else {
					mXlvFollow.stopRefresh();
					mXlvFollow.stopLoadMore();
				}
				mViewEmpty.setVisibility(View.GONE);
				// Set before the data is checked, so an empty page 3 still sets mFollowPage to 3
				// and turns load-more off below.
				mFollowPage = page;
				
				UserInfoResp userInfoResp = (UserInfoResp) result.getAttach();
				List<NormalUser> follows = userInfoResp.getData();
				if (ListUtil.isNotEmpty(follows)) {
					if (page == 1) {
						// Page 1 replaces the list and re-enables load-more that an earlier empty
						// page may have turned off.
						mFollows = follows;
						mXlvFollow.setPullLoadEnable(true);
						mFollowAdapter.refresh(follows);
					} else {
						mFollows.addAll(follows);
						mFollowAdapter.refresh(mFollows);
					}
				} else {
					if (page == 1) {
						mFollows.clear();
						mFollowAdapter.refresh(mFollows);
						mViewEmpty.setVisibility(View.VISIBLE);
					}
					// Any empty page stops paging until a refresh returns a non-empty page 1.
					mXlvFollow.setPullLoadEnable(false);
				}
			}
			
			@Override
			public void onNetUnavaiable(AgnettyResult result)
			{
				super.onNetUnavaiable(result);
				boolean loadMore = (Boolean) mXlvFollow.getTag();
				// Before the first success the retry view is shown; afterwards only the indicators
				// are stopped.
				if(!loadMore) {
					showRetry();
				} else {
					mXlvFollow.stopRefresh();
					mXlvFollow.stopLoadMore();
				}
			}
			
			@Override
			public void onException(AgnettyResult result)
			{
				super.onException(result);
				boolean loadMore = (Boolean) mXlvFollow.getTag();
				// The failure toast appears only after a first load has succeeded; before that,
				// the retry view is shown instead.
				if(!loadMore) {
					showRetry();
				} else {
					mXlvFollow.stopRefresh();
					mXlvFollow.stopLoadMore();
					AustriaUtil.toast(FollowActivity.this, R.string.user_get_follow_failure);
				}
			}
		});
	}
	
}
