package com.evlaria.app.ui.fragment;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EvlaRiaUtil;

class  PhoneVerifyFragment$7 extends EvlaRiaFutureListener {
    final PhoneVerifyFragment fragment;
    final String phone;
    PhoneVerifyFragment$7(PhoneVerifyFragment phoneverifyfragment, Context context, String phone)
    {
        super(context);
        fragment = phoneverifyfragment;
        this.phone = phone;
    }

    public void onComplete(AgnettyResult agnettyresult)
    {
        super.onComplete(agnettyresult);
        fragment.mLoadingDialog.cancel();
        EvlaRiaUtil.toast(fragment.getActivity(), com.evlaria.app.R.string.modify_phone_success);
        // Accounts without a password (havePwd other than 1) go to password setup with the new
        // number; others go home with argument 4.
        if(1 != EvlaRiaApplication.mUser.getHavePwd())
            IntentManager.goSettingPasswordActivity(fragment.getActivity(), phone);
        else
            IntentManager.goHomeActivity(fragment.getActivity(), 4);
    }

    public void onException(AgnettyResult agnettyresult)
    {
        super.onException(agnettyresult);
        fragment.mLoadingDialog.cancel();
        if(agnettyresult.getException() instanceof AgnettyException)
        {
            AgnettyException agnettyexception = (AgnettyException)agnettyresult.getException();
            // No toast for 200, 700–799, 4001 or 999. The failure text is the bind failure string
            // here as well.
            if(agnettyexception.getCode() != 200 && (agnettyexception.getCode() < 700 || agnettyexception.getCode() > 799) && agnettyexception.getCode() != 4001 && agnettyexception.getCode() != 999)
                EvlaRiaUtil.toast(mContext, com.evlaria.app.R.string.bind_phone_bind_failure);
        } else
        {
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
        // Each callback above that ends the request cancels this dialog.
        fragment.showLoadingDialog();
    }
}
