package com.evlaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.utils.ValidateUtil;

/**
 * The default sign-in: a phone number and the SMS code sent to it, with a picture code when the
 * server asks for one. It also signs in with WeChat, QQ or Weibo, and leads to the password
 * sign-in and to registration. A sign-in made anywhere closes it with RESULT_OK. Its anonymous
 * classes stay at two at most, as FastLoginActivity$3 to $9 are the listeners it names.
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
    TextView getSmscode;

    /**
     * Set once a picture-code answer arrived; key and oldPhone belong to that answer.
     */
    boolean useIsneedPicCode;
    String key;
    String oldPhone;
    /**
     * Set once an SMS code was sent.
     */
    boolean useSendSms;

    private WaitingDialog mDialog;
    private SsoHandler mSsoHandler;
    private Tencent mTencent;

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
        EvlaRiaApplication.mIsShowLogin = true;
        mDialog = new WaitingDialog(this, getString(R.string.common_loading_tip));

        mEtPhone = (EditText) findViewById(R.id.fast_login_id_phone);
        mEtSmsCode = (EditText) findViewById(R.id.fast_login_id_sms_code);
        mEtImgCode = (EditText) findViewById(R.id.fast_login_id_img_code);
        mIvImgCode = (ImageView) findViewById(R.id.fast_login_id_img_code_img);
        mImgCodeRoot = findViewById(R.id.fast_login_id_img_code_root);
        mTvMessage = (TextView) findViewById(R.id.fast_login_id_message);
        getSmscode = (TextView) findViewById(R.id.fast_login_id_get_sms);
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
                showMessage("", false);
                String phone = s.toString().trim();
                if (ValidateUtil.isPhone(phone) && !(useIsneedPicCode && phone.equals(oldPhone))) {
                    loadKey(phone);
                }
            }
        });
        if (StringUtil.isNotBlank(EvlaRiaApplication.mPreferences.getLastPhone())) {
            mEtPhone.setText(EvlaRiaApplication.mPreferences.getLastPhone());
        }

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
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
            mTencent.login(this, "all", new FastLoginActivity$4(this));
            break;
        case R.id.fast_login_id_weibo:
            AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.app.example",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            // Kept so onActivityResult can hand the SSO result to it.
            mSsoHandler = new SsoHandler(this, authInfo);
            mSsoHandler.authorize(new FastLoginActivity$3(this));
            break;
        default:
            break;
        }
    }

    /**
     * Returns the typed phone, or null after telling what is wrong with it.
     */
    private String checkPhone() {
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
        if (!useIsneedPicCode || !phone.equals(oldPhone)) {
            loadKey(phone);
            return;
        }
        String imgCode = null;
        if (mImgCodeRoot.getVisibility() == View.VISIBLE) {
            imgCode = mEtImgCode.getText().toString().trim();
            if (StringUtil.isBlank(imgCode)) {
                showMessage(R.string.common_need_image_code, true);
                return;
            }
        }
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.sendSms(phone, SMS_SOURCE, imgCode, key,
                new FastLoginActivity$6(this, this)));
    }

    private void loadKey(String phone) {
        useIsneedPicCode = false;
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.isNeedPicCode(phone, SMS_SOURCE,
                new FastLoginActivity$5(this, this, phone)));
    }

    private void login() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }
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
        if (mImgCodeRoot.getVisibility() == View.VISIBLE) {
            imgCode = mEtImgCode.getText().toString().trim();
        }
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.loginBuySms(phone, sms, imgCode,
                EvlaRiaApplication.mPreferences.getBaiduUserId(), EvlaRiaApplication.mPreferences.getBaiduChannelId(),
                new FastLoginActivity$7(this, this)));
    }

    /**
     * WeChat answers WXEntryActivity, which signs in; this screen closes at once.
     */
    private void loginByWeixin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        if (!api.isWXAppInstalled()) {
            EvlaRiaUtil.toast(this, R.string.common_weixin_uninstall);
            return;
        }
        api.registerApp("YOUR_WEIXIN_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "evlaria";
        api.sendReq(req);
        finish();
    }

    void showImgCode(boolean show) {
        mImgCodeRoot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches a new picture code; it is never cached, so each call shows a fresh one.
     */
    void loadImgCode() {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
        EvlaRiaApplication.mImageLoader.displayImage(EvlaRiaCst$REQUEST_API.GET_IMAGE_VERIFY + "?verifyFrom=" + SMS_SOURCE,
                mIvImgCode, options, new FastLoginActivity$8(this, this));
    }

    /**
     * Counts 120 seconds down on the SMS button, which stays disabled meanwhile.
     */
    void startTimer() {
        getSmscode.setEnabled(false);
        getSmscode.setTextColor(Color.parseColor("#ffbbbbbb"));
        getSmscode.setTag(Integer.valueOf(120));
        // 121 ticks: 120 down to 1 on the button, then 0 gives it back.
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.schedule(0, 1000, 121, new FastLoginActivity$9(this, this)));
    }

    void showDialog() {
        if (!isFinishing()) {
            mDialog.show();
        }
    }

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
        mTvMessage.setText(message);
        mTvMessage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    static void access$900(FastLoginActivity activity, int resId, boolean show) {
        activity.showMessage(resId, show);
    }

    static void access$1200(FastLoginActivity activity, String message, boolean show) {
        activity.showMessage(message, show);
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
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
        if (mSsoHandler != null && data != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        mTencent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDialog.cancel();
        EvlaRiaApplication.mIsShowLogin = false;
    }
}
