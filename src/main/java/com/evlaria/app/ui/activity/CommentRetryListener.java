/*
 * When the activity's retry action fires, restarts the comment list from page 1 with no delay.
 */
package com.evlaria.app.ui.activity;

import com.evlaria.app.ui.base.OnRetryListener;

class CommentRetryListener implements OnRetryListener {
	
	final TopicPostCommentListActivity activity;

	CommentRetryListener(final TopicPostCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
        activity.mPageNum = 1;
        activity.getCommentsList(0, activity.mPageNum);
	}

}
