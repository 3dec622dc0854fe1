/*
 * Drives sign-out through the settings screen and its confirm dialog, then checks each piece of
 * state it clears. A user with id 1 is signed in and chat connected, a receiver counts the unlogin
 * broadcasts, and the test waits for the settings screen to finish before asserting.
 */
package com.evlaria.app.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.evlaria.app.R;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.evlaria.app.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Signing out from the settings, once confirmed, forgets the user and the session cookie,
 * closes chat and tells the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ExitDialogTest {

    @Test
    public void signsOut() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        // Chat is connected for the same id the user has, so the isOpen check below shows that the
        // sign-out closed it.
        EvlaRiaApplication.mIMManager.connectServer("1", null);
        final List<String> unlogins = new ArrayList<String>();
        // Every unlogin broadcast adds one entry, so the size check at the end fails on a missing
        // or a repeated broadcast.
        LocalBroadcastManager.getInstance(EvlaRiaApplication.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                unlogins.add(intent.getAction());
            }
        }, new IntentFilter("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION"));

        final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.setting_id_exit_login).performClick();
        // The left button of the two-button dialog is the confirm; its views live in the dialog's
        // own window, not the activity's.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_double_bottom_id_left).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertNull(EvlaRiaApplication.mUser);
        // The stored id is cleared to an empty string, not to null.
        assertEquals("", EvlaRiaApplication.mPreferences.getUserId());
        // No cookie may remain for the API address.
        assertNull(EvlaRiaApplication.mAgnettyManager.getSCookieManager().getICookie().get(EvlaRiaCst.EVLARIA_API_URL));
        assertFalse(AVIMClient.getInstance("1").isOpen());
        assertEquals(1, unlogins.size());
    }
}
