/*
 * Checks WXEntryActivity both when a WeChat token arrives and when WeChat answers with a cancel.
 * The first test calls login with a parsed WeiXinToken, waits for the screen to finish, then
 * checks the new user, the toast and the bind-phone screen, and makes a further call that must
 * lead to binding. The second sets a cancelled response with setRespForTest before the activity is
 * built, so its setup handles that answer.
 */
package com.evlaria.app.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.WeiXinToken;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.activity.BindPhone1Activity;
import com.evlaria.app.ui.activity.FastLoginActivity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A WeChat token signs a new WeChat user in, who has no phone and is led to bind one (also
 * when a call needs the phone, error 4001); a cancelled WeChat answer (the test's own) goes back
 * to sign-in and drops a pending bind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class WXEntryActivityTest {

    @Test
    public void weChatUserWithoutPhoneBindsOne() throws Exception {
        final WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // as onResp leaves it once WeChat's server has given the token
        activity.dialog = new WaitingDialog(activity, R.string.xq_login_login_tips, R.style.common_dialog_style);
        // The token JSON is parsed with Gson into WeiXinToken, so its keys must match the names
        // Gson maps for that class.
        activity.login(new Gson().fromJson("{\"access_token\":\"wx-token-7\",\"openid\":\"wx-open-7\","
                + "\"refresh_token\":\"wx-refresh-7\",\"expires_in\":\"7200\"}", WeiXinToken.class));
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The new user's weixin field holds the openid from the token.
        assertEquals("wx-open-7", EvlaRiaApplication.mUser.getWeixin());
        assertEquals(activity.getString(R.string.new_login_success), ShadowToast.getTextOfLatestToast());
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindPhone1Activity.class.getName(), bind.getComponent().getClassName());
        // The default of false makes this check fail if the extra is missing.
        assertTrue(bind.getBooleanExtra("is_allow_skip", false));

        // a call that needs the phone is answered 4001
        final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener is bound to a plain activity, and the wait ends only when that activity has
        // started BindPhone1Activity, so the 4001 answer is what leads there.
        EvlaRiaApplication.mEvlaRiaFuture.getInviteCode(new EvlaRiaFutureListener(screen));
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(screen).getNextStartedActivity();
                return next != null && BindPhone1Activity.class.getName().equals(next.getComponent().getClassName());
            }
        });
    }

    @Test
    public void cancelledSignInGoesBackToSignIn() throws Exception {
        // A pending bind is stored under weixin; the cancel must remove it.
        EvlaRiaApplication.mPreferences.saveData("weixin", "bind");
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // Set before the activity is built, so the response is there when its setup handles the
        // incoming intent.
        WXAPIFactory.setRespForTest(cancelled);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // No wait is needed: by the end of setup the activity has started FastLoginActivity and is
        // finishing.
        assertEquals(FastLoginActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
        assertNull(EvlaRiaApplication.mPreferences.getData("weixin", null));
        assertNull(EvlaRiaApplication.mUser);
    }
}
