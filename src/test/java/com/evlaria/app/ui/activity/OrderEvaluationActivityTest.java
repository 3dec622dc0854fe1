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
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.evlaria.app.ui.dialog.PayAgainDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J33: a received order's product is reviewed with words and a picture (a form upload), and the
 * review shows among the product's comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class OrderEvaluationActivityTest {

    @Test
    public void reviewWithPictureReachesTheProduct() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        final String orderId = receivedOrder("k1021");
        final Order order = ((OrderDetailResp) new ScreenCall() {
            protected void start(EvlaRiaFutureListener listener) {
                EvlaRiaApplication.mEvlaRiaFuture.getOrderDetail(orderId, listener);
            }
        }.answer()).getData();

        // as the order list's review button opens it
        OrderItemList items = new OrderItemList();
        items.setmOrderItems(order.getOrderItems());
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goOrderEvalutionActivity(list, items, orderId);
        final OrderEvaluationActivity review = Robolectric.buildActivity(OrderEvaluationActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        View row = ((ListView) review.findViewById(R.id.order_evalution_id_data_list)).getChildAt(0);
        ((EditText) row.findViewById(R.id.order_evalution_id_text)).setText("The spoons are smooth as glass.");
        // the add-picture button opens the album, which hands back a picture's path
        ((LinearLayout) row.findViewById(R.id.order_evalution_id_img_container)).getChildAt(0).performClick();
        File picture = File.createTempFile("review", ".png", review.getCacheDir());
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
        out.close();
        review.onActivityResult(203, Activity.RESULT_OK, new Intent().putExtra("imgurl", picture.getPath()));

        review.findViewById(R.id.order_evalution_id_submit).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return review.isFinishing();
            }
        });
        List<Comment> comments = (List<Comment>) new ScreenCall() {
            protected void start(EvlaRiaFutureListener listener) {
                GetProductCommentsReq req = new GetProductCommentsReq();
                req.setObjectId(102);
                req.setPage(1);
                req.setSize(50);
                EvlaRiaApplication.mEvlaRiaFuture.getProductComments(req, 0, listener);
            }
        }.answer();
        Comment mine = null;
        for (Comment comment : comments) {
            if ("The spoons are smooth as glass.".equals(comment.getContent())) {
                mine = comment;
            }
        }
        assertEquals(1, mine.getImages().size());
        assertTrue(mine.getImages().get(0).startsWith("http"));
    }

    /**
     * An order of the sku, paid (by the test: no pay service), shipped by its seller and received
     * by the buyer 13800000001, who is signed in again at the end.
     */
    static String receivedOrder(String skuId) throws Exception {
        final String orderId = PayAgainDialogTest.unpaidOrder(skuId, 1);
        ScreenCall.paid(orderId);
        ScreenUser.signIn("13800000002", "2");
        new ScreenCall() {
            protected void start(EvlaRiaFutureListener listener) {
                EvlaRiaApplication.mEvlaRiaFuture.confirmDelivery(orderId, "SF", "SF1000000099", "SF Express", listener);
            }
        }.answer();
        ScreenUser.signIn("13800000001", "1");
        new ScreenCall() {
            protected void start(EvlaRiaFutureListener listener) {
                EvlaRiaApplication.mEvlaRiaFuture.confirmReceiveGoodsNew("13800000001", "1", orderId, null, listener);
            }
        }.answer();
        return orderId;
    }
}
