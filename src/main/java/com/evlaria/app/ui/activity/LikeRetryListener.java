/*
 * Restarts the like list from page 1 after a delay of 2000, showing the loading view itself.
 * LikeListFutureListener hides that view only while the list tag is still false.
 */
package com.evlaria.app.ui.activity;

import com.evlaria.app.ui.base.OnRetryListener;

class LikeRetryListener implements OnRetryListener {
	
	final TopicPostLikeListActivity activity;

	LikeRetryListener(final TopicPostLikeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
        activity.mPageNum = 1;
        activity.showLoading();
        activity.getList(2000, activity.mPageNum);
	}

}
