package com.evlaria.app.ui.dialog;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.data.bean.resp.EvlariaSimpleResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;

/**
 * Listener for the key request tied to one phone. Completion records the key and phone on the
 * dialog and decides whether a picture-code step follows.
 */
class ConfirmReceiveDialog$4 extends EvlaRiaFutureListener {
    final ConfirmReceiveDialog dialog;
    final String phone;

    ConfirmReceiveDialog$4(ConfirmReceiveDialog dialog, Context context,
            final String phone) {
        super(context);
        this.dialog = dialog;
        this.phone = phone;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        // These flags are set before the response is read, so they stay set even if reading its
        // data throws.
        this.dialog.mKeyLoaded = true;
        this.dialog.mPhone = this.phone;
        EvlariaSimpleResp resp = (EvlariaSimpleResp) result.getAttach();
        this.dialog.mKey = resp.getData().getKey();
        // the flag passed on tells the dialog whether a picture code is required
        if (resp.getData().isShowPicCode()) {
            ConfirmReceiveDialog.access$9200(this.dialog, true);
            // An image is requested only when the response asks for a picture code.
            dialog.loadPicCode();
        } else {
            ConfirmReceiveDialog.access$9200(this.dialog, false);
        }

    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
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
