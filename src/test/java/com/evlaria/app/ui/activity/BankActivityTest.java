package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SubmitOrderResult;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenCall;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.evlaria.app.ui.dialog.PayAgainDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * By bank card: a bank of the list asks for the trade's card pay, which can't be verified
 * here, so the order stays unpaid; only the card service's paid answer (here the test's) opens the
 * success screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class BankActivityTest {

    @Test
    public void cardPayStaysUnpaidUnlessTheServiceSaysPaid() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        final String orderId = PayAgainDialogTest.unpaidOrder("k2011", 1);
        // ScreenCall waits for payAgain and returns its attach, here the SubmitOrderResult that
        // carries the card pay into BankActivity.
        SubmitOrderResult union = (SubmitOrderResult) new ScreenCall() {
            protected void start(EvlaRiaFutureListener listener) {
                EvlaRiaApplication.mEvlaRiaFuture.payAgain(orderId, "UNION", null, "", listener);
            }
        }.answer();
        final BankActivity bank = Robolectric.buildActivity(BankActivity.class, new Intent()
                .putExtra("submitOrderResult", union).putExtra("payFrom", "ORDERLIST")).setup().get();
        // A one-element array lets the anonymous Callable hand the list it finds out of waitFor.
        final ListView[] banks = new ListView[1];
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The current fragment's view can be missing while the bank list loads, so the
                // wait checks for null before it looks up the list.
                View tab = bank.getCurrentFragment().getView();
                banks[0] = tab == null ? null : (ListView) tab.findViewById(R.id.lv_bank_data_list);
                return banks[0] != null && banks[0].getChildCount() > 0;
            }
        });
        ((ListView) banks[0].getChildAt(0).findViewById(R.id.lv_bank_item)).getChildAt(0).performClick();
        // Picking the first bank of the first group ends with the submit_order_uncheck_order
        // toast, and the wait runs the looper until that toast shows.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bank.getString(R.string.submit_order_uncheck_order).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("SUBMITTED", PayAgainDialogTest.status(orderId));

        // The card service's answer goes straight into onActivityResult. Code "1001" shows its
        // message and starts no screen, while "0000" below opens PaySuccessActivity, even though
        // the activity result code is 0 in both.
        bank.onActivityResult(bank.UFUPAY_REQUEST_CODE, 0, new Intent().putExtra("umpResultCode", "1001")
                .putExtra("umpResultMessage", "card refused"));
        assertEquals("card refused", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bank).getNextStartedActivity());
        bank.onActivityResult(bank.UFUPAY_REQUEST_CODE, 0, new Intent().putExtra("umpResultCode", "0000"));
        assertEquals(PaySuccessActivity.class.getName(), shadowOf(bank).getNextStartedActivity().getComponent().getClassName());
    }
}
