package com.evlaria.app.ui;

import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.torbeno.android.sdk.future.core.AgnettyResult;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * One of the app's own calls to the server stand-in, run and waited for: the tests read the
 * stand-in's state through it.
 */
public abstract class ScreenCall {

    /**
     * The pay service's word that the order is paid: no pay service reaches the stand-in, so only
     * a test pays an order.
     */
    public static void paid(String orderId) {
        ScreenTestApp.sServer.setPaidForTest(orderId);
    }

    /**
     * Starts the call with the listener.
     */
    protected abstract void start(EvlaRiaFutureListener listener);

    /**
     * What the call completes with (the future's attach), or null when it fails.
     */
    public Object answer() throws Exception {
        final Object[] out = new Object[1];
        final boolean[] done = new boolean[1];
        start(new EvlaRiaFutureListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void onComplete(AgnettyResult result) {
                out[0] = result.getAttach();
                done[0] = true;
            }

            @Override
            public void onException(AgnettyResult result) {
                done[0] = true;
            }
        });
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
        return out[0];
    }
}
