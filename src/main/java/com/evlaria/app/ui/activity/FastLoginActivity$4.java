package com.evlaria.app.ui.activity;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.utils.StringUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.req.LoginEvlariaReq;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

import org.json.JSONObject;

/**
 * QQ login callback. It sends the QQ token and openid to the app's login request.
 */
class FastLoginActivity$4 implements IUiListener {
    final FastLoginActivity activity;

    FastLoginActivity$4(FastLoginActivity fastLoginActivity) {
        this.activity = fastLoginActivity;
    }

    @Override
    public void onComplete(Object values) {
        // The result must be a JSONObject. optString returns "" for any missing key.
        JSONObject person = (JSONObject) values;
        String baiduUserId = EvlaRiaApplication.mPreferences.getBaiduUserId();
        String baiduChannelId = EvlaRiaApplication.mPreferences.getBaiduChannelId();
        final WaitingDialog dialog = new WaitingDialog(this.activity.getContext(), this.activity.getString(R.string.weibo_login_login_tips));
        LoginEvlariaReq req = new LoginEvlariaReq();
        req.setAuthSite("QQ");
        req.setAuthToken(person.optString("access_token"));
        req.setOpenId(person.optString("openid"));
        // expires_in is in seconds and is turned into an absolute epoch time in ms; 7776000
        // becomes now + 7,776,000,000. An empty or non-numeric value throws NumberFormatException.
        req.setExpireTime(String.valueOf((Long.parseLong(person.optString("expires_in")) * 1000) + System.currentTimeMillis()));
        if (StringUtil.isNotBlank(baiduUserId)) {
            req.setBaiduUserId(baiduUserId);
        }
        if (StringUtil.isNotBlank(baiduChannelId)) {
            req.setBaiduChannelId(baiduChannelId);
        }
        // The listener owns the dialog from here: it shows it on start and cancels it when the
        // request ends.
        AgnettyFuture loginFuture = EvlaRiaApplication.mEvlaRiaFuture.loginEvlaria(req, new FastLoginActivity$4$1(this, this.activity.getContext(), dialog));
        this.activity.attachDestroyFutures(loginFuture);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(UiError error) {
        // A QQ error shows the error message and closes the activity.
        EvlaRiaUtil.toast(this.activity.getContext(), error.errorMessage);
        this.activity.finish();
    }
}
