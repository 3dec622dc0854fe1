/*
 * Handles the result of one comment-page request started by
 * TopicPostCommentListActivity.getCommentsList. The list view's tag is a Boolean that the activity
 * sets from whether cached comments were shown. While it is false, the full-screen loading view is
 * shown on start and hidden again on completion, exception or no network. The page field carries
 * the num the request was made with: page 1 goes to the adapter's add, any other page to update.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TopicPostCommentWrapper;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.utils.EvlaRiaUtil;

class CommentListFutureListener extends EvlaRiaFutureListener {

	final TopicPostCommentListActivity activity;
	
	final int page;
	
	CommentListFutureListener(TopicPostCommentListActivity activity, Context context, int page) {
		
		super(context);
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
        // The tag is cast and unboxed, so it must be set before any request starts or this throws;
        // getPostCommentData sets it first.
        if (!((Boolean) activity.mPTRListView.getTag())) {
            activity.hideLoading();
        }
        
        // The counter moves on with every completed load, even one with no comments, so the next
        // pull-up asks for the following page: after page 1 loads, mPageNum becomes 2.
        activity.mPageNum = activity.mPageNum + 1;
        TopicPostCommentWrapper data = (TopicPostCommentWrapper) result.getAttach();
        if (data != null) {
            if (ListUtil.isNotEmpty(data.getComments())) {
            	
                if (page == 1) {
                	activity.mAdapter.add(data.getComments());
                } else {
                	activity.mAdapter.update(data.getComments());
                }
            }
            activity.mPTRListView.onRefreshComplete();
        }
		
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
        if (!((Boolean) activity.mPTRListView.getTag())) {
            activity.hideLoading();
        }
        activity.mPTRListView.onRefreshComplete();
        
        if (result.getException() instanceof AgnettyException) {
            AgnettyException ex = (AgnettyException) result.getException();
            int errorCode = ex.getCode();
            // Same filter as posting: 200, 700 to 799, 4001 and 999 stay silent, and everything
            // else shows the list-failure toast.
            if (errorCode == 200 || (errorCode >= 700 && errorCode <= 799) || errorCode == 4001 || errorCode == 999) {
                
            } else {
                EvlaRiaUtil.toast(mContext, R.string.topic_post_comment_get_list_failure);
            }
        } else {
            EvlaRiaUtil.toast(mContext, R.string.topic_post_comment_get_list_failure);
        }
	}

	@Override
	public void onNetUnavaiable(AgnettyResult result) {
		super.onNetUnavaiable(result);
        activity.mPTRListView.onRefreshComplete();
        if (!((Boolean) activity.mPTRListView.getTag())) {
            activity.hideLoading();
        }
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
        if (!((Boolean) activity.mPTRListView.getTag())) {
            activity.showLoading();
        }
	}
}
