/*
 * Second step of phone registration. It takes the phone number from the launching intent, shows
 * it, and collects a six-character SMS code. A countdown starts as soon as the views are built,
 * keeping the get-code button disabled and showing the remaining count in its label; a successful
 * resend request restarts it. Submitting sends the code with the phone number and, on success,
 * stops the countdown, opens the password step with both values and closes this screen. Leaving by
 * the top-left arrow or the back key goes through a confirm dialog.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.BackDialog;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class RegisterActivity extends BaseTopActivity
{
    /**
     * Intent extra key the caller sets to the phone number; init reads it.
     */
    public static final String PHONE_KEY = "key_phone";

    private Button mBtnGetCode;
    private Button mBtnCommit;
    /**
     * Phone number from the intent. It is null when there is no intent or extra, and the get-code
     * branch checks for blank before sending.
     */
    private String phone;
    /**
     * Shared by both requests; each click replaces it with a new dialog.
     */
    private WaitingDialog mWaitingDialog;
    private TextView mVerfyPhone;
    private EditText mEtVerfyCode;
    /**
     * Countdown task created by timer(), cancelled on a successful commit and in onDestroy.
     */
    private AgnettyFuture mScheduleFuture;
    private AgnettyFuture mGetCodeFuture;
    private AgnettyFuture mCommitPhoneFuture;

    @Override
    protected void init()
    {
        super.init();

        Intent intent = getIntent();
        if (intent != null)
        {
            phone = intent.getStringExtra(PHONE_KEY);
            if (StringUtil.isBlank(phone))
            {

            }
        }
    }

    @Override
    protected void initTop()
    {
        showTitle(R.string.register_phone_sms);
        showLeft(R.drawable.common_back_arrow);
        setOnLeftListener(new OnLeftListener()
        {
            @Override
            public void onLeft()
            {
                onFinish();
            }
        });
    }

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initViews()
    {
        mVerfyPhone = (TextView) findViewById(R.id.register_id_verfy_phone);
        // The phone number is inserted into the register_phone_text format.
        mVerfyPhone.setText(getString(R.string.register_phone_text, phone));
        mEtVerfyCode = (EditText) findViewById(R.id.register_id_verfy_code);
        mBtnGetCode = (Button) findViewById(R.id.register_id_get_code);
        mBtnCommit = (Button) findViewById(R.id.register_id_commit);

        // Both buttons route to this activity's onClick, which switches on the view id.
        mBtnCommit.setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);

        // Focus and keyboard for the code field come after a delay. The countdown starts at once,
        // so get-code is disabled when the screen opens.
        delayShowKey(mEtVerfyCode);
        timer();
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        switch (v.getId())
        {
            case R.id.register_id_get_code:
                // A blank phone stops here with a toast instead of calling the server.
                if (StringUtil.isBlank(phone))
                {
                    AustriaUtil.toast(this, "电话号码为空！请重试！");
                    return;
                }
                mWaitingDialog = new WaitingDialog(this, getString(R.string.common_submiting_tips));
                mGetCodeFuture = AustriaApplication.mAustriaFuture.getRegisterCode(phone, null, new AustriaFutureListener(RegisterActivity.this)
                {
                    @Override
                    public void onComplete(AgnettyResult result)
                    {
                        super.onComplete(result);

                        // The attach is unboxed as a Boolean. True restarts the countdown; false
                        // leaves the button as it was.
                        boolean flag = (Boolean) result.getAttach();
                        if (flag)
                        {
                            timer();
                        }
                        mWaitingDialog.cancel();
                    }

                    @Override
                    public void onException(AgnettyResult result)
                    {
                        super.onException(result);
                        // Prefers the exception's message when it is non-blank, otherwise shows a
                        // generic SMS failure text; either way the dialog is cancelled.
                        if (result != null && StringUtil.isNotBlank(result.getException().getMessage()))
                        {
                            AustriaUtil.toast(RegisterActivity.this, result.getException().getMessage());
                            mWaitingDialog.cancel();
                            return;
                        }
                        AustriaUtil.toast(RegisterActivity.this, R.string.bind_phone_sms_failure);
                        mWaitingDialog.cancel();
                    }
                    
                    @Override
                    public void onNetUnavaiable(AgnettyResult result)
                    {
                        super.onNetUnavaiable(result);
                        mWaitingDialog.cancel();
                    }
                });
                break;
            case R.id.register_id_commit:
                // Not trimmed, so spaces count toward the length check.
                final String verfyCode = mEtVerfyCode.getText().toString();
                if (StringUtil.isBlank(verfyCode))
                {
                    AustriaUtil.toast(this, R.string.bind_phone_code_empty);
                    return;
                }
                // Only the length is checked locally: "123456" passes, while "12345" gets the
                // error tip. The content itself is left to commitCodePhone.
                if (verfyCode.length() != 6)
                {
                    AustriaUtil.toast(this, R.string.bind_phone_code_error);
                    return;
                }
                mWaitingDialog = new WaitingDialog(this, getString(R.string.common_submiting_tips));

                // Hides the keyboard and makes the field unfocusable before submitting.
                showKey(mEtVerfyCode, false);
                mCommitPhoneFuture = AustriaApplication.mAustriaFuture.commitCodePhone(phone, mEtVerfyCode.getText().toString(),
                        new AustriaFutureListener(RegisterActivity.this)
                        {
                            @Override
                            public void onStart(AgnettyResult result)
                            {
                                super.onStart(result);
                                mWaitingDialog.show();
                            }

                            @Override
                            public void onComplete(AgnettyResult result)
                            {
                                super.onComplete(result);

                                mWaitingDialog.cancel();
                                // mScheduleFuture was set by timer() from initViews, so the
                                // countdown is stopped before moving on.
                                mScheduleFuture.cancel();
                                // The password step receives both the phone number and the code
                                // that was accepted.
                                IntentManager.goRegisterPswActivity(RegisterActivity.this, phone, verfyCode);
                                RegisterActivity.this.finish();
                            }

                            @Override
                            public void onNetUnavaiable(AgnettyResult result)
                            {
                                super.onNetUnavaiable(result);

                                mWaitingDialog.cancel();
                            }

                            @Override
                            public void onException(AgnettyResult result)
                            {
                                super.onException(result);
                                mWaitingDialog.cancel();
                                if (result != null && StringUtil.isNotBlank(result.getException().getMessage()))
                                {
                                    AustriaUtil.toast(RegisterActivity.this, result.getException().getMessage());
                                    return;
                                }
                                AustriaUtil.toast(RegisterActivity.this, R.string.common_commit_failture);
                            }
                        });
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels the dialog and every stored request handle that is non-null.
        if (mWaitingDialog != null)
        {
            mWaitingDialog.cancel();
        }

        if (mScheduleFuture != null)
        {
            mScheduleFuture.cancel();
        }

        if (mGetCodeFuture != null)
        {
            mGetCodeFuture.cancel();
        }

        if (mCommitPhoneFuture != null)
        {
            mCommitPhoneFuture.cancel();
        }
    }

    // disables the get-code button and counts down once per second, keeping the remaining time in its tag
    private void timer()
    {

        // Same view as mBtnGetCode. The remaining count lives in its tag, so each callback reads
        // and updates the button itself.
        final Button mBtnTimer = (Button) findViewById(R.id.register_id_get_code);

        mBtnTimer.setEnabled(false);
        mBtnTimer.setTag(120);

        // Scheduled through the app future with 0, 1000 and 120; each onComplete call is one step
        // of the countdown.
        mScheduleFuture = AustriaApplication.mAustriaFuture.schedule(0, 1000, 120, new AustriaFutureListener(RegisterActivity.this)
        {
            @Override
            public void onComplete(AgnettyResult result)
            {
                super.onComplete(result);

                // Each step shows the current count and then stores one less, so the first step
                // shows 120 and leaves 119. When a step reads 1, it restores the label and
                // re-enables the button instead.
                int time = (Integer) mBtnTimer.getTag();
                if (time == 1)
                {
                    mBtnTimer.setText(R.string.bind_phone_sms);
                    mBtnTimer.setEnabled(true);
                    mBtnTimer.setTag(60);

                }
                else
                {
                    mBtnTimer.setText(mContext.getString(R.string.register_getcode_disable, time));
                    mBtnTimer.setTag(time - 1);
                }
            }
        });
    }

    /**
     * Asks for confirmation through BackDialog and finishes only on confirm; both the top-left
     * arrow and the back key call this.
     */
    private void onFinish()
    {
        BackDialog dialog = new BackDialog(this);
        dialog.setConfirmListener(new BackDialog.ConfirmListener()
        {
            @Override
            public void onConfirm()
            {
                RegisterActivity.this.finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed()
    {
        // Replaces the default back behaviour, so back never closes the screen without the dialog.
        onFinish();
    }

    /**
     * Always focuses the field first. With show true it opens the soft keyboard; with show false
     * it makes the field unfocusable and hides the keyboard using the field's window token.
     */
    private void showKey(EditText mEditText, boolean show)
    {
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show)
        {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            inputManager.showSoftInput(mEditText, 0);
        }
        else
        {
            mEditText.setFocusable(false);
            mEditText.setFocusableInTouchMode(true);
            inputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }
    
    /**
     * Defers showKey(true) through the app future's delay call with 100, running it from the
     * listener's onComplete.
     */
    private void delayShowKey(final EditText mEditText)
    {
        AustriaApplication.mAustriaFuture.delay(100, new AustriaFutureListener(RegisterActivity.this)
        {
            @Override
            public void onComplete(AgnettyResult result)
            {
                super.onComplete(result);
                showKey(mEditText, true);
            }
            
        });
    }

}
