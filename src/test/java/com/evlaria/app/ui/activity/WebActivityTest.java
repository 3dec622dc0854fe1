/*
 * Tests WebActivity and the routing of links found in pages. IntentManager.goWebActivity starts
 * WebActivity with a url and title. EvlaRiaUtil.shouldOverrideUrlLoading decides whether a shop
 * link leaves the page for an app screen. A floor banner opens WebActivity too. Where a link
 * intent is implicit, the test resolves it with the package manager under MATCH_DEFAULT_ONLY, sets
 * the resolved class on it, and then builds that screen.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.evlaria.app.utils.EvlaRiaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web page asked for through IntentManager opens in WebActivity under its title; a link
 * in it to the shop's product page opens the app's, and a banner opens its page.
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
        // getLastLoadedUrl is the url the WebView was last told to load, so the page is loaded
        // exactly as asked.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The title given to goWebActivity is shown in the middle of the top bar.
        assertEquals("Help", ((TextView) web.findViewById(R.id.base_top_id_middle)).getText().toString());
    }

    /**
     * A product link in a page opens the app's product page, as the system resolves the link.
     */
    @Test
    public void productLinkOpensTheProductPage() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goWebActivity(from, EvlaRiaCst.EVLARIA_API_URL + "/help.html", "Help");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.web_id_webview);
        // The WebViewClient is called directly, as the WebView would be for a clicked link. A true
        // return means the page does not load it and an app screen is started instead.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "https://www.shop.example/product/detail?id=201"));
        Intent link = shadowOf(web).getNextStartedActivity();
        // Resolution goes through the declared intent filters, so the product link must map to
        // ProductDetailActivityA.
        ResolveInfo screen = web.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(ProductDetailActivityA.class.getName(), screen.activityInfo.name);

        link.setClassName(web, screen.activityInfo.name);
        final ProductDetailActivityA detail = Robolectric.buildActivity(ProductDetailActivityA.class, link).setup().get();
        // The product's name is awaited from the server, which shows the id 201 reached the
        // product page.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Celadon tea cup".equals(detail.mTvProductName.getText().toString());
            }
        });
    }

    /**
     * A link in a page to the shop's home page stays in the page.
     */
    @Test
    public void homeLinkStaysInThePage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A false return means the WebView loads the home link itself, and the null check confirms
        // nothing was started.
        assertFalse(EvlaRiaUtil.shouldOverrideUrlLoading(from, "https://www.shop.example/"));
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    /**
     * A topics link in a page opens the app's topics screen on the tab its type names.
     */
    @Test
    public void topicsLinkOpensItsTab() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(EvlaRiaUtil.shouldOverrideUrlLoading(from, "https://www.shop.example/subject?type=1"));
        Intent link = shadowOf(from).getNextStartedActivity();
        ResolveInfo screen = from.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(TalksActivity.class.getName(), screen.activityInfo.name);
        link.setClassName(from, screen.activityInfo.name);
        // The link's type=1 must select tab 1 on the topics screen.
        assertEquals(1, Robolectric.buildActivity(TalksActivity.class, link).setup().get().getCurrentTab());
    }

    /**
     * A banner of the shop floor opens its page.
     */
    @Test
    public void bannerOpensItsPage() throws Exception {
        final CategoryProductListActivity floor = Robolectric.buildActivity(CategoryProductListActivity.class).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two banners are expected once the floor's data arrives, and the click below
                // needs them laid out.
                return banners(floor).getChildCount() == 2;
            }
        });
        banners(floor).getChildAt(0).findViewById(R.id.marketing_category_id_bg).performClick();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(floor).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.web_id_webview)).getLastLoadedUrl();
        // The url is the failure message, so a wrong page is shown in full.
        assertTrue(url, url.endsWith("/page/tea"));
    }

    static ViewGroup banners(Activity floor) {
        // The marketing category container in the list header holds one child per banner.
        return (ViewGroup) floor.findViewById(R.id.home_product_list_header_id_marketing_category);
    }
}
