/*
 * Shows a notice that the invite code was rejected and offers two buttons. The left button only
 * closes the dialog. The right button closes it and submits the registration again with the phone,
 * password, invite code and auto-login flag given to the constructor. While that request runs, a
 * separate waiting dialog is shown; a 200 response opens the home screen on its mine tab.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.resp.LoginResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.HomeActivity;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;
import com.evlaria.app.utils.EvlaRiaUtil;

public class InviteCodeInvalidDialog extends BaseDialog {

    private Activity activity;

    /**
     * These four values are held only so the right button can resend the same registration data.
     */
    String phone;

    String password;

    String inviteCode;

    boolean autoLogin;

    public InviteCodeInvalidDialog(Activity activity, int theme, String phone, String password, String inviteCode, boolean autoLogin) {
        super(activity, theme);
        this.activity = activity;
        this.phone = phone;
        this.password = password;
        this.inviteCode = inviteCode;
        this.autoLogin = autoLogin;
    }

    /**
     * Sends the registration through the application's shared future and wires its callbacks. The
     * waiting dialog appears in onStart and is cancelled on completion, exception or no network.
     */
    final void commitRegister(String phone, String password, String account, String inviteCode, boolean autoLogin) {
        // Built on the activity rather than on this dialog, because this dialog is already
        // cancelled when the request starts.
        final WaitingDialog waitingDialog = new WaitingDialog(activity, activity.getString(R.string.common_submiting_tips));
        EvlaRiaApplication.mEvlaRiaFuture.commitPsw(phone, password, account, inviteCode, autoLogin, new EvlaRiaFutureListener(activity) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                waitingDialog.cancel();

                // A null attachment or any code other than 200 leaves the user on the current
                // screen with no message.
                LoginResp resp = (LoginResp) result.getAttach();
                if (null != resp && resp.getCode() == 200) {
                    IntentManager.goHomeActivity(mContext, HomeActivity.TAB_MINE);
                }
            }

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                waitingDialog.show();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                waitingDialog.cancel();
                if (result.getException() instanceof AgnettyException) {
                    AgnettyException e = (AgnettyException) result.getException();
                    // For these codes (200, 700 to 799, 4001 and 999) no toast is shown. Any other
                    // code, and any exception that is not an AgnettyException, falls through to
                    // the failure toast.
                    if (e.getCode() == 200 || (e.getCode() >= 700 && e.getCode() <= 799) || e.getCode() == 4001 || e.getCode() == 999) {
                        return;
                    }
                }
                EvlaRiaUtil.toast(mContext, R.string.register_failure);
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                // Only the waiting dialog is closed here; this override shows no failure toast.
                waitingDialog.cancel();
            }
        });
    }

    @Override
    protected void initLayouts() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Padding is in raw pixels, and the right side is zero.
        layout.setPadding(32, 32, 0, 32);

        TextView textview = new TextView(mContext);
        textview.setText(R.string.set_psw_code_invalid_tip);
        textview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textview.setTextColor(mContext.getResources().getColor(R.color.common_normal_gray));
        textview.setGravity(Gravity.CENTER_HORIZONTAL);
        textview.setTextSize(16f);
        textview.setPadding(0, 30, 0, 30);
        layout.addView(textview);

        setContentView(layout);
    }

    @Override
    protected void initViews() {
        showDouble(R.string.set_psw_input_code_again, R.string.register_continue);
        setOnDoubleListener(new OnLeftNavListener() {
            @Override
            public void onLeft() {
                cancel();
            }
        }, new OnRightNavListener() {

            @Override
            public void onRight() {
                cancel();
                // The phone number is passed twice: once as the phone and once as the account
                // argument.
                commitRegister(phone, password, phone, inviteCode, autoLogin);
            }
        });
    }
}
