/*
 * Callback for the request that loads an order's messages. It shows the activity's message
 * container and refreshes the adapter with the returned list, and hides the container on an empty
 * result or any exception.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.view.View;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.resp.GetLeaveMsgResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

class LeaveMsgFutureListener extends EvlaRiaFutureListener {
    final OrderDetailActivity activity;

    LeaveMsgFutureListener(OrderDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        GetLeaveMsgResp response = (GetLeaveMsgResp) result.getAttach();
        // The container is shown only for a non-empty data list; a null response, null data or an
        // empty list all hide it.
        if (response != null && response.getData() != null && !ListUtil.isEmpty((List) response.getData())) {
            activity.mLlMsgContainer.setVisibility(View.VISIBLE);
            activity.mLeaveMsgAdapter.refresh((List) response.getData());
        } else {
            activity.mLlMsgContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        // The section is hidden before the code is checked, so every failure hides it, including
        // failures that show no toast.
        activity.mLlMsgContainer.setVisibility(View.GONE);
        if (result.getException() instanceof AgnettyException) {
            AgnettyException agnettyException = (AgnettyException) result.getException();
            // The toast is skipped for codes 200, 999, 4001 and 700 to 799; for example code 500
            // shows it and code 750 does not. Any other exception type always shows it.
            if (agnettyException.getCode() != 200 && (agnettyException.getCode() < 700 || agnettyException.getCode() > 799) && agnettyException.getCode() != 4001 && agnettyException.getCode() != 999) {
                EvlaRiaUtil.toast(mContext, R.string.order_detail_get_msg_failure);
            }
        } else {
            EvlaRiaUtil.toast(mContext, R.string.order_detail_get_msg_failure);
        }
    }
}
