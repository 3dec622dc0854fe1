package com.evlaria.app.ui.activity;

import android.app.Activity;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5: the phone and the SMS code the server stand-in sent to it sign the user in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class FastLoginActivityTest {

    @Test
    public void signsInWithTheSmsCode() throws Exception {
        final FastLoginActivity activity = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        activity.mEtPhone.setText("13800000001");
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.useIsneedPicCode;
            }
        });
        activity.findViewById(R.id.fast_login_id_get_sms).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.useSendSms;
            }
        });
        assertTrue(!activity.getSmscode.isEnabled());

        activity.mEtSmsCode.setText(ScreenTestApp.smsCode("13800000001"));
        activity.findViewById(R.id.fast_login_id_login).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("1", EvlaRiaApplication.mUser.getUserId());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("is_first_login", false));
    }
}
