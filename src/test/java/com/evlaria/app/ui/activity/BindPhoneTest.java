package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.widget.EditText;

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

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * A WeChat account with no phone binds one through the SMS code sent to it, and, having no
 * password yet, is led to set one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class BindPhoneTest {

    /**
     * The phone the code is sent to and read back for, which is also the phone expected on the
     * user afterwards.
     */
    static final String PHONE = "13900000010";

    @Test
    public void bindsAPhone() throws Exception {
        LoginEvlariaReq req = new LoginEvlariaReq();
        req.setAuthSite("WEIXIN");
        req.setOpenId("wx-open-4");
        req.setAuthToken("wx-token");
        EvlaRiaApplication.mEvlaRiaFuture.loginEvlaria(req, new EvlaRiaFutureListener(RuntimeEnvironment.getApplication()));
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return EvlaRiaApplication.mUser != null;
            }
        });

        final BindPhone1Activity activity = Robolectric.buildActivity(BindPhone1Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhone1Activity.class).putExtra("is_allow_skip", true)).setup().get();
        ((EditText) activity.findViewById(R.id.phone_verify_id_phone)).setText(PHONE);
        // Requesting the code disables the button, and the test takes that as the sign the request
        // has been handled before it reads the code.
        activity.findViewById(R.id.phone_verify_id_get_code).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.findViewById(R.id.phone_verify_id_get_code).isEnabled();
            }
        });
        ((EditText) activity.findViewById(R.id.phone_verify_id_code)).setText(ScreenTestApp.smsCode(PHONE));
        activity.findViewById(R.id.phone_verify_id_commit).performClick();
        // RegisterTest.nextStarted supplies the intent that the commit started.
        Intent next = RegisterTest.nextStarted(activity);

        assertEquals(SettingPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));
        assertEquals(PHONE, EvlaRiaApplication.mUser.getBindPhone());
        // The bind screen finishes once the phone is bound.
        assertEquals(true, activity.isFinishing());
    }
}
