/*
 * Checks the link dispatch table. Each CODES row gives a destinationPage code, the param JSON
 * fragment, the screen expected, the extra that screen reads and that extra's value. For every
 * row, the table test builds a link and sends it through SplashActivity.dispatchActivity, and for
 * codes below 19 also through a TransferActivity started with a VIEW intent. check compares each
 * started intent with its row. Separate tests cover the splash picture and links that open
 * nothing.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.ui.ScreenTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A link (deep link, push tap or the splash picture) opens the screen its destinationPage
 * code names, with the id under the extra that screen reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class TransferActivityTest {

    /**
     * The base link. The JSON placed after '#' selects the page and carries its parameters.
     */
    static final String LINK = "shopapp://www.shop.example/app/goto";

    /** code, param, screen, extra it reads, value; the first rows are read by both dispatchers. */
    static final String[][] CODES = {
            {"0", "", HomeActivity.class.getName(), "index", "3"},
            {"1", "\"productId\":\"101\"", ProductDetailActivityA.class.getName(), "productId", "101"},
            {"2", "\"userId\":\"2\"", UserShowActivity.class.getName(), "id", "2"},
            {"3", "\"keyWord\":\"oak\"", TopicMoreActivity.class.getName(), "keyword", "oak"},
            {"5", "\"orderId\":\"o1\"", OrderDetailActivity.class.getName(), "orderId", "o1"},
            {"8", "", SelectAddressActivity.class.getName(), "addrFrom", "userInfo"},
            {"13", "\"toUserId\":\"2\"", ChatActivity.class.getName(), "userId", "2"},
            {"15", "\"topicId\":\"t1\"", TopicDetailListActivity.class.getName(), "id", "t1"},
            {"16", "\"postId\":\"7\"", TopicItemDetailActivity.class.getName(), "id", "7"},
            {"18", "\"themeId\":\"m1\"", TopicDetailImageActivity.class.getName(), "id", "m1"},
            {"19", "\"postId\":\"7\",\"tashuoId\":\"7\",\"isRecomment\":\"true\"", TaShuoDetailActivity.class.getName(), "id", "7"},
            {"20", "\"designerId\":\"2\"", DesignerDetailActivity.class.getName(), "id", "2"},
            {"21", "\"shopId\":\"3\"", SellerStoreActivity.class.getName(), "id", "3"},
            {"22", "", FastLoginActivity.class.getName(), null, null}};

    @Test
    public void splashPictureOpensItsPage() throws Exception {
        // setup runs the full lifecycle, so the splash can load its picture. The wait is on the
        // click listener, since a click before it is attached would start nothing.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final View picture = splash.findViewById(R.id.splash_id_img);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return picture.hasOnClickListeners();
            }
        });
        picture.performClick();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(ProductDetailActivityA.class.getName(), started.getComponent().getClassName());
        // The splash picture's page is a product page, so its id arrives under "productId".
        assertEquals("101", started.getStringExtra("productId"));
    }

    @Test
    public void codesOpenTheScreensWithTheirIds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        for (String[] row : CODES) {
            // For row "2" this gives LINK +
            // #{"destinationPage":"2","rootPageTabIndex":"3","param":{"userId":"2"}}. The fixed
            // rootPageTabIndex of 3 is what row "0" expects as HomeActivity's "index".
            String url = LINK + "#{\"destinationPage\":\"" + row[0] + "\",\"rootPageTabIndex\":\"3\",\"param\":{" + row[1] + "}}";
            splash.dispatchActivity(url);
            check(row, shadowOf(splash).getNextStartedActivity());
            // Only codes below 19 also go through TransferActivity, matching the table's note on
            // which rows both dispatchers read. Higher codes are checked through the splash alone.
            if (Integer.parseInt(row[0]) < 19) {
                check(row, shadowOf(transfer(url)).getNextStartedActivity());
            }
        }

        // a code whose id is missing, one with no screen, or no code it knows, opens nothing
        assertTrue(transfer(LINK + "#{\"destinationPage\":\"1\",\"param\":{}}").isFinishing());
        // Each of these links leaves TransferActivity finishing without a screen to open.
        assertTrue(transfer(LINK + "#{\"destinationPage\":\"17\"}").isFinishing());
        assertTrue(transfer(LINK + "#{\"destinationPage\":\"30\"}").isFinishing());
        // a push tap's link has no fragment: home
        Intent home = shadowOf(transfer(LINK)).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    private static TransferActivity transfer(String url) {
        return Robolectric.buildActivity(TransferActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).create().get();
    }

    private static void check(String[] row, Intent started) {
        // The code is the assertion message, so a failure names the row that broke.
        assertEquals(row[0], row[2], started.getComponent().getClassName());
        if (row[3] == null) {
            // A null extra column means the started intent must carry no extras at all.
            assertNull(started.getExtras());
        } else {
            // String.valueOf lets the extra's value compare with the string column whatever its
            // stored type, e.g. an index of 3 becomes "3".
            assertEquals(row[0], row[4], String.valueOf(started.getExtras().get(row[3])));
        }
    }
}
