/*
 * Receives the result of a product like request and, after the base listener's own handling, may
 * offer a share dialog for the liked product.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.resp.LikeSuccessShareTxtResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.dialog.ProductShareDialog;

class LikeResultListener extends EvlaRiaFutureListener {
    final ProductLikeClickListener outer;

    LikeResultListener(ProductLikeClickListener outer, Context context) {
        super(context);
        this.outer = outer;
    }

    @Override
    public void onComplete(final AgnettyResult result) {
        super.onComplete(result);
        LikeSuccessShareTxtResp respData = (LikeSuccessShareTxtResp) result.getAttach();
        boolean flag = EvlaRiaApplication.mPreferences.getShareProductFlag();
        // The dialog opens only when the attached response has code 200, carries share info and
        // the stored share-product preference is on. mContext is cast to Activity, so the listener
        // must be built with an Activity context.
        if (respData != null && respData.getCode() == 200 && respData.getShareInfo() != null && flag) {
            ProductShareDialog productShareDialog = new ProductShareDialog((Activity) mContext, String.valueOf(outer.product.getProductId()),
                    respData.getShareInfo(), respData.getData(), R.style.common_dialog_style);
            productShareDialog.show();
        }
    }
}
