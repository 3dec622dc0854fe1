package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SellerOrder;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.evlaria.app.ui.fragment.SellerOrderFragment;
import com.evlaria.app.ui.widget.timepicker.CharacterPickerWindow;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J41: a paid order waits in the seller's "to ship" tab; shipping it with a company and a tracking
 * number takes it out of that tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class OrderSellerActivityTest {

    @Test
    public void shippedOrderLeavesTheToShipTab() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        OrderSellerActivity orders = Robolectric.buildActivity(OrderSellerActivity.class).setup().get();
        ((ViewPager) orders.findViewById(R.id.base_frag_id_viewpager)).setCurrentItem(2);
        ListView toShip = list(orders, SellerOrderFragment.class);
        waitRow(toShip, "o4", true);
        row(toShip, "o4").findViewById(R.id.right).performClick();

        final ConfirmDeliveryActivity delivery = Robolectric.buildActivity(ConfirmDeliveryActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        delivery.findViewById(R.id.kuaidi_company_select_img).performClick();
        pickFirst();
        assertEquals("SF Express", ((EditText) delivery.findViewById(R.id.kuaidi_company_name_text)).getText().toString());
        ((EditText) delivery.findViewById(R.id.kuaidi_number_edit)).setText("SF2000000004");
        delivery.findViewById(R.id.text_id_confirm_delivery).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return delivery.isFinishing();
            }
        });
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
        waitRow(toShip, "o4", false);
    }

    /**
     * Confirms the company picker on the company it shows first.
     */
    static void pickFirst() throws Exception {
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup instanceof CharacterPickerWindow && popup.isShowing();
            }
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(0).performClick();
    }

    /**
     * The order list of the tab showing the fragment of that class.
     */
    static ListView list(FragmentActivity activity, Class<? extends Fragment> tab) throws Exception {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return ((PullToRefreshListView) fragment.getView().findViewById(R.id.xlv_id_data_list)).getRefreshableView();
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    static View row(ListView list, String orderId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SellerOrder && orderId.equals(((SellerOrder) item).getId())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    static void waitRow(final ListView list, final String orderId, final boolean shown) throws Exception {
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return (row(list, orderId) != null) == shown;
            }
        });
    }
}
