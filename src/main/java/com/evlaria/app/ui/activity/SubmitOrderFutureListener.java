/*
 * Handles the callbacks of an order-submission request from the product detail screen. A waiting
 * dialog shows while the request runs and is cancelled on every outcome. Failures toast a generic
 * commit-failure message unless the error code is one of the excluded ones. On completion, a
 * non-null purchasable-order result opens the submit-order screen with the source label "product".
 */
package com.evlaria.app.ui.activity;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.CanBuySubmitOrderInfo;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;

/***
 * 提交订单回调监听
 */
class SubmitOrderFutureListener extends EvlaRiaFutureListener {
    final ProductDetailActivityA activity;
    final WaitingDialog dialog;
    /**
     * A raw list, fixed at construction and passed unchanged to the submit-order screen.
     */
    final ArrayList shopInfos;

    SubmitOrderFutureListener(ProductDetailActivityA a, Context context, WaitingDialog dialog, ArrayList shopInfos) {
        super(context);
        activity = a;
        this.dialog = dialog;
        this.shopInfos = shopInfos;
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        this.dialog.show();
    }

    @Override
    public void onNetUnavaiable(AgnettyResult result) {
        super.onNetUnavaiable(result);
        this.dialog.cancel();
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        this.dialog.cancel();
        // Non-Agnetty exceptions always toast. An AgnettyException toasts only for codes outside
        // 200, 700–799, 4001 and 999; for example, 1000 toasts and 799 stays silent.
        if (result.getException() instanceof AgnettyException) {

            AgnettyException e = (AgnettyException) result.getException();
            if (!(e.getCode() == 200 ||
                    (e.getCode() >= 700 &&
                            e.getCode() <= 799) ||
                    e.getCode() == 4001 ||
                    e.getCode() == 999)) {
                EvlaRiaUtil.toast(mContext, R.string.common_commit_failture);
            }
        } else {
            EvlaRiaUtil.toast(mContext, R.string.common_commit_failture);
        }
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        this.dialog.cancel();
        CanBuySubmitOrderInfo canBuySubmitOrderInfo = (CanBuySubmitOrderInfo) result.getAttach();
        // A null result leads to no navigation and no message; the dialog has already been
        // cancelled.
        if (canBuySubmitOrderInfo != null) {
            IntentManager.goSubmitOrderActivity(activity, shopInfos,
                    canBuySubmitOrderInfo, "product");
        }
    }
}
