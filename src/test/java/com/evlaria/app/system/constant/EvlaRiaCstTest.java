package com.evlaria.app.system.constant;

import android.content.Context;

import com.evlaria.app.data.pref.TestPreferences;
import com.evlaria.app.ui.ScreenTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The base url is read once per test JVM, by whichever test first loads EvlaRiaCst: the screens'
 * application, which points it at the server stand-in, loads it here too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class EvlaRiaCstTest {

    @Test
    public void baseUrlFollowsTheSavedServerChoice() {
        Context context = RuntimeEnvironment.getApplication();
        TestPreferences preferences = new TestPreferences(context);
        String test = EvlaRiaCst.apiUrl(context);

        preferences.setServerXQType(TestPreferences.SERVER_TYPE_XQ_SELF);
        preferences.setSelfXQUrl("http://127.0.0.1:8123");
        assertEquals("http://127.0.0.1:8123", EvlaRiaCst.apiUrl(context));

        preferences.setServerXQType(TestPreferences.SERVER_TYPE_XQ_ONLINE);
        assertNotEquals(test, EvlaRiaCst.apiUrl(context));
        assertNotEquals("http://127.0.0.1:8123", EvlaRiaCst.apiUrl(context));
    }
}
