/*
 * Opens a keyword search in the topic list and taps the first product's like button twice. After
 * each tap it checks the listed product's like count and also the server's liker list, which
 * likers fetches directly. A second test taps like on the product page, waits for the share
 * dialog, and checks the dialog's text, the stored like and the share target. Both tests count
 * likers of product 102 for the same buyer, so each expects to find it with no likers at the
 * start.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ProductLiker;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.evlaria.app.ui.dialog.ProductShareDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A like on a listed product reaches the server and the list counts it; the unlike that
 * follows takes it back on both. A like on the product page offers the product's share sheet,
 * which shares the product's own page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ProductLikeTest {

    @Test
    public void likeThenUnlikeCountsBack() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        // A blank Activity only serves as the caller for IntentManager. The intent it starts is
        // replayed into the real TopicMoreActivity, so the screen gets the same extras real
        // navigation gives.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // "walnut" finds the spoon set alone, which no one likes yet
        IntentManager.goTopicMoreActivity(from, 0, null, "walnut", 0, 0, null, null, null, 0, null, null);
        final TopicMoreActivity more = Robolectric.buildActivity(TopicMoreActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // mPage reaches 1 once the first page of results is in; before that, mProducts may be
        // empty.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return more.mPage == 1;
            }
        });
        assertEquals(102, more.mProducts.get(0).getProductId());

        // likeButton builds a new row for the current item on each call, so each tap sees the
        // item's latest like state.
        likeButton(more).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return more.mProducts.get(0).getFavNum() == 1;
            }
        });
        // The liker list is read from the server separately, so both the count in the list and the
        // stored like are checked.
        assertEquals(1, likers("102").size());

        // The same button on a product already liked sends the unlike.
        likeButton(more).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return more.mProducts.get(0).getFavNum() == 0;
            }
        });
        assertEquals(0, likers("102").size());
    }

    @Test
    public void likeOnProductPageOffersItsShare() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        // open waits for the product detail, so the like icon acts on a loaded product.
        ProductDetailActivityA detail = ProductDetailActivityATest.open("102");
        detail.findViewById(R.id.product_detail_id_product_like_icon).performClick();
        // This is polled because the share dialog only appears after the like has been answered.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof ProductShareDialog;
            }
        });
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Share and get 5 off your next order.",
                ((TextView) sheet.findViewById(R.id.product_share_id_txt)).getText().toString());
        // Checks that the like itself was stored, not only that the dialog was offered.
        assertEquals(1, likers("102").size());
        // the sheet shares the product's own page
        sheet.findViewById(R.id.product_share_id_weibo).performClick();
        // Sharing starts an activity that carries a ShareMessage under "share". Its target must
        // end with the product's own page for id 102.
        ShareMessage share = (ShareMessage) shadowOf(detail).getNextStartedActivity().getSerializableExtra("share");
        assertTrue(share.getTargetUrl().endsWith("/product/detail?id=102"));
    }

    /**
     * Renders row 0 of the topic list with no view to recycle, and returns that row's like button.
     */
    static View likeButton(TopicMoreActivity more) {
        ListView list = ((PullToRefreshListView) more.findViewById(R.id.topic_more_id_list)).getRefreshableView();
        return more.mProductAdapter.getView(0, null, list).findViewById(R.id.product_list_item_is_like);
    }

    /**
     * Fetches the product's likers straight from the server, bypassing every screen, and returns
     * only once the reply has arrived.
     */
    @SuppressWarnings("unchecked")
    static List<ProductLiker> likers(String productId) throws Exception {
        // Same one-slot holder as above: the listener fills it, and waitFor polls it.
        final Object[] answer = new Object[1];
        EvlaRiaApplication.mEvlaRiaFuture.getProductDetailLikers(productId, 1, 7, new EvlaRiaFutureListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void onComplete(AgnettyResult result) {
                answer[0] = result.getAttach();
            }
        });
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return (List<ProductLiker>) answer[0];
    }
}
