/*
 * Checks that a seller's shop settings load and save. The form is opened once to read the locked
 * brand and the guarantee list, switch one guarantee on, open the escrow note and change the
 * WeChat contact. The form is then saved. A second open reads the same settings back from the
 * server to prove they were stored. The open helper waits for both of the form's loads, because
 * reading or saving before then would work on an incomplete form.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Guarantee;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop's settings load, the brand set once stays locked, the escrow note opens, and a
 * changed service contact and a guarantee switched on are saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ShopSettingActivityTest {

    @Test
    public void settingsLoadAndSave() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        final ShopSettingActivity settings = open();
        // The brand is shown but disabled, because once it is set it can't be changed here.
        assertEquals("Clay", ((EditText) settings.findViewById(R.id.shop_info_id_brand_name)).getText().toString());
        assertFalse(settings.findViewById(R.id.shop_info_id_brand_name).isEnabled());
        ListView guarantees = (ListView) settings.findViewById(R.id.shop_info_id_shangjia_services);
        // Guarantee row 1 starts switched off and is turned on. Row 0 is expected to be on
        // already, as the final check shows.
        ToggleButton ship = (ToggleButton) guarantees.getAdapter().getView(1, null, guarantees).findViewById(R.id.shangjia_service_id_toggle);
        assertFalse(ship.isChecked());
        ship.setChecked(true);
        settings.findViewById(R.id.shop_info_id_danbao).performClick();
        // The escrow row opens a page whose "url" extra points at the escrow image.
        assertTrue(shadowOf(settings).getNextStartedActivity().getStringExtra("url").endsWith("/escrow-info.png"));
        ((EditText) settings.findViewById(R.id.shop_info_id_service_weixin)).setText("claykiln");
        // The top-bar right button saves. The screen finishes after the server accepts, and then
        // the "保存成功" toast is checked.
        settings.findViewById(R.id.base_top_id_right).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return settings.isFinishing();
            }
        });
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // A fresh screen reloads everything, so these values must come from the server rather than
        // from the earlier screen.
        ShopSettingActivity again = open();
        assertEquals("claykiln", ((EditText) again.findViewById(R.id.shop_info_id_service_weixin)).getText().toString());
        ListView saved = (ListView) again.findViewById(R.id.shop_info_id_shangjia_services);
        assertTrue(((Guarantee) saved.getAdapter().getItem(0)).isEnable());
        assertTrue(((Guarantee) saved.getAdapter().getItem(1)).isEnable());
    }

    /**
     * Opens the settings with the "flag" extra false and waits until both mDesignerInfo and
     * mDesignerInitItems are set, since the form needs both loads.
     */
    private static ShopSettingActivity open() throws Exception {
        final ShopSettingActivity settings = Robolectric.buildActivity(ShopSettingActivity.class,
                new Intent().putExtra("flag", false)).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return settings.mDesignerInfo != null && settings.mDesignerInitItems != null;
            }
        });
        return settings;
    }
}
