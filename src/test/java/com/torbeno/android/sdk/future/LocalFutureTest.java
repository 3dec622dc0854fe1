package com.torbeno.android.sdk.future;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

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

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalFutureTest {

    /**
     * Upper-cases its data off the main thread.
     */
    public static class UpperHandler extends LocalHandler {
        public UpperHandler(Context context) {
            super(context);
        }

        @Override
        public void onHandle(MessageEvent event) {
            String where = Looper.myLooper() == Looper.getMainLooper() ? "main" : "pool";
            event.getFuture().commitComplete(((String) event.getData()).toUpperCase() + "@" + where);
        }
    }

    @Test
    public void handlerResultReachesListener() throws Exception {
        RecordingListener listener = new RecordingListener();
        new LocalFuture$Builder(RuntimeEnvironment.getApplication()).setHandler(UpperHandler.class)
                .setData("abc").setDelay(20).setListener(listener).execute();

        assertEquals(Arrays.asList("start", "complete:ABC@pool"), listener.await(2));
    }

    @Test
    public void cancelledFutureReportsNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RecordingListener listener = new RecordingListener();
        LocalFuture future = new LocalFuture$Builder(context).setHandler(UpperHandler.class)
                .setData("abc").setDelay(100).setListener(listener).execute();
        future.cancel();

        assertEquals(0, listener.settle(300).size());
        assertNull(AgnettyManager.getInstance(context).getFutureByID(future.getFutureID()));
    }

    @Test
    public void scheduleCompletesOncePerRunAndStops() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RecordingListener listener = new RecordingListener();
        LocalFuture future = new LocalFuture$Builder(context).setSchedule(0, 20, 3)
                .setListener(listener).execute();

        listener.await(4);
        assertEquals(Arrays.asList("start", "complete:null", "complete:null", "complete:null"),
                listener.settle(100));
        assertNull(AgnettyManager.getInstance(context).getFutureByID(future.getFutureID()));
    }
}
