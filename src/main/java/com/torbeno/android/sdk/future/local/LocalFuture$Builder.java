/*
 * Collects a LocalFuture's handler class, data, tag, listener, delay and schedule; execute starts
 * the future and returns it.
 */
package com.torbeno.android.sdk.future.local;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyFutureListener;
import com.torbeno.android.sdk.future.core.AgnettyHandler;

/**
 * Builds and starts a LocalFuture.
 */
public class LocalFuture$Builder {

    private LocalFuture mFuture;

    public LocalFuture$Builder(Context context) {
        mFuture = new LocalFuture(context);
    }

    public LocalFuture$Builder setHandler(Class<? extends AgnettyHandler> handlerClass) {
        mFuture.setHandler(handlerClass);
        return this;
    }

    public LocalFuture$Builder setData(Object data) {
        mFuture.setData(data);
        return this;
    }

    public LocalFuture$Builder setTag(Object tag) {
        mFuture.setTag(tag);
        return this;
    }

    public LocalFuture$Builder setListener(AgnettyFutureListener listener) {
        mFuture.setListener(listener);
        return this;
    }

    /**
     * AgnettyManager.execute reads the delay as milliseconds; without a schedule a negative delay
     * counts as 0.
     */
    public LocalFuture$Builder setDelay(int delay) {
        mFuture.setDelay(delay);
        return this;
    }

    /**
     * Runs scheduleCount times, every scheduleValue milliseconds (type 0: at a fixed rate).
     */
    public LocalFuture$Builder setSchedule(int scheduleType, int scheduleValue, int scheduleCount) {
        // Type 0, value 1000, count 3 and a delay of 500 start the first run at 1500 ms and the
        // next ones 1000 ms apart, with the third counted as the last. Any other type waits the
        // period between the end of one run and the start of the next.
        mFuture.setSchedule(scheduleType, scheduleValue, scheduleCount);
        return this;
    }

    public LocalFuture execute() {
        mFuture.execute();
        return mFuture;
    }
}
