/*
 * Checks the share flows by reading the app's "share" log events rather than what other apps
 * receive. A post's share screen copies its link and then cancels a QQ share, and both outcomes
 * are logged in click order. A user's liked-products page opens a product share sheet whose QQ
 * button closes it and logs a cancel. The shares helper turns the log into comparable strings, and
 * ShadowLog.clear before each action keeps events from loading out of the list.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.FaverProductsItem;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.evlaria.app.ui.dialog.ProductShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A post is shared from its page: the link is copied, QQ (a stand-in) answers that the user
 * cancelled and the app records that; a liked product offers its share sheet, whose QQ share is
 * cancelled the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ShareActivityTest {

    @Test
    public void sharesAPostThroughItsChannels() throws Exception {
        // Reuses the post test's opener to load post "12" fully before sharing.
        TaShuoDetailActivity post = TaShuoDetailActivityTest.open("12");
        post.findViewById(R.id.share).performClick();
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                shadowOf(post).getNextStartedActivity()).setup().get();
        assertEquals("Out of the kiln", activity.mShareMessage.getTitle());
        // Clears the log after setup so that shares() sees only events from the clicks below.
        ShadowLog.clear();

        activity.findViewById(R.id.share_copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the ending of the copied link is checked, because its host comes from
        // configuration.
        assertTrue(clipboard.getText().toString().endsWith("/tashuo/12"));
        assertEquals("已复制 ！！！", ShadowToast.getTextOfLatestToast());

        // After QQ and then the cancel button, the activity finishes. The expected list has two
        // entries in order: the copy logged as share_succeed and QQ logged as share_cancel.
        activity.findViewById(R.id.share_qq).performClick();
        activity.findViewById(R.id.share_cancal).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("[from:app:talks_detail to:ext:browser or copy url s:share_succeed, "
                + "from:app:talks_detail to:tencent_qq s:share_cancel]", shares().toString());
    }

    @Test
    public void likedProductOffersItsShareSheet() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goUserShowActivity(from, "1", 1);
        final UserShowActivity profile = Robolectric.buildActivity(UserShowActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return profile.mListViewPage2.mAdapter.getCount() > 0;
            }
        });
        // Finds the first product that isn't favoured yet. If every product were favoured, k would
        // run past the end and get() would throw.
        List<FaverProductsItem> products = profile.mListViewPage2.mAdapter.getDatas();
        int k = 0;
        while (products.get(k).isFavor()) {
            k++;
        }
        // Each row holds three products, so product k is in row k/3, column k%3. For example, k =
        // 4 gives row 1, child 1.
        ViewGroup row = (ViewGroup) profile.mListViewPage2.mAdapter.getView(k / 3, null,
                profile.mListViewPage2.mPullToRefreshListView2.getRefreshableView());
        row.getChildAt(k % 3).findViewById(R.id.user_show_likething_item_icon).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof ProductShareDialog;
            }
        });
        Dialog sheet = ShadowDialog.getLatestDialog();
        ShadowLog.clear();
        // The QQ button closes the sheet at once and logs a single cancel from the product screen.
        sheet.findViewById(R.id.product_share_id_qq).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("[from:app:product to:tencent_qq s:share_cancel]", shares().toString());
    }

    /**
     * The share events the app recorded, as logged ("from:.. to:.. s:.."), without content type.
     */
    static List<String> shares() {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("share")) {
            // Keeps the text before " t:", which drops the content type. A message without " t:"
            // makes indexOf return -1, and substring then throws.
            out.add(item.msg.substring(0, item.msg.indexOf(" t:")));
        }
        return out;
    }
}
