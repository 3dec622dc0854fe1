/*
 * Reports the result of a seller-contact request from the order detail screen. A success shows a
 * success toast. A failure shows a failure toast only when the base listener does not already
 * react to its error code.
 */
package com.evlaria.app.ui.activity;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * Hears the reminder sent to the order's seller (提醒发货): a toast says whether it went out.
 */
class GetSellerPhoneNoListener extends EvlaRiaFutureListener {
    final ContactSellerClickListener listener;
    final OrderDetailActivity activity;

    GetSellerPhoneNoListener(ContactSellerClickListener listener, OrderDetailActivity activity) {
        super(activity);
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        EvlaRiaUtil.toast(activity, R.string.order_detail_call_seller_success);
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        // Codes 200, 700 to 799, 4001 and 999 are already handled by the base listener.
        if (result.getException() instanceof AgnettyException) {
            AgnettyException agnettyException = (AgnettyException) result.getException();
            // For example, code 750 falls within 700 to 799 and gets no toast here, while code 500
            // passes every test and shows the failure toast.
            if (agnettyException.getCode() != 200 && (agnettyException.getCode() < 700 || agnettyException.getCode() > 799) && agnettyException.getCode() != 4001 && agnettyException.getCode() != 999) {
                EvlaRiaUtil.toast(mContext, R.string.order_detail_call_seller_failure);
            }
        } else {
            // An exception that is not an AgnettyException carries no code, so it always gets the
            // failure toast.
            EvlaRiaUtil.toast(mContext, R.string.order_detail_call_seller_failure);
        }
    }
}
