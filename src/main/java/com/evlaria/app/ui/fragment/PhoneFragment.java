package com.evlaria.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.resp.EvlariaSimpleResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.activity.Register1Activity;
import com.evlaria.app.ui.base.BaseFragment;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.utils.ValidateUtil;

/**
 * First step of registration (Register1Activity.TYPE) and of the password reset
 * (PasswordGetBack1Activity.TYPE): the phone number. Registration goes on only with a phone that
 * has no account yet, the reset only with one that has.
 */
public class PhoneFragment extends BaseFragment {

    private int type;
    private EditText mEtPhone;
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
        tip.setText(type == Register1Activity.TYPE ? R.string.phone_fragment_register_tip : R.string.phone_fragment_forget_tip);
        content.findViewById(R.id.phone_fragment_id_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    private void next() {
        final String phone = mEtPhone.getText().toString().trim();
        if (StringUtil.isBlank(phone)) {
            EvlaRiaUtil.toast(getActivity(), R.string.bind_phone_phone_empty);
            return;
        }
        if (!ValidateUtil.isPhone(phone)) {
            EvlaRiaUtil.toast(getActivity(), R.string.bind_phone_phone_error);
            return;
        }
        EvlaRiaApplication.mEvlaRiaFuture.isRegister(phone, new EvlaRiaFutureListener(getActivity()) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                mLoadingDialog.show();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                mLoadingDialog.cancel();
                EvlariaSimpleResp resp = (EvlariaSimpleResp) result.getAttach();
                boolean exists = resp.getData() != null && resp.getData().isExists();
                if (type == Register1Activity.TYPE) {
                    if (exists) {
                        EvlaRiaUtil.toast(mContext, R.string.phone_fragment_registered);
                    } else {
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

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                mLoadingDialog.cancel();
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                mLoadingDialog.cancel();
            }
        });
    }
}
