/*
 * Loads the user's TA说 posts through getPostList and keeps them in mItems, which the adapter
 * shows. A pull down asks for page 0 and replaces the list, and a pull up asks for mPage and
 * appends. Each reply decides from the page it was asked for whether to clear, append or toast.
 * All three shown outcomes end the refresh animation. Without a signed-in user, the screen opens
 * login and closes before any request.
 */
package com.evlaria.app.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TaShuoItem;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.adapter.TaShuoListAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The TA说 posts the signed-in user liked, page by page (pull up for more, pull down to reload).
 * MyPublishTaShuoActivity shows the user's own posts the same way.
 */
public class MyLikedTaShuoActivity extends BaseTopActivity {

	private PullToRefreshListView mPtrlvList;
	private TaShuoListAdapter mAdapter;
	/**
	 * Cleared and appended in place, then passed to the adapter again through setItems after every
	 * change.
	 */
	private List<TaShuoItem> mItems = new ArrayList<TaShuoItem>();
	/**
	 * The next page to ask for; it moves on only when a page brings posts.
	 */
	int mPage = 0;

	/**
	 * The list's kind in the posts request: 1 the posts the user liked, 0 the user's own.
	 */
	protected int getListType() {
		return 1;
	}

	protected int getTitleRes() {
		return R.string.my_liked_tashuo_title;
	}

	@Override
	protected void initTop() {
		showTitle(getTitleRes());
		showLeft(R.drawable.common_back_arrow);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_my_tashuo);
	}

	@Override
	protected void initViews() {
		// getPosts reads mUser.getUserId(), so nothing can load without a user. The return keeps
		// the list from being set up on a screen that is already closing.
		if (EvlaRiaApplication.mUser == null) {
			IntentManager.goLoginActivity(this);
			finish();
			return;
		}
		mPtrlvList = (PullToRefreshListView) findViewById(R.id.my_tashuo_id_list);
		mPtrlvList.setMode(Mode.BOTH);
		mAdapter = new TaShuoListAdapter(this, mItems);
		mPtrlvList.setAdapter(mAdapter);
		mPtrlvList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getPosts(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getPosts(mPage);
			}
		});
		getPosts(0);
	}

	final void getPosts(final int page) {
		// page is final, so the callback sees the page it asked for, not the value of mPage when
		// the reply arrives.
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getPostList(EvlaRiaApplication.mUser.getUserId(), getListType(), page, -1, "", 0,
				new EvlaRiaFutureListener(this) {

			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				List<TaShuoItem> items = (List<TaShuoItem>) result.getAttach();
				if (ListUtil.isNotEmpty(items)) {
					if (page == 0) {
						mItems.clear();
					}
					mItems.addAll(items);
					mAdapter.setItems(mItems);
					// Example: page 2 brings posts, so mPage becomes 3 and the next pull up asks
					// for page 3. An empty page leaves mPage where it was, so pulling up again
					// asks for the same page.
					mPage = page + 1;
				} else if (page == 0) {
					mItems.clear();
					mAdapter.setItems(mItems);
					EvlaRiaUtil.toast(MyLikedTaShuoActivity.this, R.string.my_tashuo_empty);
				} else {
					EvlaRiaUtil.toast(MyLikedTaShuoActivity.this, R.string.my_tashuo_no_more);
				}
				mPtrlvList.onRefreshComplete();
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				mPtrlvList.onRefreshComplete();
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				mPtrlvList.onRefreshComplete();
			}
		}));
	}
}
