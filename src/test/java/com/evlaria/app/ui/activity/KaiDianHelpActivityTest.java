/*
 * Clicking the order-refund row of the seller's help starts WebActivity. That started intent is
 * then used to build a real WebActivity, so the check covers both the extras the row puts in and
 * the way the web screen reads them. The URL it loaded is taken from the WebView shadow.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.evlaria.app.R;
import com.evlaria.app.ui.ScreenTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A row of the seller's help opens its page in the web screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class KaiDianHelpActivityTest {

    @Test
    public void rowOpensItsPage() {
        KaiDianHelpActivity help = Robolectric.buildActivity(KaiDianHelpActivity.class).setup().get();
        help.findViewById(R.id.kaidian_help_id_order_refund).performClick();
        Intent started = shadowOf(help).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        assertEquals("http://www.shop.example/html/newhelp/h5_orderRefund.html",
                shadowOf((WebView) web.findViewById(R.id.web_id_webview)).getLastLoadedUrl());
    }
}
