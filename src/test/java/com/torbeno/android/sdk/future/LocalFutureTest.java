/*
 * Checks that cancelling a delayed local future before it runs keeps every callback, even "start",
 * from the listener and removes the future from AgnettyManager's registry. EchoHandler would
 * complete with the data it was given.
 */
package com.torbeno.android.sdk.future;

import android.app.Application;
import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyManager;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.future.local.LocalFuture;
import com.torbeno.android.sdk.future.local.LocalFuture$Builder;
import com.torbeno.android.sdk.future.local.LocalHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalFutureTest {

    /**
     * Completes with its data.
     */
    public static class EchoHandler extends LocalHandler {
        public EchoHandler(Context context) {
            super(context);
        }

        @Override
        public void onHandle(MessageEvent event) {
            event.getFuture().commitComplete(event.getData());
        }
    }

    @Test
    public void cancelledFutureReportsNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RecordingListener listener = new RecordingListener();
        LocalFuture future = new LocalFuture$Builder(context).setHandler(EchoHandler.class)
                .setData("abc").setDelay(100).setListener(listener).execute();
        // The cancel comes right after execute, well inside the 100 ms delay.
        future.cancel();

        // settle(300) sleeps past the delay and then runs the main looper, so any callback posted
        // by then would be counted.
        assertEquals(0, listener.settle(300).size());
        assertNull(AgnettyManager.getInstance(context).getFutureByID(future.getFutureID()));
    }
}
