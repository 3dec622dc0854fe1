/*
 * Runs the login screen, which offers account login, registration, and sign-in through QQ, Weibo,
 * WeChat and Douban. For QQ and Weibo, the provider's SDK authorizes first. The returned token is
 * then packed into a LoginEvlariaReq, along with any stored Baidu ids, and sent through
 * loginEvlaria, whose listener drives a waiting dialog and reports the outcome. WeChat only sends
 * an auth request and closes the screen at once, so the screen never sees that reply. Both SDKs
 * return their results through onActivityResult, which forwards them. The screen also closes when
 * the LOGINED_ACTION broadcast registered in initViews arrives.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.req.LoginEvlariaReq;
import com.evlaria.app.data.bean.resp.LoginResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

public class NewLoginActivity extends BaseTopActivity implements View.OnClickListener {

    private Button mBtnLogin;
    private Button mBtnRegister;

    private LinearLayout mLlWeixin;
    private LinearLayout mLlSina;
    private LinearLayout mLlQQ;
    private LinearLayout mLlDouban;

    /**
     * Stays null until Weibo login is first tapped, and each tap replaces it; onActivityResult
     * checks it before forwarding.
     */
    private SsoHandler mSsoHandler;

    /**
     * Created in initViews and used by both loginByQQ and onActivityResult, so it must exist
     * before either runs.
     */
    Tencent mTencent;


    private void loginByQQ() {
        // The "all" scope is requested. Cancelling does nothing, so the screen stays open.
        mTencent.login(this, "all", new IUiListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete(Object response) {
                // The token is read from mTencent after completion, not parsed from the response
                // object.
                QQToken info = mTencent.getQQToken();

                // When info.isSessionValid() is false, nothing is sent, no dialog appears and the screen stays
                // open.
                if (info.isSessionValid()) {
                    // The Baidu ids are added to the request only when they are not blank, so an
                    // unset id is left out rather than sent empty.
                    String baiduUserId = EvlaRiaApplication.mPreferences.getBaiduUserId();
                    String baiduChannelId = EvlaRiaApplication.mPreferences.getBaiduChannelId();
                    final WaitingDialog dialog = new WaitingDialog(NewLoginActivity.this,
                            getString(R.string.weibo_login_login_tips));
                    LoginEvlariaReq req = new LoginEvlariaReq();
                    req.setAuthSite("QQ");
                    req.setAuthToken(info.getAccessToken());
                    req.setOpenId(info.getOpenId());

                    // expiry is given in seconds
                    // The expiry is sent as an absolute epoch-millisecond string. For example, a
                    // value of 3600 becomes now + 3,600,000. The L suffix keeps the product in
                    // long arithmetic.
                    req.setExpireTime(String.valueOf(System.currentTimeMillis() + info.getExpireTimeInSecond() * 1000L));
                    if (StringUtil.isNotBlank(baiduUserId)) {
                        req.setBaiduUserId(baiduUserId);
                    }
                    if (StringUtil.isNotBlank(baiduChannelId)) {
                        req.setBaiduChannelId(baiduChannelId);
                    }

                    AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.loginEvlaria(req,
                            new EvlaRiaFutureListener(NewLoginActivity.this) {

                                @Override
                                public void onComplete(AgnettyResult result) {
                                    super.onComplete(result);
                                    dialog.cancel();
                                    LoginResp resp = (LoginResp) result.getAttach();
                                    // The code treats 200 as success. A logged-in user with no
                                    // bound phone in EvlaRiaApplication.mUser is then sent to
                                    // phone binding.
                                    if (resp.getCode() == 200) {
                                        EvlaRiaUtil.toast(NewLoginActivity.this,
                                                R.string.new_login_success);
                                        if (StringUtil.isBlank(EvlaRiaApplication.mUser
                                                .getBindPhone())) {
                                            IntentManager.goBindPhoneActivity(
                                                    NewLoginActivity.this, true);
                                        }
                                    } else {
                                        EvlaRiaUtil.toast(NewLoginActivity.this, resp.getMsg());
                                    }
                                    // The screen closes after any server reply, success or not;
                                    // the exception and no-network paths only cancel the dialog
                                    // and leave it open.
                                    NewLoginActivity.this.finish();
                                }

                                @Override
                                public void onException(AgnettyResult result) {
                                    super.onException(result);
                                    dialog.cancel();
                                    EvlaRiaUtil.toast(NewLoginActivity.this,
                                            NewLoginActivity.this.getString(R.string.weibo_login_login_failure));
                                }

                                @Override
                                public void onNetUnavaiable(AgnettyResult result) {
                                    super.onNetUnavaiable(result);
                                    dialog.cancel();
                                }

                                @Override
                                public void onStart(AgnettyResult result) {
                                    super.onStart(result);
                                    // The dialog is shown when the request starts, and every
                                    // outcome handler cancels it.
                                    dialog.show();
                                }
                            });
                    attachDestroyFutures(future);
                }

            }

            @Override
            public void onError(UiError error) {
                // An SDK error shows its message and closes the screen.
                EvlaRiaUtil.toast(NewLoginActivity.this, error.errorMessage);
                NewLoginActivity.this.finish();
            }
        });
    }

    private void loginBySina() {
        // A new AuthInfo is built on each tap with the app key, redirect URL and requested scope
        // list, and a fresh SsoHandler wraps it.
        AuthInfo mWeiboAuth = new AuthInfo(NewLoginActivity.this, "YOUR_WEIBO_APP_KEY",
                "http://www.app.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(NewLoginActivity.this, mWeiboAuth);

        mSsoHandler.authorize(new WeiboAuthListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Bundle values) {
                Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);

                // An invalid token sends nothing and shows nothing, so the screen stays as it was.
                if (accessToken.isSessionValid()) {
                    String baiduUserId = EvlaRiaApplication.mPreferences.getBaiduUserId();
                    String baiduChannelId = EvlaRiaApplication.mPreferences.getBaiduChannelId();
                    final WaitingDialog dialog = new WaitingDialog(NewLoginActivity.this,
                            getString(R.string.weibo_login_login_tips));
                    LoginEvlariaReq req = new LoginEvlariaReq();
                    // The request is built as in the QQ path, but with site "WEIBO" and a refresh
                    // token; Weibo supplies no openId.
                    req.setAuthSite("WEIBO");
                    req.setAuthToken(accessToken.getToken());
                    req.setRefreshToken(accessToken.getRefreshToken());

                    req.setExpireTime(String.valueOf(System.currentTimeMillis() + accessToken.getExpiresTime()));

                    if (StringUtil.isNotBlank(baiduUserId)) {
                        req.setBaiduUserId(baiduUserId);
                    }
                    if (StringUtil.isNotBlank(baiduChannelId)) {
                        req.setBaiduChannelId(baiduChannelId);
                    }

                    AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.loginEvlaria(req,
                            new EvlaRiaFutureListener(NewLoginActivity.this) {

                                // Unlike the QQ handler, this one never calls finish, so after a
                                // Weibo reply the screen stays open unless the LOGINED_ACTION
                                // broadcast closes it.
                                @Override
                                public void onComplete(AgnettyResult result) {
                                    super.onComplete(result);
                                    dialog.cancel();
                                    LoginResp resp = (LoginResp) result.getAttach();
                                    if (resp.getCode() == 200) {
                                        EvlaRiaUtil.toast(NewLoginActivity.this,
                                                R.string.new_login_success);
                                        if (StringUtil.isBlank(EvlaRiaApplication.mUser
                                                .getBindPhone())) {
                                            IntentManager.goBindPhoneActivity(
                                                    NewLoginActivity.this, true);
                                        }
                                    } else {
                                        EvlaRiaUtil.toast(NewLoginActivity.this, resp.getMsg());
                                    }
                                }

                                @Override
                                public void onException(AgnettyResult result) {
                                    super.onException(result);
                                    dialog.cancel();
                                    EvlaRiaUtil.toast(NewLoginActivity.this,
                                            NewLoginActivity.this.getString(R.string.weibo_login_login_failure));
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
                    attachDestroyFutures(future);
                }

            }

            @Override
            public void onWeiboException(WeiboException e) {
                // An authorization failure shows the SDK's message inside a formatted string and
                // leaves the screen open.
                EvlaRiaUtil.toast(NewLoginActivity.this, getString(
                        R.string.weibo_auth_failure_more_info, e.getMessage()));
            }
        });
    }

    private void loginByWeixin() {

        // Two checks run in order, first that the WeChat app is installed and then that it
        // supports the API; failing either one shows a fixed message and closes the screen without
        // sending anything.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        if (!api.isWXAppInstalled()) {
            EvlaRiaUtil.toast(this, "\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef\uff01");
            this.finish();
            return;
        }
        if (!api.isWXAppSupportAPI()) {
            EvlaRiaUtil.toast(this, "\u8bf7\u5148\u66f4\u65b0\u5fae\u4fe1\u5ba2\u6237\u7aef\uff01");
            this.finish();
            return;
        }
        // The app is registered before sendReq so the request goes out under this app id. The
        // state "evlaria" travels with the request and comes back in WeChat's reply.
        api.registerApp("YOUR_WEIXIN_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "evlaria";
        api.sendReq(req);
        // The screen closes straight after sending, whether or not sendReq succeeded.
        this.finish();
    }


    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_new_login);
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.new_login_title);
    }

    @Override
    protected void initViews() {
        mBtnLogin = (Button) this.findViewById(R.id.new_login_id_login);
        mBtnRegister = (Button) this.findViewById(R.id.new_login_id_register);

        mLlWeixin = (LinearLayout) this.findViewById(R.id.new_login_id_weixin);
        mLlSina = (LinearLayout) this.findViewById(R.id.new_login_id_weibo);
        mLlQQ = (LinearLayout) this.findViewById(R.id.new_login_id_qq);
        mLlDouban = (LinearLayout) this.findViewById(R.id.new_login_id_douban);


        // All six views share this activity as their click listener, and onClick tells them apart
        // by view id.
        mBtnLogin.setOnClickListener(this);
        mLlWeixin.setOnClickListener(this);
        mLlSina.setOnClickListener(this);
        mLlQQ.setOnClickListener(this);
        mLlDouban.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // Subscribes to the login-finished broadcast that onReceive checks for.
        registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Weibo result is forwarded only once an SSO flow has started and data is present.
        // Every result, including one with null data, still goes to mTencent.onActivityResult below.
        if (mSsoHandler != null && data != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        mTencent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The Weibo, WeChat and QQ entries start an in-screen flow; Douban, account login and
        // registration each open another screen.
        switch (v.getId()) {
        case R.id.new_login_id_weibo:
            loginBySina();
            break;
        case R.id.new_login_id_weixin:
            loginByWeixin();
            break;
        case R.id.new_login_id_qq:
            loginByQQ();
            break;
        case R.id.new_login_id_douban:
            IntentManager.goDouBanLoginActivity(this);
            break;
        case R.id.new_login_id_login:
            IntentManager.goXQLoginActivity(NewLoginActivity.this);
            break;
        case R.id.new_login_id_register:
            IntentManager.goRegisterNewActivity(this);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every way this screen ends, whether back, a login path or the broadcast, goes through
        // destroy, so the global flag is reset to false.
        EvlaRiaApplication.mIsShowLogin = false;
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // A null intent or blank action is ignored before the action string is compared.
        if (intent != null && StringUtil.isNotBlank(intent.getAction())) {
            if ("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())) {
                this.finish();
            }
        }
    }


}
