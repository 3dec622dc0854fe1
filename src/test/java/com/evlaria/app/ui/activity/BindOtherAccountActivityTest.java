package com.evlaria.app.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.req.LoginEvlariaReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the profile, a QQ account is bound to the user and unbound again through the
 * confirming dialog; WeChat, absent here, can't be bound. The last way a user without a phone
 * signs in stays bound, with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class BindOtherAccountActivityTest {

    @Test
    public void bindsAndUnbindsQq() throws Exception {
        // commitPsw makes the account with a phone and a password; the test waits for it with
        // ModifyPasswordActivityTest.waitForUser on the same phone before it opens the profile.
        EvlaRiaApplication.mEvlaRiaFuture.commitPsw("13900000013", null, "Hua", "first111", true,
                new EvlaRiaFutureListener(RuntimeEnvironment.getApplication()));
        ModifyPasswordActivityTest.waitForUser("13900000013");
        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        edit.findViewById(R.id.user_edit_id_other_account_root).performClick();
        // The profile's other-account row starts this screen, which is built from that intent.
        final BindOtherAccountActivity activity = Robolectric.buildActivity(BindOtherAccountActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        final TextView qqTip = (TextView) activity.findViewById(R.id.other_account_id_qq_bind_tip);

        // what the QQ sign-in answers with a token
        activity.bindOtherAccount("QQ", "qq-token-13", "7776000", null, "qq-open-13");
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getString(R.string.other_account_binded).equals(qqTip.getText().toString());
            }
        });
        // The user's QQ field holds the open id, not the token passed before it.
        assertEquals("qq-open-13", EvlaRiaApplication.mUser.getQq());

        activity.findViewById(R.id.other_account_id_qq).performClick();
        // On this dialog the left button confirms the unbinding.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_double_bottom_id_left).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getString(R.string.other_account_unbind).equals(qqTip.getText().toString());
            }
        });
        assertNull(EvlaRiaApplication.mUser.getQq());
        assertEquals(activity.getString(R.string.other_account_unbind_ok), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.other_account_id_weixin).performClick();
        // Runs the posted work so that the toast for the missing WeChat client shows; the screen
        // also finishes.
        ShadowLooper.idleMainLooper();
        assertEquals("请先安装微信客户端！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lastSignInOfAUserWithoutPhoneStays() throws Exception {
        LoginEvlariaReq req = new LoginEvlariaReq();
        req.setAuthSite("WEIXIN");
        req.setOpenId("wx-open-13");
        EvlaRiaApplication.mEvlaRiaFuture.loginEvlaria(req, new EvlaRiaFutureListener(RuntimeEnvironment.getApplication()));
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return EvlaRiaApplication.mUser != null;
            }
        });
        final BindOtherAccountActivity activity = Robolectric.buildActivity(BindOtherAccountActivity.class).setup().get();
        activity.findViewById(R.id.other_account_id_weixin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> tips = new ArrayList<View>();
        dialog.getWindow().getDecorView().findViewsWithText(tips, activity.getString(R.string.other_account_unbind_tip1),
                View.FIND_VIEWS_WITH_TEXT);
        // The unbind dialog must show the tip1 text exactly once before its left button is
        // pressed.
        assertEquals(1, tips.size());
        dialog.getWindow().getDecorView().findViewById(R.id.dialog_double_bottom_id_left).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "bind a phone before unbinding the last account".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the server refuses, the user keeps the WeChat open id.
        assertEquals("wx-open-13", EvlaRiaApplication.mUser.getWeixin());
    }
}
