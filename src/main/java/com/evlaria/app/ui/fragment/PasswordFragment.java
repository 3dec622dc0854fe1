/*
 * Reads a phone, an SMS code and a type from the arguments set by newInstance. commit checks the
 * two password fields and then routes by type to registration (with an optional invite code check
 * first), to the password reset, or to setting a password. Every request uses a LoadingListener
 * around the one mLoadingDialog. Each success closes the host activity. isToldByListener lets
 * callers skip their own failure toast when the base listener has already reported the error.
 */
package com.evlaria.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.resp.LoginResp;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.activity.HomeActivity;
import com.evlaria.app.ui.activity.PasswordGetBack1Activity;
import com.evlaria.app.ui.activity.Register1Activity;
import com.evlaria.app.ui.base.BaseFragment;
import com.evlaria.app.ui.dialog.InviteCodeInvalidDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.utils.ValidateUtil;

/**
 * Last step of registration (with an optional invite code or inviter's phone), of the password
 * reset, and the first password of an account that has none (SettingPasswordActivity.TYPE): the
 * password, typed twice.
 */
public class PasswordFragment extends BaseFragment {

    /**
     * The phone number that is registered, reset or updated; registration also sends it as the
     * nick.
     */
    private String phone;
    private String code;
    /**
     * Equal to Register1Activity.TYPE or PasswordGetBack1Activity.TYPE; any other value leads to
     * setPassword.
     */
    private int type;

    private EditText mEtPsw;
    private EditText mEtPswAgain;
    private EditText mEtInviteCode;
    private WaitingDialog mLoadingDialog;

    /**
     * The fragment must be created here, because preInit reads these arguments and would fail on a
     * fragment that has none.
     */
    public static PasswordFragment newInstance(String phone, String code, int type) {
        PasswordFragment fragment = new PasswordFragment();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putString("code", code);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void preInit() {
        phone = getArguments().getString("phone");
        code = getArguments().getString("code");
        // A bundle without "type" gives 0, which then goes to setPassword.
        type = getArguments().getInt("type");
        // This one dialog is shared by every request this fragment sends.
        mLoadingDialog = new WaitingDialog(getActivity(), getString(R.string.common_submiting_tips));
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.fragment_password);
    }

    @Override
    public void initView(View content) {
        mEtPsw = (EditText) content.findViewById(R.id.password_id_psw);
        mEtPswAgain = (EditText) content.findViewById(R.id.password_id_psw_again);
        mEtInviteCode = (EditText) content.findViewById(R.id.password_id_invite_code);
        // Only registration reads the invite code, so the other types hide the field.
        if (type != Register1Activity.TYPE) {
            mEtInviteCode.setVisibility(View.GONE);
        }
        content.findViewById(R.id.password_id_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        // The passwords are not trimmed, so spaces count. The checks run in order: blank, then
        // format, then match; for example, "abc123" and "abc124" that pass the format check get
        // the not-equal toast.
        String psw = mEtPsw.getText().toString();
        String pswAgain = mEtPswAgain.getText().toString();
        if (StringUtil.isBlank(psw) || StringUtil.isBlank(pswAgain)) {
            EvlaRiaUtil.toast(getActivity(), R.string.register_input_psw);
        } else if (!ValidateUtil.isPasswd(psw)) {
            EvlaRiaUtil.toast(getActivity(), R.string.xq_login_passwd_wrong);
        } else if (!psw.equals(pswAgain)) {
            EvlaRiaUtil.toast(getActivity(), R.string.register_input_psw_equal);
        } else if (type == Register1Activity.TYPE) {
            String inviteCode = mEtInviteCode.getText().toString().trim();
            // A blank invite code skips the check and registers at once.
            if (StringUtil.isBlank(inviteCode)) {
                register(psw);
            } else {
                checkInviteCode(inviteCode, psw);
            }
        } else if (type == PasswordGetBack1Activity.TYPE) {
            resetPassword(psw);
        } else {
            setPassword(psw);
        }
    }

    /**
     * A valid code registers; an invalid one (false, or a business error) asks whether to type it
     * again or register without it.
     */
    private void checkInviteCode(String inviteCode, final String psw) {
        EvlaRiaApplication.mEvlaRiaFuture.verifyCode(inviteCode, new LoadingListener(getActivity(), mLoadingDialog) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // A null attach, or one that is not TRUE, counts as an invalid code.
                if (Boolean.TRUE.equals(result.getAttach())) {
                    register(psw);
                } else {
                    showInviteCodeInvalid(psw);
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                // For codes 700 to 799, super is skipped, so neither the base listener nor
                // LoadingListener handles them; the dialog is cancelled here and the code is
                // treated as invalid. Every other failure goes to super.
                if (result.getException() instanceof AgnettyException
                        && ((AgnettyException) result.getException()).getCode() >= 700
                        && ((AgnettyException) result.getException()).getCode() <= 799) {
                    mLoadingDialog.cancel();
                    showInviteCodeInvalid(psw);
                } else {
                    super.onException(result);
                }
            }
        });
    }

