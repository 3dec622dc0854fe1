/*
 * Handles the response after a like succeeds. It offers a share dialog for the product when the
 * server returns share content and the user's preference allows product sharing.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.resp.LikeSuccessShareTxtResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.dialog.ProductShareDialog;

class ProductDetailActivityA$9 extends EvlaRiaFutureListener {

    final ProductDetailActivityA activity;

    ProductDetailActivityA$9(final ProductDetailActivityA activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);

        LikeSuccessShareTxtResp resp = (LikeSuccessShareTxtResp) result.getAttach();
        boolean shareProductFlag = EvlaRiaApplication.mPreferences.getShareProductFlag();
        // All four conditions must hold: a response is present, its code is 200, share info is
        // present, and the stored share flag is on. Otherwise nothing is shown.
        if (resp != null && resp.getCode() == 200 && resp.getShareInfo() != null && shareProductFlag) {
            // The dialog gets the activity's product id with the server's share info and data, and
            // uses the common dialog style.
            ProductShareDialog dialog = new ProductShareDialog(activity, activity.mProductId, resp.getShareInfo(), resp.getData(), R.style.common_dialog_style);
            dialog.show();
        }

    }

}
