package com.evlaria.app.ui.dialog;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.data.bean.resp.EvlariaSimpleResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * Listener for the SMS send request. Only completion and failure add behavior to the base
 * listener.
 */
class ConfirmReceiveDialog$5 extends EvlaRiaFutureListener {
    final ConfirmReceiveDialog dialog;

    ConfirmReceiveDialog$5(ConfirmReceiveDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        // Set on every completion, even when the code is not 200. onSmsSent runs only for code
        // 200.
        this.dialog.mSmsSent = true;
        EvlariaSimpleResp resp = (EvlariaSimpleResp) result.getAttach();
        if (resp.getCode() == 200) {
            EvlaRiaUtil.toast(this.mContext, "短信已发送");
            this.dialog.onSmsSent();
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        // Any failure of the send loads a new picture code.
        this.dialog.loadPicCode();
    }

    @Override
    public void onNetUnavaiable(AgnettyResult result) {
        super.onNetUnavaiable(result);
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
    }
}
