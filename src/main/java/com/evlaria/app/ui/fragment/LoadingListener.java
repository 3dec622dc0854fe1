/*
 * Request listener that shows a caller-supplied WaitingDialog on start and cancels it on complete,
 * on exception and when the network is unavailable, each time after the base EvlaRiaFutureListener
 * handling. A subclass that overrides one of these methods without calling super must cancel the
 * dialog itself.
 */
package com.evlaria.app.ui.fragment;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.ui.dialog.WaitingDialog;

/**
 * Shows the waiting dialog while a request runs.
 */
class LoadingListener extends EvlaRiaFutureListener {

    /**
     * Supplied by the caller, so one dialog can serve several requests in turn.
     */
    private final WaitingDialog mDialog;

    LoadingListener(Context context, WaitingDialog dialog) {
        super(context);
        mDialog = dialog;
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        mDialog.show();
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        mDialog.cancel();
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        mDialog.cancel();
    }

    @Override
    public void onNetUnavaiable(AgnettyResult result) {
        super.onNetUnavaiable(result);
        mDialog.cancel();
    }
}
