package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J62: a web page asked for through IntentManager opens in WebActivity under its title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class WebActivityTest {

    @Test
    public void opensThePage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String url = EvlaRiaCst.EVLARIA_API_URL + "/help.html";
        IntentManager.goWebActivity(from, url, "Help");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.web_id_webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Help", ((TextView) web.findViewById(R.id.base_top_id_middle)).getText().toString());
    }
}
