/*
 * Reacts to a finished like request started by LikeClickListener. After the base listener's
 * handling, it reads the attached LikeSuccessShareTxtResp and may offer a share dialog for the
 * liked item, casting the context given at construction to Activity for that dialog.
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

class LikeFutureListener extends EvlaRiaFutureListener {

    final LikeClickListener outerListener;

    LikeFutureListener(LikeClickListener likeClickListener, Context context) {
        super(context);
        outerListener = likeClickListener;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        LikeSuccessShareTxtResp resp = (LikeSuccessShareTxtResp) result.getAttach();
        final boolean isShareProduct = EvlaRiaApplication.mPreferences.getShareProductFlag();
        // The dialog opens only when all three hold: a non-null response with code 200, non-null
        // share info, and the stored share-product flag set; otherwise nothing more happens.
        if (resp != null && resp.getCode() == 200) {
            if (resp.getShareInfo() != null && isShareProduct) {
                new ProductShareDialog((Activity)mContext, outerListener.item.getId(), resp.getShareInfo(),
                        resp.getData(), R.style.common_dialog_style)
                        .show();
            }
        }
    }
}
