/*
 * Signs a user in with a phone number and an SMS code, or hands off to the WeChat, QQ or Weibo
 * login. When a valid number is typed, the server is asked whether a picture code is needed; its
 * answer fills key, oldPhone and useIsneedPicCode. getSms relies on those fields to send the SMS,
 * and login only goes ahead once useSendSms is set. Each step runs as a future whose callbacks are
 * small static listener classes. These hold the activity and write its package-private fields
 * directly, and they show and cancel the one shared waiting dialog. A 120-second countdown on the
 * SMS button comes from a scheduled future whose remaining seconds are kept in the button's tag.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.req.LoginEvlariaReq;
import com.evlaria.app.data.bean.resp.EvlariaSimpleResp;
import com.evlaria.app.data.bean.resp.LoginResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.utils.ValidateUtil;

import org.json.JSONObject;

/**
 * The default sign-in: a phone number and the SMS code sent to it, with a picture code when the
 * server asks for one. It also signs in with WeChat, QQ or Weibo, and leads to the password
 * sign-in and to registration. A sign-in made anywhere closes it with RESULT_OK.
 */
public class FastLoginActivity extends BaseTopActivity {

    /**
     * What the SMS and the picture code are for, sent as verifyFrom and source.
     */
    static final String SMS_SOURCE = "LOGIN";

    EditText mEtPhone;
    EditText mEtSmsCode;
    EditText mEtImgCode;
    ImageView mIvImgCode;
    View mImgCodeRoot;
    TextView mTvMessage;
    /**
     * getSmscode is the get-SMS button; its tag always holds an Integer counting the seconds left
     * in the countdown.
     */
    TextView getSmscode;

    /**
     * Set once a picture-code answer arrived; key and oldPhone belong to that answer.
     */
    boolean useIsneedPicCode;
    /**
     * key is sent with the SMS request, and oldPhone is the number it was fetched for; getSms
     * compares oldPhone with the current text to decide whether a new answer is needed first.
     */
    String key;
    String oldPhone;
    /**
     * Set once an SMS code was sent.
     */
    boolean useSendSms;

    /**
     * One waiting dialog is shared by every request and image load here; the listeners' onStart
     * shows it and their end callbacks cancel it.
     */
    private WaitingDialog mDialog;
    /**
     * Stays null until the Weibo button is tapped, which is why onActivityResult checks it before
     * use.
     */
    private SsoHandler mSsoHandler;
    private Tencent mTencent;

