package com.evlaria.app.ui.activity;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.data.bean.resp.EvlariaSimpleResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * Listener for the request that sends the SMS code.
 */
class FastLoginActivity$6 extends EvlaRiaFutureListener {
    final FastLoginActivity activity;

    FastLoginActivity$6(FastLoginActivity fastLoginActivity, Context context) {
        super(context);
        this.activity = fastLoginActivity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        // useSendSms is set on every completed response, whatever the code.
        this.activity.useSendSms = true;
        // Only code 200 confirms the SMS was sent and starts the countdown. Other codes just close
        // the dialog.
        if (((EvlariaSimpleResp) result.getAttach()).getCode() == 200) {
            EvlaRiaUtil.toast(this.activity.getContext(), "短信已发送");
            FastLoginActivity.access$1200(this.activity, "", false);
            this.activity.startTimer();
        }
        this.activity.cancelDialog();
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        // On failure the message is shown and a new image code is loaded for the next attempt.
        FastLoginActivity.access$1200(this.activity, result.getException().getMessage(), true);
        this.activity.loadImgCode();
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
