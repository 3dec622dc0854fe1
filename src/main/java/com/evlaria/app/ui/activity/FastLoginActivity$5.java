package com.evlaria.app.ui.activity;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.resp.EvlariaSimpleResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;

/**
 * Handles the response that returns a key and tells whether an image code must be entered.
 */
class FastLoginActivity$5 extends EvlaRiaFutureListener {
    final FastLoginActivity activity;
    final String phone;

    FastLoginActivity$5(FastLoginActivity fastLoginActivity, Context context, String str) {
        super(context);
        this.activity = fastLoginActivity;
        this.phone = str;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        this.activity.cancelDialog();
        // This flag is set on every completed response, before the body is read.
        this.activity.useIsneedPicCode = true;
        EvlariaSimpleResp resp = (EvlariaSimpleResp) result.getAttach();
        this.activity.key = resp.getData().getKey();
        boolean isShowPicCode = resp.getData().isShowPicCode();
        // Keeps a copy of the phone this response belongs to.
        this.activity.oldPhone = new String(this.phone);
        // If an image code is required, the field is shown, an image is loaded and a prompt
        // appears. Otherwise the field is hidden.
        if (isShowPicCode) {
            this.activity.showImgCode(true);
            this.activity.loadImgCode();
            FastLoginActivity.access$900(this.activity, R.string.common_need_image_code, true);
        } else {
            this.activity.showImgCode(false);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        this.activity.cancelDialog();
    }

    @Override
    public void onNetUnavaiable(AgnettyResult result) {
        super.onNetUnavaiable(result);
        this.activity.cancelDialog();
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        this.activity.showDialog();
    }
}
