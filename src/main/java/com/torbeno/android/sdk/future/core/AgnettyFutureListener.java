package com.torbeno.android.sdk.future.core;

import android.content.Context;

/**
 * Hears a future on the main thread. Each callback takes the AgnettyResult and then, through
 * the default bodies, the same result as a FutureResult and as a FutureEvent, so a listener may
 * override whichever form it uses.
 */
public class AgnettyFutureListener {

    protected Context mContext;

    public void onStart(AgnettyResult result) {
        onStart((FutureResult) result);
    }

    public void onStart(FutureResult result) {
        onStart((FutureEvent) result);
    }

    public void onStart(FutureEvent event) {
    }

    public void onProgress(AgnettyResult result) {
        onProgress((FutureResult) result);
    }

    public void onProgress(FutureResult result) {
        onProgress((FutureEvent) result);
    }

    public void onProgress(FutureEvent event) {
    }

    public void onComplete(AgnettyResult result) {
        onComplete((FutureResult) result);
    }

    public void onComplete(FutureResult result) {
        onComplete((FutureEvent) result);
    }

    public void onComplete(FutureEvent event) {
    }

    public void onException(AgnettyResult result) {
        onException((FutureResult) result);
    }

    public void onException(FutureResult result) {
        onException((FutureEvent) result);
    }

    public void onException(FutureEvent event) {
    }

    /**
     * The future found no network and did not run.
     */
    public void onNetUnavaiable(AgnettyResult result) {
        onNetUnavaiable((FutureResult) result);
    }

    public void onNetUnavaiable(FutureResult result) {
        onNetUnavaiable((FutureEvent) result);
    }

    public void onNetUnavaiable(FutureEvent event) {
    }
}
