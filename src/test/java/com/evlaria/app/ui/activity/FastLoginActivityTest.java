package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenCall;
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
 * The phone and the SMS code the server stand-in sent to it sign the user in; when the screen
 * asks after three SMS, the code of a picture is needed too.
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
        // an SMS, and one more each time the countdown ends: the fourth is sent too, as the
        // screen was asked for no picture code
        for (int sms = 1; sms <= 4; sms++) {
            activity.getSmscode.setTag(Integer.valueOf(0));
            ScreenTestApp.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return activity.getSmscode.isEnabled();
                }
            });
            activity.findViewById(R.id.fast_login_id_get_sms).performClick();
            ScreenTestApp.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return !activity.getSmscode.isEnabled();
                }
            });
        }
        assertEquals(View.GONE, activity.mImgCodeRoot.getVisibility());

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

    /**
     * After three SMS to the phone the server asks for the code of its picture too: a wrong one
     * is refused, the right one sends the SMS and the screen's error goes.
     */
    @Test
    public void pictureCodeAfterThreeSms() throws Exception {
        for (int k = 0; k < 3; k++) {
            new ScreenCall() {
                @Override
                protected void start(EvlaRiaFutureListener listener) {
                    EvlaRiaApplication.mEvlaRiaFuture.sendSms("13800000001", FastLoginActivity.SMS_SOURCE, null, null, listener);
                }
            }.answer();
        }
        final FastLoginActivity activity = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        activity.mEtPhone.setText("13800000001");
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return activity.useIsneedPicCode && activity.mIvImgCode.getDrawable() != null;
            }
        });
        assertEquals(View.VISIBLE, activity.mImgCodeRoot.getVisibility());
        // the image loader reads a picture twice (size, then pixels), so the code is the one
        // shown once the image has changed
        final Drawable first = activity.mIvImgCode.getDrawable();
        activity.mEtImgCode.setText("0000");
        activity.findViewById(R.id.fast_login_id_get_sms).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "wrong picture code".equals(activity.mTvMessage.getText().toString())
                        && activity.mIvImgCode.getDrawable() != first;
            }
        });
        assertTrue(activity.getSmscode.isEnabled());

        activity.mEtImgCode.setText(ScreenTestApp.smsCode("pic:LOGIN"));
        activity.findViewById(R.id.fast_login_id_get_sms).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.getSmscode.isEnabled();
            }
        });
        assertEquals(View.GONE, activity.mTvMessage.getVisibility());
    }
}
