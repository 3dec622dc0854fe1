/*
 * Callback for the request that fetches payment methods for paying an order again. A WaitingDialog
 * passed in by the caller is shown on start and cancelled on success, on an exception and when the
 * network is unavailable. On success the returned methods open a full-width PayAgainDialog for the
 * activity's current order. An exception may show a toast and always records a pay-failure
 * statistics event.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.view.WindowManager;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.ui.dialog.PayAgainDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.Arrays;
import java.util.List;

class PayAgainFutureListener extends EvlaRiaFutureListener {
    final OrderDetailActivity activity;
    /**
     * This listener only shows and cancels the waiting dialog; creating it is left to the caller.
     */
    final WaitingDialog dialog;

    PayAgainFutureListener(OrderDetailActivity activity, Context context, WaitingDialog dialog) {
        super(context);
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        dialog.cancel();
        // The attachment is cast to a raw List of payment methods and passed to the dialog
        // unchecked.
        List payWays = (List) result.getAttach();
        // The current order is wrapped in a one-element list, and the fixed origin string
        // ORDERLIST is passed along with the activity's msgApi.
        activity.mPayAgainDialog = new PayAgainDialog(activity, activity.msgApi, R.style.confirm_order_style, payWays, Arrays.asList(activity.mOrder), "ORDERLIST");
        activity.mPayAgainDialog.show();
        // Window attributes are adjusted after show(): the width fills the parent and the height
        // wraps the content, then they are applied through onWindowAttributesChanged.
        WindowManager.LayoutParams layoutParams = activity.mPayAgainDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        activity.mPayAgainDialog.onWindowAttributesChanged(layoutParams);
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        dialog.cancel();
        if (result.getException() instanceof AgnettyException) {
            AgnettyException agnettyException = (AgnettyException) result.getException();
            // The toast follows the same code filter as the other listeners, so codes 200, 999,
            // 4001 and 700 to 799 show nothing.
            if (agnettyException.getCode() != 200 && (agnettyException.getCode() < 700 || agnettyException.getCode() > 799) && agnettyException.getCode() != 4001 && agnettyException.getCode() != 999) {
                EvlaRiaUtil.toast(mContext, R.string.submit_order_get_pay_ways_failure);
            }
        } else {
            EvlaRiaUtil.toast(mContext, R.string.submit_order_get_pay_ways_failure);
        }
        // The statistics event is recorded for every exception, including those whose toast is
        // suppressed.
        EASM.onEvent(activity, EStatEvent.STAT_EVENT_PAY_FAIL.getEvtId(), EStatEvent.STAT_EVENT_PAY_FAIL.getEvtName());
    }

    @Override
    public void onNetUnavaiable(AgnettyResult result) {
        super.onNetUnavaiable(result);
        // Without network only the waiting dialog closes; no toast and no statistics event follow.
        dialog.cancel();
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        dialog.show();
    }
}
