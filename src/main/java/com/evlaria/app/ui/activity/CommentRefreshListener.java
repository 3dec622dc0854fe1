/*
 * Connects the comment list's pull gestures to its loader. Pulling down resets to page 1,
 * re-enables both pull directions and loads with no delay. Pulling up loads the page in mPageNum
 * after a delay of 2000.
 */
package com.evlaria.app.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class CommentRefreshListener implements OnRefreshListener2<ListView>{
	
	final TopicPostCommentListActivity activity;
	
	CommentRefreshListener(final TopicPostCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.mPageNum = 1;
		activity.mPTRListView.setMode(Mode.BOTH);
		activity.getCommentsList(0, activity.mPageNum);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.getCommentsList(2000, activity.mPageNum);
	}

}
