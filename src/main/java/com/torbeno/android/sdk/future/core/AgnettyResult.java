package com.torbeno.android.sdk.future.core;

/**
 * What the listener gets: the object the handler committed (attach), the exception, or the
 * progress in percent.
 */
public class AgnettyResult {

    private AgnettyFuture mFuture;
    private Object mAttach;
    private Exception mException;
    private int mProgress;

    public AgnettyResult(AgnettyFuture future) {
        mFuture = future;
    }

    public AgnettyFuture getFuture() {
        return mFuture;
    }

    public Object getAttach() {
        return mAttach;
    }

    public void setAttach(Object attach) {
        mAttach = attach;
    }

    public Exception getException() {
        return mException;
    }

    public void setException(Exception exception) {
        mException = exception;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }
}
