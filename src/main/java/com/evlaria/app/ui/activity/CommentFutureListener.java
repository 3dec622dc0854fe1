/*
 * Manages the comment box while a comment is submitted. On start the comment field is disabled and
 * a waiting dialog shows; both are restored on every outcome. On completion the field's text and
 * hint are cleared. Only a response with code 200 raises the product's comment count by one,
 * clears mTowardComment and reloads the comment list.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.ui.dialog.WaitingDialog;

/**
 * add comment future listener
 */
class CommentFutureListener extends EvlaRiaFutureListener {
    final ProductDetailActivityA activity;
    final WaitingDialog dialog;

    CommentFutureListener(ProductDetailActivityA a, Context context, WaitingDialog dialog) {
        super(context);
        activity = a;
        this.dialog = dialog;
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        activity.mEtComment.setEnabled(false);
        this.dialog.show();
    }

    @Override
    public void onNetUnavaiable(AgnettyResult result) {
        super.onNetUnavaiable(result);
        this.dialog.cancel();
        activity.mEtComment.setEnabled(true);
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        this.dialog.cancel();
        activity.mEtComment.setEnabled(true);
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        dialog.cancel();
        activity.mEtComment.setEnabled(true);
        // Text and hint are cleared even when the response is null or its code is not 200.
        activity.mEtComment.setText(null);
        activity.mEtComment.setHint(null);
        BaseResponse resp = (BaseResponse) result.getAttach();
        if (resp != null && resp.getCode() == 200) {
            activity.mProductDetail.setCommentNum(activity.mProductDetail.getCommentNum() + 1);
            // This is cleared before the reload, so the next submission does not reuse it.
            activity.mTowardComment = null;
            activity.getCommentList(activity.mProductDetail);
        }
    }
}
