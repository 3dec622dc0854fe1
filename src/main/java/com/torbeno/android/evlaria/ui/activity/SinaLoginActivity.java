/*
 * Signs the user in through Sina Weibo and then through the app's own server, with no layout of
 * its own. init starts Weibo SSO authorization, and onActivityResult forwards results to the
 * SsoHandler so the auth callbacks can fire. A valid token is sent in a login request, whose
 * callbacks show and cancel a waiting dialog. Each outcome ends in finish, and on server success
 * the result is RESULT_OK with an auth_type extra; onDestroy cancels the pending login and
 * dismisses the dialog.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.req.NewLoginReq;
import com.evlaria.app.data.bean.resp.LoginResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.evlaria.app.R;

public class SinaLoginActivity extends BaseFullActvity {
    /**
     * Kept as a field because onActivityResult must hand it the authorization result.
     */
    private SsoHandler mSsoHandler;
    /**
     * Held so onDestroy can cancel the login request if the activity goes away first.
     */
    private AgnettyFuture mWeiBoFuture;
    private WaitingDialog mLoginDialog;

    @Override
    protected void initLayout() {}

    @Override
    protected void init() {
        super.init();

        // 创建微博实例
        WeiboAuth mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://www.app.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // WeiboAuth receives the app key, a redirect URL and the comma-separated permission
        // scopes. authorize then reports through the exception, completion or cancel callback
        // below.
        mSsoHandler = new SsoHandler(SinaLoginActivity.this, mWeiboAuth);
        mSsoHandler.authorize(new WeiboAuthListener() {

            @Override
            public void onWeiboException(WeiboException exception) {
                EvlaRiaUtil.toast(SinaLoginActivity.this, getString(R.string.weibo_auth_failure_more_info,exception.getMessage()));
                finish();
            }

            @Override
            public void onComplete(Bundle values) {
                // 从 Bundle 中解析 Token
                Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                // An invalid session finishes the activity without contacting the server.
                if (mAccessToken.isSessionValid()) {

                    // The push user and channel ids stored in preferences are sent along with the
                    // login request.
                    String baiduUserId = EvlaRiaApplication.mPreferences.getBaiduUserId();
                    String baiduChannelId = EvlaRiaApplication.mPreferences.getBaiduChannelId();

                    final WaitingDialog loginDialog = new WaitingDialog(SinaLoginActivity.this, getString(R.string.weibo_login_login_tips));
                    mLoginDialog = loginDialog;
                    NewLoginReq req = new NewLoginReq();
                    req.setAuthSite("WEIBO");
                    req.setAuthToken(mAccessToken.getToken());
                    req.setRefreshToken(mAccessToken.getRefreshToken());
                    // The expiry sent is the current time in milliseconds plus the token's
                    // getExpiresTime value.
                    req.setExpireTime(String.valueOf(System.currentTimeMillis() + mAccessToken.getExpiresTime()));
                    req.setBaiduUserId(baiduUserId);
                    req.setBaiduChannelId(baiduChannelId);
                    // The returned future is stored in mWeiBoFuture, and the dialog in
                    // mLoginDialog, for cleanup in onDestroy.
                    mWeiBoFuture = EvlaRiaApplication.mEvlaRiaFuture.loginNew(req, new EvlaRiaFutureListener(SinaLoginActivity.this){

                        @Override
                        public void onNetUnavaiable(AgnettyResult result) {
                            super.onNetUnavaiable(result);
                            loginDialog.cancel();
                            finish();
                        };

                        @Override
                        public void onStart(AgnettyResult result) {
                            super.onStart(result);
                            loginDialog.show();
                        };

                        @Override
                        public void onComplete(AgnettyResult result) {
                            super.onComplete(result);
                            loginDialog.cancel();
                            LoginResp resp = (LoginResp) result.getAttach();
                            // Only code 200 counts as success; any other code shows the server's
                            // message, and the activity finishes without setting a result.
                            if(resp.getCode() == 200) {
                                EvlaRiaUtil.toast(SinaLoginActivity.this, R.string.new_login_success);
                                // With no bound phone, the bind-phone screen is opened before this
                                // activity sets its result and finishes.
                                if(StringUtil.isBlank(EvlaRiaApplication.mUser.getBindPhone())) {
                                    IntentManager.goBindPhoneActivity(SinaLoginActivity.this, true);
                                }

                                Intent intent = new Intent();
                                intent.putExtra("auth_type", "WEIBO");
                                setResult(RESULT_OK, intent);
                            } else {
                                EvlaRiaUtil.toast(SinaLoginActivity.this, resp.getMsg());
                            }
                            finish();
                        };

                        @Override
                        public void onException(AgnettyResult result) {
                            super.onException(result);
                            loginDialog.cancel();
                            EvlaRiaUtil.toast(SinaLoginActivity.this, getString(R.string.weibo_login_login_failure));
                            finish();
                        };
                    });
                } else {
                    finish();
                }
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void initViews() {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mWeiBoFuture != null) {
            mWeiBoFuture.cancel();
        }
        if(mLoginDialog != null) {
            mLoginDialog.dismiss();
        }
    }
}
