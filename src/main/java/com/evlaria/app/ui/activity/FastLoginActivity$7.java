package com.evlaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * Listener for the SMS-code login request.
 */
class FastLoginActivity$7 extends EvlaRiaFutureListener {
    final FastLoginActivity activity;

    FastLoginActivity$7(FastLoginActivity fastLoginActivity, Context context) {
        super(context);
        this.activity = fastLoginActivity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        EvlaRiaUtil.toast(this.activity.getContext(), "登录成功");
        Intent data = new Intent();
        // RESULT_OK (-1) together with is_first_login=true tells the caller that login succeeded.
        data.putExtra("is_first_login", true);
        this.activity.setResult(-1, data);
        this.activity.finish();
        // finish() only schedules the activity's destruction, so the dialog is still cancelled
        // after it.
        this.activity.cancelDialog();
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        // On failure the message is shown on the screen and the activity stays open.
        this.activity.setErrorMessage(result.getException().getMessage());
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
