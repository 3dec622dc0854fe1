/*
 * Collects a DownloadFuture's url, path, mode and listener, each setter returning the builder so
 * calls chain; execute starts the future and returns it.
 */
package com.torbeno.android.sdk.future.download;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyFutureListener;

/**
 * Builds and starts a DownloadFuture.
 */
public class DownloadFuture$Builder {

    private DownloadFuture mFuture;

    public DownloadFuture$Builder(Context context) {
        mFuture = new DownloadFuture(context);
    }

    public DownloadFuture$Builder setUrl(String url) {
        mFuture.setUrl(url);
        return this;
    }

    public DownloadFuture$Builder setPath(String path) {
        mFuture.setPath(path);
        return this;
    }

    /**
     * 1 resumes an unfinished download, 0 starts over.
     */
    public DownloadFuture$Builder setDownloadMode(int downloadMode) {
        // Any value other than 1 acts as 0, since DownloadFuture.run tests only for 1.
        mFuture.setDownloadMode(downloadMode);
        return this;
    }

    public DownloadFuture$Builder setListener(AgnettyFutureListener listener) {
        mFuture.setListener(listener);
        return this;
    }

    /**
     * Returns the future itself, so the caller keeps a handle on the run.
     */
    public DownloadFuture execute() {
        mFuture.execute();
        return mFuture;
    }
}
