package com.torbeno.android.sdk.future.core;

/**
 * What a caller keeps of a running future: the means to cancel it. AgnettyFuture implements it.
 */
public interface FutureHandle {

    /**
     * After this the listener hears nothing more from the future.
     */
    void cancel();
}
