/*
 * Follows a signed-in user through settings. It copies the shop's WeChat id to the clipboard,
 * confirms a cache clear, then goes to the about screen and on to feedback. Each screen is built
 * from the intent the previous one started, and asynchronous results are awaited through
 * ScreenTestApp.waitFor. The test ends by reading the fake server's stored suggestions, to confirm
 * that the feedback text and a tag were kept.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings copy the shop's WeChat id and clear the cache; about leads to feedback, which
 * the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class SettingActivityTest {

    @Test
    public void weChatCacheAndFeedback() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goSettingActivity(from);
        final SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The copy click is made only after mWeiXinInfo is set by the load, because the clipboard
        // assertion depends on that data.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return setting.mWeiXinInfo != null;
            }
        });
        setting.findViewById(R.id.setting_weixin_info_container).performClick();
        ClipboardManager clipboard = (ClipboardManager) setting.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must hold exactly the id text.
        assertEquals("shop-service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        setting.findViewById(R.id.setting_id_clear_cache).performClick();
        // Here the confirmation dialog's left button starts the clearing. The success toast
        // appears later, so the test waits for it.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_double_bottom_id_left).performClick();
        final String cleared = setting.getString(R.string.setting_clear_suceess);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cleared.equals(ShadowToast.getTextOfLatestToast());
            }
        });

        setting.findViewById(R.id.setting_id_about).performClick();
        SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.setting_about_id_feedback).performClick();
        Intent feedback = shadowOf(about).getNextStartedActivity();
        final SettingSuggestActivity suggest = Robolectric.buildActivity(SettingSuggestActivity.class, feedback).setup().get();
        ((EditText) suggest.findViewById(R.id.suggest_id_content)).setText("A dark theme, please.");
        // The top-bar right button submits. The screen finishes once the submission is done, so
        // isFinishing serves as the completion signal.
        suggest.findViewById(R.id.base_top_id_right).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return suggest.isFinishing();
            }
        });
        // The newest entry in the server's suggestions array is the one just sent. Its tag only
        // needs to contain "android" somewhere.
        JsonArray kept = ScreenTestApp.serverData().getAsJsonArray("suggestions");
        assertEquals("A dark theme, please.", kept.get(kept.size() - 1).getAsJsonObject().get("content").getAsString());
        assertTrue(kept.get(kept.size() - 1).getAsJsonObject().get("tag").getAsString().contains("android"));
    }
}
