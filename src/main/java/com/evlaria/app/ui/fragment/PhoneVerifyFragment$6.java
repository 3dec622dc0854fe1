package com.evlaria.app.ui.fragment;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EvlaRiaUtil;

class  PhoneVerifyFragment$6 extends EvlaRiaFutureListener {
    final PhoneVerifyFragment fragment;
    final String phone;

    PhoneVerifyFragment$6(PhoneVerifyFragment fragment, Context context, String phone) {
        super(context);
        this.fragment = fragment;
        this.phone = phone;
    }

    public void onComplete(AgnettyResult agnettyresult)
    {
        super.onComplete(agnettyresult);
        fragment.mLoadingDialog.cancel();
        // Opens password setup when the account has no password (havePwd other than 1), but the
        // phone is still recorded and the activity finished below either way.
        if(1 != EvlaRiaApplication.mUser.getHavePwd())
        {
            IntentManager.goSettingPasswordActivity(fragment.getActivity(), phone);
        }
        EvlaRiaApplication.mUser.setBindPhone(phone);
        IntentManager.sendBindPhoneSuccessBroadcast(fragment.getActivity());
        com.evlaria.app.utils.EvlaRiaUtil.toast(fragment.getActivity(), com.evlaria.app.R.string.bind_phone_bind_sucess);
        fragment.getActivity().finish();
    }

    public void onException(AgnettyResult agnettyresult)
    {
        super.onException(agnettyresult);
        fragment.mLoadingDialog.cancel();
        if(agnettyresult.getException() instanceof AgnettyException)
        {
            AgnettyException agnettyexception = (AgnettyException)agnettyresult.getException();
            // A failure toast appears only for codes outside 200, 700–799, 4001 and 999. For
            // example, 500 or 800 toasts and 750 does not.
            if(agnettyexception.getCode() != 200 && (agnettyexception.getCode() < 700 || agnettyexception.getCode() > 799) && agnettyexception.getCode() != 4001 && agnettyexception.getCode() != 999)
                EvlaRiaUtil.toast(mContext, com.evlaria.app.R.string.bind_phone_bind_failure);
        } else
        {
            // Any exception that is not an AgnettyException always toasts the failure.
            EvlaRiaUtil.toast(mContext, com.evlaria.app.R.string.bind_phone_bind_failure);
        }
    }

    public void onNetUnavaiable(AgnettyResult agnettyresult)
    {
        super.onNetUnavaiable(agnettyresult);
        // Network loss only dismisses the dialog, with no toast.
        fragment.mLoadingDialog.cancel();
    }

    public void onStart(AgnettyResult agnettyresult)
    {
        super.onStart(agnettyresult);
        fragment.showLoadingDialog();
    }
}
