/*
 * Login screen that takes an email or phone plus a password, checks both locally, and sends a
 * login request through the application-wide EvlaRiaApplication.mEvlaRiaFuture. initViews wires
 * the fields, clear icons and buttons, and its text watchers keep the login button enabled only
 * while both fields hold non-blank text. Tapping login reaches login() through onClick. login()
 * validates the input, shows a waiting dialog and passes a listener whose callbacks close the
 * dialog and either report failure or return RESULT_OK. onResume pre-fills the last saved phone
 * and raises the keyboard after a delay, and onDestroy cancels a login still pending.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.MD5Util;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.req.LoginEvlariaReq;
import com.evlaria.app.data.bean.resp.LoginResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.ValidateUtil;
import com.evlaria.app.utils.EvlaRiaUtil;

public class XQLoginActivity extends BaseTopActivity {

    EditText mEtEmail;
    EditText mEtPasswd;
    ImageView mIvClearPhone;
    ImageView mIvClearPsw;
    /**
     * Holds the request most recently started by login() so onDestroy can cancel it; null until
     * the first request.
     */
    private AgnettyFuture mLoginFuture;

    /**
     * Checks run in order (blank account, an account that is neither email nor phone, blank
     * password) and stop at the first failure with a toast and focus on that field; only when all
     * pass is the request built and started.
     */
    private void login() {
        final String u = mEtEmail.getText().toString();
        final String p = mEtPasswd.getText().toString();
        if (StringUtil.isBlank(u)) {
            EvlaRiaUtil.toast(this, R.string.xq_login_email_empty);
            mEtEmail.requestFocus();
        } else if (!ValidateUtil.isEmail(u) && !ValidateUtil.isPhone(u)) {
            EvlaRiaUtil.toast(this, R.string.xq_login_email_wrong);
            mEtEmail.requestFocus();
        } else if (StringUtil.isBlank(p)) {
            EvlaRiaUtil.toast(this, R.string.xq_login_passwd_empty);
            mEtPasswd.requestFocus();
        } else {
            // Created before the request but shown only from onStart; the net-unavailable,
            // exception and completion callbacks each cancel it.
            final WaitingDialog dialog = new WaitingDialog(this, R.string.xq_login_login_tips, R.style.common_dialog_style);
            // The two ids saved in preferences are sent as they are, alongside the credentials.
            String baiduUserId = EvlaRiaApplication.mPreferences.getBaiduUserId();
            String baiduChannelId = EvlaRiaApplication.mPreferences.getBaiduChannelId();
            LoginEvlariaReq data = new LoginEvlariaReq();
            data.setBaiduUserId(baiduUserId);
            data.setBaiduChannelId(baiduChannelId);
            data.setAuthSite("EVLARIA");
            data.setUserName(u);
            // Only the digest from MD5Util goes into the request, and setEncrypt names that
            // scheme, so the two calls must change together.
            data.setPwd(MD5Util.getStringMD5(p));
            data.setEncrypt("md5");
            mLoginFuture = EvlaRiaApplication.mEvlaRiaFuture.loginEvlaria(data, new EvlaRiaFutureListener(this) {
                @Override
                public void onStart(AgnettyResult result) {
                    super.onStart(result);
                    dialog.show();
                }

                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                    super.onNetUnavaiable(result);
                    dialog.cancel();
                }

                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);
                    dialog.cancel();
                    // Codes 200, 700 to 799, 4001 and 999 take the empty branch, so no failure
                    // toast is shown for them here; any other code, or an exception of another
                    // type, shows the generic login-failure toast.
                    if (result.getException() instanceof AgnettyException) {
                        AgnettyException e = (AgnettyException) result.getException();
                        if (e.getCode() == 200
                                || (e.getCode() >= 700 && e.getCode() <= 799)
                                || e.getCode() == 4001
                                || e.getCode() == 999) {
                        } else {
                            EvlaRiaUtil.toast(mContext, R.string.xq_login_login_failure);
                        }
                    } else {
                        EvlaRiaUtil.toast(mContext, R.string.xq_login_login_failure);
                    }
                }

                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    dialog.cancel();
                    // The attached result is cast to LoginResp; code 200 is the only success case,
                    // and any other code toasts the message the response carries.
                    LoginResp resp = (LoginResp) result.getAttach();
                    if (resp.getCode() == 200) {
                        // When the application's mUser has no bound phone, the bind-phone screen
                        // is opened, and this activity still sets its result and finishes right
                        // after.
                        if (StringUtil.isBlank(EvlaRiaApplication.mUser.getBindPhone())) {
                            IntentManager.goBindPhoneActivity(XQLoginActivity.this, true);
                        }
                        // The caller gets RESULT_OK with auth_type "EVLARIA", the same value sent
                        // as the auth site.
                        Intent data = new Intent();
                        data.putExtra("auth_type", "EVLARIA");
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        EvlaRiaUtil.toast(XQLoginActivity.this, resp.getMsg());
                    }
                }
            });
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_xq_login);
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.xq_login_title);
    }

    @Override
    protected void initViews() {
        mEtEmail = (EditText) findViewById(R.id.xq_login_id_email);
        mEtPasswd = (EditText) findViewById(R.id.xq_login_id_passwd);
        mIvClearPhone = (ImageView) findViewById(R.id.xq_login_id_email_clear);
        mIvClearPsw = (ImageView) findViewById(R.id.xq_login_id_password_clear);
        // Final so both text watchers can toggle it; it starts disabled until both fields hold
        // non-blank text.
        final Button btnLogin = (Button) findViewById(R.id.xq_login_id_login);
        btnLogin.setEnabled(false);
        btnLogin.setOnClickListener(this);

        // Setting empty text also fires the email watcher, which hides this icon and disables the
        // login button.
        mIvClearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtEmail.setText("");
                mEtEmail.setFocusable(true);
                mEtEmail.requestFocus();
            }
        });
        mIvClearPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtPasswd.setText("");
                mEtPasswd.setFocusable(true);
                mEtPasswd.requestFocus();
            }
        });
        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are read on every change, so the button state does not depend on
                // which field was edited; for example, email "a" with password "  " keeps the
                // button disabled because the password trims to nothing.
                String phone = mEtEmail.getText().toString().trim();
                String psw = mEtPasswd.getText().toString().trim();
                if (StringUtil.isBlank(phone) || StringUtil.isBlank(psw)) {
                    btnLogin.setEnabled(false);
                } else {
                    btnLogin.setEnabled(true);
                }
                // The icon follows only this field's own untrimmed text, not the other field.
                if (StringUtil.isNotBlank(mEtEmail.getText().toString())) {
                    mIvClearPhone.setVisibility(View.VISIBLE);
                } else {
                    mIvClearPhone.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same rule as the email watcher, but it toggles the password clear icon instead.
        mEtPasswd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = mEtEmail.getText().toString().trim();
                String psw = mEtPasswd.getText().toString().trim();
                if (StringUtil.isBlank(phone) || StringUtil.isBlank(psw)) {
                    btnLogin.setEnabled(false);
                } else {
                    btnLogin.setEnabled(true);
                }
                if (StringUtil.isNotBlank(mEtPasswd.getText().toString())) {
                    mIvClearPsw.setVisibility(View.VISIBLE);
                } else {
                    mIvClearPsw.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The find-password link uses this activity's onClick, as the login button does.
        findViewById(R.id.xq_login_id_find_psw).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the login button and the find-password link are matched here; other views get only
        // the superclass handling above.
        switch (v.getId()) {
            case R.id.xq_login_id_login:
                login();
                break;
            case R.id.xq_login_id_find_psw:
                IntentManager.goFindPswEnterPhoneActivity(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if no login was ever started; otherwise the pending request is cancelled as the
        // activity is destroyed.
        if (mLoginFuture != null) {
            mLoginFuture.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a saved last phone replaces whatever the email field held;
        // setText also fires the email watcher, which updates the clear icon and the button.
        if (StringUtil.isNotBlank(EvlaRiaApplication.mPreferences.getLastPhone())) {
            mEtEmail.setText(EvlaRiaApplication.mPreferences.getLastPhone());
            mEtEmail.clearFocus();
            mEtPasswd.requestFocus();
            // With the account already filled, focus moves to the password field and the cursor is
            // placed at its start.
            mEtPasswd.setSelection(0);
            // Waits 500 ms through the future's delay, then asks the input method to show the
            // keyboard on the password field; the else branch does the same for the email field.
            EvlaRiaApplication.mEvlaRiaFuture.delay(500, new EvlaRiaFutureListener(this) {
                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEtPasswd, 0);
                }
            });

        } else {
            EvlaRiaApplication.mEvlaRiaFuture.delay(500, new EvlaRiaFutureListener(this) {
                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEtEmail, 0);
                }
            });
        }
    }

}
