/*
 * Robolectric tests of the invite screen, each building InviteActivity and reading its code text
 * view and invite button. The first test signs in before the screen is built. The second opens the
 * screen signed out, sees the fast login screen started, then signs in and expects the same
 * activity to fill in its code. Because the code arrives asynchronously, those two poll with
 * ScreenTestApp.waitFor. The third signs in an account created without a phone, idles the main
 * looper once and checks the masked state directly.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.os.Looper;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My invite code shows once my phone is bound, and the invite button shares it with a link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class InviteActivityTest {

    @Test
    public void inviteCodeIsShownAndShared() throws Exception {
        // The user must exist before setup, so the screen's first load already has someone to
        // fetch a code for.
        ScreenUser.signIn("13800000001", "1");
        final InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "LIN001".equals(invite.mTVCode.getText().toString());
            }
        });
        invite.mTVInvite.performClick();
        // getNextStartedActivity hands back the intent the click started; the share screen itself
        // is never built.
        Intent share = shadowOf(invite).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The ShareMessage travels in the "share" extra as a Serializable, so it is read back
        // whole and checked field by field.
        ShareMessage message = (ShareMessage) share.getSerializableExtra("share");
        assertEquals("Invite a friend", message.getTitle());
        assertTrue(message.getTargetUrl().startsWith("http"));
    }

    @Test
    public void codeIsFetchedAfterSigningInFromTheScreen() throws Exception {
        final InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // Signed out, setup immediately starts the fast login screen; the code must later appear
        // on this same instance, so the screen reacts to a sign-in made after it opened.
        assertEquals(FastLoginActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
        ScreenUser.signIn("13800000001", "1");
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "LIN001".equals(invite.mTVCode.getText().toString());
            }
        });
    }

    /**
     * Without a bound phone the code stays masked, the invite button does nothing and the screen
     * offers to bind one.
     */
    @Test
    public void noCodeWithoutABoundPhone() throws Exception {
        ScreenUser.signInNew("wx-invite");
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // One idle runs the queued main-thread work, so the masked text is the settled state and
        // not just the initial one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("******", invite.mTVCode.getText().toString());
        // Doing nothing is checked as the button having no click listener at all.
        assertFalse(invite.mTVInvite.hasOnClickListeners());
        invite.findViewById(R.id.invite_tv_bind_phone).performClick();
        assertEquals(BindPhone1Activity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
    }
}
