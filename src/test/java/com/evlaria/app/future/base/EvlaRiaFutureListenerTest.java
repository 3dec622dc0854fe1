/*
 * Drops the session's cookies and then makes a real call through EvlaRiaFuture, so the server
 * answers that the session is gone. The test checks what EvlaRiaFutureListener does with that
 * answer: it shows a toast, closes the IM client for the user and starts the fast sign-in screen
 * from the calling activity. A second failing call, made while that sign-in screen is up, must
 * show the toast again but start nothing. That second case depends on the shared static
 * EvlaRiaApplication.mIsShowLogin flag.
 */
package com.evlaria.app.future.base;

import android.app.Activity;
import android.content.Intent;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.evlaria.app.ui.activity.FastLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A call the server answers 999 (the session is gone) closes chat and opens the sign-in,
 * but not a second one while it is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class EvlaRiaFutureListenerTest {

    @Test
    public void sessionGoneOpensSignInOnce() throws Exception {
        ScreenUser.signIn("13800000002", "2");
        EvlaRiaApplication.mIMManager.connectServer("2", null);
        // The flag is static shared state, so an earlier test may have left it set, which would
        // stop the first sign-in screen from opening.
        EvlaRiaApplication.mIsShowLogin = false;
        // the server no longer knows the session
        EvlaRiaApplication.mAgnettyManager.clearCookies();
        final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        EvlaRiaApplication.mEvlaRiaFuture.getInviteCode(new EvlaRiaFutureListener(screen));
        final Intent[] login = new Intent[1];
        // The answer arrives asynchronously, so this polls for a started activity.
        // getNextStartedActivity consumes the intent it returns, which is why the intent is kept
        // in login[0].
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                login[0] = shadowOf(screen).getNextStartedActivity();
                return login[0] != null;
            }
        });
        assertEquals(FastLoginActivity.class.getName(), login[0].getComponent().getClassName());
        assertEquals(screen.getString(R.string.common_user_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(AVIMClient.getInstance("2").isOpen());

        // Building the sign-in activity from that intent puts it on screen, which is the state in
        // which a second failure must not open another one.
        ActivityController<FastLoginActivity> shown = Robolectric.buildActivity(FastLoginActivity.class, login[0]).setup();
        // Counting toasts first lets the wait tell the new failure toast apart from the one
        // already shown with the same text.
        final int toasts = ShadowToast.shownToastCount();
        EvlaRiaApplication.mEvlaRiaFuture.getInviteCode(new EvlaRiaFutureListener(screen));
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts
                        && screen.getString(R.string.common_user_invalid).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(screen).getNextStartedActivity());
        shown.destroy();
    }
}
