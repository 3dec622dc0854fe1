package com.evlaria.app.wxapi;

import android.content.Intent;

import com.evlaria.app.R;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.activity.OrderDetailActivity;
import com.evlaria.app.ui.activity.PaySuccessActivity;
import com.evlaria.app.ui.activity.WebActivity;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat's answer to a payment. Only a paid answer (here the test's own) opens the success
 * screen; a failed one bought at once opens the unpaid order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class WXPayEntryActivityTest {

    @Test
    public void onlyAPaidAnswerOpensTheSuccessScreen() throws Exception {
        Intent paid = answer(0, "ORDERDETAIL");
        assertEquals(PaySuccessActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("o9", paid.getStringArrayListExtra("order_items").get(0));
        // the success screen shows the server's paid view, a picture that opens its page
        final PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, paid).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return success.findViewById(R.id.pay_success_h5_image).hasOnClickListeners();
            }
        });
        success.findViewById(R.id.pay_success_h5_image).performClick();
        Intent page = shadowOf(success).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith("http"));

        Intent failed = answer(-1, "PRODUCT");
        assertEquals(OrderDetailActivity.class.getName(), failed.getComponent().getClassName());
        assertEquals("o9", failed.getStringExtra("orderId"));
    }

    /**
     * The screen WXPayEntryActivity opens for WeChat's pay answer with the error code.
     */
    private static Intent answer(int errCode, String payFrom) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = "{\"orderIds\":[\"o9\"],\"payFrom\":\"" + payFrom + "\"}";
        WXAPIFactory.setRespForTest(resp);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        return shadowOf(entry).getNextStartedActivity();
    }
}
