package com.torbeno.android.sdk.future.local;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyHandler;
import com.torbeno.android.sdk.future.core.event.ExceptionEvent;
import com.torbeno.android.sdk.future.core.event.MessageEvent;

/**
 * Work on the device, off the main thread: its handler's onHandle, after the delay. Without a
 * handler it just completes, so it serves as a timer. With a schedule it runs scheduleCount
 * times, every scheduleValue milliseconds, and the listener's onComplete hears each run.
 */
public class LocalFuture extends AgnettyFuture {

    private int mScheduleType;
    private int mScheduleValue;
    private int mScheduleCount;
    private int mRuns;

    public LocalFuture(Context context) {
        super(context);
    }

    public void setSchedule(int scheduleType, int scheduleValue, int scheduleCount) {
        mScheduleType = scheduleType;
        mScheduleValue = scheduleValue;
        mScheduleCount = scheduleCount;
    }

    @Override
    protected int getScheduleType() {
        return mScheduleType;
    }

    @Override
    protected int getScheduleValue() {
        return mScheduleValue;
    }

    @Override
    protected void run() throws Exception {
        mRuns++;
        // A count of 0 or less repeats until the future is cancelled.
        boolean last = mScheduleValue <= 0 || (mScheduleCount > 0 && mRuns >= mScheduleCount);
        if (mRuns == 1) {
            commitStart(null);
        }
        AgnettyHandler handler = createHandler();
        if (handler == null) {
            if (last) {
                commitComplete(null);
            } else {
                commitRepeat(null);
            }
            return;
        }
        try {
            handler.onHandle(new MessageEvent(this, getData()));
        } catch (Exception e) {
            handler.onException(new ExceptionEvent(this, e));
        } finally {
            handler.onDispose();
        }
    }
}
