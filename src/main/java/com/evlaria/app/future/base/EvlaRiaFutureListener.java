/*
 * Shows the app's reaction to failed requests. Code 999 disconnects the IM link of the cached
 * user, shows a notice and opens login. Codes 700 to 799 show the server message, 4001 opens phone
 * binding, and a missing network shows a notice.
 */
package com.evlaria.app.future.base;

import android.app.Activity;
import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFutureListener;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EvlaRiaUtil;

public class EvlaRiaFutureListener extends AgnettyFutureListener {

    public EvlaRiaFutureListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onException(AgnettyResult result) {
        // The base handling runs first, before any of the app-level reactions below.
        super.onException(result);

        if(result.getException() != null && result.getException() instanceof AgnettyException){

            AgnettyException agnettyException = (AgnettyException)result.getException();

            if (999 == agnettyException.getCode()) {
                // 用户没有登陆
                if (null != EvlaRiaApplication.mUser) {
                    // Done only when a user is cached, since the user id is needed for the
                    // disconnect.
                    EvlaRiaApplication.mIMManager.disConnectServer(EvlaRiaApplication.mUser.getUserId(), null);
                }
                EvlaRiaUtil.toast(mContext, R.string.common_user_invalid);
                // The context must be an Activity here; the login screen is skipped when the
                // mIsShowLogin flag is set.
                if (!EvlaRiaApplication.mIsShowLogin) {
                    IntentManager.goLoginActivity((Activity)mContext);
                }
            } else {
                // 提示业务错误
                if (agnettyException.getCode() >= 700
                        && agnettyException.getCode() <= 799) {
                    // The range is inclusive, so 700 and 799 both toast the exception message.
                    EvlaRiaUtil.toast(mContext, agnettyException.getMessage());
                }
                else if(agnettyException.getCode() == 4001){
                    IntentManager.goBindPhone1Activity(mContext, true, 0);
                }
            }
        }
    }

    @Override
    public void onNetUnavaiable(AgnettyResult result) {
        super.onNetUnavaiable(result);
        EvlaRiaUtil.toast(mContext, R.string.common_network_unavaiable);
    }
}
