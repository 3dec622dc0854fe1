package com.torbeno.android.sdk.future.core.event;

import com.torbeno.android.sdk.future.core.AgnettyFuture;

/**
 * A failure in a handler's chain, given to the handler's onException.
 */
public class ExceptionEvent {

    private AgnettyFuture mFuture;
    private Exception mException;

    public ExceptionEvent(AgnettyFuture future, Exception exception) {
        mFuture = future;
        mException = exception;
    }

    public AgnettyFuture getFuture() {
        return mFuture;
    }

    public Exception getException() {
        return mException;
    }
}
