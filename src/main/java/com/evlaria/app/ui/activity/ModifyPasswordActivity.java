/*
 * Lets a signed-in user change the account password: the user types the old and new password, can
 * switch each field between masked and plain text, and submits with the Finish button. Two text
 * watchers keep Finish enabled only while both fields hold non-blank text. The click handler then
 * checks the new password with ValidateUtil.isPasswd before calling modifyPassword. modifyPassword
 * runs the request on the shared EvlaRiaApplication.mEvlaRiaFuture, shows a waiting dialog from
 * onStart and cancels it in each outcome callback. On success it broadcasts the change, marks the
 * cached user as having a password and closes the screen.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.ValidateUtil;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * 修改密码界面
 * 
 */
public class ModifyPasswordActivity extends BaseTopActivity {
    /** 旧密码 **/
    EditText mEtOldPsw;
    /** 新密码 **/
    EditText mEtNewPsw;
    /** 旧密码是否显示 **/
    ImageView mIvShowOld;
    /** 新密码是否显示 **/
    ImageView mIvShowNew;
    /** 完成 **/
    Button mBtnFinish;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_modify_psw);
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.modify_psw_title);
    }

    @Override
    protected void initViews() {
        mEtOldPsw = (EditText) findViewById(R.id.modify_psw_id_enter_old_psw);
        mEtNewPsw = (EditText) findViewById(R.id.modify_psw_id_enter_new_psw);
        mIvShowOld = (ImageView) findViewById(R.id.modify_psw_id_old_show_psw);
        mIvShowNew = (ImageView) findViewById(R.id.modify_psw_id_new_show_psw);
        mBtnFinish = (Button) findViewById(R.id.modify_psw_id_finish);
        //完成
        mBtnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the new password goes through ValidateUtil.isPasswd. When that check fails,
                // a limit message is toasted and no request is made. The old password is sent
                // exactly as typed.
                if(!ValidateUtil.isPasswd(mEtNewPsw.getText().toString())){
                    EvlaRiaUtil.toast(ModifyPasswordActivity.this, R.string.find_psw_set_psw_limit);
                } else {
                    modifyPassword(mEtOldPsw.getText().toString(),mEtNewPsw.getText().toString());
                }
            }
        });
        //旧密码显示与隐藏
        mIvShowOld.setTag(false);
        mIvShowOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the state. If the field is shown (true), it switches to masked
                // text with the findpsw_close_psw icon. If it is masked (false), it switches to
                // plain text through HideReturnsTransformationMethod with the findpsw_show_psw
                // icon. The tag is inverted at the end.
                boolean isShow=(Boolean) mIvShowOld.getTag();
                if(isShow){
                    mIvShowOld.setImageResource(R.drawable.findpsw_close_psw);
                    mEtOldPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mIvShowOld.setImageResource(R.drawable.findpsw_show_psw);
                   mEtOldPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // After the transformation method is replaced, the cursor is put back at the end
                // of the text. Blank or whitespace-only text is skipped.
                if(StringUtil.isNotBlank(mEtOldPsw.getText().toString())){
                    mEtOldPsw.setSelection(mEtOldPsw.getText().toString().length());
                }
                mIvShowOld.setTag(!isShow);
            }
        });
        //新密码显示与隐藏
        mIvShowNew.setTag(false);
        mIvShowNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isShow=(Boolean) mIvShowNew.getTag();
                if(isShow){
                    mIvShowNew.setImageResource(R.drawable.findpsw_close_psw);
                    mEtNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mIvShowNew.setImageResource(R.drawable.findpsw_show_psw);
                    mEtNewPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                if(StringUtil.isNotBlank(mEtNewPsw.getText().toString())){
                    mEtNewPsw.setSelection(mEtNewPsw.getText().toString().length());
                }
                mIvShowNew.setTag(!isShow);
            }
        });
        //根据旧密码和新密码的输入界面，来设置完成按钮的状态
        mEtOldPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Both fields are read from their EditTexts rather than from s, so either watcher
                // applies the same rule. Because StringUtil.isNotBlank is used, a field holding
                // only spaces keeps the button disabled. Until the first edit, the button keeps
                // whatever enabled state the layout gives it.
                if (StringUtil.isNotBlank(mEtOldPsw.getText().toString())
                        && StringUtil.isNotBlank(mEtNewPsw.getText().toString())) {
                    mBtnFinish.setEnabled(true);
                } else {
                    mBtnFinish.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // This mirrors the old-password watcher. Both watchers are needed because an edit to
        // either field can change whether both are filled.
        mEtNewPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (StringUtil.isNotBlank(mEtOldPsw.getText().toString())
                        && StringUtil.isNotBlank(mEtNewPsw.getText().toString())) {
                    mBtnFinish.setEnabled(true);
                } else {
                    mBtnFinish.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //页面加载完成后，弹出软键盘
        EvlaRiaApplication.mEvlaRiaFuture.delay(500, new EvlaRiaFutureListener(ModifyPasswordActivity.this) {
            @Override
            public void onComplete(final AgnettyResult result) {
                super.onComplete(result);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtOldPsw, 0);
            }
        });
    }
    
    /**
     * 修改密码
     * @param oldPsw
     * @param newPsw
     */
    final void modifyPassword(final String oldPsw,final String newPsw){
        // The dialog is created here but only shown when the request's onStart fires. It is
        // cancelled in each of onComplete, onException and onNetUnavaiable.
        final WaitingDialog dialog=new WaitingDialog(ModifyPasswordActivity.this,getString(R.string.modify_psw_ing));
        // The future returned by modifyPassword is passed to attachDestroyFutures, which is
        // inherited from the base activity.
        attachDestroyFutures(
                EvlaRiaApplication.mEvlaRiaFuture.modifyPassword(oldPsw, newPsw, 
                    new EvlaRiaFutureListener(ModifyPasswordActivity.this) {
                        @Override
                        public void onComplete(final AgnettyResult result) {
                            super.onComplete(result);
                            dialog.cancel();
                            //发送修改密码成功广播
                            IntentManager.sendModifyPasswordSuccessBroadcast(ModifyPasswordActivity.this);
                            // After the broadcast, the in-memory user in EvlaRiaApplication.mUser
                            // is updated with setHavePwd(1). The screen then toasts success and
                            // closes with finish().
                            EvlaRiaApplication.mUser.setHavePwd(1);
                            EvlaRiaUtil.toast(ModifyPasswordActivity.this, R.string.modify_psw_success);
                            finish();
                        }
                        
                        @Override
                        public void onException(final AgnettyResult result) {
                            super.onException(result);
                            dialog.cancel();
                            if(result.getException() instanceof AgnettyException){
                                AgnettyException e = (AgnettyException)result.getException();
                                // A failure toast appears for any exception that is not an
                                // AgnettyException, or for an AgnettyException whose code is none
                                // of 200, 700–799, 4001 or 999. For example, code 500 toasts,
                                // while code 750 or 999 shows nothing here.
                                if(e.getCode() != 200 &&          //各种网络异常码
                                        !(e.getCode() >= 700 && e.getCode() <= 799)&&
                                        e.getCode() != 4001 &&
                                        e.getCode() != 999) {     //无网络异常码
                                    EvlaRiaUtil.toast(mContext, R.string.modify_psw_failure);
                                }
                            } else {
                                EvlaRiaUtil.toast(mContext, R.string.modify_psw_failure);
                            }
                        }
                        
                        @Override
                        public void onNetUnavaiable(final AgnettyResult result) {
                            // When the network is unavailable, the dialog is only dismissed; this
                            // listener shows no failure toast.
                            super.onNetUnavaiable(result);
                            dialog.cancel();
                        }

                        @Override
                        public void onStart(final AgnettyResult result) {
                            super.onStart(result);
                            dialog.show();
                        }
                    }
                )
            );
    }
}
