package com.evlaria.app.sdk.core.anlysis;

import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenTestApp;
import com.torbeno.android.sdk.future.core.AgnettyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The hot spot a page records (its spm in res/xml/spm.xml) goes to the server with the next
 * call, as its MBus-spm header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class HeatMapTest {

    @Test
    public void spotGoesWithTheNextCall() throws Exception {
        // a tap on the seventh product of the shop's featured list, as the list records it
        HeatMap.getInstance().recordHotSpotAt("stroll_choice_product", "header", 7);
        final boolean[] done = new boolean[1];
        EvlaRiaApplication.mEvlaRiaFuture.getCategory(new EvlaRiaFutureListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void onComplete(AgnettyResult result) {
                done[0] = true;
            }
        });
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
        assertEquals(1, ScreenTestApp.serverData().getAsJsonObject("hotSpots").get("2.2.2.7").getAsInt());

        // the lists' own hot spots read the same keys
        com.evlaria.app.anlysis.HeatMap.getInstance().put("stroll_choice_product", "header", 3);
        assertEquals("2.2.2.3", com.evlaria.app.anlysis.HeatMap.getSpotSymbol());
    }
}
