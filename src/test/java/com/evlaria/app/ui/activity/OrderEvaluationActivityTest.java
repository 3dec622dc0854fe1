/*
 * Drives the order review screen end to end against the test server. receivedOrder takes a new
 * order through payment, shipping by the seller and receipt by the buyer, switching sign-ins along
 * the way. openReview loads that order's items and starts the review activity from the intent the
 * app itself builds. addPicture and submit then act on a list row, and productComments reads the
 * product's comments back so a test can find its review. A test uses the helpers in that order:
 * receivedOrder, openReview, addPicture, then submit.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Comment;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.data.bean.base.OrderItemList;
import com.evlaria.app.data.bean.req.GetProductCommentsReq;
import com.evlaria.app.data.bean.resp.OrderDetailResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenCall;
import com.evlaria.app.ui.ScreenPicture;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.evlaria.app.ui.dialog.PayAgainDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A received order's product is reviewed with words and a picture (a form upload), or with a
 * picture alone, and the review shows among the product's comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class OrderEvaluationActivityTest {

    @Test
    public void reviewWithPictureReachesTheProduct() throws Exception {
        // The buyer's session is in place before receivedOrder starts, and receivedOrder also ends
        // signed in as this buyer, so openReview and the submit run as the order's owner.
        ScreenUser.signIn("13800000001", "1");
        OrderEvaluationActivity review = openReview(receivedOrder("k1021"));
        // Row 0 is the view of the first order item, and it exists only because setup() has laid
        // out the list.
        View row = ((ListView) review.findViewById(R.id.order_evalution_id_data_list)).getChildAt(0);
        ((EditText) row.findViewById(R.id.order_evalution_id_text)).setText("The spoons are smooth as glass.");
        addPicture(review, row);
        submit(review);
        // The review is found by its text rather than by position, because the product's comment
        // list on the server may hold other comments too.
        Comment mine = null;
        for (Comment comment : productComments()) {
            if ("The spoons are smooth as glass.".equals(comment.getContent())) {
                mine = comment;
            }
        }
        // If no comment matched, mine is still null here and this line fails with a
        // NullPointerException rather than an assertion message.
        assertEquals(1, mine.getImages().size());
        // The picture was given as a local path, so an http address shows it was uploaded and
        // stored by the server.
        assertTrue(mine.getImages().get(0).startsWith("http"));
    }

    /**
     * A picture and no words: the app sends no comment, and the server takes the review.
     */
    @Test
    public void reviewWithPictureAloneIsTaken() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        OrderEvaluationActivity review = openReview(receivedOrder("k1021"));
        addPicture(review, ((ListView) review.findViewById(R.id.order_evalution_id_data_list)).getChildAt(0));
        submit(review);
        // The success toast is what shows the server took a review with no text; a refusal would
        // leave another toast as the latest.
        assertEquals(review.getString(R.string.common_commit_to_success), ShadowToast.getTextOfLatestToast());
        // This relies on the newest review being first in the list the server returns.
        assertEquals(1, productComments().get(0).getImages().size());
    }

    /**
     * The review screen of the order, as the order list's review button opens it.
     */
    static OrderEvaluationActivity openReview(final String orderId) throws Exception {
        // ScreenCall issues one asynchronous call from start with its listener, and answer()
        // returns the call's result, cast here to the detail response.
        final Order order = ((OrderDetailResp) new ScreenCall() {
            protected void start(EvlaRiaFutureListener listener) {
                EvlaRiaApplication.mEvlaRiaFuture.getOrderDetail(orderId, listener);
            }
        }.answer()).getData();
        // The review screen is given the items wrapped in an OrderItemList, which is the form
        // goOrderEvalutionActivity accepts.
        OrderItemList items = new OrderItemList();
        items.setmOrderItems(order.getOrderItems());
        // The bare activity only serves as the context to start from; the intent it would have
        // started is then used to build the review screen, so its extras are those IntentManager
        // sets.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goOrderEvalutionActivity(list, items, orderId);
        return Robolectric.buildActivity(OrderEvaluationActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /**
     * The row's add-picture button opens the album, which hands back a picture's path.
     */
    static void addPicture(OrderEvaluationActivity review, View row) throws Exception {
        ((LinearLayout) row.findViewById(R.id.order_evalution_id_img_container)).getChildAt(0).performClick();
        // No real album opens: the result is handed straight to onActivityResult with the first
        // path ScreenPicture supplies, after the click on the row's first image slot, as in the
        // app.
        review.onActivityResult(203, Activity.RESULT_OK, new Intent().putExtra("imgurl", ScreenPicture.picture(review).get(0)));
    }

    /**
     * Submitting works asynchronously, and the activity finishing is taken as the sign that the
     * review call has completed.
     */
    static void submit(final OrderEvaluationActivity review) throws Exception {
        review.findViewById(R.id.order_evalution_id_submit).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return review.isFinishing();
            }
        });
    }

    /**
     * Reads up to 50 comments from the first page for object 102, which the tests take to be the
     * product of the reviewed sku; any review beyond that page would not be seen.
     */
    static List<Comment> productComments() throws Exception {
        return (List<Comment>) new ScreenCall() {
            protected void start(EvlaRiaFutureListener listener) {
                GetProductCommentsReq req = new GetProductCommentsReq();
                req.setObjectId(102);
                req.setPage(1);
                req.setSize(50);
                EvlaRiaApplication.mEvlaRiaFuture.getProductComments(req, 0, listener);
            }
        }.answer();
    }

    /**
     * An order of the sku, paid (by the test: no pay service), shipped by its seller and received
     * by the buyer 13800000001, who is signed in again at the end.
     */
    static String receivedOrder(String skuId) throws Exception {
        // PayAgainDialogTest creates the unpaid order, and ScreenCall.paid marks it paid without
        // going through a payment service.
        final String orderId = PayAgainDialogTest.unpaidOrder(skuId, 1);
        ScreenCall.paid(orderId);
        // Shipping is a seller action, so the seller signs in for confirmDelivery; the buyer then
        // signs in again to confirm receipt.
        ScreenUser.signIn("13800000002", "2");
        new ScreenCall() {
            protected void start(EvlaRiaFutureListener listener) {
                EvlaRiaApplication.mEvlaRiaFuture.confirmDelivery(orderId, "SF", "SF1000000099", "SF Express", listener);
            }
        }.answer();
        ScreenUser.signIn("13800000001", "1");
        new ScreenCall() {
            protected void start(EvlaRiaFutureListener listener) {
                // The buyer's phone and password are passed along with the order id; the last
                // argument is left null.
                EvlaRiaApplication.mEvlaRiaFuture.confirmReceiveGoodsNew("13800000001", "1", orderId, null, listener);
            }
        }.answer();
        return orderId;
    }
}
