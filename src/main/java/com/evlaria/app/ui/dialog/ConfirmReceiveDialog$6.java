package com.evlaria.app.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * Image-loading listener for the picture code. Only a failed load adds behavior beyond the base
 * listener.
 */
class ConfirmReceiveDialog$6 extends XQImageLoadingListener {
    final ConfirmReceiveDialog dialog;

    ConfirmReceiveDialog$6(ConfirmReceiveDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        super.onLoadingCancelled(imageUri, view);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        super.onLoadingComplete(imageUri, view, bitmap);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
        super.onLoadingFailed(imageUri, view, reason);
        // The toast uses the dialog's context and reports that the picture code could not be
        // fetched.
        EvlaRiaUtil.toast(this.dialog.mContext, "获取图片验证码失败");
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
    }
}
