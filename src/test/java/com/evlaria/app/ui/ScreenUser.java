package com.evlaria.app.ui;

import com.evlaria.app.data.bean.req.LoginEvlariaReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Signs a seeded account of the server stand-in in, as the password sign-in does.
 */
public class ScreenUser {

    public static void signIn(String phone, final String userId) throws Exception {
        LoginEvlariaReq req = new LoginEvlariaReq();
        req.setAuthSite("EVLARIA");
        req.setUserName(phone);
        req.setPwd("abc123");
        EvlaRiaApplication.mEvlaRiaFuture.loginEvlaria(req, new EvlaRiaFutureListener(RuntimeEnvironment.getApplication()));
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return EvlaRiaApplication.mUser != null && userId.equals(EvlaRiaApplication.mUser.getUserId());
            }
        });
    }
}
