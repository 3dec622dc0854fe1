package com.evlaria.app.ui.activity;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.resp.LoginResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * Login result listener for the QQ flow. The parent callback supplies the waiting dialog and the
 * activity.
 */
class FastLoginActivity$4$1 extends EvlaRiaFutureListener {
    final WaitingDialog loginDialog;
    final FastLoginActivity$4 parent;

    FastLoginActivity$4$1(FastLoginActivity$4 listener, Context context, WaitingDialog waitingDialog) {
        super(context);
        this.parent = listener;
        this.loginDialog = waitingDialog;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        this.loginDialog.cancel();
        LoginResp loginResp = (LoginResp) result.getAttach();
        // getAttach() is read as a LoginResp. Only 200 counts as success; other codes show the
        // server message. The activity finishes either way.
        if (loginResp.getCode() == 200) {
            EvlaRiaUtil.toast(this.parent.activity.getContext(), R.string.new_login_success);
            if (StringUtil.isBlank(EvlaRiaApplication.mUser.getBindPhone())) {
                IntentManager.goBindPhoneActivity(this.parent.activity.getContext(), true);
            }
        } else {
            EvlaRiaUtil.toast(this.parent.activity.getContext(), loginResp.getMsg());
        }
        this.parent.activity.finish();
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        // On an exception the dialog closes and a failure toast appears, but the activity stays
        // open for a retry.
        this.loginDialog.cancel();
        EvlaRiaUtil.toast(this.parent.activity.getContext(), this.parent.activity.getString(R.string.weibo_login_login_failure));
    }

    @Override
    public void onNetUnavaiable(AgnettyResult result) {
        super.onNetUnavaiable(result);
        // When the network is unavailable, this listener only closes the dialog and shows nothing
        // itself.
        this.loginDialog.cancel();
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        this.loginDialog.show();
    }
}
