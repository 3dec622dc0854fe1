/*
 * Checks the coupon screen end to end for user 1. It waits for the active coupons to load, then
 * redeems the code "spring20" and expects its coupon to join the list with a success toast. The
 * footer then opens the expired coupons screen, which must list exactly the one expired coupon.
 * Coupons are compared by title through titles.
 */
package com.evlaria.app.ui.activity;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.UserCoupon;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A redeemed code's coupon joins my coupons; the expired ones are kept apart, behind the
 * list's one footer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class CouponActivityTest {

    @Test
    public void redeemedCouponJoinsAndExpiredOnesStandApart() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        final CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return titles(coupons.mList).contains("10 off 100");
            }
        });
        // The expired coupon must not be among the active ones.
        assertTrue(!titles(coupons.mList).contains("5 off"));

        coupons.mEditText.setText("spring20");
        // The exchange button submits the code typed in mEditText.
        coupons.findViewById(R.id.my_coupon_id_exchange).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return titles(coupons.mList).contains("20 off 200");
            }
        });
        assertEquals(coupons.getString(R.string.coupon_new_get_success), ShadowToast.getTextOfLatestToast());
        // the reloaded list still ends with one footer
        assertEquals(1, coupons.mXlvCoupon.getRefreshableView().getFooterViewsCount());

        // The footer's button starts the expired coupons screen, built on the next line from that
        // intent.
        coupons.mFootView.findViewById(R.id.my_coupon_checkout_overdue).performClick();
        final CouponOverdueActivity overdue = Robolectric.buildActivity(CouponOverdueActivity.class,
                shadowOf(coupons).getNextStartedActivity()).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !overdue.mList.isEmpty();
            }
        });
        // The list's toString must equal "[5 off]", so it holds exactly one coupon, titled "5
        // off".
        assertEquals("[5 off]", titles(overdue.mList).toString());
    }

    /**
     * Maps coupons to their titles in list order; an empty list gives an empty list.
     */
    static List<String> titles(List<UserCoupon> coupons) {
        List<String> out = new ArrayList<String>();
        for (UserCoupon coupon : coupons) {
            out.add(coupon.getTitle());
        }
        return out;
    }
}
