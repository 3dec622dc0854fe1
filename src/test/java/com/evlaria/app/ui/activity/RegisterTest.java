/*
 * Drives registration through its three screens under Robolectric, in order, since each screen is
 * built from the intent that the step before it started. Step two types the SMS code that
 * ScreenTestApp holds for the phone, once it has arrived. Step three's password commit leads to
 * the home screen on its me tab, with the application's user now bound to the new phone.
 * nextStarted polls each step's shadow until the next start shows up, because the clicks finish
 * only after requests complete.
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
import static org.robolectric.Shadows.shadowOf;

/**
 * A new phone, the SMS code sent to it and a password make an account that is signed in,
 * and the me tab opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class RegisterTest {

    /**
     * The same number fills step one, is used to look up the captured SMS code, and is checked
     * against the signed-in user at the end, so all three must agree.
     */
    static final String PHONE = "13900000008";

    @Test
    public void registersAndSignsIn() throws Exception {
        Activity step1 = Robolectric.buildActivity(Register1Activity.class).setup().get();
        ((EditText) step1.findViewById(R.id.phone_fragment_id_phone)).setText(PHONE);
        step1.findViewById(R.id.phone_fragment_id_next).performClick();
        Intent toStep2 = nextStarted(step1);
        assertEquals(Register2Activity.class.getName(), toStep2.getComponent().getClassName());

        Activity step2 = Robolectric.buildActivity(Register2Activity.class, toStep2).setup().get();
        // The code arrives later, through a request, so the test polls until ScreenTestApp has one
        // for this phone before typing it.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ScreenTestApp.smsCode(PHONE) != null;
            }
        });
        ((EditText) step2.findViewById(R.id.sms_code_id_code)).setText(ScreenTestApp.smsCode(PHONE));
        step2.findViewById(R.id.sms_code_id_next).performClick();
        Intent toStep3 = nextStarted(step2);
        assertEquals(Register3Activity.class.getName(), toStep3.getComponent().getClassName());

        Activity step3 = Robolectric.buildActivity(Register3Activity.class, toStep3).setup().get();
        ((EditText) step3.findViewById(R.id.password_id_psw)).setText("secret88");
        ((EditText) step3.findViewById(R.id.password_id_psw_again)).setText("secret88");
        step3.findViewById(R.id.password_id_commit).performClick();
        Intent home = nextStarted(step3);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The -1 default makes this fail when the intent carries no "index" extra, rather than
        // passing by chance.
        assertEquals(HomeActivity.TAB_MINE, home.getIntExtra("index", -1));
        assertEquals(PHONE, EvlaRiaApplication.mUser.getBindPhone());
    }

    /**
     * Waits for the activity the step starts.
     */
    static Intent nextStarted(final Activity activity) throws Exception {
        // A one-element array lets the anonymous Callable hand the intent it found back out, since
        // it can only capture effectively final locals.
        final Intent[] next = new Intent[1];
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity takes the intent off the shadow's queue as it reads it,
                // so the next step's wait sees only starts made after this one.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }
}
