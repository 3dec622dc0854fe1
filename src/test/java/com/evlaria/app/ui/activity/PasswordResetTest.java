/*
 * Walks through the forgotten-password steps from the password sign-in screen to a new password.
 * Each step's activity is built from the intent the step before started. The SMS code is read from
 * the test app once the server has sent it. The new password is then used on the same sign-in
 * screen to check that it signs in.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * A forgotten password is replaced through the phone's SMS code (from the password sign-in),
 * and the new one signs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class PasswordResetTest {

    /**
     * The seeded account whose password this test changes; no other test signs in with it.
     */
    static final String PHONE = "13800000003";

    @Test
    public void resetsThePassword() throws Exception {
        Activity login = Robolectric.buildActivity(XQLoginActivity.class).setup().get();
        login.findViewById(R.id.xq_login_id_find_psw).performClick();
        // RegisterTest.nextStarted gives the intent the activity started, which is then used to
        // build the next step.
        Intent toStep1 = RegisterTest.nextStarted(login);
        assertEquals(PasswordGetBack1Activity.class.getName(), toStep1.getComponent().getClassName());

        Activity step1 = Robolectric.buildActivity(PasswordGetBack1Activity.class, toStep1).setup().get();
        ((EditText) step1.findViewById(R.id.phone_fragment_id_phone)).setText(PHONE);
        step1.findViewById(R.id.phone_fragment_id_next).performClick();
        Intent toStep2 = RegisterTest.nextStarted(step1);

        Activity step2 = Robolectric.buildActivity(PasswordGetBack2Activity.class, toStep2).setup().get();
        // The code is sent asynchronously after step 2 opens, so the test polls until the test app
        // has one for this phone.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ScreenTestApp.smsCode(PHONE) != null;
            }
        });
        ((EditText) step2.findViewById(R.id.sms_code_id_code)).setText(ScreenTestApp.smsCode(PHONE));
        step2.findViewById(R.id.sms_code_id_next).performClick();
        Intent toStep3 = RegisterTest.nextStarted(step2);
        assertEquals(PasswordGetBack3Activity.class.getName(), toStep3.getComponent().getClassName());

        final Activity step3 = Robolectric.buildActivity(PasswordGetBack3Activity.class, toStep3).setup().get();
        ((EditText) step3.findViewById(R.id.password_id_psw)).setText("newpass77");
        ((EditText) step3.findViewById(R.id.password_id_psw_again)).setText("newpass77");
        step3.findViewById(R.id.password_id_commit).performClick();
        // Step 3 finishes once the server has accepted the new password, and only then do the
        // earlier steps close.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return step3.isFinishing();
            }
        });
        // the earlier steps close on the system-view broadcast
        assertEquals(true, step1.isFinishing() && step2.isFinishing());

        ((EditText) login.findViewById(R.id.xq_login_id_email)).setText(PHONE);
        ((EditText) login.findViewById(R.id.xq_login_id_passwd)).setText("newpass77");
        // The login screen from the start is reused, because the reset flow never closes it.
        login.findViewById(R.id.xq_login_id_login).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return EvlaRiaApplication.mUser != null;
            }
        });
        // The signed-in user must be the one whose password was reset, with user id "3".
        assertEquals("3", EvlaRiaApplication.mUser.getUserId());
    }
}
