/*
 * Email-or-phone and password login screen that checks input locally, then sends a login request
 * with a hashed password and returns to its caller on success. Two text watchers keep the login
 * button enabled only while both fields hold non-blank text, and a click on it reaches login.
 * login runs its checks in order and stops at the first failure with a toast and focus on the
 * field at fault. When every check passes it builds a NewLoginReq and calls loginNew, keeping the
 * future so onDestroy can cancel it. The listener shows and hides a waiting dialog and, on a 200
 * code, finishes with RESULT_OK and an "auth_type" extra.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.MD5Util;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.req.NewLoginReq;
import com.torbeno.android.evlaria.data.bean.resp.LoginResp;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.ValidateUtil;
import com.evlaria.app.R;

public class XQLoginActivity extends BaseTopActivity {
    private EditText mEtEmail;
    private EditText mEtPasswd;
    /**
     * Holds the latest request from login so onDestroy can cancel it if the activity is destroyed
     * first.
     */
    private AgnettyFuture mLoginFuture;
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.xq_login_title);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_xq_login);
    }

    @Override
    protected void initViews() {
        mEtEmail = (EditText)findViewById(R.id.xq_login_id_email);
        mEtPasswd = (EditText)findViewById(R.id.xq_login_id_passwd);
        final Button btnLogin = (Button)findViewById(R.id.xq_login_id_login);
        // Stays disabled until a watcher sees non-blank text in both fields; clicks go to this
        // activity's onClick.
        btnLogin.setEnabled(false);
        btnLogin.setOnClickListener(this);
        
        mEtEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are read again on every change, not just the one that fired, because
                // the button depends on both; trimming makes a field of spaces count as blank.
                // Example: with an email filled in, typing the first password character enables
                // the button and deleting it disables it again.
                String email = mEtEmail.getText().toString().trim();
                String passwd = mEtPasswd.getText().toString().trim();
                if(!StringUtil.isBlank(email) && !StringUtil.isBlank(passwd)) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            
            }
        });

        mEtPasswd.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same check as the email watcher, so edits in either field update the button the
                // same way.
                String email = mEtEmail.getText().toString().trim();
                String passwd = mEtPasswd.getText().toString().trim();
                if(!StringUtil.isBlank(email) && !StringUtil.isBlank(passwd)) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            }            

            @Override
            public void afterTextChanged(Editable s) {
            
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()) {
            case R.id.xq_login_id_login:
                login();
                break;
            default:
            break;
        } 
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the latest login request, if one was ever sent.
        if(mLoginFuture != null) {
            mLoginFuture.cancel();
        }
    }
    
    private void login() {
        // Read without trimming, unlike in the watchers, so the checks below see the text exactly
        // as typed.
        String email = mEtEmail.getText().toString();
        String passwd = mEtPasswd.getText().toString();
        
       // Checks run in a fixed order and the first failure wins: blank identifier, identifier that
       // is neither an email nor a phone, blank password, then a password that fails isPasswd.
       // Each failure toasts its own message and moves focus to the field to correct, and no
       // request is sent.
       if(StringUtil.isBlank(email)) {
            AustriaUtil.toast(this, R.string.xq_login_email_empty);
            mEtEmail.requestFocus();
        } else if(!ValidateUtil.isEmail(email) && !ValidateUtil.isPhone(email)) {
            AustriaUtil.toast(this, R.string.xq_login_email_wrong);
            mEtEmail.requestFocus();
        } else if(StringUtil.isBlank(passwd)) {
            AustriaUtil.toast(this, R.string.xq_login_passwd_empty);
            mEtPasswd.requestFocus();
        } else if(!ValidateUtil.isPasswd(passwd)) {
            AustriaUtil.toast(this, R.string.xq_login_passwd_wrong);
            mEtPasswd.requestFocus();
        } else {
            // Made fresh for each attempt; shown from onStart and cancelled in onComplete,
            // onNetUnavaiable and onException.
            final WaitingDialog dialog = new WaitingDialog(this,R.string.xq_login_login_tips, R.style.common_dialog_style);
            String baiduUserId = AustriaApplication.mPreferences.getBaiduUserId();
            String baiduChannelId = AustriaApplication.mPreferences.getBaiduChannelId();
            
            // The two ids read from preferences above travel with the request.
            NewLoginReq req = new NewLoginReq();
            req.setBaiduUserId(baiduUserId);
            req.setBaiduChannelId(baiduChannelId);
            req.setAuthSite("EVLARIA");
            // The identifier is sent as the user name whether it is an email or a phone number;
            // the password goes only as its MD5 digest, with the encrypt field naming that scheme.
            req.setUserName(email);
            req.setPwd(MD5Util.getStringMD5(passwd));
            req.setEncrypt("md5");

            // Replaces any earlier future in mLoginFuture; the listener below drives the dialog
            // and the result.
            mLoginFuture = AustriaApplication.mAustriaFuture.loginNew(req,
                    new AustriaFutureListener(this) {
                        @Override
                        public void onStart(AgnettyResult result) {
                            super.onStart(result);
                            dialog.show();
                        }
                        
                        @Override
                        public void onComplete(AgnettyResult result) {
                            super.onComplete(result);
                            dialog.cancel();
                            LoginResp resp = (LoginResp)result.getAttach();
                            // On 200 the bind-phone screen opens first when the user has no bound
                            // phone, then the activity returns RESULT_OK with "auth_type" set to
                            // "EVLARIA" and finishes. Any other code keeps the screen open with
                            // the server message, so the user can try again.
                            if(resp.getCode() == 200) {
                                if (StringUtil.isBlank(AustriaApplication.mUser
                                        .getBindPhone())) {
                                    IntentManager.goBindPhoneActivity(XQLoginActivity.this);
                                }
                                Intent intent = new Intent();
                                intent.putExtra("auth_type", "EVLARIA");
                                setResult(RESULT_OK,intent);
                                finish();
                            } else {
                                AustriaUtil.toast(XQLoginActivity.this, resp.getMsg());
                            }                                
                        }
   
                        @Override
                        public void onNetUnavaiable(AgnettyResult result) {
                            super.onNetUnavaiable(result);
                            // Only the dialog is closed here; the screen stays open for another
                            // attempt.
                            dialog.cancel();
                        }
                        
                        @Override
                        public void onException(AgnettyResult result) {
                            super.onException(result);
                            dialog.cancel();
                            // Falls back to the generic failure string when there is no result, no
                            // exception, or an exception with a blank message; otherwise the
                            // exception's own message is shown.
                            if(result == null || result.getException() == null || StringUtil.isBlank(result.getException().getMessage())) {
                                AustriaUtil.toast(XQLoginActivity.this, R.string.xq_login_login_failure);
                            } else {
                                 AustriaUtil.toast(XQLoginActivity.this, result.getException().getMessage());
                            }
                        }
     
                    });
        }
    }
    
}