    private void showInviteCodeInvalid(String psw) {
        // The dialog registers with commitPsw(phone, its second and fourth values): the SMS code
        // and the password.
        new InviteCodeInvalidDialog(getActivity(), R.style.common_dialog_style, phone, code, psw, true).show();
    }

    /**
     * The account takes the phone as its first nick and is signed in; the me tab opens.
     */
    private void register(String psw) {
        EvlaRiaApplication.mEvlaRiaFuture.commitPsw(phone, code, phone, psw, true, new LoadingListener(getActivity(), mLoadingDialog) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                LoginResp resp = (LoginResp) result.getAttach();
                // Only a response with code 200 opens the home screen; a null response or any
                // other code leaves this screen open.
                if (resp != null && resp.getCode() == 200) {
                    IntentManager.goHomeActivity(getActivity(), HomeActivity.TAB_MINE);
                    getActivity().finish();
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                // The failure toast is shown only when the base listener has not already reported
                // the error.
                if (!isToldByListener(result)) {
                    EvlaRiaUtil.toast(mContext, R.string.register_failure);
                }
            }
        });
    }

    /**
     * A new password closes the whole reset: the earlier steps close on the system-view broadcast.
     */
    private void resetPassword(String psw) {
        EvlaRiaApplication.mEvlaRiaFuture.submitNewPsw(phone, code, psw, new LoadingListener(getActivity(), mLoadingDialog) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // Saves the phone as the last one used once the reset succeeds.
                EvlaRiaApplication.mPreferences.setLastPhone(phone);
                EvlaRiaUtil.toast(mContext, R.string.password_reset_success);
                IntentManager.sendSystemViewActionBroadcast(getActivity(), null);
                getActivity().finish();
            }
        });
    }

    private void setPassword(String psw) {
        // Requires a signed-in EvlaRiaApplication.mUser, whose user id is sent with the request.
        EvlaRiaApplication.mEvlaRiaFuture.userSetPsw(EvlaRiaApplication.mUser.getUserId(), phone, psw, new LoadingListener(getActivity(), mLoadingDialog) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // Marks the local user as having a password and saves the user through the user
                // DAO, so the stored copy matches the in-memory one.
                EvlaRiaApplication.mUser.setHavePwd(1);
                EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);
                EvlaRiaUtil.toast(mContext, R.string.password_set_success);
                getActivity().finish();
            }
        });
    }

    /**
     * Codes 200, 700-799, 4001 and 999 are told or handled by EvlaRiaFutureListener itself.
     */
    static boolean isToldByListener(AgnettyResult result) {
        if (result.getException() instanceof AgnettyException) {
            int errorCode = ((AgnettyException) result.getException()).getCode();
            return errorCode == 200 || (errorCode >= 700 && errorCode <= 799) || errorCode == 4001 || errorCode == 999;
        }
        // A null exception or one that is not an AgnettyException returns false, so the caller
        // shows its own toast.
        return false;
    }
}
