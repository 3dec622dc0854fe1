package com.evlaria.app.ui.activity;

import android.os.Bundle;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.req.LoginEvlariaReq;
import com.evlaria.app.data.bean.resp.LoginResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * Weibo authorization callback. It exchanges a valid Weibo token for a login on the app's own
 * backend.
 */
class FastLoginActivity$3 implements WeiboAuthListener {
    final FastLoginActivity activity;

    FastLoginActivity$3(FastLoginActivity fastLoginActivity) {
        this.activity = fastLoginActivity;
    }

    @Override
    public void onComplete(Bundle values) {
        final Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
        // When the parsed session is not valid, nothing happens: no request is sent and no message
        // is shown.
        if (accessToken.isSessionValid()) {
            String baiduUserId = EvlaRiaApplication.mPreferences.getBaiduUserId();
            String baiduChannelId = EvlaRiaApplication.mPreferences.getBaiduChannelId();
            final WaitingDialog dialog = new WaitingDialog(this.activity.getContext(), this.activity.getString(R.string.weibo_login_login_tips));
            LoginEvlariaReq req = new LoginEvlariaReq();
            req.setAuthSite("WEIBO");
            req.setAuthToken(accessToken.getToken());
            req.setRefreshToken(accessToken.getRefreshToken());
            req.setExpireTime(String.valueOf(System.currentTimeMillis() + accessToken.getExpiresTime()));
            // Baidu push ids are added only when non-blank, so empty ids are never sent.
            if (StringUtil.isNotBlank(baiduUserId)) {
                req.setBaiduUserId(baiduUserId);
            }
            if (StringUtil.isNotBlank(baiduChannelId)) {
                req.setBaiduChannelId(baiduChannelId);
            }
            // onStart shows the dialog. Each end state (complete, exception, network unavailable)
            // cancels it, so it is never left on screen.
            AgnettyFuture loginFuture = EvlaRiaApplication.mEvlaRiaFuture.loginEvlaria(req, new EvlaRiaFutureListener(this.activity.getContext()) {
                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    dialog.cancel();
                    LoginResp loginResp = (LoginResp) result.getAttach();
                    // Code 200 means success; any other code shows the server's own message. The
                    // activity finishes in both cases.
                    if (loginResp.getCode() == 200) {
                        EvlaRiaUtil.toast(FastLoginActivity$3.this.activity.getContext(), R.string.new_login_success);
                        // If the global user still has no bound phone, the bind-phone screen opens
                        // before this activity closes.
                        if (StringUtil.isBlank(EvlaRiaApplication.mUser.getBindPhone())) {
                            IntentManager.goBindPhoneActivity(FastLoginActivity$3.this.activity.getContext(), true);
                        }
                    } else {
                        EvlaRiaUtil.toast(FastLoginActivity$3.this.activity.getContext(), loginResp.getMsg());
                    }
                    FastLoginActivity$3.this.activity.finish();
                }

                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);
                    dialog.cancel();
                    // A failed request leaves the activity open, so the user can try again.
                    EvlaRiaUtil.toast(FastLoginActivity$3.this.activity.getContext(), FastLoginActivity$3.this.activity.getString(R.string.weibo_login_login_failure));
                }

                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                    super.onNetUnavaiable(result);
                    dialog.cancel();
                }

                @Override
                public void onStart(AgnettyResult result) {
                    super.onStart(result);
                    dialog.show();
                }
            });
            // Passed to attachDestroyFutures so the request's lifetime is tied to this activity.
            this.activity.attachDestroyFutures(loginFuture);
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // A Weibo error only shows a toast; unlike the QQ error path, the activity stays open.
        EvlaRiaUtil.toast(this.activity.getContext(), this.activity.getString(R.string.weibo_auth_failure_more_info, e.getMessage()));
    }

    /**
     * If the user cancels authorization, nothing is shown.
     */
    @Override
    public void onCancel() {
    }
}
