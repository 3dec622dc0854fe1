/*
 * Tests of the change-password screen, reached through the profile's password row by open().
 * changesThePassword sets up an account with commitPsw on the shared future, with "first111" as
 * its password. It waits with waitForUser until that phone is the application's user, changes the
 * password on screen, then clears the user and logs in again with the MD5 of the new password. The
 * second test uses a seeded account. A wrong old password must bring the server's toast and a
 * short new one the local limit message. The screen stays open in both cases.
 */
package com.evlaria.app.ui.activity;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.req.LoginEvlariaReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.torbeno.android.sdk.utils.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the profile, the old and a new password change the password; the new one signs in.
 * A wrong old password shows the server's message, a too short new one is refused at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ModifyPasswordActivityTest {

    /**
     * A phone only this file's account setup uses, so the first test starts from its own account.
     */
    static final String PHONE = "13900000012";

    @Test
    public void changesThePassword() throws Exception {
        // The listener is a plain EvlaRiaFutureListener; success is observed through
        // EvlaRiaApplication.mUser, not through a callback.
        EvlaRiaApplication.mEvlaRiaFuture.commitPsw(PHONE, null, "Ming", "first111", true,
                new EvlaRiaFutureListener(RuntimeEnvironment.getApplication()));
        waitForUser(PHONE);
        final ModifyPasswordActivity activity = open();
        activity.mEtOldPsw.setText("first111");
        activity.mEtNewPsw.setText("second22");
        activity.mBtnFinish.performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The success toast is read only once the screen is finishing, so it is the one shown on
        // completion.
        assertEquals(activity.getString(R.string.modify_psw_success), ShadowToast.getTextOfLatestToast());

        // Pending main-thread work from the finished screen runs first, before the user is cleared
        // underneath it.
        ShadowLooper.idleMainLooper();
        // Clearing mUser keeps waitForUser from passing at once on the old login; it must wait for
        // the new one.
        EvlaRiaApplication.mUser = null;
        LoginEvlariaReq req = new LoginEvlariaReq();
        req.setAuthSite("EVLARIA");
        req.setUserName(PHONE);
        // The request carries the MD5 digest of the new password, the form loginEvlaria is given
        // here.
        req.setPwd(MD5Util.getStringMD5("second22"));
        EvlaRiaApplication.mEvlaRiaFuture.loginEvlaria(req, new EvlaRiaFutureListener(RuntimeEnvironment.getApplication()));
        waitForUser(PHONE);
    }

    @Test
    public void wrongOldOrShortNewPasswordIsRefused() throws Exception {
        ScreenUser.signIn("13800000002", "2");
        final ModifyPasswordActivity activity = open();
        activity.mEtOldPsw.setText("abc124");
        activity.mEtNewPsw.setText("second22");
        activity.mBtnFinish.performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "wrong password".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Refusal is checked as the screen not finishing.
        assertFalse(activity.isFinishing());

        activity.mEtOldPsw.setText("abc123");
        activity.mEtNewPsw.setText("short");
        activity.mBtnFinish.performClick();
        // No polling here: the short password is refused before any request goes out, so one idle
        // of the looper is enough for the toast.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.find_psw_set_psw_limit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /**
     * The password row of the profile opens the screen.
     */
    static ModifyPasswordActivity open() {
        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        edit.findViewById(R.id.user_edit_id_password_root).performClick();
        // The screen is built from the intent the row click started, so a row leading elsewhere
        // would fail here.
        return Robolectric.buildActivity(ModifyPasswordActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
    }

    /**
     * Polls until mUser is set and its bound phone equals the one given; a user left signed in for
     * another phone does not count.
     */
    static void waitForUser(final String phone) throws Exception {
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return EvlaRiaApplication.mUser != null && phone.equals(EvlaRiaApplication.mUser.getBindPhone());
            }
        });
    }
}
