/*
 * Callback for the order detail request that drives the activity's loading and retry views.
 * onStart shows loading and completion hides it. A usable response is stored in activity.mOrder,
 * rendered with initData and followed by the message request; an empty response, an exception or
 * no network each end on the retry view.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.resp.OrderDetailResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.utils.EvlaRiaUtil;

class OrderDetailFutureListener extends EvlaRiaFutureListener {
    final OrderDetailActivity activity;

    OrderDetailFutureListener(OrderDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        activity.hideLoading();
        OrderDetailResp response = (OrderDetailResp) result.getAttach();
        if (response != null && response.getData() != null) {
            // The order is stored before rendering because other handlers, such as the evaluate
            // and logistics listeners, read activity.mOrder later.
            activity.mOrder = response.getData();
            activity.initData(activity.mOrder);
            // Messages are requested only after a usable order arrives, so a failed detail load
            // never starts that request.
            activity.sendRequestForMsg(activity.mOrderId);
        } else {
            // Loading is already hidden, so the retry view is shown along with the toast.
            activity.showRetry();
            EvlaRiaUtil.toast(activity, R.string.order_detail_get_fail);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        activity.showRetry();
        if (result.getException() instanceof AgnettyException) {
            AgnettyException agnettyException = (AgnettyException) result.getException();
            // Codes 200, 999, 4001 and 700 to 799 leave only the retry view; for example code 404
            // also shows the failure toast.
            if (agnettyException.getCode() != 200 && (agnettyException.getCode() < 700 || agnettyException.getCode() > 799) && agnettyException.getCode() != 4001 && agnettyException.getCode() != 999) {
                EvlaRiaUtil.toast(mContext, R.string.order_detail_get_fail);
            }
        } else {
            EvlaRiaUtil.toast(mContext, R.string.order_detail_get_fail);
        }
    }

    @Override
    public void onNetUnavaiable(AgnettyResult result) {
        super.onNetUnavaiable(result);
        // With no network, the retry view is shown without a toast.
        activity.showRetry();
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        activity.showLoading();
    }
}
