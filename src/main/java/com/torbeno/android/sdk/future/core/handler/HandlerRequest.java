package com.torbeno.android.sdk.future.core.handler;

import com.torbeno.android.sdk.future.core.AgnettyFuture;

/**
 * What a handler works on: its future and the data, which each step of the chain may replace.
 */
public class HandlerRequest {

    private AgnettyFuture mFuture;
    private Object mData;

    public HandlerRequest(AgnettyFuture future, Object data) {
        mFuture = future;
        mData = data;
    }

    public AgnettyFuture getFuture() {
        return mFuture;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }
}
