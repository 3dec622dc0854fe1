/*
 * Drives the address screens under Robolectric. The list, the form and the area picker are each
 * built from the intent the previous screen started, and results are handed back by calling
 * onActivityResult directly. Addresses are also saved, and the default read, straight through the
 * application's future service using ScreenCall, whose answer() returns the listener's result.
 * menu drives the list's long-press dialog, and pick taps an area row by its shown name once the
 * list has loaded it.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Address;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenCall;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.evlaria.app.ui.base.BaseListDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * At checkout a user with no address is sent to add one; its area is picked level by level,
 * and once saved it is the one the list hands back to the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class SelectAddressActivityTest {

    @Test
    public void firstAddressIsAddedAndChosen() throws Exception {
        // A newly signed-in user has no address, which is what makes the list start the form by
        // itself.
        ScreenUser.signInNew("wx-address");
        final SelectAddressActivity list = Robolectric.buildActivity(SelectAddressActivity.class,
                new Intent().putExtra("addrFrom", "submitOrder")).setup().get();
        // With no address to choose from, the list opened from checkout starts the add form, so
        // the test waits for that start.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(list).peekNextStartedActivity() != null;
            }
        });
        final ReceiveAddressActivity form = Robolectric.buildActivity(ReceiveAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        form.mEtName.setText("Tao Ling");
        form.mEtPhone.setText("13800000003");
        form.mEtDetailAddr.setText("8 Kiln Road");

        // the area picker: a province, then a city with no areas below it
        form.findViewById(R.id.receive_address_id_admini_area).performClick();
        final AdminiAreaActivity areas = Robolectric.buildActivity(AdminiAreaActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        final ListView areaList = (ListView) areas.findViewById(R.id.admini_area_id_list);
        // pick waits until each level has loaded, so the city is tapped only after the province's
        // cities are listed.
        pick(areaList, "Jiangxi");
        pick(areaList, "Jingdezhen");
        areas.findViewById(R.id.base_top_id_right).performClick();
        Intent area = shadowOf(areas).getResultIntent();
        // The result string joins the names of the picked levels with no separator.
        assertEquals("JiangxiJingdezhen", area.getStringExtra("result"));
        // The form receives the picker's result under request code 100. Both picker tests hand it
        // back with this same code.
        form.onActivityResult(100, Activity.RESULT_OK, area);

        // The form's result is set only once the save request answers, so the test polls for it.
        form.findViewById(R.id.base_top_id_right).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(form).getResultIntent() != null;
            }
        });
        // Given the form's result, the list reloads, and the new address becomes its one row.
        list.onActivityResult(list.RECEIVEADDRESS_REQUEST_CODE, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.mAdapter.getCount() == 1;
            }
        });
        // Going back from a list opened at checkout hands the chosen address back under "address".
        list.onBackPressed();
        Address chosen = (Address) shadowOf(list).getResultIntent().getSerializableExtra("address");
        assertEquals("8 Kiln Road", chosen.getStreet());
        // The zone id stored with the address comes from the area picker's result.
        assertEquals("a21", chosen.getZoneId());
    }

    /**
     * A level cleared in the area picker is not saved; the form gets only what the picker
     * showed.
     */
    @Test
    public void clearedCityIsNotSaved() throws Exception {
        ScreenUser.signInNew("wx-area");
        ReceiveAddressActivity form = Robolectric.buildActivity(ReceiveAddressActivity.class,
                new Intent().putExtra("isEmpty", true)).setup().get();
        form.findViewById(R.id.receive_address_id_admini_area).performClick();
        AdminiAreaActivity areas = Robolectric.buildActivity(AdminiAreaActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        ListView areaList = (ListView) areas.findViewById(R.id.admini_area_id_list);
        pick(areaList, "Zhejiang");
        pick(areaList, "Hangzhou");
        // This clears the city level. The result then holds only what the picker still shows.
        areas.findViewById(R.id.admini_area_id_city_closed).performClick();
        areas.findViewById(R.id.base_top_id_right).performClick();
        Intent area = shadowOf(areas).getResultIntent();
        form.onActivityResult(100, Activity.RESULT_OK, area);
        // The form shows the province alone.
        assertEquals("Zhejiang", form.mTvProvince.getText().toString());
        // The area id handed back is the one left after the city was cleared.
        assertEquals("a1", area.getStringExtra("areaId"));
    }

    /**
     * Signed out (an address link opens the list without a sign-in), saving a filled form keeps
     * the screen instead of crashing on the missing user.
     */
    @Test
    public void saveWhileSignedOutKeepsTheForm() throws Exception {
        // No user is signed in here. The save click must leave the form open rather than end the
        // screen.
        ReceiveAddressActivity form = Robolectric.buildActivity(ReceiveAddressActivity.class,
                new Intent().putExtra("isEmpty", true)).setup().get();
        form.mEtName.setText("Tao Ling");
        form.mEtPhone.setText("13800000003");
        form.mTvProvince.setText("Jiangxi");
        form.mEtDetailAddr.setText("8 Kiln Road");
        form.findViewById(R.id.base_top_id_right).performClick();
        assertFalse(form.isFinishing());
    }

    /**
     * The address made default is the one checkout starts with; deleting it hands the default to
     * the one left.
     */
    @Test
    public void defaultAddressLeadsCheckoutAndPassesOnWhenDeleted() throws Exception {
        ScreenUser.signIn("13800000002", "2");
        // Both addresses are saved through the service before the list opens, with the same name
        // and phone and different streets.
        save("1 Wood Lane");
        save("2 Wood Lane");
        final SelectAddressActivity list = Robolectric.buildActivity(SelectAddressActivity.class,
                new Intent().putExtra("addrFrom", "userInfo")).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.mAdapter.getCount() == 2;
            }
        });
        // Before any change, checkout starts with the first address saved.
        assertEquals("1 Wood Lane", checkoutAddress().getStreet());

        // the long-press menu: make the second the default, then delete it
        menu(list, 1, 1);
        // The new default comes from a request, so checkout's address is polled until it changes.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "2 Wood Lane".equals(checkoutAddress().getStreet());
            }
        });
        // Menu item 2 deletes the second address, which is now the default.
        menu(list, 1, 2);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.mAdapter.getCount() == 1;
            }
        });
        // With the default deleted, checkout falls back to the one address left.
        assertEquals("1 Wood Lane", checkoutAddress().getStreet());
    }

    /**
     * Calls the list's long-click listener directly, passing the row as both position and id, and
     * then clicks the menu item with that index in the dialog that the long click opened.
     */
    static void menu(SelectAddressActivity list, int row, int item) {
        list.mListView.getOnItemLongClickListener().onItemLongClick(list.mListView, null, row, row);
        ((BaseListDialog) ShadowDialog.getLatestDialog()).onItemClick(null, null, item, item);
    }

    static void save(final String street) throws Exception {
        // answer() returns once the service's listener is called, so the address exists before the
        // next step runs.
        new ScreenCall() {
            protected void start(EvlaRiaFutureListener listener) {
                EvlaRiaApplication.mEvlaRiaFuture.saveGoodsReceiveAddr(null, null, "Wang", "13800000002", "",
                        "a11", street, false, listener);
            }
        }.answer();
    }

    /**
     * The address the order screen starts with.
     */
    static Address checkoutAddress() throws Exception {
        return (Address) new ScreenCall() {
            protected void start(EvlaRiaFutureListener listener) {
                EvlaRiaApplication.mEvlaRiaFuture.getBuyerDefaultAddr(listener);
            }
        }.answer();
    }

    /**
     * Taps the row of the area list with the name, once the list shows it.
     */
    static void pick(final ListView areaList, final String name) throws Exception {
        // A one-element array carries the found row index out of the Callable.
        final int[] row = new int[1];
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the laid-out children are scanned, so the name must be on screen. The poll
                // retries until the level has loaded.
                for (int k = 0; k < areaList.getChildCount(); k++) {
                    if (name.equals(((TextView) areaList.getChildAt(k).findViewById(R.id.admini_area_id_item_name)).getText().toString())) {
                        row[0] = k;
                        return true;
                    }
                }
                return false;
            }
        });
        // The child index is passed as both position and id. It matches the adapter position only
        // while the list's first row is at the top.
        areaList.performItemClick(areaList.getChildAt(row[0]), row[0], row[0]);
    }
}
