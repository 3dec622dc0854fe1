/*
 * Reacts to the bank submit request started by BankCardClickListener, showing the waiting dialog
 * on start and cancelling it on every outcome. On completion the returned SubmitOrderResult
 * replaces the adapter's stored one and its sign info is checked with RSA.verify. Only if that
 * check passes is the UMPAY quick pay screen started, with the card's bank code and the activity's
 * request code. Failures show a generic toast unless the error code is one of those excluded in
 * onException.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.umpay.quickpay.UmpPayInfoBean;
import com.umpay.quickpay.UmpayQuickPay;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SubmitOrderResult;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.RSA;
import com.evlaria.app.utils.EvlaRiaUtil;

class BankSubmitListener extends EvlaRiaFutureListener {

    final WaitingDialog dialog;
    final BankCardClickListener clickListener;

    BankSubmitListener(BankCardClickListener clickListener, Context context, WaitingDialog dialog) {
        super(context);
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onStart(AgnettyResult result) {
        dialog.show();
    }

    @Override
    public void onComplete(AgnettyResult result) {
        dialog.cancel();
        // The adapter field is overwritten before verification, so even a result that fails the
        // check stays stored for later clicks.
        clickListener.adapter.submitOrderResult = (SubmitOrderResult) result.getAttach();//获取提交信息

        // Checks the result's sign info against its signed value using the fixed string literal
        // and UTF-8; on failure a toast is shown and no payment starts.
        if(!RSA.verify(clickListener.adapter.submitOrderResult.getSignInfo(), clickListener.adapter.submitOrderResult.getSigned(),
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/zIZLLQ8zJkQ57WmFE6XfN44F/i/eqRnfD/fMbWdwFJOLddnhxd4nb2rCkYb9ySfP68gh5khftSe0IHxfZDJ6dK62xNj+nKSR56bezzAi2S871v8k1Jj/NIF43m4CmtU8IbdEuhRbX0hEjtrnTqh1lYOepqwXYQMOVbqMpyfjAQIDAQAB", "UTF-8")){//RSA 验证失败
            EvlaRiaUtil.toast(clickListener.adapter.bankActivity, R.string.submit_order_uncheck_order);
            return;
        }

        //调用支付
        if ("CREDITCARD".equals(clickListener.card.getCardType())) {
            //信用卡，"1"
            UmpayQuickPay.requestPayWithBind(clickListener.adapter.bankActivity,
                    clickListener.adapter.submitOrderResult.getPayInfo().getOutTradeNo(),
                    null,
                    "1",
                    clickListener.card.getBankCode(),
                    new UmpPayInfoBean(),
                    clickListener.adapter.bankActivity.UFUPAY_REQUEST_CODE);
        } else {
            //非信用卡，"0"
            UmpayQuickPay.requestPayWithBind(clickListener.adapter.bankActivity,
                    clickListener.adapter.submitOrderResult.getPayInfo().getOutTradeNo(),
                    null,
                    "0",
                    clickListener.card.getBankCode(), new UmpPayInfoBean(),
                    clickListener.adapter.bankActivity.UFUPAY_REQUEST_CODE);
        }
    }

    @Override
    public void onNetUnavaiable(AgnettyResult result) {
        dialog.cancel();
    }

    @Override
    public void onException(AgnettyResult result) {
        dialog.cancel();
        if (result.getException() instanceof AgnettyException) {
            AgnettyException exception = (AgnettyException) result.getException();
            // No toast appears for code 200, any code from 700 to 799, 4001 or 999. For example,
            // 500 or 800 shows the failure toast while 750 does not; a non-AgnettyException always
            // toasts.
            if (exception.getCode() != 200
                    && (exception.getCode() < 700 || exception.getCode() > 799)
                    && exception.getCode() != 4001
                    && exception.getCode() != 999) {
                EvlaRiaUtil.toast(mContext, R.string.submit_order_submit_failure);
            }
        } else {
            EvlaRiaUtil.toast(mContext, R.string.submit_order_submit_failure);
        }
    }
}
