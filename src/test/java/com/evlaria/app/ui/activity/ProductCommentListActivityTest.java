/*
 * Tests commenting on products against the test server: from the product page's comment list, from
 * the page's own comment box, and as a reply. A comment list counts as loaded once its page
 * counter has moved to 2. comments fetches a product's comments straight from the server through a
 * listener, waits for the answer, and lets each test compare the list's total with the server's
 * count before and after.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Comment;
import com.evlaria.app.data.bean.req.GetProductCommentsReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * From a product page's comments a new comment goes to the server and into the list; an
 * empty one is refused, and a reply names the comment it answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ProductCommentListActivityTest {

    @Test
    public void commentFromTheProductPageReachesTheServer() throws Exception {
        // the board's maker sees its comments on the product page
        ScreenUser.signIn("13800000002", "2");
        // ProductDetailActivityATest.open returns the product page for product 101, whose comments
        // include this account's own.
        final ProductDetailActivityA detail = ProductDetailActivityATest.open("101");
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The more-comments link becomes visible only after the page has loaded its
                // comments.
                return detail.mLlMoreCommentContainer.getVisibility() == View.VISIBLE;
            }
        });
        detail.mLlMoreCommentContainer.performClick();
        final ProductCommentListActivity list = Robolectric.buildActivity(ProductCommentListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The counter reads 2 once the first page has loaded, and that is what this waits
                // for.
                return list.mPageNum == 2;
            }
        });
        final int before = comments(101).size();
        // The list's total must match the server's count before sending, so a rise by one can only
        // come from the new comment.
        assertEquals(before, list.mAdapter.getTotal());

        send(list, "Thin as an eggshell.");
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.mAdapter.getTotal() == before + 1;
            }
        });
        List<Comment> comments = comments(101);
        // The server lists comments oldest first, so the new comment is the last one.
        assertEquals("Thin as an eggshell.", comments.get(comments.size() - 1).getContent());
    }

    /**
     * The product page's own comment box posts a comment on the product.
     */
    @Test
    public void commentBoxOfTheProductPage() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        final ProductDetailActivityA detail = ProductDetailActivityATest.open("202");
        int before = comments(202).size();
        detail.mEtComment.setText("Is the cord long enough?");
        detail.findViewById(R.id.product_detail_commend_send_btn).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.getString(R.string.product_detail_comment_add_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        List<Comment> comments = comments(202);
        assertEquals(before + 1, comments.size());
        // With N comments before, the new one sits at index N; for example, 3 comments before
        // means index 3.
        assertEquals("Is the cord long enough?", comments.get(before).getContent());
    }

    @Test
    public void emptyIsRefusedAndReplyNamesItsComment() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goProductCommentListActivity(from, 202);
        final ProductCommentListActivity list = Robolectric.buildActivity(ProductCommentListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.mPageNum == 2;
            }
        });
        final int before = comments(202).size();
        // Text of spaces only counts as empty and is refused at once, so the toast is checked
        // without waiting.
        send(list, "  ");
        assertEquals(list.getString(R.string.product_detail_comment_not_null), ShadowToast.getTextOfLatestToast());

        send(list, "Does the shade come off?");
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.mAdapter.getTotal() == before + 1;
            }
        });
        // the new comment leads the list: reply to it
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.xlv_id_data_list)).getRefreshableView();
        View reply = list.mAdapter.getView(0, null, rows).findViewById(R.id.comment_reply);
        long now = SystemClock.uptimeMillis();
        // The reply control reacts to a touch-down rather than a click, so a raw ACTION_DOWN event
        // is dispatched.
        reply.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Set once the reply target is chosen; the next send then goes out as a reply to
                // that comment.
                return list.mTowardComment != null;
            }
        });
        send(list, "It twists off.");
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.mAdapter.getTotal() == before + 2;
            }
        });
        List<Comment> comments = comments(202);
        assertEquals(before + 2, comments.size());
        // Oldest first, the reply follows the comment it answers, and its towardId must be that
        // comment's id.
        assertEquals(comments.get(before).getId(), comments.get(before + 1).getTowardId());
    }

    static void send(ProductCommentListActivity list, String text) {
        list.mEtComment.setText(text);
        list.findViewById(R.id.product_comment_send_btn_id).performClick();
    }

    /**
     * The product's comments on the server, oldest first.
     */
    @SuppressWarnings("unchecked")
    static List<Comment> comments(int productId) throws Exception {
        GetProductCommentsReq req = new GetProductCommentsReq();
        req.setObjectId(productId);
        req.setType(0);
        req.setPage(1);
        req.setSize(50);
        // The listener runs on another path, so its result is kept in a one-element array that the
        // anonymous class can write to.
        final Object[] answer = new Object[1];
        EvlaRiaApplication.mEvlaRiaFuture.getProductComments(req, 0, new EvlaRiaFutureListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void onComplete(AgnettyResult result) {
                answer[0] = result.getAttach();
            }
        });
        // This polls until the result arrives; a call that never attaches one keeps it waiting
        // until waitFor gives up.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return (List<Comment>) answer[0];
    }
}
