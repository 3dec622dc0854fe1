/*
 * Connects the like list's pull gestures to getList. Pulling down resets to page 1, restores both
 * pull directions (which LikeListFutureListener narrows after an empty page) and loads with no
 * delay. Pulling up loads the current page after a delay of 2000.
 */
package com.evlaria.app.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class LikeRefreshListener implements OnRefreshListener2<ListView>{
	
	final TopicPostLikeListActivity activity;
	
	LikeRefreshListener(final TopicPostLikeListActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.mPageNum = 1;
		activity.mPTRListView.setMode(Mode.BOTH);
		activity.getList(0, activity.mPageNum);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.getList(2000, activity.mPageNum);
	}
}