    /**
     * Lets the static listener classes get a Context from the activity they hold.
     */
    final Context getContext() {
        return this;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_fast_login);
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.new_login_title);
    }

    @Override
    protected void initViews() {
        // Raised while this screen exists; onDestroy lowers it again.
        EvlaRiaApplication.mIsShowLogin = true;
        mDialog = new WaitingDialog(this, getString(R.string.common_loading_tip));

        mEtPhone = (EditText) findViewById(R.id.fast_login_id_phone);
        mEtSmsCode = (EditText) findViewById(R.id.fast_login_id_sms_code);
        mEtImgCode = (EditText) findViewById(R.id.fast_login_id_img_code);
        mIvImgCode = (ImageView) findViewById(R.id.fast_login_id_img_code_img);
        mImgCodeRoot = findViewById(R.id.fast_login_id_img_code_root);
        mTvMessage = (TextView) findViewById(R.id.fast_login_id_message);
        getSmscode = (TextView) findViewById(R.id.fast_login_id_get_sms);
        // Seeds the countdown value so the tag is never empty before the first startTimer.
        getSmscode.setTag(Integer.valueOf(120));

        getSmscode.setOnClickListener(this);
        mIvImgCode.setOnClickListener(this);
        findViewById(R.id.fast_login_id_login).setOnClickListener(this);
        findViewById(R.id.fast_login_id_psw_login).setOnClickListener(this);
        findViewById(R.id.fast_login_id_register).setOnClickListener(this);
        findViewById(R.id.fast_login_id_weixin).setOnClickListener(this);
        findViewById(R.id.fast_login_id_qq).setOnClickListener(this);
        findViewById(R.id.fast_login_id_weibo).setOnClickListener(this);

        // The picture-code answer of a phone is asked for as soon as the number is complete.
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the number hides the previous error line.
                showMessage("", false);
                String phone = s.toString().trim();
                // Skips the request when the answer for this exact number is already held. For
                // example, deleting the last digit of a saved valid number and typing it back asks
                // nothing new, because useIsneedPicCode is true and phone equals oldPhone.
                if (ValidateUtil.isPhone(phone) && !(useIsneedPicCode && phone.equals(oldPhone))) {
                    loadKey(phone);
                }
            }
        });
        // setText runs the watcher above, so a remembered valid number asks for its picture-code
        // answer as soon as the screen opens.
        if (StringUtil.isNotBlank(EvlaRiaApplication.mPreferences.getLastPhone())) {
            mEtPhone.setText(EvlaRiaApplication.mPreferences.getLastPhone());
        }

        // The same Tencent instance starts the QQ login and later receives its result in
        // onActivityResult.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // A sign-in finished on another screen, such as password login, registration or WeChat,
        // arrives as this broadcast and is handled in onReceive.
        registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.fast_login_id_get_sms:
            getSms();
            break;
        case R.id.fast_login_id_img_code_img:
            loadImgCode();
            break;
        case R.id.fast_login_id_login:
            login();
            break;
        case R.id.fast_login_id_psw_login:
            IntentManager.goXQLoginActivity(this);
            break;
        case R.id.fast_login_id_register:
            IntentManager.goRegister1Activity(this);
            break;
        case R.id.fast_login_id_weixin:
            loginByWeixin();
            break;
        case R.id.fast_login_id_qq:
            // The QQ result reaches QQLoginListener only after onActivityResult passes the
            // activity result to mTencent.
            mTencent.login(this, "all", new QQLoginListener(this));
            break;
        case R.id.fast_login_id_weibo:
            // Built with the Weibo app key, the redirect address and the list of permission scopes
            // asked for.
            AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.app.example",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            // Kept so onActivityResult can hand the SSO result to it.
            mSsoHandler = new SsoHandler(this, authInfo);
            mSsoHandler.authorize(new WeiboLoginListener(this));
            break;
        default:
            break;
        }
    }

    /**
     * Returns the typed phone, or null after telling what is wrong with it.
     */
    private String checkPhone() {
        // Trimmed, so spaces around the number do not make the format check fail.
        String phone = mEtPhone.getText().toString().trim();
        if (StringUtil.isBlank(phone)) {
            showMessage(R.string.bind_phone_phone_empty, true);
            return null;
        }
        if (!ValidateUtil.isPhone(phone)) {
            showMessage(R.string.bind_phone_phone_error, true);
            return null;
        }
        return phone;
    }

    /**
     * The SMS needs the key of the phone's picture-code answer; without it, that answer is asked
     * for first.
     */
    private void getSms() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }
        // Covers both a missing answer and a changed number. For example, if the user switches to
        // another valid number and taps before the new answer arrives, useIsneedPicCode is still
        // false, so the answer is requested again and no SMS is sent on this tap.
        if (!useIsneedPicCode || !phone.equals(oldPhone)) {
            loadKey(phone);
            return;
        }
        String imgCode = null;
        // The picture code is required only while its row is visible; otherwise null is sent in
        // its place.
        if (mImgCodeRoot.getVisibility() == View.VISIBLE) {
            imgCode = mEtImgCode.getText().toString().trim();
            if (StringUtil.isBlank(imgCode)) {
                showMessage(R.string.common_need_image_code, true);
                return;
            }
        }
        // SendSmsListener marks useSendSms and, when the server answers 200, starts the countdown.
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.sendSms(phone, SMS_SOURCE, imgCode, key,
                new SendSmsListener(this, this)));
    }

    private void loadKey(String phone) {
        // Cleared before the request so that getSms cannot send an SMS with the previous key while
        // a new answer is pending; NeedPicCodeListener sets it back only when an answer arrives.
        useIsneedPicCode = false;
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.isNeedPicCode(phone, SMS_SOURCE,
                new NeedPicCodeListener(this, this, phone)));
    }

    private void login() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }
        // useSendSms is only set by SendSmsListener.onComplete, so a sign-in always needs an SMS
        // request answered on this screen first.
        if (!useSendSms) {
            showMessage(R.string.fast_login_get_sms_first, true);
            return;
        }
        String sms = mEtSmsCode.getText().toString().trim();
        if (StringUtil.isBlank(sms)) {
            showMessage(R.string.bind_phone_code_empty, true);
            return;
        }
        String imgCode = null;
        // Unlike getSms, a blank picture code is passed on here rather than refused.
        if (mImgCodeRoot.getVisibility() == View.VISIBLE) {
            imgCode = mEtImgCode.getText().toString().trim();
        }
        // The saved push user and channel ids travel with the login; SmsLoginListener closes the
        // screen with RESULT_OK on success.
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.loginBuySms(phone, sms, imgCode,
                EvlaRiaApplication.mPreferences.getBaiduUserId(), EvlaRiaApplication.mPreferences.getBaiduChannelId(),
                new SmsLoginListener(this, this)));
    }

    /**
     * WeChat answers WXEntryActivity, which signs in; this screen closes at once.
     */
    private void loginByWeixin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        // Without the WeChat app no request can be sent, so the user gets a toast and the screen
        // stays open.
        if (!api.isWXAppInstalled()) {
            EvlaRiaUtil.toast(this, R.string.common_weixin_uninstall);
            return;
        }
        api.registerApp("YOUR_WEIXIN_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        // Asks WeChat for user-info access; state is a fixed string sent along with the request.
        req.scope = "snsapi_userinfo";
        req.state = "evlaria";
        api.sendReq(req);
        finish();
    }

    void showImgCode(boolean show) {
        // GONE rather than INVISIBLE; getSms and login check visibility to decide whether a
        // picture code is needed.
        mImgCodeRoot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches a new picture code; it is never cached, so each call shows a fresh one.
     */
    void loadImgCode() {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
        // verifyFrom uses the same LOGIN value that the SMS request sends as its source;
        // ImgCodeLoadingListener shows and cancels the waiting dialog around the load.
        EvlaRiaApplication.mImageLoader.displayImage(EvlaRiaCst$REQUEST_API.GET_IMAGE_VERIFY + "?verifyFrom=" + SMS_SOURCE,
                mIvImgCode, options, new ImgCodeLoadingListener(this, this));
    }

    /**
     * Counts 120 seconds down on the SMS button, which stays disabled meanwhile.
     */
    void startTimer() {
        // Disabling the button stops a second SMS from being requested while the count runs.
        getSmscode.setEnabled(false);
        getSmscode.setTextColor(Color.parseColor("#ffbbbbbb"));
        // Resetting to 120 makes every countdown start from the top, even if the tag held another
        // value.
        getSmscode.setTag(Integer.valueOf(120));
        // 121 ticks: 120 down to 1 on the button, then 0 gives it back.
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.schedule(0, 1000, 121, new SmsCountdownListener(this, this)));
    }

    void showDialog() {
        // No dialog is opened on a screen that is already closing.
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Every listener calls this from its end callbacks, whether or not it showed the dialog.
     */
    void cancelDialog() {
        mDialog.cancel();
    }

    void setErrorMessage(String message) {
        showMessage(message, true);
    }

    private void showMessage(int resId, boolean show) {
        showMessage(getString(resId), show);
    }

    private void showMessage(String message, boolean show) {
        // The text is set even when the line is hidden, so an empty message with false clears it.
        mTvMessage.setText(message);
        mTvMessage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // Uses the same is_first_login extra as SmsLoginListener, so the caller gets the same
        // result whichever path signed the user in.
        if ("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())) {
            Intent data = new Intent();
            data.putExtra("is_first_login", true);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SSO handler exists only after Weibo was tapped and gets only results that carry
        // data; Tencent is given every result.
        if (mSsoHandler != null && data != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        mTencent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the shared dialog and lowers mIsShowLogin, which initViews raised.
        mDialog.cancel();
        EvlaRiaApplication.mIsShowLogin = false;
    }

    /**
     * Handles the Weibo SSO answer. With a valid token it posts a LoginEvlariaReq marked WEIBO;
     * any answer from the server then closes the screen, while a failed request leaves it open.
     */
    static class WeiboLoginListener implements WeiboAuthListener {
        final FastLoginActivity activity;

        WeiboLoginListener(FastLoginActivity fastLoginActivity) {
            this.activity = fastLoginActivity;
        }

        @Override
        public void onComplete(Bundle values) {
            final Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            // A token that is not valid is dropped without any message.
            if (accessToken.isSessionValid()) {
                String baiduUserId = EvlaRiaApplication.mPreferences.getBaiduUserId();
                String baiduChannelId = EvlaRiaApplication.mPreferences.getBaiduChannelId();
                final WaitingDialog dialog = new WaitingDialog(this.activity.getContext(), this.activity.getString(R.string.weibo_login_login_tips));
                LoginEvlariaReq req = new LoginEvlariaReq();
                req.setAuthSite("WEIBO");
                req.setAuthToken(accessToken.getToken());
                req.setRefreshToken(accessToken.getRefreshToken());
                // Sent as decimal text of the current time plus getExpiresTime. For example, a
                // clock of 1000 and an expires value of 5000 give "6000".
                req.setExpireTime(String.valueOf(System.currentTimeMillis() + accessToken.getExpiresTime()));
                // Blank push ids are left unset on the request instead of being sent empty.
                if (StringUtil.isNotBlank(baiduUserId)) {
                    req.setBaiduUserId(baiduUserId);
                }
                if (StringUtil.isNotBlank(baiduChannelId)) {
                    req.setBaiduChannelId(baiduChannelId);
                }
                AgnettyFuture loginFuture = EvlaRiaApplication.mEvlaRiaFuture.loginEvlaria(req, new EvlaRiaFutureListener(this.activity.getContext()) {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        dialog.cancel();
                        LoginResp loginResp = (LoginResp) result.getAttach();
                        // Code 200 means success; a signed-in user with no bound phone is then
                        // sent to the bind-phone screen before this one closes.
                        if (loginResp.getCode() == 200) {
                            EvlaRiaUtil.toast(WeiboLoginListener.this.activity.getContext(), R.string.new_login_success);
                            if (StringUtil.isBlank(EvlaRiaApplication.mUser.getBindPhone())) {
                                IntentManager.goBindPhoneActivity(WeiboLoginListener.this.activity.getContext(), true);
                            }
                        } else {
                            EvlaRiaUtil.toast(WeiboLoginListener.this.activity.getContext(), loginResp.getMsg());
                        }
                        // The screen closes after any answer, success or not; a non-200 answer's
                        // message is only toasted.
                        WeiboLoginListener.this.activity.finish();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        dialog.cancel();
                        // A failed request leaves the screen open, so the user can try again.
                        EvlaRiaUtil.toast(WeiboLoginListener.this.activity.getContext(), WeiboLoginListener.this.activity.getString(R.string.weibo_login_login_failure));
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
                this.activity.attachDestroyFutures(loginFuture);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            EvlaRiaUtil.toast(this.activity.getContext(), this.activity.getString(R.string.weibo_auth_failure_more_info, e.getMessage()));
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Handles the QQ answer, read as a JSONObject, and posts its access token, openid and expiry
     * as a LoginEvlariaReq marked QQ.
     */
    static class QQLoginListener implements IUiListener {
        final FastLoginActivity activity;

        QQLoginListener(FastLoginActivity fastLoginActivity) {
            this.activity = fastLoginActivity;
        }

        @Override
        public void onComplete(Object values) {
            JSONObject person = (JSONObject) values;
            String baiduUserId = EvlaRiaApplication.mPreferences.getBaiduUserId();
            String baiduChannelId = EvlaRiaApplication.mPreferences.getBaiduChannelId();
            final WaitingDialog dialog = new WaitingDialog(this.activity.getContext(), this.activity.getString(R.string.weibo_login_login_tips));
            LoginEvlariaReq req = new LoginEvlariaReq();
            req.setAuthSite("QQ");
            req.setAuthToken(person.optString("access_token"));
            req.setOpenId(person.optString("openid"));
            // expires_in is in seconds; multiplying by 1000 and adding the current time gives an
            // absolute time in milliseconds. For example, "7200" with a clock of 1000 gives
            // "7201000". A missing or non-numeric value makes parseLong throw
            // NumberFormatException.
            req.setExpireTime(String.valueOf((Long.parseLong(person.optString("expires_in")) * 1000) + System.currentTimeMillis()));
            if (StringUtil.isNotBlank(baiduUserId)) {
                req.setBaiduUserId(baiduUserId);
            }
            if (StringUtil.isNotBlank(baiduChannelId)) {
                req.setBaiduChannelId(baiduChannelId);
            }
            // The server's answer goes to QQLoginResultListener, which also owns the dialog built
            // just above.
            AgnettyFuture loginFuture = EvlaRiaApplication.mEvlaRiaFuture.loginEvlaria(req, new QQLoginResultListener(this, this.activity.getContext(), dialog));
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

    /**
     * Handles the server's answer to a QQ sign-in the same way the Weibo listener does, and
     * reaches the activity through parent.
     */
    static class QQLoginResultListener extends EvlaRiaFutureListener {
        final WaitingDialog loginDialog;
        final QQLoginListener parent;

        QQLoginResultListener(QQLoginListener listener, Context context, WaitingDialog waitingDialog) {
            super(context);
            this.parent = listener;
            this.loginDialog = waitingDialog;
        }

        @Override
        public void onComplete(AgnettyResult result) {
            super.onComplete(result);
            this.loginDialog.cancel();
            LoginResp loginResp = (LoginResp) result.getAttach();
            if (loginResp.getCode() == 200) {
                EvlaRiaUtil.toast(this.parent.activity.getContext(), R.string.new_login_success);
                if (StringUtil.isBlank(EvlaRiaApplication.mUser.getBindPhone())) {
                    IntentManager.goBindPhoneActivity(this.parent.activity.getContext(), true);
                }
            } else {
                EvlaRiaUtil.toast(this.parent.activity.getContext(), loginResp.getMsg());
            }
            // As with Weibo, any server answer closes the screen.
            this.parent.activity.finish();
        }

        @Override
        public void onException(AgnettyResult result) {
            super.onException(result);
            this.loginDialog.cancel();
            EvlaRiaUtil.toast(this.parent.activity.getContext(), this.parent.activity.getString(R.string.weibo_login_login_failure));
        }

        @Override
        public void onNetUnavaiable(AgnettyResult result) {
            super.onNetUnavaiable(result);
            this.loginDialog.cancel();
        }

        @Override
        public void onStart(AgnettyResult result) {
            super.onStart(result);
            this.loginDialog.show();
        }
    }

    /**
     * Keeps the phone the request was made for, which may differ from the text in the field by the
     * time the answer arrives.
     */
    static class NeedPicCodeListener extends EvlaRiaFutureListener {
        final FastLoginActivity activity;
        final String phone;

        NeedPicCodeListener(FastLoginActivity fastLoginActivity, Context context, String phone) {
            super(context);
            this.activity = fastLoginActivity;
            this.phone = phone;
        }

        @Override
        public void onComplete(AgnettyResult result) {
            super.onComplete(result);
            this.activity.cancelDialog();
            // All three fields are set together in this callback, and getSms reads them as one
            // answer.
            this.activity.useIsneedPicCode = true;
            EvlariaSimpleResp resp = (EvlariaSimpleResp) result.getAttach();
            this.activity.key = resp.getData().getKey();
            boolean isShowPicCode = resp.getData().isShowPicCode();
            // Records the number this answer belongs to rather than the current text, so a number
            // changed in the meantime fails getSms's equality check and is asked about again.
            this.activity.oldPhone = new String(this.phone);
            // The server decides whether a picture code is needed; when it is, a fresh image is
            // loaded and the user is told to enter it.
            if (isShowPicCode) {
                this.activity.showImgCode(true);
                this.activity.loadImgCode();
                this.activity.showMessage(R.string.common_need_image_code, true);
            } else {
                this.activity.showImgCode(false);
            }
        }

        @Override
        public void onException(AgnettyResult result) {
            super.onException(result);
            // On failure useIsneedPicCode stays false, as loadKey left it, so the next getSms asks
            // for the answer again.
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

    /**
     * Handles the send-SMS answer: a 200 starts the countdown, and an exception shows its message
     * and loads a new picture code.
     */
    static class SendSmsListener extends EvlaRiaFutureListener {
        final FastLoginActivity activity;

        SendSmsListener(FastLoginActivity fastLoginActivity, Context context) {
            super(context);
            this.activity = fastLoginActivity;
        }

        @Override
        public void onComplete(AgnettyResult result) {
            super.onComplete(result);
            // Set on any completed answer, before the code is checked, so login's first check
            // passes even when the code is not 200.
            this.activity.useSendSms = true;
            // Only a 200 answer clears the message and starts the countdown; any other code leaves
            // the button as it was.
            if (((EvlariaSimpleResp) result.getAttach()).getCode() == 200) {
                EvlaRiaUtil.toast(this.activity.getContext(), "短信已发送");
                this.activity.showMessage("", false);
                this.activity.startTimer();
            }
            this.activity.cancelDialog();
        }

        @Override
        public void onException(AgnettyResult result) {
            super.onException(result);
            // loadImgCode runs even when the picture-code row is hidden, since it only fills
            // mIvImgCode.
            this.activity.showMessage(result.getException().getMessage(), true);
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

    /**
     * Handles the SMS sign-in answer: success sets RESULT_OK and finishes, and an exception shows
     * the server's message and keeps the screen open.
     */
    static class SmsLoginListener extends EvlaRiaFutureListener {
        final FastLoginActivity activity;

        SmsLoginListener(FastLoginActivity fastLoginActivity, Context context) {
            super(context);
            this.activity = fastLoginActivity;
        }

        @Override
        public void onComplete(AgnettyResult result) {
            super.onComplete(result);
            EvlaRiaUtil.toast(this.activity.getContext(), "登录成功");
            Intent data = new Intent();
            // RESULT_OK together with is_first_login=true tells the caller that login succeeded.
            data.putExtra("is_first_login", true);
            this.activity.setResult(RESULT_OK, data);
            this.activity.finish();
            this.activity.cancelDialog();
        }

        @Override
        public void onException(AgnettyResult result) {
            super.onException(result);
            // The exception's message is shown in the error line under the form, and the entered
            // values are kept for another try.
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

    /**
     * Ties the shared waiting dialog to the picture-code load: it is shown when loading starts and
     * cancelled when loading completes, fails or is cancelled.
     */
    static class ImgCodeLoadingListener extends XQImageLoadingListener {
        final FastLoginActivity activity;

        ImgCodeLoadingListener(FastLoginActivity fastLoginActivity, Context context) {
            super(context);
            this.activity = fastLoginActivity;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            super.onLoadingCancelled(imageUri, view);
            this.activity.cancelDialog();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            super.onLoadingComplete(imageUri, view, bitmap);
            this.activity.cancelDialog();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            this.activity.cancelDialog();
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view);
            this.activity.showDialog();
        }
    }

    /**
     * Runs on each tick of the scheduled future started by startTimer; it keeps no count of its
     * own and reads the button's tag instead.
     */
    static class SmsCountdownListener extends EvlaRiaFutureListener {
        final FastLoginActivity activity;

        SmsCountdownListener(FastLoginActivity fastLoginActivity, Context context) {
            super(context);
            this.activity = fastLoginActivity;
        }

        @Override
        public void onComplete(AgnettyResult result) {
            super.onComplete(result);
            // Each tick shows the current value and then stores one less. So a tag of 120 shows
            // 120 and leaves 119, and a tag of 1 shows 1 and leaves 0.
            int time = ((Integer) this.activity.getSmscode.getTag()).intValue();
            // Zero ends the count: the normal label, the enabled state and the dark text colour
            // come back.
            if (time == 0) {
                this.activity.getSmscode.setText(R.string.bind_phone_sms);
                this.activity.getSmscode.setEnabled(true);
                this.activity.getSmscode.setTextColor(Color.parseColor("#ff2e2e2e"));
                // Back to 120, matching the value initViews seeded.
                this.activity.getSmscode.setTag(Integer.valueOf(120));
                return;
            }
            // register_getcode is formatted with the seconds left, so the button shows the
            // remaining time.
            this.activity.getSmscode.setText(this.mContext.getString(R.string.register_getcode, Integer.valueOf(time)));
            this.activity.getSmscode.setTag(Integer.valueOf(time - 1));
        }
    }
}
