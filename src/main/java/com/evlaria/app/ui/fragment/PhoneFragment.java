/*
 * Takes a phone number, checks its form, then asks the server whether the number already has an
 * account. Depending on the type read from the arguments, it either moves to the next step or
 * toasts why it cannot. The form check is PhoneVerifyFragment.checkPhone. The server's answer
 * arrives as an EvlariaSimpleResp attached to the request result.
 */
package com.evlaria.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.resp.EvlariaSimpleResp;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.activity.Register1Activity;
import com.evlaria.app.ui.base.BaseFragment;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * First step of registration (Register1Activity.TYPE) and of the password reset
 * (PasswordGetBack1Activity.TYPE): the phone number. Registration goes on only with a phone that
 * has no account yet, the reset only with one that has.
 */
public class PhoneFragment extends BaseFragment {

    /**
     * Compared only with Register1Activity.TYPE, so any other value takes the password-reset
     * branches in initView and next.
     */
    private int type;
    private EditText mEtPhone;
    /**
     * Handed to the LoadingListener of the server check in next.
     */
    private WaitingDialog mLoadingDialog;

    public static PhoneFragment newInstance(int type) {
        PhoneFragment fragment = new PhoneFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void preInit() {
        // Reads the value newInstance stored, so the fragment must be created through newInstance
        // to have arguments at all.
        type = getArguments().getInt("type");
        mLoadingDialog = new WaitingDialog(getActivity(), getString(R.string.common_loading_tip));
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.fragment_phone);
    }

    @Override
    public void initView(View content) {
        mEtPhone = (EditText) content.findViewById(R.id.phone_fragment_id_phone);
        TextView tip = (TextView) content.findViewById(R.id.phone_fragment_id_tip);
        // The tip is the registration text for Register1Activity.TYPE and the forgotten-password
        // text for every other type.
        tip.setText(type == Register1Activity.TYPE ? R.string.phone_fragment_register_tip : R.string.phone_fragment_forget_tip);
        content.findViewById(R.id.phone_fragment_id_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    private void next() {
        // checkPhone has already toasted the reason when it returns null, so nothing more is shown
        // here.
        final String phone = PhoneVerifyFragment.checkPhone(getActivity(), mEtPhone);
        if (phone == null) {
            return;
        }
        EvlaRiaApplication.mEvlaRiaFuture.isRegister(phone, new LoadingListener(getActivity(), mLoadingDialog) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                EvlariaSimpleResp resp = (EvlariaSimpleResp) result.getAttach();
                // Missing data counts as "no account": a response with null data gives exists
                // false, which lets registration continue and stops a reset.
                boolean exists = resp.getData() != null && resp.getData().isExists();
                // Registration needs exists false and the reset needs exists true; the other
                // outcome of each only toasts and stays on this screen.
                if (type == Register1Activity.TYPE) {
                    if (exists) {
                        EvlaRiaUtil.toast(mContext, R.string.phone_fragment_registered);
                    } else {
                        // The phone and the type are passed on so the next step knows the number
                        // and the flow.
                        IntentManager.goRegister2Activity(getActivity(), phone, type);
                    }
                } else {
                    if (exists) {
                        IntentManager.goForget2Activity(getActivity(), phone, type);
                    } else {
                        EvlaRiaUtil.toast(mContext, R.string.phone_fragment_unregistered);
                    }
                }
            }
        });
    }
}
