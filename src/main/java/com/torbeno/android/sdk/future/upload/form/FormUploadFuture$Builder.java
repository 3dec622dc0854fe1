/*
 * Gathers a FormUploadFuture's url, handler class, form data, files, listener and headers, each
 * setter returning the builder; execute starts the future and returns it.
 */
package com.torbeno.android.sdk.future.upload.form;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyFutureListener;
import com.torbeno.android.sdk.future.core.AgnettyHandler;

import java.util.Map;

/**
 * Builds and starts a FormUploadFuture.
 */
public class FormUploadFuture$Builder {

    private FormUploadFuture mFuture;

    public FormUploadFuture$Builder(Context context) {
        mFuture = new FormUploadFuture(context);
    }

    public FormUploadFuture$Builder setUrl(String url) {
        mFuture.setUrl(url);
        return this;
    }

    /**
     * The class must extend FormUploadHandler, as FormUploadFuture.run casts the handler it
     * creates to that type.
     */
    public FormUploadFuture$Builder setHandler(Class<? extends AgnettyHandler> handlerClass) {
        mFuture.setHandler(handlerClass);
        return this;
    }

    /**
     * Only a BaseRequest adds form fields, taken from its string form; other data adds none.
     */
    public FormUploadFuture$Builder setData(Object data) {
        mFuture.setData(data);
        return this;
    }

    public FormUploadFuture$Builder setUploadFiles(FormUploadFile... files) {
        mFuture.setUploadFiles(files);
        return this;
    }

    public FormUploadFuture$Builder setListener(AgnettyFutureListener listener) {
        mFuture.setListener(listener);
        return this;
    }

    /**
     * A Content-Type given here is not sent, as the multipart one replaces it.
     */
    public FormUploadFuture$Builder setProperties(Map<String, String> properties) {
        mFuture.setProperties(properties);
        return this;
    }

    public FormUploadFuture execute() {
        mFuture.execute();
        return mFuture;
    }
}
