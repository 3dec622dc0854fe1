/*
 * Robolectric tests of the developer screens, each opened from the intent that an IntentManager
 * method starts from a bare Activity. serverSwitchKeepsAWebAddress types a self-set server,
 * presses the top-right button and checks for a TestSaveDialog. It then calls saveConfig directly
 * and reads the saved values back through TestPreferences. devicePageListsDeviceAndSpmKeys checks
 * the device page's text.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.data.pref.TestPreferences;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.dialog.TestSaveDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The developer's server switch keeps a self-set server only when it is a web address, and
 * the device page lists the device and the spm keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class TestActivityTest {

    @Test
    public void serverSwitchKeepsAWebAddress() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goTestActivity(from);
        TestActivity test = Robolectric.buildActivity(TestActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        EditText self = (EditText) test.findViewById(R.id.test_id_server_xq_self);
        // A value that is not a web address gets the error toast and no save dialog; instanceof
        // also returns false when no dialog exists at all.
        self.setText("no address");
        test.findViewById(R.id.base_top_id_right).performClick();
        assertEquals(test.getString(R.string.test_save_error_server_xq_self), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof TestSaveDialog);

        // An http address with a port passes the check, so the right button opens the save dialog.
        self.setText("http://127.0.0.1:8080");
        test.findViewById(R.id.base_top_id_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TestSaveDialog);
        // the dialog's confirm saves, then ends the process
        test.saveConfig();
        // saved is created once and read after both saves, so its getters are expected to return
        // what is stored at the time of each read.
        TestPreferences saved = new TestPreferences(test);
        assertEquals(TestPreferences.SERVER_TYPE_XQ_SELF, saved.getServerXQType());
        assertEquals("http://127.0.0.1:8080", saved.getSelfXQUrl());

        // Choosing the online server and saving stores that type and leaves the self address as
        // the empty string.
        test.findViewById(R.id.test_id_server_xq_online).performClick();
        test.findViewById(R.id.base_top_id_right).performClick();
        test.saveConfig();
        assertEquals(TestPreferences.SERVER_TYPE_XQ_ONLINE, saved.getServerXQType());
        assertEquals("", saved.getSelfXQUrl());
    }

    @Test
    public void devicePageListsDeviceAndSpmKeys() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goDeviceInfoActivity(from);
        DeviceInfoActivity device = Robolectric.buildActivity(DeviceInfoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        String info = ((TextView) device.findViewById(R.id.device_info_text)).getText().toString();
        // The expected line is built from the application's own device id, so the check does not
        // depend on which id is reported.
        assertTrue(info.contains("deviceID:" + EvlaRiaApplication.getInstance().getDeviceID()));
        assertTrue(info.contains("spm=1.0.1,key=home_TopicTab"));
    }
}
