/*
 * Tests of the two-step phone change. changesThePhone walks from the profile's phone row through
 * ModifyPhone1Activity, which proves the current phone by SMS code, and ModifyPhone2Activity,
 * which enters and proves the new one. Each step is built from the intent the previous one
 * started, taken with RegisterTest.nextStarted. Codes are read back per phone with
 * ScreenTestApp.smsCode. Each wait treats the get-code button turning disabled as the sign that a
 * code went out. signInNew logs a fresh account in by SMS, so it has no password.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bound phone is proved by its SMS code, then a new one by its own code takes its place;
 * an account with no password yet is led to set one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ModifyPhoneTest {

    @Test
    public void changesThePhone() throws Exception {
        // A fresh account with no password, which is why the flow ends on the set-password screen.
        signInNew("13900000021");
        Activity edit = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        edit.findViewById(R.id.user_edit_id_phone_root).performClick();
        Intent toStep1 = RegisterTest.nextStarted(edit);
        assertEquals(ModifyPhone1Activity.class.getName(), toStep1.getComponent().getClassName());

        final Activity step1 = Robolectric.buildActivity(ModifyPhone1Activity.class, toStep1).setup().get();
        // the step sends its own code (the sign-in's is already there): its button waits once it is sent
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !step1.findViewById(R.id.sms_code_id_get_code).isEnabled();
            }
        });
        ((EditText) step1.findViewById(R.id.sms_code_id_code)).setText(ScreenTestApp.smsCode("13900000021"));
        step1.findViewById(R.id.sms_code_id_next).performClick();
        Intent toStep2 = RegisterTest.nextStarted(step1);

        final Activity step2 = Robolectric.buildActivity(ModifyPhone2Activity.class, toStep2).setup().get();
        ((EditText) step2.findViewById(R.id.phone_verify_id_phone)).setText("13900000022");
        // Unlike step one, this step sends nothing by itself: the new phone is typed first, then
        // its code is requested by click.
        step2.findViewById(R.id.phone_verify_id_get_code).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !step2.findViewById(R.id.phone_verify_id_get_code).isEnabled();
            }
        });
        ((EditText) step2.findViewById(R.id.phone_verify_id_code)).setText(ScreenTestApp.smsCode("13900000022"));
        step2.findViewById(R.id.phone_verify_id_commit).performClick();
        Intent next = RegisterTest.nextStarted(step2);

        assertEquals(SettingPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The set-password screen gets the new phone in its "phone" extra.
        assertEquals("13900000022", next.getStringExtra("phone"));
        assertEquals("13900000022", EvlaRiaApplication.mUser.getBindPhone());
        // The profile screen built at the start shows the new phone without being rebuilt.
        assertEquals("13900000022", ((TextView) edit.findViewById(R.id.user_edit_id_phone)).getText().toString());
        // Both steps close themselves once the change is done.
        assertEquals(true, step1.isFinishing() && step2.isFinishing());
    }

    /**
     * A phone another account holds gets no code, with the server's word; a wrong code changes
     * nothing.
     */
    @Test
    public void refusesATakenPhoneAndAWrongCode() throws Exception {
        signInNew("13900000023");
        // Built with no intent; this step needs nothing from step one to request and check a code.
        final Activity step2 = Robolectric.buildActivity(ModifyPhone2Activity.class).setup().get();
        EditText phone = (EditText) step2.findViewById(R.id.phone_verify_id_phone);
        // 13800000002 is the seeded account other tests sign in with, so it is already bound.
        phone.setText("13800000002");
        step2.findViewById(R.id.phone_verify_id_get_code).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "phone bound to another account".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A null code for that phone proves none was sent.
        assertNull(ScreenTestApp.smsCode("13800000002"));

        phone.setText("13900000024");
        step2.findViewById(R.id.phone_verify_id_get_code).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !step2.findViewById(R.id.phone_verify_id_get_code).isEnabled();
            }
        });
        ((EditText) step2.findViewById(R.id.phone_verify_id_code)).setText("1" + ScreenTestApp.smsCode("13900000024"));
        step2.findViewById(R.id.phone_verify_id_commit).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "wrong SMS code".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Nothing changed: the bound phone is still the original and no next screen was started.
        assertEquals("13900000023", EvlaRiaApplication.mUser.getBindPhone());
        assertNull(shadowOf(step2).getNextStartedActivity());
    }

    /**
     * Signs a new account in with the SMS code sent to its phone (it has no password).
     */
    static void signInNew(final String phone) throws Exception {
        // Sending is asynchronous, so the code is polled for before it can be used to log in.
        EvlaRiaApplication.mEvlaRiaFuture.sendSms(phone, FastLoginActivity.SMS_SOURCE, null, null, new EvlaRiaFutureListener(RuntimeEnvironment.getApplication()));
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ScreenTestApp.smsCode(phone) != null;
            }
        });
        // Completion is seen through mUser's bound phone, not through the listener.
        EvlaRiaApplication.mEvlaRiaFuture.loginBuySms(phone, ScreenTestApp.smsCode(phone), null, null, null,
                new EvlaRiaFutureListener(RuntimeEnvironment.getApplication()));
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return EvlaRiaApplication.mUser != null && phone.equals(EvlaRiaApplication.mUser.getBindPhone());
            }
        });
    }
}
