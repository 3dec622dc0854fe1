package com.evlaria.app.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;

/**
 * Image-code loading listener. It keeps the waiting dialog up while the image loads.
 */
class FastLoginActivity$8 extends XQImageLoadingListener {
    final FastLoginActivity activity;

    FastLoginActivity$8(FastLoginActivity fastLoginActivity, Context context) {
        super(context);
        this.activity = fastLoginActivity;
    }

    /**
     * Every end state (cancelled, complete, failed) closes the dialog, so a failed load does not
     * leave it showing.
     */
    @Override
    public void onLoadingCancelled(String str, View view) {
        super.onLoadingCancelled(str, view);
        this.activity.cancelDialog();
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        super.onLoadingComplete(str, view, bitmap);
        this.activity.cancelDialog();
    }

    @Override
    public void onLoadingFailed(String str, View view, FailReason failReason) {
        super.onLoadingFailed(str, view, failReason);
        this.activity.cancelDialog();
    }

    @Override
    public void onLoadingStarted(String str, View view) {
        super.onLoadingStarted(str, view);
        this.activity.showDialog();
    }
}
