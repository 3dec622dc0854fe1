package com.torbeno.android.sdk.future.core;

import android.content.Context;

/**
 * Hears a future on the main thread. Each callback takes the AgnettyResult.
 */
public class AgnettyFutureListener {

    protected Context mContext;

    public void onStart(AgnettyResult result) {
    }

    public void onProgress(AgnettyResult result) {
    }

    public void onComplete(AgnettyResult result) {
    }

    public void onException(AgnettyResult result) {
    }

    /**
     * The future found no network and did not run.
     */
    public void onNetUnavaiable(AgnettyResult result) {
    }
}
