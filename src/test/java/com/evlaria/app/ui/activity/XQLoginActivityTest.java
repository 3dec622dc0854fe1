/*
 * Checks password sign-in end to end against the app's global state in EvlaRiaApplication. The
 * first test signs up its own account, clears that user by hand, reaches the password screen
 * through the SMS sign-in's link and expects the user stored, a RESULT_OK result, the SMS screen
 * closed and chat open. The second submits a wrong password and then a malformed name, and each is
 * answered by a toast.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone and password sign the user in from the SMS sign-in's password link; the user is
 * stored, both sign-in screens close and chat connects. A wrong password shows the server's
 * message and signs nobody in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class XQLoginActivityTest {

    @Test
    public void signsInWithThePassword() throws Exception {
        // an account of this test's own, signed out again
        UserEditActivityTest.signUp("13900000006");
        // Runs what the sign-up posted to the main looper, so mUser is set before its id is read.
        ShadowLooper.idleMainLooper();
        String userId = EvlaRiaApplication.mUser.getUserId();
        // Signed out by hand: the in-memory user, the stored id and the chat connection are all
        // cleared, so the sign-in below starts with nobody signed in while userId is kept for
        // comparing.
        EvlaRiaApplication.mUser = null;
        EvlaRiaApplication.mPreferences.setUserId(null);
        EvlaRiaApplication.mIMManager.disConnectServer(userId, null);
        // Kept so that, after sign-in, the test can check that the login broadcast finished this
        // screen too.
        FastLoginActivity fast = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        fast.findViewById(R.id.fast_login_id_psw_login).performClick();
        // The password screen is built from the very intent the link started, so it gets whatever
        // extras the link passes.
        final XQLoginActivity activity = Robolectric.buildActivity(XQLoginActivity.class,
                shadowOf(fast).getNextStartedActivity()).setup().get();
        activity.mEtEmail.setText("13900000006");
        activity.mEtPasswd.setText("first111");
        activity.findViewById(R.id.xq_login_id_login).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertEquals(userId, EvlaRiaApplication.mUser.getUserId());
        // Looks the stored id up in the user DAO, so the user must be saved and not only held in
        // mUser.
        assertEquals(userId, EvlaRiaApplication.mDaoFactory.getUserDao().getUser(EvlaRiaApplication.mPreferences.getUserId()).getUserId());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries auth_type EVLARIA, marking the sign-in as one by password.
        assertEquals("EVLARIA", shadowOf(activity).getResultIntent().getStringExtra("auth_type"));
        // the login broadcast closes the SMS sign-in as well
        assertTrue(fast.isFinishing());
        assertTrue(AVIMClient.getInstance(userId).isOpen());
    }

    @Test
    public void wrongPasswordOrNameIsRefused() throws Exception {
        // Built without an intent, unlike the first test, so this screen does not come from the
        // SMS sign-in.
        final XQLoginActivity activity = Robolectric.buildActivity(XQLoginActivity.class).setup().get();
        activity.mEtEmail.setText("13800000003");
        activity.mEtPasswd.setText("abc124");
        activity.findViewById(R.id.xq_login_id_login).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "wrong password".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(EvlaRiaApplication.mUser);
        assertFalse(activity.isFinishing());

        // The password field still holds abc124; only the main looper is idled here, so this
        // refusal must come without waiting on a server answer.
        activity.mEtEmail.setText("lin@");
        activity.findViewById(R.id.xq_login_id_login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.xq_login_email_wrong), ShadowToast.getTextOfLatestToast());
    }
}
