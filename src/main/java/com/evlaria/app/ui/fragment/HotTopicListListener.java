/*
 * Applies the outcome of a hot-topic request to HotTopicFragment's list, page counter, empty
 * footer and refresh mode. A successful response with data replaces or appends topics, depending
 * on the fragment's current pageIndex. A successful response without data marks the end of the
 * list. Errors and lost connectivity end the refresh and offer a retry only while the list is
 * empty.
 */
package com.evlaria.app.ui.fragment;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.resp.GetHotTopicsResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.utils.EvlaRiaUtil;

class HotTopicListListener extends EvlaRiaFutureListener {
    final HotTopicFragment fragment;

    HotTopicListListener(HotTopicFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        fragment.showContent();
        fragment.emptyView.setVisibility(View.GONE);
        GetHotTopicsResp resp = (GetHotTopicsResp) result.getAttach();
        if (resp != null && resp.getData() != null
                && resp.getData().getTotal() != 0
                && ListUtil.isNotEmpty(resp.getData().getTopics())) {
            // The choice uses the fragment's pageIndex when the response arrives, not the page
            // that was requested. With pageIndex 1 the list is replaced and pageIndex becomes 2;
            // the next pull-up then appends page 2 and pageIndex becomes 3.
            if (fragment.pageIndex == 1) {
                fragment.adapter.setTopics(resp.getData().getTopics());
            } else {
                fragment.adapter.appendTopics(resp.getData().getTopics());
            }
            fragment.pageIndex++;
            fragment.listView.onRefreshComplete();
        } else {
            // An empty first page clears the list and shows the empty footer; an empty later page
            // keeps the loaded topics. Both cases toast and switch to PULL_FROM_START, so pull-up
            // stays off until a pull-down restores Mode.BOTH.
            if (fragment.pageIndex == 1) {
                fragment.emptyView.setVisibility(View.VISIBLE);

                if (fragment.adapter != null) {
                    fragment.adapter.setTopics(null);
                }
            }
            EvlaRiaUtil.toast(fragment.getActivity(),
                    R.string.topic_talking_no_more_data);
            fragment.listView.onRefreshComplete();
            fragment.listView.setMode(Mode.PULL_FROM_START);
        }

    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        // The retry view appears only when nothing is listed. Already loaded topics stay visible
        // after a failed refresh.
        if (fragment.adapter == null || fragment.adapter.getCount() == 0) {
            fragment.showRetry();
        }
        fragment.listView.onRefreshComplete();

        if (result.getException() instanceof AgnettyException) {
            AgnettyException excpetion = (AgnettyException) result
                    .getException();
            // Operator precedence groups this as "not (200, or 700 to 799, or 4001) and not 999".
            // For example, code 500 shows the toast and code 750 does not. Exceptions of any other
            // type always toast.
            if (!(excpetion.getCode() == 200 || excpetion.getCode() >= 700
                    && excpetion.getCode() <= 799
                    || excpetion.getCode() == 4001)
                    && excpetion.getCode() != 999) {
                EvlaRiaUtil.toast(mContext,
                        R.string.topic_talking_hot_get_failure);
            }
        } else {
            EvlaRiaUtil.toast(mContext,
                    R.string.topic_talking_hot_get_failure);
        }
    }

    @Override
    public void onNetUnavaiable(AgnettyResult result) {
        super.onNetUnavaiable(result);
        // Same empty-list rule as onException, but no toast is shown.
        if (fragment.adapter == null || fragment.adapter.getCount() == 0) {
            fragment.showRetry();
        }
        fragment.listView.onRefreshComplete();
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
    }
}
