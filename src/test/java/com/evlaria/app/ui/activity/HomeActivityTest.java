/*
 * Checks which tab HomeActivity shows for the "index" extra, both at launch and when brought back
 * through newIntent. tabContent reads, through Robolectric's ShadowTabHost, the class of the
 * activity the current tab's content intent names. A local broadcast receiver counts
 * designer-touch broadcasts, so that a tap on the designer tab's indicator while that tab is
 * current can be seen to send one.
 */
package com.evlaria.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TabHost;

import com.evlaria.app.ui.ScreenTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hub opens on the tab its index names, also when brought back, and a second tap on the
 * designer tab asks that tab to reload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class HomeActivityTest {

    /**
     * Ordered by tab index: index 0 opens TopicActivity and index 4 opens UserHomeActivity.
     */
    static final Class<?>[] TAB_CONTENTS = {TopicActivity.class, TaShuoListActivity.class,
            DesignerNewActivity.class, CategoryProductListActivity.class, UserHomeActivity.class};

    @Test
    public void opensOnTheTabOfTheIndex() {
        Context app = RuntimeEnvironment.getApplication();
        // A fresh HomeActivity is built for each index, so no tab state carries over between
        // rounds.
        for (int index = 0; index < TAB_CONTENTS.length; index++) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                    new Intent(app, HomeActivity.class).putExtra("index", index)).setup().get();
            assertEquals(TAB_CONTENTS[index].getName(), tabContent(home.getTabHost()));
        }

        final List<String> touches = new ArrayList<String>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                touches.add(intent.getAction());
            }
        }, new IntentFilter("com.evlaria.app.BROADCAST_ACTION.DESIGNER_TOUCH_ACTION"));
        // Without an "index" extra the hub opens on TopicActivity, as the next assert checks.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class)).setup();
        TabHost tabHost = controller.get().getTabHost();
        assertEquals(TopicActivity.class.getName(), tabContent(tabHost));

        // newIntent delivers an intent to the running activity, as when the hub is brought back,
        // and must switch it to the designer tab.
        controller.newIntent(new Intent(app, HomeActivity.class).putExtra("index", HomeActivity.TAB_DESIGNER));
        assertEquals(DesignerNewActivity.class.getName(), tabContent(tabHost));
        ShadowTabHost shadowTabHost = Shadow.extract(tabHost);
        ShadowTabHost.ShadowTabSpec designerSpec = Shadow.extract(shadowTabHost.getSpecByTag("designer"));
        // The designer tab is already current, so this click is the second tap on it.
        designerSpec.getIndicatorAsView().performClick();
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, touches.size());
    }

    /**
     * Returns the class name in the current tab spec's content intent.
     */
    private static String tabContent(TabHost tabHost) {
        ShadowTabHost shadowTabHost = Shadow.extract(tabHost);
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowTabHost.getCurrentTabSpec());
        return spec.getContentAsIntent().getComponent().getClassName();
    }
}
