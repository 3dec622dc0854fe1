package com.torbeno.android.sdk.future;

import android.os.Looper;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFutureListener;
import com.torbeno.android.sdk.future.core.AgnettyResult;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertSame;

/**
 * Test helper: writes down each callback as "start", "complete:<attach>" or
 * "exception:<code or message>", and checks that each came on the main thread.
 */
public class RecordingListener extends AgnettyFutureListener {

    public final List<String> events = new ArrayList<String>();

    @Override
    public void onStart(AgnettyResult result) {
        record("start");
    }

    @Override
    public void onComplete(AgnettyResult result) {
        record("complete:" + result.getAttach());
    }

    @Override
    public void onException(AgnettyResult result) {
        Exception e = result.getException();
        record("exception:" + (e instanceof AgnettyException ? ((AgnettyException) e).getCode() : e.getMessage()));
    }

    @Override
    public void onNetUnavaiable(AgnettyResult result) {
        record("net");
    }

    private void record(String event) {
        assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
        events.add(event);
    }

    /**
     * Runs the main looper until count callbacks came, or five seconds passed.
     */
    public List<String> await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return events;
    }

    /**
     * Waits millis, then runs what reached the main looper by then.
     */
    public List<String> settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return events;
    }
}
