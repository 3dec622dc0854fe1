/*
 * Robolectric tests drive the splash screen through setup and check where it navigates. Each case
 * polls the shadow activity for the next started intent and asserts that it targets HomeActivity
 * and that the splash is finishing. The server's config array is reached by reflection through
 * ScreenTestApp's static server object and edited in place. Tests that change an entry put it back
 * in a finally block, so later tests see the seeded value. One case pauses the splash after an
 * image tap to check that home is held back until the splash resumes.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evlaria.app.R;
import com.evlaria.app.ui.ScreenTestApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash shows the server's image, then opens home on the tab the server's index_tab
 * names; without a network it still opens home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class SplashActivityTest {

    @Test
    public void opensHomeAfterTheSplash() throws Exception {
        // setup() runs create, start and resume, so the splash starts its work here rather than on
        // a later call.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent home = homeOpenedBy(splash);
        // the seed's index_tab "1" is the default tab
        assertFalse(home.hasExtra("index"));
        // A click listener on the image shows the splash image was wired as a tap target before
        // home opened.
        assertTrue(splash.mIvActivityImg.hasOnClickListeners());
    }

    @Test
    public void indexTabPicksTheTabAndNoNetworkTheDefault() throws Exception {
        // config hands back the live JsonObject inside the server state, so this edit is what the
        // splash's request reads.
        JsonObject indexTab = config("index_tab");
        indexTab.addProperty("value", "4");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Worked example: an index_tab value of "4" opens home with the extra index 3, one
            // less than the value; the seed's "1" adds no extra at all.
            assertEquals(3, homeOpenedBy(splash).getIntExtra("index", -1));
        } finally {
            // Restores the seed even if the assertion fails, because the server state outlives
            // this test.
            indexTab.addProperty("value", "1");
        }

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the splash.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Offline, home still opens without the index extra, and a toast names the network as
        // unavailable.
        assertFalse(homeOpenedBy(splash).hasExtra("index"));
        assertEquals(splash.getString(R.string.common_network_unavaiable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutIndexTabHomeOpensOnTheDefaultTab() throws Exception {
        JsonObject indexTab = config("index_tab");
        // Renaming the key leaves no index_tab entry for the splash to find, while the entry's
        // value stays as seeded.
        indexTab.addProperty("key", "other");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertFalse(homeOpenedBy(splash).hasExtra("index"));
        } finally {
            indexTab.addProperty("key", "index_tab");
        }
    }

    @Test
    public void tappedPageIsNotCoveredByHomeUntilTheSplashResumes() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        final SplashActivity splash = controller.get();
        // The listener appears once the image can be tapped, so the click below lands on a live
        // target.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return splash.mIvActivityImg.hasOnClickListeners();
            }
        });
        splash.mIvActivityImg.performClick();
        // The tap opens the product page the splash image links to.
        assertEquals(ProductDetailActivityA.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Pausing and stopping plays the user staying on the tapped page.
        controller.pause().stop();
        // About five seconds of real time, with the main looper drained every tenth of a second,
        // gives any delayed home launch its chance to run.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Nothing was started while stopped, so home did not open over the tapped page.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Back in front, the splash goes on to open home as usual.
        controller.restart().resume();
        homeOpenedBy(splash);
    }

    @Test
    public void tapOnAnImageLinkWithoutAPageStillEndsAtHome() throws Exception {
        // A link in the app's scheme that maps to no page; the tap must still end at home.
        ScreenTestApp.serverData().getAsJsonObject("splash").addProperty("detailUrl", "shopapp://www.shop.example/app/goto");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return splash.mIvActivityImg.hasOnClickListeners();
            }
        });
        splash.mIvActivityImg.performClick();
        homeOpenedBy(splash);
    }

    /**
     * Polls until the splash starts any activity, then asserts that it is home and that the splash
     * finished, and returns the intent so that callers can check its extras. The one-element array
     * lets the anonymous Callable hand its intent out.
     */
    static Intent homeOpenedBy(final SplashActivity splash) throws Exception {
        final Intent[] next = new Intent[1];
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(splash).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next[0];
    }

    /**
     * The server stand-in's config entry of the key (it has no call that changes it).
     */
    static JsonObject config(String key) throws Exception {
        // Walks sServer, then its mState, then mRoot by reflection; a renamed field throws
        // NoSuchFieldException.
        Field server = ScreenTestApp.class.getDeclaredField("sServer");
        server.setAccessible(true);
        Object shopServer = server.get(null);
        Field state = shopServer.getClass().getDeclaredField("mState");
        state.setAccessible(true);
        Object shopState = state.get(shopServer);
        Field root = shopState.getClass().getDeclaredField("mRoot");
        root.setAccessible(true);
        // A linear scan of the config array; the first entry whose key matches is returned.
        for (JsonElement e : ((JsonObject) root.get(shopState)).getAsJsonArray("config")) {
            if (key.equals(e.getAsJsonObject().get("key").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // No entry has the key, so the key itself becomes the message.
        throw new IllegalStateException(key);
    }
}
