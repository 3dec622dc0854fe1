package com.evlaria.app.ui;

import com.evlaria.app.data.bean.req.LoginEvlariaReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.MD5Util;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * Signs a seeded account of the server stand-in in, with the request the password sign-in
 * (XQLoginActivity) sends: the md5 of the password.
 */
public class ScreenUser {

    public static void signIn(String phone, String userId) throws Exception {
        LoginEvlariaReq req = new LoginEvlariaReq();
        req.setAuthSite("EVLARIA");
        req.setUserName(phone);
        req.setPwd(MD5Util.getStringMD5("abc123"));
        req.setEncrypt("md5");
        signIn(req);
        assertEquals(userId, EvlaRiaApplication.mUser.getUserId());
    }

    /**
     * Signs in with WeChat (the open id its sign-in hands on); the first time the stand-in makes a
     * new account, with no phone, address or order, which a test then has to itself.
     */
    public static void signInNew(String openId) throws Exception {
        LoginEvlariaReq req = new LoginEvlariaReq();
        req.setAuthSite("WEIXIN");
        req.setOpenId(openId);
        signIn(req);
    }

    private static void signIn(LoginEvlariaReq req) throws Exception {
        final boolean[] done = new boolean[1];
        EvlaRiaApplication.mEvlaRiaFuture.loginEvlaria(req, new EvlaRiaFutureListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                done[0] = true;
            }
        });
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }
}
