/*
 * Handles the result of a like-list request started by TopicPostLikeListActivity.getList. A
 * non-empty page sets the list's Boolean tag to true, so later loads skip the full-screen loading
 * view. An empty page switches the list to pull-from-start only, which stops pull-up paging until
 * a pull-down sets BOTH again. The page counter moves on with each completed load, and page 1 goes
 * to the adapter's add while other pages go to update.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.data.bean.base.TopicPostLikeWrapper;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.utils.EvlaRiaUtil;

class LikeListFutureListener extends EvlaRiaFutureListener {

	final TopicPostLikeListActivity activity;
	
	final int page;
	
	LikeListFutureListener(TopicPostLikeListActivity activity, Context context, int page) {
		
		super(context);
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
        // initViews sets the tag to false and shows the loading view before the first request, so
        // the first result hides it here.
        if (!((Boolean) activity.mPTRListView.getTag())) {
            activity.hideLoading();
        }
        
        activity.mPageNum = activity.mPageNum + 1;
        TopicPostLikeWrapper data = (TopicPostLikeWrapper) result.getAttach();
        if (data != null) {
            if (ListUtil.isNotEmpty(data.getUsers())) {
                
                // Once any users have loaded, the tag stays true, and onStart, exception and
                // no-network handling no longer touch the loading view.
                activity.mPTRListView.setTag(true);
                
                if (page == 1) {
                    activity.mAdapter.add(data.getUsers());
                } else {
                    activity.mAdapter.update(data.getUsers());
                }
                activity.mPTRListView.onRefreshComplete();
                
            } else {
                activity.mPTRListView.onRefreshComplete();
                // After an empty page there is nothing more to fetch by pulling up, so only
                // pull-down stays active.
                activity.mPTRListView.setMode(Mode.PULL_FROM_START);
            }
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
            // Codes 200, 700 to 799, 4001 and 999 stay silent. Other failures show a fixed literal
            // message rather than a string resource.
            if (errorCode == 200 || (errorCode >= 700 && errorCode <= 799) || errorCode == 4001 || errorCode == 999) {
                
            } else {
                EvlaRiaUtil.toast(mContext, "获取列表失败");
            }
        } else {
            EvlaRiaUtil.toast(mContext, "获取列表失败");
        }
	}

	@Override
	public void onNetUnavaiable(AgnettyResult result) {
		super.onNetUnavaiable(result);
		if (!((Boolean) activity.mPTRListView.getTag())) {
			activity.hideLoading();
		}
		activity.mPTRListView.onRefreshComplete();
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
	}
}
